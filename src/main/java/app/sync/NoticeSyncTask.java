/*
 * Syncs notices, and the companies and makers they refer to, from a notice list response into
 * local storage, and reads them back for the list screen. requestNotices queues a request carrying
 * the last saved fetch time. process writes companies, makers and notices, marks expired notices
 * deleted, then saves the response's fetch time under "notice_last_update" for the next request.
 * findNotices reads only local data and maps stored MakerReceipt rows into Notice objects, taking
 * company and maker names from linked records.
 */
package app.sync;

import static app.sync2.AppUtils.logDebug;

import android.content.Context;

import androidx.lifecycle.ServiceLocator;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.api.AbstractApiHandler;
import app.db.query.Condition;
import app.model.Notice;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.repository.BaseSyncRepository;
import app.repository.EntityAdapter;
import search.NoticeSearchCondition;
import app.database.table.CompanyInfo;
import app.database.table.MakerInfo;
import app.database.table.MakerReceipt;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.api.entity.CompanyEntity;
import jp.co.talvito.smart_receipt.api.entity.MakerEntity;
import jp.co.talvito.smart_receipt.api.entity.NoticeListEntity;
import jp.co.talvito.smart_receipt.api.entity.NoticeListResponse;
import jp.co.talvito.smart_receipt.api.listener.NoticeListListener;
import jp.co.talvito.smart_receipt.api.request.NoticeListRequest;

// お知らせAPI
// メーカー、企業情報もここで取得する
public class NoticeSyncTask extends AbstractApiHandler {

    /**
     * Shared by the notice sync loop and the expiry pass in process, so notices and their deletion
     * marks go through the same adapter.
     */
    public EntityAdapter noticeStore = new EntityAdapter(7);

    @Override
    public void process(Object response) {
        logDebug("start");
        NoticeListResponse res = (NoticeListResponse) response;
        if (res == null) {
            return;
        }

        // This one timestamp from the response is passed to every syncEntity call below, so all
        // records written in this pass share it.
        Date startDate = DateFormats.parseIso8601(res.getGetDate());

        // 企業情報
        if (res.getCompanies() != null) {
            // Each section is skipped when its list is absent, so a response without companies or
            // makers leaves those stored records untouched.
            BaseSyncRepository compStore = new EntityAdapter(2);

            for (CompanyEntity c : res.getCompanies()) {
                CompanyInfo emC = ApiMapper.toCompany(c);
                compStore.syncEntity(emC, startDate);
            }
        }

        // メーカー情報
        if (res.getMakers() != null) {
            BaseSyncRepository makStore = new EntityAdapter(6);

            for (MakerEntity m : res.getMakers()) {
                // Only the maker code and short name are kept; no other maker field from the
                // response is stored.
                MakerInfo emM = new MakerInfo();
                emM.makerCode = m.getMakerCode();
                emM.makerName = m.getMakerShortName();
                makStore.syncEntity(emM, startDate);
            }
        }

        // お知らせ
        if (res.getNotices() != null) {
            for (NoticeListEntity n : res.getNotices()) {
                // Notices reuse MakerReceipt fields: receiptNo holds the title, customerCode the
                // message, cardNo the image URL, memo the delivery status and statusText the store
                // phrase; findNotices reads them back from the same fields.
                MakerReceipt emN = new MakerReceipt();
                emN.receiptId = n.getNoticeId();
                emN.startDate = DateFormats.parseIso8601(n.getNoticePlaceStartDatetime());
                emN.endDate = DateFormats.parseIso8601(n.getNoticePlaceEndDatetime());
                emN.receiptNo = n.getNoticeTitle();
                emN.customerCode = n.getNoticeMessage();
                emN.cardNo = n.getNoticeClientImageSavedFileUrl();
                emN.memo = n.getDeliveryStatusType();
                emN.statusText = n.getNoticeStorePhrase();
                emN.makerCode = n.getMakerCode();
                emN.companyCode = n.getCompanyCode();
                // The client delete flag is copied so the stored row carries the server's delete
                // state.
                emN.deleted = n.getClientDeleteFlag();
                noticeStore.syncEntity(emN, startDate);
            }
        }

        // 配信状態が"03"で掲載終了日時を過ぎたお知らせを削除扱いにする
        Database db = new Database();
        ClassQuery classQuery = new ClassQuery<>(db, MakerReceipt.class);
        Query query = new Query<>(classQuery);
        Condition statusCondition = new Condition("deliveryStatusType");
        statusCondition.operator = "=";
        statusCondition.value = "03";
        query.addCondition(statusCondition);
        Condition endCondition = new Condition("noticePlaceEndDatetime");
        endCondition.operator = "<";
        endCondition.value = startDate;
        query.addCondition(endCondition);
        // A notice with status "03" and an end time earlier than the response's fetch time is
        // flagged deleted and written back through syncEntity rather than removed.
        Iterator iterator = query.queryList().iterator();
        while (iterator.hasNext()) {
            MakerReceipt r = (MakerReceipt) iterator.next();
            r.deleted = true;
            noticeStore.syncEntity(r, startDate);
        }

        // 更新日時を保存
        String getDate = res.getGetDate();
        // Saved after all writes, so the next requestNotices sends this time as lastUpdate.
        saveLastUpdateTime(getDate);
    }

    private void saveLastUpdateTime(String getDate) {
        logDebug("start");
        // Takes the context from ServiceLocator, not this.context, and parses the same string
        // process used for its sync timestamp.
        Context c = (Context) ServiceLocator.getInstance().context;
        Date lastUpdate = DateFormats.parseIso8601(getDate);
        SharedPrefs.putDate(c, "notice_last_update", lastUpdate);
    }

    // 前回更新日時の指定あり
    public void requestNotices() {
        logDebug("start");
        RequestQueue queue = this.requestQueue;
        logDebug("start");
        Context c = (Context) ServiceLocator.getInstance().context;

        logDebug("start");
        NoticeListListener listener = new NoticeListListener(this);

        Date lastUpdate = SharedPrefs.getDatePref(c, "notice_last_update");
        HashMap<String, String> params = null;
        logDebug("start");
        // With no saved time the params stay null and the request carries no lastUpdate; otherwise
        // the time is sent as an ISO 8601 string.
        if (lastUpdate != null) {
            params = new HashMap<String, String>();
            params.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
        }
        NoticeListRequest request = new NoticeListRequest(c, listener, params);
        queue.add(request);
    }

    // 一覧画面に表示するお知らせの取得
    // (通信はせず、端末内のデータを検索して返す)
    // 掲載開始日時でソートする。
    // 企業コード、メーカーコードの指定がないときは全取得
    public List<Notice> findNotices(NoticeSearchCondition cond) {
        logDebug("start");
        String companyCode = (String) cond.companyCode;
        Query query;
        // Branch order sets precedence: with neither code set every stored notice is returned, a
        // company code wins when both are given, and the maker code is used only when the company
        // code is null.
        if (companyCode == null && (String) cond.makerCode == null) {
            Database db = new Database();
            ClassQuery classQuery = new ClassQuery<>(db, MakerReceipt.class);
            query = new Query<>(classQuery);
            query.orderBy(false, "noticePlaceStartDatetime");
        } else if (companyCode != null) {
            Database db = new Database();
            ClassQuery classQuery = new ClassQuery<>(db, MakerReceipt.class);
            query = new Query<>(classQuery);
            Condition companyCondition = new Condition("companyCode");
            companyCondition.equalTo((String) cond.companyCode);
            query.addCondition(companyCondition);
            query.orderBy(false, "noticePlaceStartDatetime");
        } else {
            Database db = new Database();
            ClassQuery classQuery = new ClassQuery<>(db, MakerReceipt.class);
            query = new Query<>(classQuery);
            Condition makerCondition = new Condition("makerCode");
            makerCondition.equalTo((String) cond.makerCode);
            query.addCondition(makerCondition);
            query.orderBy(false, "noticePlaceStartDatetime");
        }
        List<MakerReceipt> records = query.queryList();
        List<Notice> ret = new ArrayList<Notice>();
        for (MakerReceipt rec : records) {
            Notice n = new Notice();
            n.noticeId = rec.receiptId;
            n.placeStartDate = rec.startDate;
            n.title = rec.receiptNo;
            n.message = rec.customerCode;
            n.clientImageUrl = rec.cardNo;
            n.storePhrase = rec.statusText;
            // Company and maker names stay unset when the linked record is not found, so callers
            // must allow null names.
            CompanyInfo comp = rec.getCompany();
            if (comp != null) {
                n.companyShortName = comp.companyName;
            }
            MakerInfo mak = rec.getMaker();
            if (mak != null) {
                n.makerName = mak.makerName;
            }
            ret.add(n);
        }
        return ret;
    }
}
