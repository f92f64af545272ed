/*
 * Receipt row holding a numeric id, customer and card data, start, end, issue, cancel, update and
 * print dates, status texts and its items.
 */
package app.database.table;

import java.util.Date;
import java.util.List;

public class ReceiptRecord extends BaseModel {
    public long recordId;
    public String receiptNo;
    public String customerCode;
    public String cardNo;
    public String memo;
    public String reference;
    public Date startDate;
    public Date endDate;
    public Date issueDate;
    public Date cancelDate;
    public Date updateTime;
    public Date printDate;
    public String statusText;
    public String typeText;
    public String kindText;
    /**
     * Primitive flags default to false, so an unset row reads as neither printed nor cancelled.
     */
    public boolean printed;
    public boolean cancelled;
    public List<ReceiptItem> items;
}
