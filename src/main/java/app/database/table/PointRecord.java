package app.database.table;

public class PointRecord extends BaseModel {
    public long pointId;
    public String pointCode;
    public String pointName;
    /**
     * pointValue is a primitive long, so it can never be null and defaults to 0.
     */
    public long pointValue;
}
