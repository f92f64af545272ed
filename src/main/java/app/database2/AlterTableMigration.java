package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.db.model.Model;
import app.db.sql.ColumnTypeMap;
import builder.Joiner;
import receipt.mapping.FlowManager;

import java.util.ArrayList;

/**
 * ALTER TABLE，修改表结构的迁移
 *
 */
public class AlterTableMigration<ModelClass extends Model>
        implements TableMigration {

    public final Class<ModelClass> modelClass;
    public ArrayList<Joiner> columns;
    public Joiner builder;

    public AlterTableMigration(Class<ModelClass> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * 表修改的实现方法
     * @param database 数据库实体
     */
    @Override
    public void migrate(SQLiteDatabase database) {
        // 取得 ALTER TABLE 语句
        String sql = builder.getQuery();
        // 获取表名
        String name = FlowManager.getTableName(modelClass);
        // 表字段不为空
        if (columns != null) {
            // 对 SQL 进行初期化
            // ALTER TABLE table_name
            String tableSql = new Joiner(sql)
                    .appendColumn(name).getQuery();
            // 遍历表字段
            for (Joiner column : columns) {
                // 执行新增的列 SQL 语句
                // ALTER TABLE table_name ADD COLUMN column_name;
                database.execSQL(tableSql + " ADD COLUMN " + column.getQuery());
            }
        }
    }

    /**
     * Must run before migrate, since migrate calls builder.build() and a null builder throws
     * there.
     */
    @Override
    public void begin() {
        // 发起一个 ALTER TABLE 的准备
        Joiner alterBuilder = new Joiner();
        // Builds the prefix "ALTER TABLE " with a trailing space so the table name can be appended
        // directly.
        alterBuilder.query.append("ALTER");
        alterBuilder.space();
        alterBuilder.query.append("TABLE");
        alterBuilder.space();
        builder = alterBuilder;
    }

    /**
     * 向表中添加字段
     * @param type 字段中的数据类型
     * @param columnName 字段名
     * @return 自身
     */
    public AlterTableMigration<ModelClass> addColumn(Class type, String columnName) {

        // Columns are created lazily, so migrate skips all statements when addColumn was never
        // called.
        if (columns == null) {
            columns = new ArrayList<>();
        }
        Joiner fieldBuilder = new Joiner()
                // 字段名
                .appendColumn(columnName);
        fieldBuilder.space();

        // 字段类型
        fieldBuilder.query.append(ColumnTypeMap.types.get(type.getName()).name());
        // Each column becomes its own ALTER TABLE statement in migrate, executed in the order
        // added.
        columns.add(fieldBuilder);
        return this;
    }

    @Override
    public void reset() {
        // Clears both builder and columns, so begin must be called again before the next migrate.
        builder = null;
        columns = null;
    }
}
