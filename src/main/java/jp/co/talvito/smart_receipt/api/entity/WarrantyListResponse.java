package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

/**
 * 電子保証書(一覧)レスポンス
 */
@Data
public class WarrantyListResponse {

    /** 電子保証書データの取得日時 */
    private String getDate;

    /** 現在日時 */
    private String currentDate;

    /** 電子保証書リスト */
    private List<WarrantyEntity> warranties;
}
