package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

/**
 * OCRレシート一覧取得のレスポンスクラス
 */
@Data
public class OcrReceiptListResponse {
    /**
     * データ取得日時
     */
    private String getDate;

    /**
     * サーバーの現在日時
     */
    private String currentDate;

    /**
     * 最後に評価したrangeKey
     */
    private String lastEvaluatedRangeKey;

    /**
     * 開始キー指定フラグ
     */
    private Boolean startKeySpecifiedFlag;


    /**
     * 差分フラグ
     */
    private Boolean differenceFlag;

    /**
     * OCRレシートデータの配列
     */
    private List<OcrReceiptEntity> ocrReceipts;
}
