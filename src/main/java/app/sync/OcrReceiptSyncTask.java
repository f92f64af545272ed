/*
 * Syncs OCR receipts and their line items from a receipt list response into local storage, keeping
 * roughly the last twelve months. requestReceipts queues a request carrying the saved
 * "ocr_receipt_last_update" time. process converts the response with ApiMapper, replaces the lines
 * of each incoming receipt, saves receipts and lines, and removes receipts reported as deleted. It
 * then prunes old receipts and stores the fetch time and range key depending on two response
 * flags. getSavedRangeKey and findReceipts read back that saved state and the stored receipts.
 */
package app.sync;

import static app.sync2.AppUtils.logDebug;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.j0_2;

import com.android.volley.RequestQueue;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.OcrReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.OcrReceiptListListener;
import jp.co.talvito.smart_receipt.api.request.OcrReceiptListRequest;

import org.apache.commons.lang.StringUtils;

import app.api.AbstractApiHandler;
import app.filter.ReceiptFilter;
import app.repository.EntityAdapter;
import app.database.table.BaseModel;
import app.database.table.ReceiptGroup;
import app.database.table.ReceiptLine;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;

// レシートAPI
public class OcrReceiptSyncTask extends AbstractApiHandler {

    /**
     * The two stores work as a pair: receiptStore holds ReceiptGroup rows and itemStore their
     * ReceiptLine rows, looked up by groupId.
     */
    public EntityAdapter receiptStore = new EntityAdapter(8);
    public EntityAdapter itemStore = new EntityAdapter(9);

    @Override
    public void process(Object response) {
        logDebug("start");
        OcrReceiptListResponse res = (OcrReceiptListResponse) response;
        if (res == null) {
            return;
        }
        // 取得結果をmodelに変換
        j0_2 bundle = ApiMapper.toOcrReceipts(res);

        // 更新元のレシートのすべてのカテゴリを削除する
        for (BaseModel r : (List<BaseModel>) bundle.a) {
            // Existing lines of each incoming receipt are deleted before syncAll so lines no
            // longer sent do not remain; the list in bundle.b is then written to itemStore.
            ReceiptGroup rec = (ReceiptGroup) r;
            List<ReceiptLine> exCats = itemStore.findCategoriesByReceipt(rec.groupId);
            for (ReceiptLine ec : exCats) {
                ec.delete(false);
            }
        }

        Date startDate = DateFormats.parseIso8601(res.getGetDate());

        // 保存
        receiptStore.syncAll((List) bundle.a, startDate);
        itemStore.syncAll((List) bundle.b, startDate);

        // 前回取得から削除されたデータをDBからも削除する
        for (BaseModel r : (List<BaseModel>) bundle.c) {
            ReceiptGroup em = (ReceiptGroup) r;
            // The local row is looked up from the incoming entity, and its lines are removed even
            // when no stored receipt is found.
            ReceiptGroup exRec = (ReceiptGroup) receiptStore.findExisting(em);
            if (exRec != null) {
                exRec.delete(false);
            }
            deleteItemsOf(em);
        }

        Date lastUpdate = DateFormats.parseIso8601(res.getGetDate());
        Date currentDate = DateFormats.parseIso8601(res.getCurrentDate());

        // 12か月前の月はじめより前のレシートを削除する
        logDebug("start");
        logDebug("start");
        // Cutoff example: a current date on the 20th at 15:45 moves back twelve months, then to
        // the 1st of that month at 00:00:00; receipts with sales before that moment are deleted
        // along with their lines.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.MONTH, -12);

        // 月はじめ
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        List<ReceiptGroup> unused = receiptStore.findSalesBefore(cal.getTime());
        for (ReceiptGroup ur : unused) {
            ur.delete(false);
            deleteItemsOf(ur);
        }

        // 開始キー指定なしの場合は、更新日時を保存する
        if (res.getStartKeySpecifiedFlag() == false) {
            Context c = this.context;
            SharedPrefs.putDate(c, "ocr_receipt_last_update", lastUpdate);
        }

        // 差分フラグによって、rangeKey 保存
        if (res.getDifferenceFlag() == false) {
            String rangeKey = res.getLastEvaluatedRangeKey();
            SharedPreferences.Editor writer = SharedPrefs.getEditor(context);
            String key = "last_evaluated_range_key_ocr_receipt";
            writer.putString(key, rangeKey);
            writer.commit();
        }
    }

    // 前回更新日時の指定あり
    public void requestReceipts() {
        logDebug("start");
        RequestQueue queue = this.requestQueue;

        logDebug("start");
        Context c = this.context;
        Date lastUpdate = SharedPrefs.getDatePref(c, "ocr_receipt_last_update");

        Context action = this.context;

        logDebug("start");
        OcrReceiptListListener listener = new OcrReceiptListListener(this);
        logDebug("start");
        HashMap<String, String> params = new HashMap<String, String>();
        // With no saved time the params become null, so the request carries no lastUpdate.
        if (lastUpdate == null) {
            params = null;
        } else {
            params.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
        }

        OcrReceiptListRequest request = new OcrReceiptListRequest(action, listener, params);
        queue.add(request);
    }

    public final void deleteItemsOf(ReceiptGroup grp) {
        logDebug("start");
        List<ReceiptLine> ritms = itemStore.findCategoriesByReceipt(grp.groupId);
        for (ReceiptLine ri : ritms) {
            ri.delete(false);
        }
    }

    public String getSavedRangeKey() {
        logDebug("start");
        String rangeKey =
                SharedPrefs.getStringPref(context, "last_evaluated_range_key_ocr_receipt", null);
        // An empty stored key is turned into null, so callers only need to check for null.
        if (StringUtils.isEmpty(rangeKey)) {
            rangeKey = null;
        }
        return rangeKey;
    }

    public List<ReceiptGroup> findReceipts(ReceiptFilter cond) {
        logDebug("start");
        List<ReceiptGroup> ret = receiptStore.search(cond);
        return ret;
    }
}
