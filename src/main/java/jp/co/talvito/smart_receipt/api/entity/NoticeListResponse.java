/*
 * Bundles the notice list with company and maker lists and the fetch time string; Lombok @Data
 * generates accessors and equality.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * おしらせ一覧レスポンスクラス
 */
@Data
public class NoticeListResponse {

    /** おしらせ一覧情報 */
    private List<NoticeListEntity> notices;

    /** メーカーコード(企業)一覧情報 */
    private List<CompanyEntity> companies;

    /** メーカーコード(メーカー)一覧情報 */
    private List<MakerEntity> makers;

    /** おしらせ取得日時 */
    private String getDate;

    public boolean canEqual(Object o) {
        return o instanceof NoticeListResponse;
    }
}
