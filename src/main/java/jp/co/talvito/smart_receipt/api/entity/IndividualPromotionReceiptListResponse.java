/*
 * Bundles lists of promotion receipts, companies and stores with two date Strings. The three lists
 * are public, yet Lombok still adds their accessors.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class IndividualPromotionReceiptListResponse {
  public List<IndividualPromotionReceiptEntity> individualPromotionReceipts;
  public List<CompanyEntity> companies;
  public List<StoreEntity> stores;
  private String getDate;
  private String currentDate;
}
