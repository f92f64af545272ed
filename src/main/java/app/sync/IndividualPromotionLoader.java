/*
 * Syncs individually delivered promotion receipts. requestPromotions queues a list request with
 * the stored "individual_promotion_receipt_last_update" as lastUpdate when a date is stored.
 * process writes each promotion and its barcodes, then the companies and stores, and then deletes
 * every stored promotion whose expire date plus one day is before the server's current date. Only
 * after that does it save the get date. findPromotionsByCompany reads promotions back by company
 * code.
 */
package app.sync;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.api.AbstractApiHandler;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.db.query.Condition;
import app.database.table.ReceiptWithStore;
import app.database.table.SortableItem;
import app.database3.OrderBy;
import app.repository.BaseSyncRepository;
import app.repository.EntityAdapter;
import app.repository.IndividualPromotionReceiptRepository;
import app.repository.StoreRepository;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.SharedPrefs;
import androidx.lifecycle.ServiceLocator;

import jp.co.talvito.smart_receipt.api.entity.CompanyEntity;
import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptBarcodeEntity;
import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptEntity;
import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptListResponse;
import jp.co.talvito.smart_receipt.api.entity.StoreEntity;
import jp.co.talvito.smart_receipt.api.listener.IndividualPromotionReceiptListListener;
import jp.co.talvito.smart_receipt.api.request.IndividualPromotionReceiptsListRequest;

/**
 * Individual promotion loader
 */
public class IndividualPromotionLoader extends AbstractApiHandler {
	/**
	 * Used only for its ORDER BY builder in findPromotionsByCompany; process works through a
	 * repository instance of its own.
	 */
	public IndividualPromotionReceiptRepository promotionStore = new IndividualPromotionReceiptRepository();

	public IndividualPromotionLoader() {
		new StoreRepository();
	}

	@Override
	public void process(Object result) {
		AppUtils.logDebug("start");

		IndividualPromotionReceiptListResponse response = (IndividualPromotionReceiptListResponse) result;
		if (response == null) {
			return;
		}

		Date lastUpdate = DateFormats.parseIso8601(response.getGetDate());
		// Expiry below is judged against this server time, not the device clock.
		Date currentDate = DateFormats.parseIso8601(response.getCurrentDate());
		// promotions
		IndividualPromotionReceiptRepository promotions = new IndividualPromotionReceiptRepository();
		for (IndividualPromotionReceiptEntity entity : response.getIndividualPromotionReceipts()) {
			promotions.syncEntity(toPromotion(entity), lastUpdate);
			EntityAdapter barcodes = new EntityAdapter(5);
			// Stored barcodes under this rangeKey are replaced only when the response carries at
			// least one barcode; an empty list leaves the old barcodes in place.
			if (!entity.getBarcodes().isEmpty()) {
				barcodes.deleteByRangeKey(entity.getRangeKey());
			}
			for (IndividualPromotionReceiptBarcodeEntity barcodeEntity : entity.getBarcodes()) {
				// The promotion's rangeKey links each barcode row to its parent; toBarcode stores
				// it in itemName.
				String parentId = entity.getRangeKey();
				barcodes.syncEntity(toBarcode(barcodeEntity.getBarcode(), barcodeEntity.getBarcodeNo(), parentId), lastUpdate);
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
		// expired promotions
		List<ReceiptWithStore> results = promotions.findAllSorted();
		Calendar calendar = Calendar.getInstance();
		for (ReceiptWithStore model : results) {
			calendar.setTime(model.issueDate);
			// One day of grace: an expire date of midnight on day 10 gives midnight on day 11, and
			// the promotion is removed only when currentDate is later than that.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			Date expireDate = calendar.getTime();
			EntityAdapter barcodeAdapter = new EntityAdapter(5);
			if (currentDate.after(expireDate)) {
				// The promotion row goes first, then its barcodes, found by receiptNo, which holds
				// the rangeKey.
				model.delete(false);
				barcodeAdapter.deleteByRangeKey(model.receiptNo);
			}
		}
		savePreference("individual_promotion_receipt_last_update", response.getGetDate());
	}

	public void requestPromotions() {
		AppUtils.logDebug("start");

		RequestQueue requestQueue = this.requestQueue;
		AppUtils.logDebug("start");

		Context context = (Context) ServiceLocator.getInstance().context;
		AppUtils.logDebug("start");
		IndividualPromotionReceiptListListener listener = new IndividualPromotionReceiptListListener(this);
		Date lastUpdate = SharedPrefs.getDatePref(context, "individual_promotion_receipt_last_update");
		AppUtils.logDebug("start");
		HashMap<String, String> parameters = null;
		// With no stored date the parameters stay null; otherwise the stored date is sent in ISO
		// 8601 form as lastUpdate.
		if (lastUpdate != null) {
			parameters = new HashMap<>();
			parameters.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
		}
		IndividualPromotionReceiptsListRequest request = new IndividualPromotionReceiptsListRequest(context, listener, parameters);
		requestQueue.add(request);
	}

	/**
	 * Gets the promotions by company
	 *
	 * @param companyCode String
	 * @return List
	 */
	public List<ReceiptWithStore> findPromotionsByCompany(String companyCode) {
		AppUtils.logDebug("start");

		ArrayList<OrderBy> orders = new ArrayList<>();
		orders.add(new OrderBy("salesDate", false));
		// Sorted by salesDate, then by the table-qualified rangeKey, so promotions sharing a sales
		// date keep a fixed order.
		orders.add(new OrderBy("IndividualPromotionReceipt.rangeKey", false));
		String orderBy = promotionStore.buildOrderByClause(orders);
		Database select = new Database();
		ClassQuery from = new ClassQuery<>(select, ReceiptWithStore.class);
		Query where = new Query<>(from);
		// Filters on companyCode; grouping by rangeKey returns one row per promotion even when
		// joined data repeats it.
		Condition condition = new Condition("companyCode");
		condition.operator = "=";
		condition.value = companyCode;
		where.addCondition(condition);
		where.groupBy = "rangeKey";
		where.orderBy = orderBy;
		return where.queryList();
	}

	/**
	 * Records last open
	 */
	public void recordLastOpen() {
		AppUtils.logDebug("start");
		// Shares the "last_open_otoku" key with CouponListLoader.recordLastOpen.
		SharedPrefs.putDate(this.context, "last_open_otoku", DateFormats.now());
	}

	/**
	 * Columns carry other meanings here: receiptNo holds the rangeKey, endDate the sales date,
	 * issueDate the expire date read by the expiry check, and statusText and typeText the company
	 * and store codes.
	 */
	private ReceiptWithStore toPromotion(IndividualPromotionReceiptEntity entity) {
		ReceiptWithStore item = new ReceiptWithStore();
		item.receiptNo = entity.getRangeKey();
		item.customerCode = entity.getPromotionNo();
		item.startDate = DateFormats.parseIso8601(entity.getStartDate());
		item.endDate = DateFormats.parseIso8601(entity.getSalesDate());
		item.issueDate = DateFormats.parseIso8601(entity.getExpireDate());
		item.statusText = entity.getCompanyCode();
		item.typeText = entity.getStoreCode();
		item.kindText = entity.getMessage1();
		item.printText = entity.getMessage2();
		item.memoText = entity.getBackgroundBitmapUrl();
		item.deleted = entity.getClientDeleteFlag();
		return item;
	}

	/**
	 * Barcode rows keep the parent rangeKey in itemName, the barcode number as sortOrder and the
	 * barcode text in itemCode.
	 */
	private SortableItem toBarcode(String barcode, Integer sortOrder, String parentId) {
		SortableItem item = new SortableItem();
		item.itemName = parentId;
		item.sortOrder = sortOrder;
		item.itemCode = barcode;
		return item;
	}
}
