/*
 * Keeps the local coupon tables in step with the server's coupon list. requestCoupons first runs
 * clearCaches when the "valid_coupons" preference is false, then queues a list request whose
 * listener is given this handler; the request carries the stored "coupon_last_update" as
 * lastUpdate when a date is stored. process writes every coupon, company and store from the
 * response, stamping each with the response's get date, and then saves that date for the next
 * request. findCouponsByCompany reads coupons back through a chain of joins filtered by company
 * code.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.api.AbstractApiHandler;
import app.data.DeleteTarget;
import app.query.ClassQuery;
import app.query.IndexedQuery;
import app.query.Query;
import app.query.QueryBase;
import app.query.Database;
import app.db.query.Condition;
import app.database.table.CouponRecord;
import app.database.table.ReceiptWithCompany;
import app.database.table.StoreReceipt;
import app.database3.OrderBy;
import app.repository.BaseSyncRepository;
import app.repository.CouponRepository;
import app.repository.EntityAdapter;
import app.repository.StoreRepository;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;
import androidx.lifecycle.ServiceLocator;

import jp.co.talvito.smart_receipt.api.entity.CompanyEntity;
import jp.co.talvito.smart_receipt.api.entity.CouponEntity;
import jp.co.talvito.smart_receipt.api.entity.CouponListResponse;
import jp.co.talvito.smart_receipt.api.entity.StoreEntity;
import jp.co.talvito.smart_receipt.api.listener.CouponListListener;
import jp.co.talvito.smart_receipt.api.request.CouponListRequest;

public class CouponListLoader extends AbstractApiHandler {
	/**
	 * Receives one flattened coupon row per coupon in process and supplies the ORDER BY clause for
	 * findCouponsByCompany.
	 */
	public CouponRepository couponStore = new CouponRepository();
	public StoreRepository couponCache = new StoreRepository();

	/**
	 * Removes the stored list timestamp; requestCoupons adds the lastUpdate parameter only when it
	 * reads a non-null date from this key.
	 */
	public static void clearCouponLastUpdate() {
		Context context = (Context) ServiceLocator.getInstance().context;
		SharedPrefs.removeKey(context, "coupon_last_update");
	}

	@Override
	public void process(Object result) {
		AppUtils.logDebug("start");
		CouponListResponse response = (CouponListResponse) result;
		// A null response returns before any write or timestamp save, so the next request sends
		// the same lastUpdate as before.
		if (response == null) {
			return;
		}
		// The same parsed get date stamps every row synced below, and its raw string is what gets
		// saved as the next lastUpdate.
		Date lastUpdate = DateFormats.parseIso8601(response.getGetDate());
		BaseSyncRepository receipts = new EntityAdapter(3);
		for (CouponEntity entity : response.getCoupons()) {
			couponStore.syncEntity(toReceipt(entity), lastUpdate);
			// A coupon valid at all stores is written once with a null store code; otherwise one
			// row is written per listed store code, so store codes A and B give two rows for the
			// same coupon.
			if (entity.getCompany().getAllStoresFlag()) {
				receipts.syncEntity(ApiMapper.toCouponModel(entity, null), lastUpdate);
			} else {
				for (String certificateStoreCode : entity.getCompany().getStoreCodes()) {
					receipts.syncEntity(ApiMapper.toCouponModel(entity, certificateStoreCode), lastUpdate);
				}
			}
		}
		// companies
		BaseSyncRepository companies = new EntityAdapter(2);
		for (CompanyEntity entity : response.getCompanies()) {
			companies.syncEntity(ApiMapper.toCompany(entity), lastUpdate);
		}
		// stores
		BaseSyncRepository stores = new EntityAdapter(13);
		for (StoreEntity entity : response.getStores()) {
			stores.syncEntity(ApiMapper.toStore(entity), lastUpdate);
		}
		// Saved only after all three groups are synced; if any sync throws, the old timestamp
		// stays and the next request asks from the earlier date.
		savePreference("coupon_last_update", response.getGetDate());
	}

	public void requestCoupons() {
		AppUtils.logDebug("start");

		// The default of true means nothing is cleared while the preference is absent; a stored
		// false runs clearCaches, which sets the flag back to true, so the clear happens once per
		// false value.
		boolean clearCaches = SharedPrefs.getBooleanPref((Context) ServiceLocator.getInstance().context, "valid_coupons", true);
		if (!clearCaches) {
			clearCaches();
		}

		RequestQueue requestQueue = this.requestQueue;
		AppUtils.logDebug("start");

		Context context = (Context) ServiceLocator.getInstance().context;
		AppUtils.logDebug("start");
		CouponListListener listener = new CouponListListener(this);
		// Read after the optional clearCaches so it sees the timestamp that reset left behind.
		Date lastUpdate = SharedPrefs.getDatePref(context, "coupon_last_update");
		AppUtils.logDebug("start");
		// With no stored date the parameters stay null; otherwise the stored date is sent in ISO
		// 8601 form as lastUpdate.
		HashMap<String, String> parameters = null;
		if (lastUpdate != null) {
			parameters = new HashMap<>();
			parameters.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
		}
		CouponListRequest request = new CouponListRequest(context, listener, parameters);
		requestQueue.add(request);
	}

	/**
	 * Gets coupons by company
	 *
	 * @param companyCode String
	 * @return List
	 */
	public List<ReceiptWithCompany> findCouponsByCompany(String companyCode) {
		AppUtils.logDebug("start");

		// Sorted by couponPlaceStartDatetime, then couponId to order coupons with equal start
		// times; the flag given to each OrderBy sets its direction.
		ArrayList<OrderBy> orders = new ArrayList<>();
		orders.add(new OrderBy("couponPlaceStartDatetime", false));
		orders.add(new OrderBy("couponId", false));
		String orderBy = couponStore.buildOrderByClause(orders);
		// coupons joined with their stores and the my-store entries
		Database select = new Database();
		// Builds ReceiptWithCompany joined to CouponRecord on couponId, then to StoreReceipt on
		// companyCode and storeCode; each join's from is the ClassQuery the next step builds on,
		// and the WHERE sits on the innermost one.
		ClassQuery from = new ClassQuery<>(select, ReceiptWithCompany.class);
		IndexedQuery storeJoin = new IndexedQuery<>(from, CouponRecord.class, 3);
		from.joins.add(storeJoin);
		storeJoin.usingColumns = new String[]{"couponId"};
		ClassQuery storeFrom = storeJoin.from;
		IndexedQuery myStoreJoin = new IndexedQuery<>(storeFrom, StoreReceipt.class, 1);
		storeFrom.joins.add(myStoreJoin);
		myStoreJoin.usingColumns = new String[]{"companyCode", "storeCode"};
		ClassQuery myStoreFrom = myStoreJoin.from;
		Query where = new Query<>(myStoreFrom);
		// Filters on companyCode; grouping by couponId then collapses the per-store rows that
		// process writes for one coupon into a single result.
		Condition condition = new Condition("companyCode");
		condition.operator = "=";
		condition.value = companyCode;
		where.addCondition(condition);
		where.groupBy = "couponId";
		where.orderBy = orderBy;
		return where.queryList();
	}

	/**
	 * Records last open
	 */
	public void recordLastOpen() {
		AppUtils.logDebug("start");
		// IndividualPromotionLoader.recordLastOpen writes the same "last_open_otoku" key, so
		// opening either screen updates one shared time.
		SharedPrefs.putDate(this.context, "last_open_otoku", DateFormats.now());
	}

	/**
	 * Maps coupon fields onto ReceiptWithCompany columns with unrelated names: for example, the
	 * coupon code goes into receiptNo, the title into cardNo and the all-stores flag into
	 * hasItems. Any reader of these rows must use the same mapping. The four datetime strings are
	 * parsed as ISO 8601.
	 */
	private ReceiptWithCompany toReceipt(CouponEntity entity) {
		ReceiptWithCompany item = new ReceiptWithCompany();
		item.couponId = entity.getCouponId();
		item.receiptNo = entity.getCouponCode();
		item.customerCode = entity.getCouponThumbnailImageSavedFileUrl();
		item.cardNo = entity.getCouponTitle();
		item.memo = entity.getCouponFormType();
		item.reference = entity.getCouponPriceType();
		item.totalCount = entity.getCouponPrice();
		item.storeName = entity.getCouponPriceSpecifyPhrase();
		item.storeCode = entity.getCouponPurchaseSamplingPhrase();
		item.startDate = DateFormats.parseIso8601(entity.getCouponPlaceStartDatetime());
		item.endDate = DateFormats.parseIso8601(entity.getCouponPlaceEndDatetime());
		item.issueDate = DateFormats.parseIso8601(entity.getCouponUseStartDatetime());
		item.cancelDate = DateFormats.parseIso8601(entity.getCouponUseEndDatetime());
		item.typeText = entity.getCouponUseStatus();
		item.totalAmount = entity.getCouponUseLimitCount();
		item.statusText = entity.getDeliveryStatusType();
		item.kindText = entity.getCompany().getCouponStorePhrase();
		item.printText = entity.getExchangeBarcodeDisplayType();
		item.memoText = entity.getExchangeBarcodeNo();
		item.hasItems = entity.getCompany().getAllStoresFlag();
		item.deleted = entity.getClientDeleteFlag();
		return item;
	}

	/**
	 * The flag is set to true first, so one false value triggers one clear. commit writes the
	 * emptied timestamp synchronously before COUPON_DATA is deleted.
	 */
	private void clearCaches() {
		AppUtils.logDebug("start");
		Context context = (Context) ServiceLocator.getInstance().context;
		SharedPrefs.putBoolean(context, "valid_coupons", true);
		SharedPreferences.Editor editor = SharedPrefs.getEditor(context);
		editor.putString("coupon_last_update", null);
		editor.commit();
		QueryBase.execute(DeleteTarget.COUPON_DATA);
	}
}
