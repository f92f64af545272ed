package app.task;

/**
 * ワーカーで実行した処理の結果を受け取ります。
 */
public interface TransactionListener {

    /**
     * 結果をメインスレッドへ渡すかを応答します。
     */
    boolean onProgress(BaseTransaction transaction, Object result);

    /**
     * メインスレッドで結果を受け取ります。
     */
    void onResult(Object result);
}
