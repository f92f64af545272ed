/*
 * Response holding one flag, seekAgreement; the boxed Boolean stays null until it is set.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * アプリケーション同意フラグレスポンスEntity
 */
@Data
public class AgreementStatesResponse {
    private Boolean seekAgreement;
}
