/*
 * Item row of a receipt, linked by receiptId, with quantity, amount, note and rank.
 */
package app.database.table;

public class ReceiptItem extends BaseModel {
    public long itemId;
    public String receiptId;
    public String itemCode;
    public String itemName;
    public String itemDescription;
    public Integer quantity;
    public long amount;
    public String itemNote;
    public Integer rank;
}
