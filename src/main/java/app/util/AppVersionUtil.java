/*
 * Reads this app's own PackageInfo from the PackageManager with no flags and takes versionName
 * from it.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * アプリのパッケージ情報の取得
 */
public class AppVersionUtil {

    /**
     * アプリのバージョン名（versionName）を返す。
     */
    public static String getAppVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 自アプリのPackageInfoを返す。自パッケージは必ず存在するので検査例外にはしない。
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
