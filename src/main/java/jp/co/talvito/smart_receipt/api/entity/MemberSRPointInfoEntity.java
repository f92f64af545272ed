package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * <b>会員SRポイント情報</b>
 * <p>会員SRポイント情報を保持します</p>
 */

@Data
public class MemberSRPointInfoEntity {
    /**
     * SRポイント残高
     */
    private long srPointCount;

    /**
     * SRポイント有効期限
     */
    private String srPointValidDate;

    /**
     * 購入商品の更新があるか
     */
    private boolean itemPurchaseUpdatedFlag;

    /**
     * アンケートの更新があるか
     */
    private boolean questionnaireUpdatedFlag;
}
