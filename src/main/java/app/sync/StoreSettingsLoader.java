/*
 * Overrides processInTransaction to only log, so nothing is written there.
 */
package app.sync;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;

public class StoreSettingsLoader extends AbstractApiHandler {
	@Override
	public void processInTransaction(Object result) {
		AppUtils.logDebug("start");
	}
}
