package receipt.mapping;

import android.database.sqlite.SQLiteDatabase;

/**
 * 開くことのできるデータベースです。
 */
public abstract class DatabaseHandle {

    /**
     * 書き込みのできるデータベースを応答します。
     */
    public abstract SQLiteDatabase getWritableDatabase();
}
