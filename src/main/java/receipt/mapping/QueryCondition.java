/*
 * Describes one database and owns its connection. Subclasses supply the name, version and flags
 * and fill the public maps that DatabaseOpenHelper reads. The helper is created on the first
 * getWritableDatabase call using FlowManager's context and dropped by close. Both methods
 * synchronize on this object, so an open and a close never interleave.
 */
package receipt.mapping;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database2.TableMigration;
import app.db.model.Table;

/**
 * 1つのデータベースの定義です。<br>
 * <p>モデルクラス、テーブル名、アダプタ、バージョンごとのマイグレーションを保持し、データベースを開きます。</p>
 */
public abstract class QueryCondition extends DatabaseHandle {

    /**
     * バージョンとそのバージョンで実行するマイグレーション
     */
    public final Map<Integer, List<TableMigration>> migrations = new HashMap<>();

    /**
     * モデルクラスの一覧
     */
    public final List<Class> entities = new ArrayList<>();

    /**
     * テーブル名とモデルクラス
     */
    public final Map<String, Class> tableNames = new HashMap<>();

    /**
     * モデルクラスとそのアダプタ
     */
    public final Map<Class, Table> adapters = new HashMap<>();

    // データベースを開くヘルパー
    private DatabaseOpenHelper helper;

    public abstract boolean supportsUpgrade();

    public abstract boolean isReadOnly();

    public abstract boolean isEncrypted();

    /**
     * The app name is used both as the database file name prefix and as the key in
     * DatabaseHolder.databases, so two definitions must not share it.
     */
    public abstract String getAppName();

    /**
     * Raising this value makes the next open run onUpgrade with the migrations registered for the
     * new versions.
     */
    public abstract int getSchemaVersion();

    /**
     * 書き込みのできるデータベースを応答します。初回はアプリケーションのContextで開きます。
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            // FlowManager.getContext throws until init has run, so the first open must come after
            // application start-up.
            helper = new DatabaseOpenHelper(FlowManager.getContext(), this);
        }
        // The helper opens the file lazily; the first call runs onCreate or onUpgrade as needed.
        return helper.getWritableDatabase();
    }

    /**
     * 開いているデータベースを閉じます。次の{@link #getWritableDatabase()}で開き直します。
     */
    public synchronized void close() {
        if (helper != null) {
            helper.close();
            // Clearing the field makes the next getWritableDatabase build a fresh helper and open
            // the file again.
            helper = null;
        }
    }
}
