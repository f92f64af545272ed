/*
 * Contract for a helper that names, opens and closes a database and toggles write-ahead logging. A
 * DatabaseHelperFactory builds a helper from a DatabaseConfiguration, which bundles the context,
 * database name, upgrade callback and a backup flag. All four configuration fields are final and
 * are set only in its constructor.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface DatabaseHelper extends Closeable {
    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enable);

    DatabaseCloseable openDatabase();

    @Override
    void close();

    abstract class DatabaseCallback {
        /**
         * Schema version fixed at construction.
         */
        public final int version;

        public DatabaseCallback(int version) {
            this.version = version;
        }

        /**
         * Receives the open database and two version numbers, in the order of the parameter names.
         */
        public abstract void onUpgrade(DatabaseCloseable db, int version, int oldVersion);

        /**
         * Deletes the database file at the given path unless the path is in-memory or blank.
         *
         * @see SQLiteDatabase#deleteDatabase(File)
         */
        public final void deleteDatabase(String databaseFilePath) {
            // The ":memory:" check ignores case, and a whitespace-only path also counts as blank.
            // A null path throws NullPointerException from equalsIgnoreCase.
            if (databaseFilePath.equalsIgnoreCase(":memory:")
                    || databaseFilePath.trim().length() == 0) {
                return;
            }
            // Any failure during deletion is swallowed, so callers get no signal that the file
            // remains.
            try {
                SQLiteDatabase.deleteDatabase(new File(databaseFilePath));
            } catch (Exception e) {
                // ignore errors
            }
        }
    }

    class DatabaseConfiguration {

        final public Context context;

        final public String databaseName;

        final public DatabaseCallback callback;

        final public boolean useNoBackup;

        public DatabaseConfiguration(Context context, String databaseName,
                                     DatabaseCallback callback, boolean useNoBackup) {
            this.context = context;
            this.databaseName = databaseName;
            this.callback = callback;
            this.useNoBackup = useNoBackup;
        }
    }

    interface DatabaseHelperFactory {
        DatabaseHelper createHelper(DatabaseConfiguration configuration);
    }
}
