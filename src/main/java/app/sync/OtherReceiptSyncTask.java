/*
 * Syncs other receipts from a list response into local BrandRangeRecord storage and drops records
 * older than about twelve months. requestOtherReceipts queues a request with the saved
 * "other_receipt_last_update" time. process writes every entity, deletes the stored rows of
 * entities flagged deleted, prunes by sales date, and saves the response's fetch time for the next
 * request.
 */
package app.sync;

import static app.sync2.AppUtils.logDebug;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.talvito.smart_receipt.api.entity.OtherReceiptEntity;
import jp.co.talvito.smart_receipt.api.entity.OtherReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.OtherReceiptListListener;
import jp.co.talvito.smart_receipt.api.request.OtherReceiptListRequest;

import app.api.AbstractApiHandler;
import app.db.query.Condition;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.repository.EntityAdapter;
import app.database.table.BaseModel;
import app.database.table.BrandRangeRecord;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;

// その他のレシートAPI
public class OtherReceiptSyncTask extends AbstractApiHandler {

    /**
     * Used in process both to write incoming records and to look up the stored row of a deleted
     * one.
     */
    public EntityAdapter otherReceiptStore = new EntityAdapter(10);

    @Override
    public void process(Object response) {
        logDebug("start");
        OtherReceiptListResponse res = (OtherReceiptListResponse) response;
        if (res == null) {
            return;
        }

        Date startDate = DateFormats.parseIso8601(res.getGetDate());

        // Every entity is synced first, deleted ones included; the second loop converts each again
        // and deletes the stored row of those flagged deleted.
        for (OtherReceiptEntity r : res.getOtherReceipts()) {
            BaseModel rec = ApiMapper.toOtherReceipt(r);
            otherReceiptStore.syncEntity(rec, startDate);
        }
        for (OtherReceiptEntity r : res.getOtherReceipts()) {
            BaseModel rec = ApiMapper.toOtherReceipt(r);
            if (rec.deleted) {
                // A deleted entity with no stored row is skipped.
                BrandRangeRecord exRec = (BrandRangeRecord)
                        otherReceiptStore.findExisting(rec);
                if (exRec != null) {
                    exRec.delete(false);
                }
            }
        }

        Date lastUpdate = DateFormats.parseIso8601(res.getGetDate());
        Date currentDate = DateFormats.parseIso8601(res.getCurrentDate());

        // 12か月前の月はじめより前のレシートを削除する
        logDebug("start");
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.MONTH, -12);

        // 月はじめ
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // Example: a current date on the 20th yields the 1st of the same month a year earlier at
        // 00:00:00, and every record whose salesDate is before it is deleted.
        Date targetDay = cal.getTime();
        Database db = new Database();
        ClassQuery classQuery = new ClassQuery<>(db, BrandRangeRecord.class);
        Query query = new Query<>(classQuery);
        Condition salesDateCondition = new Condition("salesDate");
        salesDateCondition.operator = "<";
        salesDateCondition.value = targetDay;
        query.addCondition(salesDateCondition);
        logDebug(query.toSql());
        Iterator iterator = query.queryList().iterator();
        while (iterator.hasNext()) {
            BrandRangeRecord ur = (BrandRangeRecord) iterator.next();
            ur.delete(false);
        }

        // 更新日時を保存
        Context c = context;
        // The fetch time is saved on every processed response, with no flag check.
        SharedPrefs.putDate(c, "other_receipt_last_update", lastUpdate);
    }

    // 前回更新日時の指定あり
    public void requestOtherReceipts() {
        logDebug("start");
        RequestQueue queue = this.requestQueue;

        logDebug("start");
        Context c = context;
        Date lastUpdate = SharedPrefs.getDatePref(c, "other_receipt_last_update");

        Context action = context;
        logDebug("start");
        OtherReceiptListListener listener = new OtherReceiptListListener(this);

        HashMap<String, String> params = null;
        logDebug("start");
        // When no time is saved the request is sent with null params.
        if (lastUpdate != null) {
            params = new HashMap<String, String>();
            params.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
        }
        OtherReceiptListRequest request = new OtherReceiptListRequest(action, listener, params);
        queue.add(request);
    }
}
