/*
 * Describes one promotion receipt: its barcode entries, the dates and messages kept as plain
 * Strings, a Boolean flag, and company and store codes. Lombok @Data also generates accessors for
 * the public barcodes list.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class IndividualPromotionReceiptEntity {
  private String rangeKey;
  public List<IndividualPromotionReceiptBarcodeEntity> barcodes;
  private String promotionNo;
  private String startDate;
  private String salesDate;
  private String message1;
  private String message2;
  private String expireDate;
  private Boolean clientDeleteFlag;
  private String companyCode;
  private String storeCode;
  private String backgroundBitmapUrl;
}
