package app.sync;

import java.util.HashMap;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptUseResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;
import jp.co.talvito.smart_receipt.api.request.IndividualPromotionReceiptUseRequest;

/**
 * Handler that sends its request; the response goes through the base class behaviour.
 * INDIVIDUAL_PROMOTION_RECEIPT_USE: the listener receives the IndividualPromotionReceiptUseResponse.
 */
public class CompanyLoader extends AbstractApiHandler {

	/**
	 * 個別配信レシート利用(1枚ずつ)
	 *
	 * @param rangeKey 利用する個別配信レシートのレンジキー
	 */
	public void request(String rangeKey) {
		AppUtils.logDebug("start");
		HashMap<String, Object> params = new HashMap<>();
		params.put("rangeKey", rangeKey);
		requestQueue.add(new IndividualPromotionReceiptUseRequest(context,
				new BaseApiListener<IndividualPromotionReceiptUseResponse>(this) { }, params));
	}
}
