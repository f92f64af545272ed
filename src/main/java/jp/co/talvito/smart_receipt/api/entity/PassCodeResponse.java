package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

/**
 * パスコードレスポンス.
 */
@Data
public class PassCodeResponse {
    /**
     * パスコード結果の配列.
     */
    public List<PassCodeResultEntity> results;
    /**
     * 受付件数
     */
    private String acceptCount;
}
