/*
 * Appends text to the caller's prefix builder, which keeps it, then debug-logs the builder's whole
 * contents.
 */
package jp.co.talvito.smart_receipt.activity;

import app.sync2.AppUtils;

/**
 * 先頭プレフィックス情報と本文を結合し、即時ログ出力する共通ユーティリティ。
 */
public final class LogAppendUtil {

    public static void appendAndLog(StringBuilder builder, String text) {
        builder.append(text);
        AppUtils.logDebug(builder.toString());
    }
}
