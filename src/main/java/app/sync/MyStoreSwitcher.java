/*
 * Turns one store's my-store flag on or off on the server and writes the returned my-store lists
 * back through a StoreRepository. switchMyStore sends the company and store codes as request
 * arguments and the flag as a parameter. process syncs each company in the response.
 */
package app.sync;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.List;

import app.api.AbstractApiHandler;
import app.repository.EntityAdapter;
import app.repository.StoreRepository;
import app.sync2.AppUtils;
import app.util.ApiMapper;
import androidx.lifecycle.ServiceLocator;

import jp.co.talvito.smart_receipt.api.entity.MyStoreEntity;
import jp.co.talvito.smart_receipt.api.entity.MyStoreListEntity;
import jp.co.talvito.smart_receipt.api.entity.MyStoreSwitchResponse;
import jp.co.talvito.smart_receipt.api.listener.MyStoreSwitchListener;
import jp.co.talvito.smart_receipt.api.request.MyStoreSwitchRequest;

public class MyStoreSwitcher extends AbstractApiHandler {
	public StoreRepository stores;

	public MyStoreSwitcher() {
		new EntityAdapter(2);
		new EntityAdapter(13);
		stores = new StoreRepository();
	}

	@Override
	public void process(Object result) {
		AppUtils.logDebug("start");

		MyStoreSwitchResponse response = (MyStoreSwitchResponse) result;

		// A null or empty result returns before any write.
		if (response == null) {
			return;
		}
		List<MyStoreListEntity> entities = response.getMyStoreResults();

		if (entities == null || entities.isEmpty()) {
			return;
		}
		// DEBUG
		StringBuilder buffer = new StringBuilder();
		int size = entities.size();
		buffer.append(size);

		for (MyStoreListEntity entity : entities) {
			buffer.append("companyCode = " + entity.getCompanyCode() + ", ");
			buffer.append("companyShortName = " + entity.getCompanyShortName() + ", ");
			buffer.append("companyLogoUrl = " + entity.getCompanyLogoUrl() + ", ");
			// stores
			List<MyStoreEntity> stores = entity.getStores();
			if (stores != null) {
				for (int i=0; i < stores.size(); i++) {
					MyStoreEntity child = stores.get(i);
					buffer.append("stores[" + i + "][");
					buffer.append("storeCode = " + child.getStoreCode() + ", ");
					buffer.append("myStoreValidFlag = " + child.getMyStoreValidFlag());
				}
			}
			// Each company's stores are written as the loop reaches it, with a null timestamp,
			// since this response handling reads no get date.
			this.stores.syncAll(ApiMapper.toMyStores(entity), null);
		}
	}

	/**
	 * Requests my store switch
	 *
	 * @param companyCode    String
	 * @param storeCode      String
	 * @param myStoreValidFlag boolean
	 */
	public void switchMyStore(String companyCode, String storeCode, boolean myStoreValidFlag) {
		AppUtils.logDebug("start");

		RequestQueue requestQueue = this.requestQueue;
		AppUtils.logDebug("start");

		Context context = (Context) ServiceLocator.getInstance().context;
		AppUtils.logDebug("start");

		MyStoreSwitchListener listener = new MyStoreSwitchListener(this);

		AppUtils.logDebug("start");
		// Only the flag goes in the parameter map; the company and store codes are separate
		// constructor arguments.
		HashMap<String, Boolean> parameters = new HashMap<>();
		parameters.put("myStoreValidFlag", myStoreValidFlag);
		MyStoreSwitchRequest request = new MyStoreSwitchRequest(context, listener, companyCode, storeCode, parameters);
		requestQueue.add(request);
	}

}
