/*
 * Syncs ReceiptRecord rows keyed by campaign. It finds the stored row whose campaignId column
 * equals the item's recordId, and checks whether any row changed after a given time.
 */
package app.repository;

import java.util.Date;

import app.db.query.Condition;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.database.table.BaseModel;
import app.database.table.ReceiptRecord;

public class CampaignRepository extends BaseSyncRepository {

    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var campaign = (ReceiptRecord) newItem;

        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptRecord.class);
        Query where = new Query<>(from);
        Condition condition = new Condition("campaignId");
        // The lookup matches the campaignId column against the item's recordId field, not a field
        // named campaignId.
        condition.equalTo(campaign.recordId);
        where.addCondition(condition);
        return (BaseModel) where.querySingle();
    }

    public boolean hasChangesSince(Date lastSyncTimestamp) {
        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptRecord.class);
        Query where = new Query<>(from);

        // A null timestamp adds no filter, so the result is true whenever the table holds any row
        // at all.
        if (lastSyncTimestamp != null) {
            Condition condition = new Condition("updateDate");
            condition.operator = ">";
            condition.value = lastSyncTimestamp;
            where.addCondition(condition);
        }

        return where.exists();
    }
}
