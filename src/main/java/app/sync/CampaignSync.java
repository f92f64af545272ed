/*
 * Keeps the local campaign data in step with the server's campaign list and answers campaign and
 * company lookups. request sends the last saved get date as lastUpdate, or no parameters on the
 * first run. process writes companies, stores, open application chances, campaigns and
 * campaign-store rows with the response's get date, and logically deletes the chances of campaigns
 * flagged for client deletion. It then retires campaigns in delivery status 03 whose place period
 * ended before that date, and saves the get date as campaign_last_update for the next request.
 * getCompanies and findCampaigns only read, each through its own query.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.AllStoreEntity;
import jp.co.talvito.smart_receipt.api.entity.ApplicationChanceOpenEntity;
import jp.co.talvito.smart_receipt.api.entity.CampaignEntity;
import jp.co.talvito.smart_receipt.api.entity.CampaignListResponse;
import jp.co.talvito.smart_receipt.api.entity.CompanyEntity;
import jp.co.talvito.smart_receipt.api.entity.StoreEntity;
import jp.co.talvito.smart_receipt.api.listener.CampaignListListener;
import jp.co.talvito.smart_receipt.api.request.CampaignListRequest;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;
import app.repository.CampaignRepository;
import app.repository.BaseSyncRepository;
import app.repository.EntityAdapter;
import app.database.table.CompanyInfo;
import app.database.table.PointRecord;
import app.database.table.ReceiptRecord;
import app.database.table.ReceiptItem;
import app.db.query.Condition;
import app.model.CompanyVo;
import app.query.Database;
import app.query.ClassQuery;
import app.query.IndexedQuery;
import app.query.Query;
import app.query.QueryBase;
import app.filter.CampaignFilter;
import androidx.lifecycle.ServiceLocator;

/**
 * キャンペーン同期
 */
public class CampaignSync extends AbstractApiHandler
{
    /**
     * Written by process for every incoming campaign, and again for each expired campaign once it
     * is flagged deleted.
     */
    public CampaignRepository campaignCache = new CampaignRepository();
    /**
     * Gets one row per campaign, company and store code, or one null-store row for an all-stores
     * company. All-company campaigns get no rows.
     */
    public EntityAdapter campaignStoreCache = new EntityAdapter(1);

    /**
     * 処理
     * @param data 取得データ
     */
    @Override
    public void process(Object data)
    {
        AppUtils.logDebug("start");
        CampaignListResponse response = (CampaignListResponse) data;
        // A null response writes nothing and keeps campaign_last_update, so the next request sends
        // the same lastUpdate.
        if (response == null) {
            return;
        }

        // This single get date stamps every record below and is also the cutoff for the
        // expired-campaign cleanup.
        Date date = DateFormats.parseIso8601(response.getGetDate());

        // 企業情報の保存
        BaseSyncRepository companyCache = new EntityAdapter(2);
        for (CompanyEntity entity : response.getCompanies())
        {
            companyCache.syncEntity(ApiMapper.toCompany(entity), date);
        }

        // 店舗情報の保存
        BaseSyncRepository storeCache = new EntityAdapter(13);
        for (StoreEntity entity : response.getStores())
        {
            storeCache.syncEntity(ApiMapper.toStore(entity), date);
        }

        // エントリー可能キャンペーン情報の保存
        EntityAdapter entriesOpenCache = new EntityAdapter(0);
        // Chances are written before the campaign loop, which later looks chances up through this
        // same adapter.
        for (ApplicationChanceOpenEntity entity : response.getOpenApplicationChances())
        {
            entriesOpenCache.syncEntity(ApiMapper.toChanceOpen(entity), date);
        }

        for (CampaignEntity entity : response.getCampaigns())
        {
            // 全社フラグを追加し、キャンペーン情報を保存
            boolean allCompaniesFlag = (entity.getCompanies().size() == 0);
            entity.setAllCompaniesFlag(allCompaniesFlag);
            // The mapped record is kept because it is both saved and used as the lookup key for
            // its application chances below.
            ReceiptRecord campaign = ApiMapper.toCampaignModel(entity);
            campaignCache.syncEntity(campaign, date);

            // 全社の場合、キャンペーン店舗情報は保存しない
            if (allCompaniesFlag) {
                continue;
            }

            // i tracks the position of status in the companies list, so
            // entity.getCompanies().get(i) below refers to the same company as status.
            int i = 0;
            for (AllStoreEntity status : entity.getCompanies())
            {
                // An all-stores company gets one campaign-store row with a null store code;
                // otherwise the company gets one row per store code.
                if (status.getAllStoresFlag())
                {
                    campaignStoreCache.syncEntity(ApiMapper.toCampaignItem(entity, status.getCompanyCode(), null), date);

                    // クライアント削除フラグが立っている場合はエントリーチャンスを論理削除
                    if (entity.getClientDeleteFlag()) {
                        // Chances are looked up by campaign, not by company, so while the flag is
                        // set this lookup and deletion run once per company or store-code row.
                        for (ReceiptItem chance : (List<ReceiptItem>) entriesOpenCache.findCampaignsById(campaign)) {
                            chance.delete(false);
                        }
                    }
                }
                else
                {
                    for (String shopCode : status.getStoreCodes())
                    {
                        // Example: companies [X all stores, Y with codes s1 and s2] give a
                        // null-store row for X. i is 1 when Y is reached, giving rows (Y, s1) and
                        // (Y, s2).
                        campaignStoreCache.syncEntity(ApiMapper.toCampaignItem(entity, entity.getCompanies().get(i).getCompanyCode(), shopCode), date);

                        // クライアント削除フラグが立っている場合はエントリーチャンスを論理削除
                        if (entity.getClientDeleteFlag()) {
                            for (ReceiptItem chance : (List<ReceiptItem>) entriesOpenCache.findCampaignsById(campaign)) {
                                chance.delete(false);
                            }
                        }
                    }
                }

                // i advances after both branches, which keeps it aligned with status.
                i++;
            }
        }

        // 配送状態が"03"で掲示終了日時を過ぎたキャンペーンを削除する
        Database database = new Database();
        // Selects campaigns with deliveryStatusType "03" and campaignPlaceEndDatetime earlier than
        // the response's get date; both conditions must hold.
        ClassQuery classQuery = new ClassQuery<>(database, ReceiptRecord.class);
        Query query = new Query<>(classQuery);
        Condition statusCondition = new Condition("deliveryStatusType");
        statusCondition.operator = "=";
        statusCondition.value = "03";
        query.addCondition(statusCondition);
        Condition endCondition = new Condition("campaignPlaceEndDatetime");
        endCondition.operator = "<";
        endCondition.value = date;
        query.addCondition(endCondition);
        for (ReceiptRecord campaign : (List<ReceiptRecord>) query.queryList()) {
            // キャンペーン店舗情報を削除
            QueryBase writableDatabase = new QueryBase();
            // For each matching campaign, a PointRecord query filtered by campaignId equal to the
            // campaign's recordId is executed through a QueryBase.
            ClassQuery storeClassQuery = new ClassQuery<>(writableDatabase, PointRecord.class);
            Query storeQuery = new Query<>(storeClassQuery);
            Condition campaignIdCondition = new Condition("campaignId");
            campaignIdCondition.equalTo(campaign.recordId);
            storeQuery.addCondition(campaignIdCondition);
            storeQuery.execute();

            for (ReceiptItem chance : (List<ReceiptItem>) entriesOpenCache.findCampaignsById(campaign)) {
                chance.delete(false);
            }
            // The campaign row stays in the table; it is flagged deleted and synced back with the
            // same get date.
            campaign.deleted = true;
            campaignCache.syncEntity(campaign, date);
        }

        // Saved last, so the next request asks only for changes after this response's get date.
        savePreference("campaign_last_update", response.getGetDate());
    }

    /**
     * リクエスト
     */
    public void request()
    {
        AppUtils.logDebug("start");
        AppUtils.logDebug("start");
        Context appContext = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        CampaignListListener listener = new CampaignListListener(this);
        // This is null on the first run, in which case params stays null and no lastUpdate is
        // sent.
        Date lastUpdate = SharedPrefs.getDatePref(appContext, "campaign_last_update");
        AppUtils.logDebug("start");
        HashMap<String, String> params;
        if (lastUpdate == null) {
            params = null;
        } else {
            params = new HashMap<>();
            params.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
        }
        requestQueue.add(new CampaignListRequest(
                appContext,
                listener,
                params
        ));
    }

    /**
     * 企業リストの取得
     * @return 企業リスト
     */
    public List<CompanyVo> getCompanies() {
        AppUtils.logDebug("start");
        Database database = new Database("companyCode", "companyShortName");
        database.mode = 0;
        ClassQuery classQuery = new ClassQuery<>(database, CompanyInfo.class);
        IndexedQuery indexedQuery = new IndexedQuery<>(classQuery, PointRecord.class, 3);
        classQuery.joins.add(indexedQuery);
        indexedQuery.usingColumns = new String[]{"companyCode"};
        // Company rows are joined to PointRecord on companyCode. Each CompanyInfo becomes a
        // CompanyVo, with companyName copied into companyShortName. No matches give an empty list.
        List<CompanyInfo> companies = indexedQuery.from.queryAll();

        List<CompanyVo> list = new ArrayList<CompanyVo>();
        for (CompanyInfo entity : companies) {
            CompanyVo item = new CompanyVo();
            item.companyShortName = entity.companyName;
            item.companyCode = entity.companyCode;
            list.add(item);
        }
        return list;
    }

    /**
     * キャンペーンの取得
     * @param filter キャンペーンフィルタ
     * @return キャンペーン一覧
     */
    public List findCampaigns(CampaignFilter filter) {
        AppUtils.logDebug("start");
        Database database = new Database();
        // filter must be non-null, because its fields are read without a check.
        ClassQuery classQuery = new ClassQuery<>(database, ReceiptRecord.class);
        // 企業指定時はキャンペーン店舗と結合する
        if ((filter.campaignType != null || filter.companyCode != null) && filter.companyCode != null) {
            // The join to PointRecord on campaignId is added only when companyCode is set.
            // Example: campaignType "1" with no company code queries campaigns without the join.
            IndexedQuery indexedQuery = new IndexedQuery<>(classQuery, PointRecord.class, 1);
            classQuery.joins.add(indexedQuery);
            indexedQuery.usingColumns = new String[]{"campaignId"};
            classQuery = indexedQuery.from;
        }
        Query query = new Query<>(classQuery);
        // Example: companyCode C with campaignType "2" adds companyCode = C and campaignType =
        // "2". A campaignType other than "1" or "2" adds no type condition.
        if (filter.campaignType != null || filter.companyCode != null) {
            if (filter.companyCode != null) {
                Condition companyCondition = new Condition("companyCode");
                companyCondition.equalTo(filter.companyCode);
                query.addCondition(companyCondition);
            }
            if ("1".equals(filter.campaignType)) {
                Condition typeCondition = new Condition("campaignType");
                typeCondition.operator = "=";
                typeCondition.value = "1";
                query.addCondition(typeCondition);
            } else if ("2".equals(filter.campaignType)) {
                Condition typeCondition = new Condition("campaignType");
                typeCondition.operator = "=";
                typeCondition.value = "2";
                query.addCondition(typeCondition);
            }
        }
        if (filter.campaignType != null || filter.companyCode != null) {
            // Grouping by campaignId, which the join produces as just "campaignId", applies
            // whenever either filter is set, so joined rows collapse to one per campaign.
            query.groupBy = "" + TextUtils.join(", ", new Object[]{"campaignId"});
        }
        String orderColumn;
        boolean ascending;
        // sortType 1 orders by application end date, earliest first; any other value orders by
        // place start date, newest first.
        if (1 == filter.sortType) {
            orderColumn = "campaignApplicationEndDatetime";
            ascending = true;
        } else {
            orderColumn = "campaignPlaceStartDatetime";
            ascending = false;
        }
        query.orderBy(ascending, orderColumn);
        return AppUtils.toSummaryList(query.queryList());
    }
}
