/*
 * Syncs the user's my-store list and builds company-grouped views of it. requestMyStores sends the
 * stored "mystore_last_update" as lastUpdate when a date is stored. process writes, for each
 * company entry, a company row, store rows and my-store rows. It then deletes unflagged my-stores
 * beyond the first ten by sales date and saves the get date. loadMyStoreGroups reads all my-store
 * rows in company order, loads any company not yet attached, and groups the stores into CompanyVo
 * lists.
 */
package app.sync;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.api.AbstractApiHandler;
import app.database.table.BaseModel;
import app.database.table.CompanyInfo;
import app.database.table.EntityTableAdapter;
import app.database.table.ReceiptFull;
import app.database.table.StoreInfo;
import app.database.table.StoreReceipt;
import app.database3.OrderBy;
import app.query.ClassQuery;
import app.query.IndexedQuery;
import app.query.Database;
import app.query.Query;
import app.db.model.ModelTableAdapter;
import app.db.query.Condition;
import app.db.query.ConditionGroup;
import app.model3.DeletableRecord;
import app.model.CompanyVo;
import app.repository.EntityAdapter;
import app.repository.StoreRepository;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import app.util.DateFormats;
import app.util.ReceiptConverter;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.api.entity.MyStoreEntity;
import jp.co.talvito.smart_receipt.api.entity.MyStoreListEntity;
import jp.co.talvito.smart_receipt.api.entity.MyStoreListResponse;
import jp.co.talvito.smart_receipt.api.listener.MyStoreListListener;
import jp.co.talvito.smart_receipt.api.request.MyStoreListRequest;

import receipt.mapping.FlowManager;

/**
 * My stores loader
 */
public class MyStoreLoader extends AbstractApiHandler {
	public EntityAdapter myStoreGroups = new EntityAdapter(2);
	public EntityAdapter myStoreSlots = new EntityAdapter(13);
	public StoreRepository myStoreStore = new StoreRepository();

	@Override
	public void process(Object result) {
		AppUtils.logDebug("start");

		MyStoreListResponse response = (MyStoreListResponse) result;

		if (response == null) {
			return;
		}
		List<MyStoreListEntity> entities = response.getMyStores();

		// A null or empty list returns before the timestamp is saved, so the next request repeats
		// the same lastUpdate.
		if (entities == null || entities.isEmpty()) {
			return;
		}
		Date lastUpdate = DateFormats.parseIso8601(response.getGetDate());

		for (MyStoreListEntity entity : entities) {
			// An entry without stores yields a null company from toMyStoreGroup and an empty list
			// from toMyStoreSlots.
			myStoreGroups.syncEntity(toMyStoreGroup(entity), lastUpdate);
			myStoreSlots.syncAll(toMyStoreSlots(entity), lastUpdate);
			myStoreStore.syncAll(ApiMapper.toMyStores(entity), lastUpdate);
		}
		// unmarked stores joined with their receipts, latest sales date first
		Database select = new Database();
		// Joins StoreReceipt to ReceiptFull on store code, keeps my-stores whose myStoreValidFlag
		// is false, and takes one row per store code ordered by salesDate.
		ClassQuery from = new ClassQuery<>(select, StoreReceipt.class);
		IndexedQuery receiptJoin = new IndexedQuery<>(from, ReceiptFull.class, 3);
		from.joins.add(receiptJoin);
		Condition[] onConditions = new Condition[1];
		Condition storeCodeCondition = new Condition("Receipt.storeCode");
		storeCodeCondition.operator = "=";
		storeCodeCondition.value = "Mystore.storeCode";
		onConditions[0] = storeCodeCondition;
		receiptJoin.condition = new ConditionGroup<>(receiptJoin.table, onConditions);
		ClassQuery receiptFrom = receiptJoin.from;
		Query where = new Query<>(receiptFrom);
		Condition validCondition = new Condition("myStoreValidFlag");
		validCondition.equalTo(Boolean.FALSE);
		where.addCondition(validCondition);
		where.groupBy = "Mystore.storeCode";
		where.orderBy(false, "salesDate");
		List list = where.queryList();

		// the stores beyond the first ten
		int limit = 10;
		// Rows from index 10 onward are deleted in query order; with 13 rows, indices 10, 11 and
		// 12 go and the first ten stay.
		if (list.size() > limit) {
			for (int i = limit; i < list.size(); i++) {
				DeletableRecord record = (StoreReceipt) list.get(i);
				record.delete(false);
			}
		}
		// Saved only after the trim, so a throw during the sync or the deletes leaves the previous
		// timestamp.
		Date lastUpdate2 = DateFormats.parseIso8601(response.getGetDate());
		SharedPrefs.putDate(this.context, "mystore_last_update", lastUpdate2);
	}

	/**
	 * Requests my stores
	 */
	public void requestMyStores() {
		AppUtils.logDebug("start");

		RequestQueue requestQueue = this.requestQueue;
		AppUtils.logDebug("start");

		Date lastUpdate = SharedPrefs.getDatePref(this.context, "mystore_last_update");

		Context context = this.context;
		AppUtils.logDebug("start");
		MyStoreListListener listener = new MyStoreListListener(this);

		AppUtils.logDebug("start");
		HashMap<String, String> parameters = null;
		if (lastUpdate != null) {
			parameters = new HashMap<>();
			parameters.put("lastUpdate", DateFormats.formatIso8601(lastUpdate));
		}
		MyStoreListRequest request = new MyStoreListRequest(context, listener, parameters);
		requestQueue.add(request);
	}

	/**
	 * Loads my store groups
	 */
	public List<CompanyVo> loadMyStoreGroups() {
		AppUtils.logDebug("start");

		ArrayList<OrderBy> orders = new ArrayList<>();
		// Company code comes first so all stores of one company are adjacent, then
		// myStoreValidFlag, then store code within the company.
		orders.add(new OrderBy("companyCode", true));
		orders.add(new OrderBy("myStoreValidFlag", false));
		orders.add(new OrderBy("storeCode", true));
		String orderBy = myStoreStore.buildOrderByClause(orders);
		Database select = new Database();
		ClassQuery from = new ClassQuery<>(select, StoreReceipt.class);
		Query where = new Query<>(from);
		where.orderBy = orderBy;

		List data = where.queryList();
		ArrayList<CompanyVo> myStoreGroups = new ArrayList<>();
		if (!data.isEmpty()) {
			for (StoreReceipt store : (List<StoreReceipt>) data) {
				StoreInfo storeInfo = store.getStore();
				// A store without a loaded company gets it by primary-key lookup: the key
				// conditions come from the CompanyInfo table adapter, the store's companyCode is
				// bound as the value, and the single result is put on storeInfo.company.
				if (storeInfo.company == null) {
					// loads the company by its primary key
					Object[] values = {storeInfo.companyCode};
					ModelTableAdapter adapter = FlowManager.getDatabase(CompanyInfo.class).adapters.get(CompanyInfo.class);
					// Key conditions are built once and cached on the shared adapter for later
					// calls.
					if (adapter.primaryConditions == null) {
						adapter.primaryConditions = adapter.getKeySpec();
					}
					ConditionGroup primaryConditions = adapter.primaryConditions;
					primaryConditions.skipTypeConversion = true;
					// Only one value is bound, so a key with any other column count throws instead
					// of building a partial match.
					if (primaryConditions.conditions.size() != 1) {
						throw new IllegalArgumentException(new StringBuilder("The count of values MUST match the number of columns they correspond to for ")
								.append(((EntityTableAdapter) primaryConditions.table).getTableName()).toString());
					}
					ConditionGroup keyConditions = new ConditionGroup<>(((EntityTableAdapter) primaryConditions.table).getEntityClass());
					for (int i = 0; i < 1; i++) {
						String column = ((Condition) primaryConditions.conditions.get(i)).columnName;
						Object value = values[i];
						// Throws when the new key group runs with skipTypeConversion set and the
						// bound value is not the "?" placeholder.
						if (keyConditions.skipTypeConversion && !"?".equals(value)) {
							throw new IllegalStateException(new StringBuilder("The ")
									.append(ConditionGroup.class.getSimpleName()).append(" is ")
									.append("operating in empty param mode. All params must be empty").toString());
						}
						Condition condition = new Condition(column);
						condition.operator = "=";
						condition.value = value;
						keyConditions.conditions.add(condition);
						keyConditions.queryDirty = true;
					}
					String[] columns = new String[0];
					Database companySelect = new Database(columns);
					Class modelClass = ((EntityTableAdapter) keyConditions.table).getEntityClass();
					storeInfo.company = (CompanyInfo) new ClassQuery<>(companySelect, modelClass).where(keyConditions).querySingle();
				}

				CompanyInfo company = storeInfo.company;
				CompanyVo current = new CompanyVo();
				current.companyCode = company.companyCode;
				current.companyShortName = company.companyName;
				current.companyLogoUrl = company.companyLogoUrl;
				CompanyVo currentParent = null;
				// Groups by a linear search on companyCode: stores (A,1), (A,2) and (B,1) give two
				// CompanyVo entries, A holding two store summaries and B one.
				if (!myStoreGroups.isEmpty()) {
					for (CompanyVo cp : myStoreGroups) {
						if (cp.companyCode.equals(current.companyCode)) {
							currentParent = cp;
							break;
						}
					}
				}
				if (currentParent == null) {
					current.myStores.add(ReceiptConverter.toSummary(store));
					myStoreGroups.add(current);
				} else {
					currentParent.myStores.add(ReceiptConverter.toSummary(store));
				}
			}
		}
		return myStoreGroups;
	}

	/**
	 * Returns null when the entry is null or has no stores; otherwise a company built from the
	 * entry's code, short name and logo URL.
	 */
	private CompanyInfo toMyStoreGroup(MyStoreListEntity entity) {
		CompanyInfo company;
		if (entity != null && entity.getStores() != null && !entity.getStores().isEmpty()) {
			company = new CompanyInfo();
			company.companyCode = entity.getCompanyCode();
			company.companyName = entity.getCompanyShortName();
			company.companyLogoUrl = entity.getCompanyLogoUrl();
		} else {
			company = null;
		}
		return company;
	}

	/**
	 * Builds one StoreInfo per child store, each taking the parent entry's companyCode; gives an
	 * empty list when there are no stores.
	 */
	private ArrayList<BaseModel> toMyStoreSlots(MyStoreListEntity entity) {
		ArrayList<BaseModel> slots = new ArrayList<>();
		if (entity != null && entity.getStores() != null && !entity.getStores().isEmpty()) {
			for (MyStoreEntity child : entity.getStores()) {
				StoreInfo item = new StoreInfo();
				item.companyCode = entity.getCompanyCode();
				item.storeCode = child.getStoreCode();
				item.storeName = child.getStoreName();
				slots.add(item);
			}
		}
		return slots;
	}
}
