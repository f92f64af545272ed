/*
 * Holds one String result, with accessors generated by Lombok.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class IndividualPromotionReceiptUseResponse {
  private String usedResult;
}
