package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * <b>会員SRポイント情報データ</b>
 * <p>会員SRポイントの情報を保持します</p>
 */

@Data
public class MemberSRPointInfoResponse {
    /**
     * ポイント情報
     */
    private MemberSRPointInfoEntity memberSrPointInfo;
}
