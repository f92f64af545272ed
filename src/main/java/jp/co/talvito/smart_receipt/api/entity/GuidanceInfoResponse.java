/*
 * Combines one GuidanceInfoEntity with an Integer unread count.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class GuidanceInfoResponse {
  private GuidanceInfoEntity guidanceInfo;
  private Integer unreadCount;
}
