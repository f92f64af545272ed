/*
 * Pages through the server's OCR receipt list by range key and mirrors it into local tables. The
 * work runs inside the transaction the base class opens. For each response, process first clears
 * the stored lines of every incoming group, then syncs groups and lines, and deletes groups the
 * server lists for removal. It then purges groups older than about a year and saves the next range
 * key. fetchOcrReceipts reads that key from the "last_evaluated_range_key_ocr_receipt" preference
 * that process writes, so each fetch continues where the last response stopped.
 */
package app.sync;

import android.content.Context;

import androidx.fragment.app.j0_2;

import app.api.AbstractApiHandler;

import app.database.table.BaseModel;
import app.database.table.ReceiptGroup;
import app.database.table.ReceiptLine;

import app.repository.EntityAdapter;

import app.sync2.AppUtils;

import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;

import com.android.volley.RequestQueue;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.OcrReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.OcrReceiptListListener;
import jp.co.talvito.smart_receipt.api.request.OcrReceiptListRequest;

import org.apache.commons.lang.StringUtils;

public class OcrReceiptListHandler extends AbstractApiHandler {

    /**
     * ocrReceiptTable holds ReceiptGroup rows and ocrOwnerTable holds their ReceiptLine rows,
     * which are found by groupId.
     */
    public EntityAdapter ocrReceiptTable;
    public EntityAdapter ocrOwnerTable;

    public OcrReceiptListHandler() {
        ocrReceiptTable = new EntityAdapter(8);
        ocrOwnerTable = new EntityAdapter(9);
    }

    @Override
    public void process(Object param) {

        AppUtils.logDebug("start");

        OcrReceiptListResponse resultOcrReceiptListApi = (OcrReceiptListResponse) param;
        // A null response leaves the tables and the saved key unchanged.
        if (resultOcrReceiptListApi == null) {
            return;
        }

        // Its list a holds groups to sync, b holds lines to sync, and c holds groups to remove.
        j0_2 responseData =
                ApiMapper.toOcrReceipts(resultOcrReceiptListApi);

        // Old lines are deleted before syncAll so lines the server dropped do not survive. The
        // fresh lines come back from list b.
        for (BaseModel ocrVisit : (List<BaseModel>) responseData.a) {
            ReceiptGroup ref = (ReceiptGroup) ocrVisit;
            List<ReceiptLine> dupSummaries = ocrOwnerTable.findCategoriesByReceipt(ref.groupId);
            for (ReceiptLine dup : dupSummaries) {
                dup.delete(false);
            }
        }

        // Both syncAll calls stamp rows with the response's get date.
        Date syncDate = DateFormats.parseIso8601(resultOcrReceiptListApi.getGetDate());
        ocrReceiptTable.syncAll((List) responseData.a, syncDate);
        AppUtils.logDebug("OCR\u30ea\u30b9\u30c8\u30ed\u30b8\u30c3\u30af\uff53" + responseData.a);

        ocrOwnerTable.syncAll((List) responseData.b, syncDate);

        // The stored match is deleted only if found, but its lines are deleted either way.
        for (BaseModel removal : (List<BaseModel>) responseData.c) {
            ReceiptGroup receipt = (ReceiptGroup) removal;
            ReceiptGroup existingEntry = (ReceiptGroup) ocrReceiptTable.findExisting(receipt);
            if (existingEntry != null) {
                existingEntry.delete(false);
            }

            removeOcrRecords(receipt);
        }

        // Parsed from the same string as syncDate, so it holds the same value.
        Date getDate =
                DateFormats.parseIso8601(resultOcrReceiptListApi.getGetDate());

        AppUtils.logDebug("start");

        AppUtils.logDebug("start");

        // records dated before the first day of the month twelve months ago are purged
        Calendar referenceCalendar = Calendar.getInstance();
        // The cutoff counts from the response's get date. MILLISECOND is never cleared, so the
        // cutoff keeps the get date's milliseconds. Example: a get date on day 15 at 10:20 gives
        // day 1 of the same month a year earlier at 00:00:00 plus those milliseconds.
        referenceCalendar.setTime(getDate);
        referenceCalendar.add(Calendar.MONTH, -12);
        referenceCalendar.set(Calendar.DAY_OF_MONTH, 1);
        referenceCalendar.set(Calendar.HOUR_OF_DAY, 0);
        referenceCalendar.set(Calendar.MINUTE, 0);
        referenceCalendar.set(Calendar.SECOND, 0);

        List<ReceiptGroup> expiredList =
                ocrReceiptTable.findSalesBefore(referenceCalendar.getTime());

        // Each expired group is deleted along with its lines.
        for (ReceiptGroup expired : expiredList) {
            ReceiptGroup ref = expired;
            ref.delete(false);
            removeOcrRecords(ref);

        }

        // Stored as received, so the next fetch resumes from it.
        String nextEvalKey = resultOcrReceiptListApi.getLastEvaluatedRangeKey();
        SharedPrefs.putString(context, "last_evaluated_range_key_ocr_receipt", nextEvalKey);
    }

    public void fetchOcrReceipts() {
        AppUtils.logDebug("start");
        RequestQueue rq = this.requestQueue;
        AppUtils.logDebug("start");
        String previousEvaluated =
                SharedPrefs.getStringPref(context, "last_evaluated_range_key_ocr_receipt", null);
        // An empty stored key is sent as null.
        previousEvaluated = StringUtils.isEmpty(previousEvaluated) ? null : previousEvaluated;

        Context context = this.context;
        AppUtils.logDebug("start");
        OcrReceiptListListener ocrListener = new OcrReceiptListListener(this);
        AppUtils.logDebug("start");
        OcrReceiptListRequest request =
                new OcrReceiptListRequest(
                        context,
                        ocrListener,
                        Collections.singletonMap("startRangeKey", previousEvaluated)
                );
        // requestQueue must be assigned before this call.
        rq.add(request);
    }

    /**
     * Deletes every stored line whose groupId matches the given group, and leaves the group itself
     * alone.
     */
    public final void removeOcrRecords(ReceiptGroup ocrReceipt) {
        AppUtils.logDebug("start");
        List<ReceiptLine> dupList = ocrOwnerTable.findCategoriesByReceipt(ocrReceipt.groupId);
        for (ReceiptLine record : dupList) {
            ReceiptLine dupSummary = record;
            dupSummary.delete(false);
        }
    }
}
