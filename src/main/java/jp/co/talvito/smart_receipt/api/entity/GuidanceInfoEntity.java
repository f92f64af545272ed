/*
 * Pairs an Integer identifier with a String title, with accessors generated by Lombok.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class GuidanceInfoEntity {
  private Integer guidanceId;
  private String guidanceTitle;
}
