/*
 * Holds a passcode confirmation result as an error type and an accepted count.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class PasscodeConfirmResponse {

    /**
     * エラータイプ
     */
    private String errorType;

    /**
     * 受付件数
     */
    private Integer acceptCount;
}
