package app.sync;

import java.util.HashMap;
import java.util.List;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.api.listener.CouponSelectListener;
import jp.co.talvito.smart_receipt.api.request.CouponSelectRequest;

/**
 * Handler that sends its request; the response goes through the base class behaviour.
 * COUPON_SELECT: the listener receives the CouponSelectResponse.
 */
public class ReceiptHistoryLoader extends AbstractApiHandler {

	/**
	 * クーポン選択(発行)
	 *
	 * @param couponIds 選択したクーポンのID
	 */
	public void request(List<Long> couponIds) {
		AppUtils.logDebug("start");
		HashMap<String, Object> params = new HashMap<>();
		params.put("couponIds", couponIds);
		requestQueue.add(new CouponSelectRequest(context, new CouponSelectListener(this), params));
	}
}
