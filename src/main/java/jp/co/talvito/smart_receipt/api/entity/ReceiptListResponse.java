/*
 * Response holder carrying a receipt list, two application-chance lists, two string dates and
 * flags; Lombok generates accessors, equals, hashCode and toString.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class ReceiptListResponse {
    private String getDate;
    private String currentDate;
    /**
     * Same string type as ReceiptEntity.rangeKey.
     */
    private String lastEvaluatedRangeKey;
    private Boolean startKeySpecifiedFlag;
    private Boolean differenceFlag;
    private List<ReceiptEntity> receipts;
    private List<ApplicationChanceEntity> itemApplicationChances;
    private List<ApplicationChanceEntity> priceApplicationChances;
}
