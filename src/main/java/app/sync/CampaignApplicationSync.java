/*
 * Fetches the campaigns tied to one receipt, stores the response locally, and reads the campaigns
 * linked to a receipt back from the database. process saves companies, stores, campaigns with
 * their per-company or per-store rows, and open application chances, stamping each with the
 * response's get date. It then records that get date as campaign_application_last_update.
 * findCampaignsByReceipt builds its own query and does not use the two cache fields.
 */
package app.sync;

import android.content.Context;

import java.util.Date;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.AllStoreEntity;
import jp.co.talvito.smart_receipt.api.entity.ApplicationChanceOpenEntity;
import jp.co.talvito.smart_receipt.api.entity.CampaignEntity;
import jp.co.talvito.smart_receipt.api.entity.CampaignListResponse;
import jp.co.talvito.smart_receipt.api.entity.CompanyEntity;
import jp.co.talvito.smart_receipt.api.entity.StoreEntity;
import jp.co.talvito.smart_receipt.api.listener.CampaignsApplicationListener;
import jp.co.talvito.smart_receipt.api.request.CampaignsApplicationRequest;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.repository.CampaignRepository;
import app.repository.BaseSyncRepository;
import app.repository.EntityAdapter;
import app.database.table.ReceiptRecord;
import app.database.table.ReceiptItem;
import app.db.query.Condition;
import app.query.Database;
import app.query.ClassQuery;
import app.query.IndexedQuery;
import app.query.Query;
import androidx.lifecycle.ServiceLocator;

/**
 * キャンペーン応募同期
 */
public class CampaignApplicationSync extends AbstractApiHandler
{
    /**
     * Written by process once for an all-company campaign, and once per listed company otherwise.
     */
    public CampaignRepository campaignCache = new CampaignRepository();
    /**
     * Receives one row per campaign, company and store code, or a single row with a null store
     * code when a company covers all its stores.
     */
    public EntityAdapter campaignStoreCache = new EntityAdapter(1);

    /**
     * リクエスト
     * @param receiptId 取得対象レシートID
     */
    public void request(String receiptId)
    {
        AppUtils.logDebug("start");
        AppUtils.logDebug("start");
        Context appContext = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        CampaignsApplicationListener listener = new CampaignsApplicationListener(this);
        AppUtils.logDebug("start");
        // Only the receipt ID is sent; the fourth argument is passed as null.
        requestQueue.add(new CampaignsApplicationRequest(
                appContext,
                listener,
                receiptId, null
        ));
    }

    /**
     * レシートに紐づくキャンペーンの取得
     * @param receiptId レシートID
     * @return キャンペーンリスト
     */
    public List findCampaignsByReceipt(String receiptId)
    {
        AppUtils.logDebug("start");
        Database database = new Database();
        // Joins receipt records to receipt items on campaignId and filters by the given receipt
        // ID. It groups by campaignId so each campaign appears once, and sorts by
        // campaignPlaceStartDatetime.
        ClassQuery classQuery = new ClassQuery<>(database, ReceiptRecord.class);
        IndexedQuery indexedQuery = new IndexedQuery<>(classQuery, ReceiptItem.class, 1);
        classQuery.joins.add(indexedQuery);
        indexedQuery.usingColumns = new String[]{"campaignId"};
        ClassQuery joinedQuery = indexedQuery.from;
        Query query = new Query<>(joinedQuery);
        Condition condition = new Condition("receiptId");
        condition.operator = "=";
        condition.value = receiptId;
        query.addCondition(condition);
        query.groupBy = "campaignId";
        // Passing false gives descending order, newest start first, the same as findCampaigns in
        // CampaignSync uses for this column.
        query.orderBy(false, "campaignPlaceStartDatetime");
        return AppUtils.toSummaryList(query.queryList());
    }

    /**
     * 処理
     * @param data 取得データ
     */
    @Override
    public void process(Object data)
    {
        AppUtils.logDebug("start");
        CampaignListResponse response = (CampaignListResponse) data;
        // A null response leaves both the local data and the saved last-update value unchanged.
        if (response == null) {
            return;
        }

        // Every record written below gets this one timestamp, taken from the response's get date
        // rather than the device clock.
        Date lastUpdate = DateFormats.parseIso8601(response.getGetDate());

        // 企業情報の保存
        BaseSyncRepository companyCache = new EntityAdapter(2);
        for (CompanyEntity entity : response.getCompanies())
        {
            companyCache.syncEntity(ApiMapper.toCompany(entity), lastUpdate);
        }

        // 店舗情報の保存
        BaseSyncRepository storeCache = new EntityAdapter(13);
        for (StoreEntity entity : response.getStores())
        {
            storeCache.syncEntity(ApiMapper.toStore(entity), lastUpdate);
        }

        // キャンペーン及びキャンペーン店舗情報の保存
        for (CampaignEntity entity : response.getCampaigns())
        {
            // エンティティに「全社フラグ」を追加
            boolean allCompaniesFlag = (entity.getCompanies().size() == 0);
            // An empty companies list marks the campaign as all-company; the flag is set on the
            // entity before the entity is mapped below.
            entity.setAllCompaniesFlag(allCompaniesFlag);

            // 全社の場合はキャンペーンのみ保存
            if (allCompaniesFlag) {
                // All-company campaigns get the campaign record only, with no campaign-store rows.
                campaignCache.syncEntity(ApiMapper.toCampaignModel(entity), lastUpdate);
                continue;
            }

            for (AllStoreEntity company : entity.getCompanies())
            {
                Boolean falseFlag = Boolean.FALSE;
                // The client delete flag is reset to false on the entity before each mapping,
                // overriding the server's value. The campaign is then synced again for every
                // company in its list, each time with the same timestamp.
                entity.setClientDeleteFlag(falseFlag);

                // キャンペーンの保存
                campaignCache.syncEntity(ApiMapper.toCampaignModel(entity), lastUpdate);

                // When the company's all-stores flag is the Boolean FALSE compared here, one row
                // is written per store code and the loop skips to the next company. Otherwise one
                // row with a null store code is written.
                if (company.getAllStoresFlag() == falseFlag)
                {
                    // 店舗毎にキャンペーン店舗の保存
                    for (String shopCode : company.getStoreCodes())
                    {
                        // Example: a company with store codes A and B yields two campaign-store
                        // rows under that company's code, one for A and one for B.
                        campaignStoreCache.syncEntity(ApiMapper.toCampaignItem(entity, company.getCompanyCode(), shopCode), lastUpdate);
                    }
                    continue;
                }

                // 全店舗の場合、店舗コードはnull
                campaignStoreCache.syncEntity(ApiMapper.toCampaignItem(entity, company.getCompanyCode(), null), lastUpdate);
            }
        }

        // キャンペーンエントリー可否情報
        BaseSyncRepository entriesOpenCache = new EntityAdapter(0);
        // Open application chances are saved after the campaigns, with the same get date.
        for (ApplicationChanceOpenEntity entity : response.getOpenApplicationChances())
        {
            entriesOpenCache.syncEntity(ApiMapper.toChanceOpen(entity), lastUpdate);
        }

        // This runs only after every save above has finished. The key differs from
        // campaign_last_update, which CampaignSync.request reads.
        savePreference("campaign_application_last_update", response.getGetDate());
    }
}
