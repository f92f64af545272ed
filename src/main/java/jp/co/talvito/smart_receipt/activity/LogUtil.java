/*
 * Debug-logs the first string alone, then the second and third joined as one entry.
 */
package jp.co.talvito.smart_receipt.activity;

import app.sync2.AppUtils;

/**
 * 1つ目の値と、2つ目と3つ目を結合した値をそれぞれログ出力するユーティリティ。
 */
public final class LogUtil {

    public static void logTwoParts(String first, String second, String third) {
        AppUtils.logDebug(first);
        AppUtils.logDebug(second + third);
    }
}
