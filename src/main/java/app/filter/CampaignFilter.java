package app.filter;

/**
 * キャンペーン検索条件。null の項目は絞り込まない。
 */
public class CampaignFilter {

    /** 企業コード */
    public String companyCode;

    /** キャンペーン種別("1": 購入 "2": 誰でも) */
    public String campaignType;

    /** 並び順(0: 新着順 1: 締切順) */
    public int sortType;
}
