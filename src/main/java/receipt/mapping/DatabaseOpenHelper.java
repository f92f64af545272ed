/*
 * SQLiteOpenHelper driven by a QueryCondition. The database file name and version come from the
 * definition. Both a fresh database and an upgraded one run every entity's create SQL. An upgrade
 * then runs the migrations registered for each version above the old one, in ascending order.
 */
package receipt.mapping;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import app.database2.TableMigration;
import app.db.model.Table;

/**
 * データベース定義に従ってテーブルを作成し、バージョンごとのマイグレーションを実行します。
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    public final QueryCondition definition;

    public DatabaseOpenHelper(Context context, QueryCondition definition) {
        // For example, an app name of "receipt" opens "receipt.db". SQLiteOpenHelper compares the
        // stored version with getSchemaVersion to decide between onCreate and onUpgrade.
        super(context, definition.getAppName() + ".db", null, definition.getSchemaVersion());
        this.definition = definition;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * 無いテーブルを作成してから、旧バージョンの次から新バージョンまでのマイグレーションを順に実行します。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are created again on upgrade so entities added in newer versions exist before
        // migrations run. The create statements must therefore succeed on a database that already
        // has the older tables.
        createTables(db);
        // For example, oldVersion 3 and newVersion 5 run the lists for 4 and then 5. Versions with
        // no list are skipped.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<TableMigration> migrations = definition.migrations.get(version);
            if (migrations == null) {
                continue;
            }
            for (TableMigration migration : migrations) {
                // Each migration is bracketed by begin and reset around migrate, in that order,
                // and migrations run in list order.
                migration.begin();
                migration.migrate(db);
                migration.reset();
            }
        }
    }

    private void createTables(SQLiteDatabase db) {
        for (Class entity : definition.entities) {
            Table adapter = definition.adapters.get(entity);
            // Every entity must have an adapter in the definition; otherwise the lookup returns
            // null and this call throws.
            db.execSQL(adapter.getCreateTableSql());
        }
    }
}
