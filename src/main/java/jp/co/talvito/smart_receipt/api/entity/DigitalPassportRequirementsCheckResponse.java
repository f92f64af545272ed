/*
 * Wraps a single boxed Boolean result, so the value can also be null.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class DigitalPassportRequirementsCheckResponse {
  private Boolean result;
}
