/*
 * Writes one model as a table row through two adapters. The first adapter supplies the model's
 * values, key and row ID handling; the second supplies the database, table name and insert
 * statement. When async is true, each method only queues a ModelAction for the worker with its own
 * action code. Otherwise it writes on the calling thread and then notifies registered observers
 * with a URI naming the model class and the kind of change.
 */
package writer;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import app.db.model.Model;
import app.db.model.ModelTableAdapter;
import app.model2.ModelAction;
import app.model2.ModelBuilder;
import app.worker.ChangeObserver;
import app.worker.WorkerHub;

/**
 * モデルを1行としてテーブルに書き込みます。<br>
 * <p>async が true の場合はワーカーのキューに入れ、false の場合は呼び出したスレッドで書き込みます。</p>
 */
public final class ModelWriter {

    // 変更通知の種別
    public static final int SAVE = 1;
    public static final int INSERT = 2;
    public static final int UPDATE = 3;

    private ModelWriter() {
    }

    /**
     * キーに一致する行があれば更新し、無ければ挿入します。
     */
    @SuppressWarnings("unchecked")
    public static void save(boolean async, Model model, ModelTableAdapter table, ModelTableAdapter modelTable) {
        if (async) {
            // The asynchronous path returns right after queuing, so nothing is written or notified
            // on this thread.
            WorkerHub.getInstance().enqueue(new ModelAction<>(ModelBuilder.of(model), 0));
            return;
        }
        if (table.exists(model)) {
            // A synchronous save notifies twice: once as UPDATE or INSERT from the called method,
            // then again as SAVE below.
            update(false, model, table, modelTable);
        } else {
            insert(false, model, table, modelTable);
        }
        notifyChange(model.getClass(), SAVE);
    }

    /**
     * キーに一致する行を更新します。一致する行が無い場合は挿入します。
     */
    @SuppressWarnings("unchecked")
    public static void update(boolean async, Model model, ModelTableAdapter table, ModelTableAdapter modelTable) {
        if (async) {
            WorkerHub.getInstance().enqueue(new ModelAction<>(ModelBuilder.of(model), 2));
            return;
        }
        ContentValues values = new ContentValues();
        table.toContentValues(values, model);
        // Values come from the first adapter, and the database and table name from the second. The
        // WHERE clause is the key's query text with no bind arguments.
        int updated = modelTable.getDatabase().update(modelTable.getTableName(), values, table.getKeyOf(model).getQuery(), null);
        if (updated == 0) {
            // When no row matches, the model is inserted instead, so observers get INSERT rather
            // than UPDATE.
            insert(false, model, table, modelTable);
        } else {
            notifyChange(model.getClass(), UPDATE);
        }
    }

    /**
     * 1行を挿入し、採番されたIDをモデルに設定します。
     */
    @SuppressWarnings("unchecked")
    public static void insert(boolean async, Model model, ModelTableAdapter table, ModelTableAdapter modelTable) {
        if (async) {
            WorkerHub.getInstance().enqueue(new ModelAction<>(ModelBuilder.of(model), 1));
            return;
        }
        SQLiteStatement statement = modelTable.getInsertStatement();
        // Binding and executing happen under one lock on the statement, so threads sharing the
        // same statement object cannot mix their bound values.
        synchronized (statement) {
            table.bindValues(statement, model);
            long id = statement.executeInsert();
            // executeInsert returns the new row ID, or -1 when the insert fails, and that value is
            // stored on the model as is.
            table.setRowId(model, id);
        }
        notifyChange(model.getClass(), INSERT);
    }

    /**
     * テーブルの変更を登録されているオブザーバに通知します。
     * @param model 変更したモデルクラス
     * @param action 変更の種別
     */
    public static void notifyChange(Class model, int action) {
        // With no observers, the URI is never built.
        if (!ChangeObserver.hasObservers()) {
            return;
        }
        Uri uri = new Uri.Builder().scheme("table").authority(model.getSimpleName()).appendPath(String.valueOf(action)).build();
        for (ChangeObserver observer : ChangeObserver.observers) {
            observer.dispatchChange(false, uri);
        }
    }
}
