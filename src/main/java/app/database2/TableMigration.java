package app.database2;

import android.database.sqlite.SQLiteDatabase;

/**
 *
 * 数据库表的SQL语句基类接口(表结构修改)
 *
 */
public interface TableMigration {
    /**
     * Applies the migration.
     *
     * @param database SQLite DB that 应用更新的实体
     */
    void migrate(SQLiteDatabase database);

    /**
     * 用于启动迁移。准备需要写入的 SQL 查询
     */
    void begin();

    /**
     * 清除在此迁移期间所有假设的SQL查询
     */
    void reset();
}
