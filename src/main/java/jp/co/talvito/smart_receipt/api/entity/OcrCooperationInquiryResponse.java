/*
 * Carries the OCR cooperation state as a Boolean that may be null; Lombok supplies accessors and
 * equality.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * エンティティクラス
 * OCR連携確認APIレスポンス
 */

@Data
public class OcrCooperationInquiryResponse {
  /** OCR連携状態 */
  private Boolean cooperated;

  public boolean canEqual(Object o) {
    return o instanceof OcrCooperationInquiryResponse;
  }
}
