/*
 * Static entry point to the database layer. It lazily builds one DefaultMapper, whose
 * registrations fill the definitions map, the shared databases map and the static converters. init
 * stores a context and opens every registered database. Lookups resolve a model class to its
 * definition and table adapter, walking up superclasses when the exact class is not registered.
 * Table information needs no context, but opening a database does, so getWritableDatabase must
 * follow init.
 */
package receipt.mapping;

import android.content.Context;

import app.converter.TypeConverter;
import app.db.model.Table;

/**
 * データベース層の入口です。<br>
 * <p>定義({@link DefaultMapper})はクラスの最初の使用時に読み込むため、テーブルの情報はContextなしで使えます。
 * データベースを開くには、アプリケーションの開始時に{@link #init(Context)}を呼び出します。</p>
 */
public class FlowManager {

    // アプリケーションのContext
    private static Context context;

    // 読み込んだ定義
    private static QueryRequest holder;

    /**
     * アプリケーションのContextを設定し、各データベースを開きます。<br>
     * <p>テーブルが無ければ作成し、古いバージョンであればマイグレーションを実行します。</p>
     * @param context Context
     */
    public static synchronized void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The method falls back to the given context when there is no application context, so the
        // stored context is never null after init.
        FlowManager.context = applicationContext != null ? applicationContext : context;
        // Definitions are loaded first, because the databases map is filled by the register calls
        // made while they load.
        ensureLoaded();
        // Each database is closed before it is reopened, so a helper created earlier with another
        // context is dropped. The cast relies on register putting only QueryCondition objects into
        // the map.
        for (DatabaseHandle database : DatabaseHolder.databases.values()) {
            ((QueryCondition) database).close();
            // Opening the writable database here runs table creation or migrations at startup
            // rather than on the first query.
            database.getWritableDatabase();
        }
    }

    /**
     * {@link #init(Context)}で設定したContextを応答します。
     */
    public static Context getContext() {
        // Any database open before init reaches this check through
        // QueryCondition.getWritableDatabase and fails with this message.
        if (context == null) {
            throw new IllegalStateException("Context is not set. Call FlowManager.init(Context) when the application starts.");
        }
        return context;
    }

    /**
     * 定義が未読み込みであれば読み込みます。
     */
    public static synchronized void ensureLoaded() {
        if (holder == null) {
            // The DefaultMapper constructor is where models are registered, so the maps are
            // complete once this assignment returns. Being synchronized, it builds at most one
            // instance.
            holder = new DefaultMapper();
        }
    }

    /**
     * モデルクラスの属するデータベース定義を応答します。登録されていないクラスはスーパークラスで探します。
     * @param model モデルクラス
     * @return データベース定義
     */
    public static QueryCondition getDatabase(Class model) {
        ensureLoaded();
        // For example, if only A is registered and B extends A, a lookup for B finds no entry,
        // moves to A and returns A's definition. A class with no registered ancestor reaches null
        // and throws below.
        for (Class type = model; type != null; type = type.getSuperclass()) {
            QueryCondition definition = holder.definitions.get(type);
            if (definition != null) {
                return definition;
            }
        }
        throw new IllegalArgumentException("Model " + model.getName() + " is not registered with any database");
    }

    /**
     * モデルクラスのテーブルのアダプタを応答します。
     * @param model モデルクラス
     * @return アダプタ
     */
    public static Table getTable(Class model) {
        QueryCondition definition = getDatabase(model);
        // The same superclass walk is run over the adapters of the definition found above. Unlike
        // getDatabase, no match returns null instead of throwing.
        for (Class type = model; type != null; type = type.getSuperclass()) {
            Table table = definition.adapters.get(type);
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    /**
     * モデルクラスのテーブル名を応答します。
     * @param model モデルクラス
     * @return テーブル名
     */
    public static String getTableName(Class model) {
        // A model whose definition has no adapter for it or its superclasses makes getTable return
        // null, so this line throws a NullPointerException.
        return getTable(model).getTableName();
    }

    /**
     * 値の型の変換を応答します。登録されていない型は{@code null}です。
     * @param type 値の型
     * @return 型変換
     */
    public static TypeConverter converterFor(Class type) {
        ensureLoaded();
        // The converter map is static and shared by all QueryRequest instances. ensureLoaded
        // guarantees the mapper's registrations have run before the read.
        return QueryRequest.converters.get(type);
    }
}
