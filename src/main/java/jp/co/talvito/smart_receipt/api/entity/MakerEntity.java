package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * <b>メーカーエンティティーデータ</b>
 * <p>メーカー一覧の情報を保持します</p>
 */

@Data
public class MakerEntity {
    /**
     * -----項目情報----メーカーコード
     */
    private String makerCode;

    /**
     * -----項目情報----メーカー略称名
     */
    private String makerShortName;

}
