/*
 * Immutable event carrying the brand, sort order and receipt type chosen for the receipt list; the
 * constructor sets all fields once.
 */
package app.search.event;

/**
 * レシート一覧の検索条件が確定したときのイベント
 */
public class ReceiptCondition {

    /** 選択したブランド名 */
    public final String brandName;

    /** 選択したブランドコード */
    public final String brandCode;

    /** 並び順（1 : 古い順、0 : 新しい順） */
    public final int sortBy;

    /** レシート種別 */
    public final int type;

    public ReceiptCondition(String brandName, String brandCode, int sortBy, int type) {
        this.brandName = brandName;
        this.brandCode = brandCode;
        this.sortBy = sortBy;
        this.type = type;
    }
}
