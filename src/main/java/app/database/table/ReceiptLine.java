/*
 * Line row tied to its group through groupId.
 */
package app.database.table;

public class ReceiptLine extends BaseModel {
    public long lineId;
    public String groupId;

    public String lineCode;
    public String lineName;
    public String lineNote;
    public Integer lineCount;
}
