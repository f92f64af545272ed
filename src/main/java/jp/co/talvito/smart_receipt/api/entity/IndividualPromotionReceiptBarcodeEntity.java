/*
 * Pairs an Integer number with its String barcode value.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class IndividualPromotionReceiptBarcodeEntity {
  private Integer barcodeNo;
  private String barcode;
}
