/*
 * Maker row holding a maker code and its name.
 */
package app.database.table;

public class MakerInfo extends BaseModel {
    public String makerCode;
    public String makerName;
}
