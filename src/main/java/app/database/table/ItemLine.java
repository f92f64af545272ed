/*
 * Line row of a receipt, linked to it through receiptId.
 */
package app.database.table;

public class ItemLine extends BaseModel {
    public long lineId;
    public String receiptId;

    public String lineCode;
    public String lineName;
    public String lineNote;
    public Integer lineCount;
}
