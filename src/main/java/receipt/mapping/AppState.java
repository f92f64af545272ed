/*
 * Static switch for the database layer. isActive compares ordinals, so a mode counts as active
 * when it is declared at or after enabledMode, and nothing is active while enabledMode is null.
 */
package receipt.mapping;

/**
 * データベース層の動作状態です。有効にした状態だけが{@link #isActive(ThreadMode)}でtrueになります。
 */
public final class AppState {

    public enum ThreadMode {
        ACTIVE
    }

    // 有効な状態。nullの場合はどの状態も無効です
    public static ThreadMode enabledMode;

    private AppState() {
    }

    public static boolean isActive(ThreadMode mode) {
        return enabledMode != null && mode.ordinal() >= enabledMode.ordinal();
    }
}
