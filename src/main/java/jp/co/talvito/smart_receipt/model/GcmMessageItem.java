/*
 * Serializable Lombok data holder for a push message: a destination code plus message text.
 */
package jp.co.talvito.smart_receipt.model;

import java.io.Serializable;

import lombok.Data;

/**
 * プッシュ通知受信時のメッセージ
 */
@Data
public class GcmMessageItem implements Serializable {
  private String destination_code;
  private String  message;
}
