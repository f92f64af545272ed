/*
 * Item row that sorts by sortOrder in ascending order, e.g. 2 before 5.
 */
package app.database.table;

public class SortableItem extends BaseModel implements Comparable {
    public long itemId;
    public String receiptNo;
    public String itemName;
    public String itemCode;
    public Integer sortOrder;

    @Override
    public int compareTo(Object other) {
        SortableItem lhs = (SortableItem) other;
        return sortOrder.compareTo(lhs.sortOrder);
    }
}
