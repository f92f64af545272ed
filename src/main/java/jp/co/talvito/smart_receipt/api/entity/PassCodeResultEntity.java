package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * パスコード結果.
 */
@Data
public class PassCodeResultEntity {
    /**
     * エラーフィールド名.
     */
    private String errorFieldName;
    /**
     * エラータイプ.
     */
    private String errorType;
}
