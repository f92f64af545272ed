/*
 * Gives repositories a shared upsert routine. Each subclass supplies findExisting to locate the
 * stored row matching an incoming item, and syncEntity then sets its dates and saves or deletes
 * it. It also builds ORDER BY text from OrderBy lists.
 */
package app.repository;

import java.util.Date;
import java.util.List;

import app.database.table.BaseModel;
import app.database3.OrderBy;

public abstract class BaseSyncRepository {

    /**
     * Joins the entries with " ,". For example, [(a, false), (b, true)] gives "a DESC ,b ASC", and
     * an empty list gives "".
     */
    public String buildOrderByClause(List<OrderBy> orderByList) {
        StringBuilder orderBy = new StringBuilder();
        for (OrderBy orderByUnit : orderByList) {
            if (!orderBy.toString().isEmpty()) {
                orderBy.append(" ").append(",");
            }
            orderBy.append(orderByUnit.columnName);
            orderBy.append(" ");
            orderBy.append(orderByUnit.ascending ? "ASC" : "DESC");
        }

        return orderBy.toString();
    }

    public abstract BaseModel findExisting(BaseModel newItem);

    /**
     * If no row exists, a deleted item is dropped unsaved. If a row exists, the dates are carried
     * over first, so a deletion and a save both act on the stored identity.
     */
    public void syncEntity(BaseModel newItem, Date now) {
        BaseModel existing = findExisting(newItem);

        if (existing == null) {
            initDates(newItem, now);

            if (newItem.deleted) {
                return;
            }
        } else {
            updateDates(newItem, existing, now);

            if (newItem.deleted) {
                newItem.delete(false);
                return;
            }
        }

        newItem.save(false);
    }

    public void syncAll(List<BaseModel> newItemList, Date now) {
        for (BaseModel createdItem : newItemList) {
            syncEntity(createdItem, now);
        }
    }

    public void initDates(BaseModel newItem, Date timestamp) {
        newItem.createDate = timestamp;
        newItem.updateDate = timestamp;
    }

    public void updateDates(BaseModel newItem, BaseModel existingItem, Date timestamp) {
        newItem.createDate = existingItem.createDate;
        // A null timestamp keeps the stored updateDate, while createDate is always taken from the
        // existing row.
        newItem.updateDate = timestamp != null ? timestamp : existingItem.updateDate;
    }

}
