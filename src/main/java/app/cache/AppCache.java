/*
 * Otto bus whose subscribers run synchronously on whichever thread calls post, so handlers that
 * touch views rely on the poster being on the main thread.
 */
package app.cache;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * アプリ全体で1つのイベントバス.
 * 登録・投稿はどのスレッドからでも行える。{@link #put}、{@link #process}、{@link #enqueue} は {@link #post} と同じ。
 */
public class AppCache extends Bus {

    public AppCache() {
        // ANY turns off Otto's thread check, which would otherwise insist on the main thread.
        super(ThreadEnforcer.ANY);
    }

    /**
     * イベントを投稿する（{@link #post}と同じ）
     *
     * @param event イベント
     */
    public void put(Object event) {
        post(event);
    }

    /**
     * イベントを投稿する（{@link #post}と同じ）
     *
     * @param event イベント
     */
    public void process(Object event) {
        post(event);
    }

    /**
     * イベントを投稿する（{@link #post}と同じ）
     *
     * @param event イベント
     */
    public void enqueue(Object event) {
        post(event);
    }
}
