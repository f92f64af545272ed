/*
 * Pages through the server's receipt list and mirrors it into local storage. request sends the
 * range key saved by the previous process run as startRangeKey. process logically deletes the
 * existing details and items of each incoming receipt and detail, then syncs receipts, details and
 * item lines with the response's get date. Receipts reported as deleted are logically deleted with
 * their children and kept as purchase history, and receipts and purchases from before the first of
 * the month twelve months earlier are removed.
 */
package app.sync;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.ReceiptListListener;
import jp.co.talvito.smart_receipt.api.request.ReceiptListRequest;

import org.apache.commons.lang.StringUtils;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;
import app.repository.EntityAdapter;
import app.database.table.BaseModel;
import app.database.table.BaseReceipt;
import app.database.table.ReceiptItem;
import app.database.table.ItemLine;
import app.database.table.ReceiptFull;
import app.database.table.SimpleReceipt;
import app.bundle.ReceiptBundle;

/**
 *
 * レシート一覧同期
 */
public class ReceiptListSync extends AbstractApiHandler
{
    /**
     * These adapters are shared by process and by the markDetailsDeleted and markItemsDeleted
     * helpers.
     */
    public EntityAdapter receiptCache = new EntityAdapter(11);
    public EntityAdapter receiptDetailCache = new EntityAdapter(0);
    public EntityAdapter receiptItemCache = new EntityAdapter(12);
    public EntityAdapter purchaseCache = new EntityAdapter(4);

    /**
     * 処理
     * @param data 取得データ
     */
    @Override
    public void process(Object data)
    {
        AppUtils.logDebug("start");
        ReceiptListResponse response = (ReceiptListResponse) data;
        if (response == null) {
            // A null response keeps the saved range key, so the next request starts from the same
            // page.
            return;
        }

        ReceiptBundle bundle = ApiMapper.toReceiptBundle(response);

        // 届いた一覧のレシートの子アイテム（明細、項目）を論理削除
        for (BaseModel model : (List<BaseModel>) bundle.receipts)
        {
            // Clearing runs before syncAll writes the incoming children, so any child missing from
            // this response stays logically deleted.
            BaseReceipt receipt = (BaseReceipt)model;

            // 子アイテムを論理削除
            for (ReceiptItem item : (List<ReceiptItem>) receiptDetailCache.findCampaignsByReceipt(receipt)) {
                item.delete(false);
            }
            for (ItemLine item : (List<ItemLine>) receiptItemCache.findCategoriesByReceipt(receipt.receiptId)) {
                item.delete(false);
            }
        }

        // 届いた明細に紐づく既存データを論理削除
        for (BaseModel model : (List<BaseModel>) bundle.applicationChances)
        {
            // Each incoming detail also clears the existing details that findCampaigns returns for
            // it.
            for (ReceiptItem item : (List<ReceiptItem>) receiptDetailCache.findCampaigns(model)) {
                item.delete(false);
            }
        }

        Date date = DateFormats.parseIso8601(response.getGetDate());
        // All three lists share one timestamp, the response's get date.
        receiptCache.syncAll((List) bundle.receipts, date);
        receiptDetailCache.syncAll((List) bundle.applicationChances, date);
        receiptItemCache.syncAll((List) bundle.itemLines, date);

        // 受信パターン:削除レシート
        for (BaseModel model : (List<BaseModel>) bundle.deletedReceipts)
        {
            BaseReceipt receipt = (BaseReceipt)model;

            // 削除データを子アイテムごと論理削除
            ReceiptFull existingReceipt = (ReceiptFull) receiptCache.findExisting(receipt);
            // A deleted receipt may not exist locally; in that case only the child deletions and
            // the purchase save run.
            if (existingReceipt != null) {
                existingReceipt.delete(false);
            }

            markDetailsDeleted(receipt);
            markItemsDeleted(receipt);

            // 購入履歴として保存
            SimpleReceipt simpleReceipt = (SimpleReceipt)model;
            purchaseCache.syncEntity(simpleReceipt, date);
        }

        // 古いレシートを削除する（取得日時の12ヶ月前の月初より前）
        Date getDate = DateFormats.parseIso8601(response.getGetDate());
        AppUtils.logDebug("start");
        SharedPrefs.getDatePref(context, "receipt_last_update");
        AppUtils.logDebug("start");
        // Example: a get date in mid-May gives a cutoff of the first of May one year earlier, at
        // 00:00:00.
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDate);
        cal.add(Calendar.MONTH, -12);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        new ArrayList<>();
        // Old receipts lose their details and items as well; old purchases are deleted on their
        // own.
        for (ReceiptFull oldReceipt : (List<ReceiptFull>) receiptCache.findVisitsBefore(cal.getTime())) {
            oldReceipt.delete(false);
            markDetailsDeleted(oldReceipt);
            markItemsDeleted(oldReceipt);
        }
        for (SimpleReceipt oldPurchase : (List<SimpleReceipt>) purchaseCache.findReceiptsBefore(cal.getTime())) {
            oldPurchase.delete(false);
        }

        // Saved only after all writes above. A null or empty key makes the next request send a
        // null startRangeKey.
        SharedPrefs.putString(context, "last_evaluated_range_key", response.getLastEvaluatedRangeKey());
    }

    /**
     * リクエスト
     */
    public void request()
    {
        AppUtils.logDebug("start");
        AppUtils.logDebug("start");
        String lastEvaluatedRangeKey = SharedPrefs.getStringPref(context, "last_evaluated_range_key", null);
        // StringUtils.isEmpty treats null and "" alike, so both give a null startRangeKey.
        String startRangeKey = !StringUtils.isEmpty(lastEvaluatedRangeKey) ? lastEvaluatedRangeKey : null;
        AppUtils.logDebug("start");
        ReceiptListListener listener = new ReceiptListListener(this);
        AppUtils.logDebug("start");
        // singletonMap accepts a null value, so the map always holds the startRangeKey entry, null
        // when no key is saved.
        requestQueue.add(new ReceiptListRequest(
                context,
                listener,
                Collections.singletonMap(
                        "startRangeKey", startRangeKey
                )
        ));
    }

    /**
     * 明細の論理削除
     * @param receipt レシート
     */
    public final void markDetailsDeleted(BaseReceipt receipt) {
        AppUtils.logDebug("start");
        // Uses the same logical delete, delete(false), as process.
        for (ReceiptItem item : (List<ReceiptItem>) receiptDetailCache.findCampaignsByReceipt(receipt)) {
            item.delete(false);
        }
    }

    /**
     * 項目の論理削除
     * @param receipt レシート
     */
    public final void markItemsDeleted(BaseReceipt receipt) {
        AppUtils.logDebug("start");
        for (ItemLine item : (List<ItemLine>) receiptItemCache.findCategoriesByReceipt(receipt.receiptId)) {
            item.delete(false);
        }
    }
}
