package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

/**
 * 提携レシート一覧取得のレスポンスクラス
 */
@Data
public class OtherReceiptListResponse {

    /**
     * データ取得日時
     */
    private String getDate;

    /**
     * サーバーの現在日時
     */
    private String currentDate;

    /**
     * 提携レシートモデルの配列
     */
    private List<OtherReceiptEntity> otherReceipts;
}
