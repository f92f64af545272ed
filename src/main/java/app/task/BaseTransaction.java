/*
 * Base of a unit of work run by a worker and carrying a SaveToken. Subclasses supply execute and
 * may override the defaults, which report work and do not publish.
 */
package app.task;

import app.worker.SaveToken;

/**
 * ワーカーで実行する処理です。<br>
 * <p>キューからは{@link SaveToken#version}の大きいものから取り出します。</p>
 */
public abstract class BaseTransaction implements Comparable<BaseTransaction> {

    public final SaveToken info;

    public BaseTransaction(SaveToken info) {
        this.info = info;
    }

    /**
     * 処理を実行し、その結果を応答します。
     */
    public abstract Object execute();

    /**
     * 実行する処理があるかを応答します。
     */
    public boolean hasWork() {
        return true;
    }

    /**
     * 結果をメインスレッドへ渡すかを応答します。
     * @param result {@link #execute()}の結果
     */
    public boolean publishProgress(Object result) {
        return false;
    }

    /**
     * メインスレッドで結果を受け取ります。
     * @param result {@link #execute()}の結果
     */
    public void publishResult(Object result) {
    }

    @Override
    public int compareTo(BaseTransaction other) {
        // The arguments are reversed to sort in descending order. With versions 5 and 2,
        // compare(2, 5) returns -1, so 5 comes first.
        return Integer.compare(other.info.version, info.version);
    }
}
