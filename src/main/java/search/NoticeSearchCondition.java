package search;

/**
 * お知らせ検索条件。どちらも null のときは全件。
 */
public class NoticeSearchCondition {

    /** 広告主の企業コード */
    public String companyCode;

    /** 広告主のメーカーコード */
    public String makerCode;
}
