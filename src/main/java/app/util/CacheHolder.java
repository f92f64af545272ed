package app.util;

import app.cache.AppCache;

public class CacheHolder {

    public static AppCache cache;

    static {

        cache = new AppCache();
    }
}
