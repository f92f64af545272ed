/*
 * Turns the member point-info response into a MemberSrPointInfo value, and writes nothing in
 * processInTransaction beyond a log line.
 */
package app.sync;

import app.api.AbstractApiHandler;
import app.model.MemberSrPointInfo;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.api.entity.MemberSRPointInfoEntity;
import jp.co.talvito.smart_receipt.api.entity.MemberSRPointInfoResponse;

public class MemberPointInfoLoader extends AbstractApiHandler {
	@Override
	public Object buildResult(Object result) {
		AppUtils.logDebug("start");

		MemberSRPointInfoResponse response = (MemberSRPointInfoResponse) result;
		MemberSrPointInfo info = new MemberSrPointInfo();
		// A null response or missing entity still returns an empty MemberSrPointInfo, so
		// buildResult never returns null.
		if (response != null && response.getMemberSrPointInfo() != null) {
			MemberSRPointInfoEntity entity = response.getMemberSrPointInfo();
			info.srPointCount = entity.getSrPointCount();
			info.srPointValidDate = entity.getSrPointValidDate();
			info.itemPurchaseUpdatedFlag = entity.isItemPurchaseUpdatedFlag();
			info.questionnaireUpdatedFlag = entity.isQuestionnaireUpdatedFlag();
		}
		return info;
	}

	@Override
	public void processInTransaction(Object result) {
		AppUtils.logDebug("start");
	}
}
