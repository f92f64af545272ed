/*
 * Carries a member's digital passport count, with accessors generated by Lombok @Data.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class MemberDigitalPassportResponse {
    /**
     * Being a primitive int, it reads as zero until set, never null.
     */
    private int memberDigitalPassportCount;                 // 会員のデジタルパスポート件数
}
