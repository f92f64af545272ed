/*
 * Contract for setting a model's row id and binding its fields into a prepared SQLite statement or
 * ContentValues.
 */
package app.model3;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

public interface ModelAdapter<TableClass extends Model, ModelClass extends Model> {
    void setRowId(ModelClass model, long rowId);

    void bindToStatement(SQLiteStatement sqLiteStatement, ModelClass model);

    void bindToValues(ContentValues contentValues, ModelClass model);
}
