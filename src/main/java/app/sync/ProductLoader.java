package app.sync;

import java.util.HashMap;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.api.listener.CouponUseListener;
import jp.co.talvito.smart_receipt.api.request.CouponUseRequest;

/**
 * Handler that sends its request; the response goes through the base class behaviour.
 * COUPON_USE: the listener receives the CouponUseResponse.
 */
public class ProductLoader extends AbstractApiHandler {

	/**
	 * クーポン利用(1枚ずつ)
	 *
	 * @param couponId 利用するクーポンのID
	 */
	public void request(long couponId) {
		AppUtils.logDebug("start");
		HashMap<String, Object> params = new HashMap<>();
		params.put("couponId", couponId);
		requestQueue.add(new CouponUseRequest(context, new CouponUseListener(this), params));
	}
}
