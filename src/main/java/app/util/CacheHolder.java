/*
 * Holds one AppCache, created at class load, under four static names, so all four start as the
 * same instance.
 */
package app.util;

import app.cache.AppCache;

public class CacheHolder {

    public static AppCache cache;

    /** {@link #cache}と同じイベントバス */
    public static AppCache registry;

    /** {@link #cache}と同じイベントバス */
    public static AppCache bus;

    /** {@link #cache}と同じイベントバス */
    public static AppCache eventBus;

    static {

        cache = new AppCache();
        registry = cache;
        bus = cache;
        eventBus = cache;
    }
}
