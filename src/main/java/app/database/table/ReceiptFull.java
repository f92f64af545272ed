/*
 * Full receipt view: the receipt header plus store, page count, cancel and print state, item lines
 * and items.
 */
package app.database.table;

import java.util.Date;
import java.util.List;

public class ReceiptFull extends BaseReceipt {

    public String storeName;

    public StoreReceipt store;

    public Integer pageCount;

    public boolean cancelled;
    public Date cancelDate;

    public Boolean printed;

    public List<ItemLine> itemLines;

    public List<ReceiptItem> items;

    public Integer totalCount;
}
