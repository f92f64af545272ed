/*
 * Immutable event carrying one campaign search. The company filters and participation status use
 * an empty string for no filter, alongside the sort order chosen.
 */
package search;

/**
 * キャンペーン検索実行イベント
 */
public class CampaignSearchEvent {

    /** 企業名 */
    public final String companyName;

    /** 企業コード(空文字は指定なし) */
    public final String companyCode;

    /** 参加状態(空文字は指定なし) */
    public final String status;

    /** 並び順 */
    public final int sortBy;

    public CampaignSearchEvent(String companyName, String companyCode, String status, int sortBy) {
        this.companyName = companyName;
        this.companyCode = companyCode;
        this.status = status;
        this.sortBy = sortBy;
    }
}
