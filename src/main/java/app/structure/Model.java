/*
 * Persistence operations of one table row, each taking runInWorker; implementations supply every
 * operation except delete.
 */
package app.structure;

/**
 * テーブルの1行を表すモデルの操作です。<br>
 * <p>引数がtrueの場合はワーカーで、falseの場合は呼び出したスレッドで処理します。</p>
 */
public interface Model {
    void sync(boolean runInWorker);
    void save(boolean runInWorker);
    void update(boolean runInWorker);
    void insert(boolean runInWorker);

    /**
     * 行を削除します。削除の処理は{@link #sync(boolean)}です。
     */
    default void delete(boolean runInWorker) {
        sync(runInWorker);
    }
}
