/*
 * Value holder for the receipt list search, filled by getInstance with a new snapshot of three
 * preference values on each call.
 */
package app.filter;

import android.content.Context;

import app.util.SharedPrefs;

/**
 * レシート一覧の検索条件
 * <p>ReceiptSearchListener が保存した検索条件をプリファレンスから読み込みます。</p>
 */
public class ReceiptFilter {

    /** ブランドコード（空の場合は全ブランド） */
    public String brandCode;

    /** 並び順（1 : 古い順、0 : 新しい順） */
    public int sortDirection;

    /** レシート種別（0 : すべて、1 : レシート、2 : 保証書、3 : その他レシート、4 : 削除済みレシート） */
    public int type;

    /**
     * 保存されている検索条件を取得する
     * @param context コンテキスト
     * @return 検索条件
     */
    public static ReceiptFilter getInstance(Context context) {
        ReceiptFilter filter = new ReceiptFilter();
        // Missing keys fall back to an empty brand code, sort value 0 (newest first) and type 0
        // (all receipts).
        filter.brandCode = SharedPrefs.getStringPref(context, "search_condition_receipt_brand_code", "");
        filter.sortDirection = SharedPrefs.getIntPref(context, "search_condition_receipt_sort_by", 0);
        filter.type = SharedPrefs.getIntPref(context, "search_condition_receipt_type", 0);
        return filter;
    }
}
