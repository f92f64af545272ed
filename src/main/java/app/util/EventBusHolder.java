/*
 * Gives the AppCache from CacheHolder a second static name, bus.
 */
package app.util;

import app.cache.AppCache;

/**
 * イベントバスの保持クラス（{@link CacheHolder#cache}と同じインスタンス）
 */
public class EventBusHolder {

    public static final AppCache bus = CacheHolder.cache;
}
