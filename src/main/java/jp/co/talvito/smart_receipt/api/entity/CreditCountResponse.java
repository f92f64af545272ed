/*
 * Holds one Integer count, with accessors, equals, hashCode and toString generated by Lombok
 * @Data.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class CreditCountResponse {
  private Integer memberCreditCardCount;
}
