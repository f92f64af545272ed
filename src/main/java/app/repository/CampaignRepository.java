package app.repository;

import java.util.Date;

import app.database.table.BaseModel;
import app.database.table.ReceiptRecord;

public class CampaignRepository extends BaseSyncRepository {

    /**
     * Matches on campaignId, filled from the item's recordId.
     */
    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var campaign = (ReceiptRecord) newItem;

        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptRecord.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 condition = new i1.a_2("campaignId");
        condition.a(campaign.recordId);
        where.b(condition);
        return (BaseModel) where.i();
    }

    /**
     * A null timestamp drops the date filter, so any stored row counts as a change.
     */
    public boolean hasChangesSince(Date lastSyncTimestamp) {
        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptRecord.class);
        j1.e_2 where = new j1.e_2<>(from);

        if (lastSyncTimestamp != null) {
            i1.a_2 condition = new i1.a_2("updateDate");
            condition.a = ">";
            condition.b = lastSyncTimestamp;
            where.b(condition);
        }

        return where.e();
    }
}
