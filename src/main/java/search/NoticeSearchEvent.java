/*
 * Immutable event carrying one notice search. It holds the advertiser company and maker, each as a
 * display name plus a code, where an empty code means that filter is not applied.
 */
package search;

/**
 * お知らせ検索実行イベント
 */
public class NoticeSearchEvent {

    /** 広告主の企業名 */
    public final String sponsorCompanyName;

    /** 広告主の企業コード(空文字は指定なし) */
    public final String sponsorCompany;

    /** 広告主のメーカー名 */
    public final String sponsorMakerName;

    /** 広告主のメーカーコード(空文字は指定なし) */
    public final String sponsorMaker;

    public NoticeSearchEvent(String sponsorCompanyName, String sponsorCompany, String sponsorMakerName, String sponsorMaker) {
        this.sponsorCompanyName = sponsorCompanyName;
        this.sponsorCompany = sponsorCompany;
        this.sponsorMakerName = sponsorMakerName;
        this.sponsorMaker = sponsorMaker;
    }
}
