/*
 * Mirrors the server's warranty list into local storage and builds the company list and warranty
 * searches that read it. request sends the last saved get date as lastUpdate, or no parameters the
 * first time. process syncs every warranty with the response's get date and logically deletes the
 * local copy of each one whose mapped model is marked deleted. It then removes warranties with a
 * sales date before a ten-year cutoff based on the response's current date, and saves the get
 * date. getListItems merges records from four adapters into one deduplicated, sorted list.
 */
package app.sync;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.co.talvito.smart_receipt.api.entity.WarrantyEntity;
import jp.co.talvito.smart_receipt.api.entity.WarrantyListResponse;
import jp.co.talvito.smart_receipt.api.listener.WarrantyListListener;
import jp.co.talvito.smart_receipt.api.request.WarrantyListRequest;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;
import app.repository.EntityAdapter;
import app.database.table.BaseModel;
import app.database.table.RangeItem;
import app.database.table.SimpleReceipt;
import app.database.table.BrandRangeRecord;
import app.database.table.ReceiptFull;
import app.model.CompanyVo;
import app.query.Database;
import app.query.ClassQuery;
import app.query.Query;
import app.db.query.Condition;
import app.filter.ReceiptFilter;
import receipt.mapping.SortKeyComparator;

/**
 *
 * 保証書同期
 */
public class WarrantySync extends AbstractApiHandler
{
    // 最終同期日時
    private static final String PREF_WARRANTY_LAST_UPDATE = "warranty_last_update";

    /**
     * Only warrantyCache is written by process; the other three adapters are only read, by
     * getListItems.
     */
    public EntityAdapter warrantyCache = new EntityAdapter(14);
    public EntityAdapter receiptCache = new EntityAdapter(11);
    public EntityAdapter campaignCache = new EntityAdapter(10);
    public EntityAdapter purchaseCache = new EntityAdapter(4);

    /**
     * 処理
     * @param data 取得データ
     */
    @Override
    public void process(Object data)
    {
        AppUtils.logDebug("start");
        WarrantyListResponse response = (WarrantyListResponse) data;
        if (response == null) {
            return;
        }

        // 追加更新して、削除は後でやる
        Date date = DateFormats.parseIso8601(response.getGetDate());
        List<WarrantyEntity> additions = response.getWarranties();
        for (WarrantyEntity entity : additions) {
            BaseModel warranty = ApiMapper.toWarranty(entity);
            // Every warranty is synced first, including those flagged deleted; the second pass
            // below handles the deletions.
            warrantyCache.syncEntity(warranty, date);
        }

        // 削除データを論理削除
        List<WarrantyEntity> removals = response.getWarranties();
        // Reads the same list again and maps each entity a second time, acting only on models
        // whose deleted flag is set.
        for (WarrantyEntity entity : removals) {
            BaseModel warranty = ApiMapper.toWarranty(entity);
            if (warranty.deleted) {
                RangeItem existingItem = (RangeItem) warrantyCache.findExisting(warranty);
                // A deleted warranty with no local record is skipped.
                if (existingItem != null) {
                    existingItem.delete(false);
                }
            }
        }

        Date lastUpdate = DateFormats.parseIso8601(response.getGetDate());
        // The cleanup is based on the server's current date, not on the get date.
        Date currentDate = DateFormats.parseIso8601(response.getCurrentDate());
        removeOldWarranty(currentDate);

        // Saved after the cleanup, so a null response or an exception before this point leaves the
        // previous value for the next request.
        SharedPrefs.putDate(context, PREF_WARRANTY_LAST_UPDATE, lastUpdate);
    }

    /**
     * 古い保証書を削除する
     * @param currentDate 現在日時
     */
    private void removeOldWarranty(Date currentDate) {
        AppUtils.logDebug("start");
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // 120 months is ten years; the day, hour, minute and second are then reset. Example: a
        // current date in mid-March gives a border of the first of March ten years earlier, at
        // 00:00:00.
        cal.add(Calendar.MONTH, -120);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date border = cal.getTime();

        // 購入日が基準日より前の保証書を検索
        Database database = new Database();
        ClassQuery classQuery = new ClassQuery<>(database, RangeItem.class);
        Query query = new Query<>(classQuery);
        Condition condition = new Condition("salesDate");
        condition.operator = "<";
        condition.value = border;
        query.addCondition(condition);
        AppUtils.logDebug(query.toSql());
        // Each warranty with a salesDate before the border is logically deleted; the query's SQL
        // is logged first.
        Iterator<RangeItem> expects = query.queryList().iterator();
        while (expects.hasNext()) {
            RangeItem item = expects.next();
            item.delete(false);
        }
    }

    /**
     * リクエスト
     */
    public void request()
    {
        AppUtils.logDebug("start");
        AppUtils.logDebug("start");
        Date lastUpdate = SharedPrefs.getDatePref(context, PREF_WARRANTY_LAST_UPDATE);
        AppUtils.logDebug("start");
        WarrantyListListener listener = new WarrantyListListener(this);
        AppUtils.logDebug("start");
        HashMap<String, String> params;
        // With no saved date, params stays null; otherwise the date is sent as ISO 8601 under
        // lastUpdate.
        if (lastUpdate == null) {
            params = null;
        } else {
            params = new HashMap<>();
            params.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
        }
        requestQueue.add(new WarrantyListRequest(
                context,
                listener,
                params
        ));
    }

    /**
     * 企業リストの取得
     * @return 企業リスト
     */
    public List<CompanyVo> getListItems() {
        AppUtils.logDebug("start");

        // Entries are built from receipts, warranties, campaigns and purchases, in that order.
        // Each gets the company code and bought company name, plus the brand code and name only
        // when a brand code exists.
        List<BrandRangeRecord> campaigns = campaignCache.findAll();
        List<RangeItem> warranties = warrantyCache.findAll();
        List<ReceiptFull> receipts = receiptCache.findAll();
        List<SimpleReceipt> purchases = purchaseCache.findAll();

        List<CompanyVo> list = new ArrayList<>();

        // レシート
        for (ReceiptFull entity : receipts) {
            CompanyVo item = new CompanyVo();
            item.companyCode = entity.companyCode;
            item.companyShortName = entity.companyNameBought;
            if (entity.brandCode != null) {
                item.brandCode = entity.brandCode;
                item.brandName = entity.brandNameBought;
            }
            list.add(item);
        }

        // 保証書
        for (RangeItem entity : warranties) {
            CompanyVo item = new CompanyVo();
            item.companyCode = entity.companyCode;
            item.companyShortName = entity.companyNameBought;
            if (entity.brandCode != null) {
                item.brandCode = entity.brandCode;
                item.brandName = entity.brandNameBought;
            }
            list.add(item);
        }

        // キャンペーン
        for (BrandRangeRecord entity : campaigns) {
            CompanyVo item = new CompanyVo();
            item.companyCode = entity.companyCode;
            item.companyShortName = entity.companyNameBought;
            if (entity.brandCode != null) {
                item.brandCode = entity.brandCode;
                item.brandName = entity.brandNameBought;
            }
            list.add(item);
        }

        // 購入履歴
        for (SimpleReceipt receipt : purchases) {
            CompanyVo item = new CompanyVo();
            item.companyCode = receipt.companyCode;
            item.companyShortName = receipt.companyNameBought;
            if (receipt.brandCode != null) {
                item.brandCode = receipt.brandCode;
                item.brandName = receipt.brandNameBought;
            }
            list.add(item);
        }

        // 重複排除
        Set<CompanyVo> set = new HashSet<CompanyVo>(list);
        list = new ArrayList<CompanyVo>(set);
        // The final order is set entirely by SortKeyComparator.
        Collections.sort(list, new SortKeyComparator(1));

        return list;
    }

    /**
     * 保証書の取得
     * @param filter 保証書フィルタ
     * @return 保証書一覧
     */
    public List<RangeItem> findWarranties(ReceiptFilter filter) {
        AppUtils.logDebug("start");

        // All filtering is delegated to the adapter's search.
        return warrantyCache.search(filter);
    }

}
