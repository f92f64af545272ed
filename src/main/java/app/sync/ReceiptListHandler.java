/*
 * Fetches the receipt list since the last stored update date and mirrors it into four local
 * tables. The work runs inside the transaction the base class opens. process clears the items and
 * lines of each incoming receipt and of each incoming application chance, then syncs receipts,
 * items and lines. It removes each deleted receipt with its children and syncs that receipt's
 * summary into ownerTable. It then purges anything older than about a year and updates the stored
 * date and range key as the response flags allow. fetchReceipts reads the "receipt_last_update"
 * preference and getLastEvaluatedKey reads the "last_evaluated_range_key" preference, both of
 * which process writes.
 */
package app.sync;

import android.content.Context;

import androidx.lifecycle.ServiceLocator;

import app.api.AbstractApiHandler;

import app.bundle.ReceiptBundle;

import app.database.table.BaseModel;
import app.database.table.BaseReceipt;
import app.database.table.ItemLine;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptItem;
import app.database.table.SimpleReceipt;

import app.repository.EntityAdapter;

import app.filter.ReceiptFilter;

import app.sync2.AppUtils;

import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.ReceiptListListener;
import jp.co.talvito.smart_receipt.api.request.ReceiptListRequest;

import org.apache.commons.lang.StringUtils;

public class ReceiptListHandler extends AbstractApiHandler {

    /**
     * Holds ReceiptFull rows, found and purged by date.
     */
    public EntityAdapter receiptTable;
    /**
     * Holds SimpleReceipt summaries, which are written for deleted receipts and purged by date.
     */
    public EntityAdapter ownerTable;
    /**
     * Holds ReceiptItem rows, found per receipt or per application chance.
     */
    public EntityAdapter productTable;
    /**
     * Holds ItemLine rows, found by receiptId.
     */
    public EntityAdapter memberTable;

    public ReceiptListHandler() {
        receiptTable = new EntityAdapter(11);
        ownerTable = new EntityAdapter(4);
        productTable = new EntityAdapter(0);
        memberTable = new EntityAdapter(12);
    }

    @Override
    public void process(Object param) {
        AppUtils.logDebug("start");

        ReceiptListResponse resultApi = (ReceiptListResponse) param;
        // A null response changes neither the tables nor the preferences.
        if (resultApi == null) {
            return;
        }

        ReceiptBundle syncData = ApiMapper.toReceiptBundle(resultApi);

        for (BaseModel visit : (List<BaseModel>) syncData.receipts) {
            // Every entry in receipts must be a ReceiptFull. Any other type throws
            // ClassCastException, which rolls back the whole transaction.
            BaseReceipt receipt = (ReceiptFull) visit;
            // Children are cleared before syncAll so rows the server no longer sends do not
            // survive.
            List<ReceiptItem> existingProducts = productTable.findCampaignsByReceipt(receipt);
            for (ReceiptItem product : existingProducts) {
                product.delete(false);
            }

            List<ItemLine> existingMembers = memberTable.findCategoriesByReceipt(receipt.receiptId);
            for (ItemLine member : existingMembers) {
                member.delete(false);
            }
        }

        for (BaseModel product : (List<BaseModel>) syncData.applicationChances) {
            // Items matching an incoming chance are deleted first, so syncAll re-adds exactly the
            // server's version.
            List<ReceiptItem> existingProducts = productTable.findCampaigns(product);
            for (ReceiptItem existing : existingProducts) {
                existing.delete(false);
            }
        }

        // This one date stamps all three syncAll calls and each summary sync below.
        Date getDate = DateFormats.parseIso8601(resultApi.getGetDate());
        receiptTable.syncAll((List) syncData.receipts, getDate);
        productTable.syncAll((List) syncData.applicationChances, getDate);
        memberTable.syncAll((List) syncData.itemLines, getDate);

        // Each entry is also cast to SimpleReceipt below, so it must be one.
        for (BaseModel visitSummary : (List<BaseModel>) syncData.deletedReceipts) {
            BaseReceipt ref = (BaseReceipt) visitSummary;
            ReceiptFull existingVisit = (ReceiptFull) receiptTable.findExisting(ref);
            if (existingVisit != null) {
                existingVisit.delete(false);
            }

            removeReceiptEntries(ref);
            removeMemberEntries(ref);

            ownerTable.syncEntity((SimpleReceipt) visitSummary, getDate);
        }

        // Same string as getDate, parsed again. It is stored as the last update when allowed.
        Date getDateForPurge = DateFormats.parseIso8601(resultApi.getGetDate());
        Date currentDate = DateFormats.parseIso8601(resultApi.getCurrentDate());

        AppUtils.logDebug("start");
        Date lastUpdate = SharedPrefs.getDatePref(context, "receipt_last_update");

        AppUtils.logDebug("start");

        // records dated before the first day of the month twelve months ago are purged
        Calendar oneYearAgo = Calendar.getInstance();
        // The cutoff counts from the server's current date, not the get date. As in the OCR
        // handler, the milliseconds are kept.
        oneYearAgo.setTime(currentDate);
        oneYearAgo.add(Calendar.MONTH, -12);
        oneYearAgo.set(Calendar.DAY_OF_MONTH, 1);
        oneYearAgo.set(Calendar.HOUR_OF_DAY, 0);
        oneYearAgo.set(Calendar.MINUTE, 0);
        oneYearAgo.set(Calendar.SECOND, 0);

        List<ReceiptFull> receiptFullList = new ArrayList<>();
        List<SimpleReceipt> summaryList = new ArrayList<>();

        // Both queries run before any deletion, so the purge works from a fixed snapshot.
        List<ReceiptFull> expiredVisits = receiptTable.findVisitsBefore(oneYearAgo.getTime());
        List<SimpleReceipt> expiredSummaries = ownerTable.findReceiptsBefore(oneYearAgo.getTime());

        for (ReceiptFull expired : expiredVisits) {
            expired.delete(false);
            removeReceiptEntries(expired);
            removeMemberEntries(expired);
        }

        // Summaries are deleted alone, since they have no child rows here.
        for (SimpleReceipt expired : expiredSummaries) {
            expired.delete(false);
        }

        // The stored update date advances only when getStartKeySpecifiedFlag is false.
        if (!resultApi.getStartKeySpecifiedFlag()) {
            SharedPrefs.putDate(context, "receipt_last_update", getDateForPurge);
        }

        // When getDifferenceFlag is true the previous range key is kept.
        if (!resultApi.getDifferenceFlag()) {
            String lastKey = resultApi.getLastEvaluatedRangeKey();
            SharedPrefs.putString(context, "last_evaluated_range_key", lastKey);
        }
    }

    public void fetchReceipts() {
        AppUtils.logDebug("start");
        RequestQueue queue = this.requestQueue;
        AppUtils.logDebug("start");
        Date referenceDate = SharedPrefs.getDatePref(context, "receipt_last_update");
        Context ctx = this.context;
        AppUtils.logDebug("start");
        ReceiptListListener receiptListener = new ReceiptListListener(this);
        AppUtils.logDebug("start");
        HashMap<String, String> params = new HashMap<>();
        // With no stored date, null parameters are sent instead of an empty map.
        if (referenceDate == null) {
            params = null;
        } else {
            // Written in ISO-8601, the same format process parses.
            params.put("lastUpdate", DateFormats.formatIso8601(referenceDate));
        }
        ReceiptListRequest req = new ReceiptListRequest(
                ctx,
                receiptListener,
                params
        );
        queue.add(req);
    }

    /**
     * Deletes every ReceiptItem linked to the receipt. Used for deleted and expired receipts.
     */
    public final void removeReceiptEntries(BaseReceipt receipt) {
        AppUtils.logDebug("start");
        List<ReceiptItem> existingProducts = productTable.findCampaignsByReceipt(receipt);
        for (ReceiptItem product : existingProducts) {
            product.delete(false);
        }
    }

    /**
     * Deletes every ItemLine whose receiptId matches the receipt's.
     */
    public final void removeMemberEntries(BaseReceipt receipt) {
        AppUtils.logDebug("start");
        List<ItemLine> existingMembers = memberTable.findCategoriesByReceipt(receipt.receiptId);
        for (ItemLine member : existingMembers) {
            member.delete(false);
        }
    }

    /**
     * Returns null when the key is missing or stored as an empty string.
     */
    public String getLastEvaluatedKey() {
        AppUtils.logDebug("start");
        String stringPref =
                SharedPrefs.getStringPref(context, "last_evaluated_range_key", null);
        return StringUtils.isEmpty(stringPref) ? null : stringPref;
    }

    /**
     * Once the date is removed, the next fetchReceipts sends null parameters.
     */
    public void clearLastUpdate() {
        AppUtils.logDebug("start");
        Context ctx = (Context) ServiceLocator.getInstance().context;
        SharedPrefs.removeKey(ctx, "receipt_last_update");
    }

    /**
     * Delegates the filtering entirely to receiptTable.search.
     */
    public List<ReceiptFull> getReceiptsSince(ReceiptFilter filter) {
        AppUtils.logDebug("start");
        return receiptTable.search(filter);
    }
}
