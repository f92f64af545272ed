/*
 * Base for per-table adapters: subclasses supply the table name, SQL, value binding and cursor
 * mapping, while this class adds key-based existence checks and a cached compiled INSERT
 * statement. The database always comes from FlowManager for the entity class, so every operation
 * for one model uses the same writable database.
 */
package app.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.db.query.ConditionGroup;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import receipt.mapping.FlowManager;

/**
 * モデルクラスとテーブルの対応を表すアダプタです。<br>
 * <p>行の読み書きとキー条件の構成は、テーブルごとのサブクラスが実装します。</p>
 */
public abstract class ModelTableAdapter<ModelClass extends Model> {

	// キー条件({@code ?}つき)。最初の使用時に{@link #getKeySpec()}から作成します
	public ConditionGroup primaryConditions;

	// INSERT文と、それをコンパイルしたデータベース
	private SQLiteStatement insertStatement;
	private SQLiteDatabase insertDatabase;

	public abstract ModelClass newEntity();

	public abstract Class getEntityClass();

	public abstract String getTableName();

	public abstract String getCreateTableSql();

	public abstract String getInsertSql();

	public abstract void setRowId(ModelClass model, long rowId);

	public abstract void bindValues(SQLiteStatement statement, ModelClass model);

	public abstract void toContentValues(ContentValues values, ModelClass model);

	public abstract void readFromCursor(Cursor cursor, ModelClass model);

	/**
	 * キー列を{@code ?}とした条件を応答します。
	 */
	public abstract ConditionGroup getKeySpec();

	/**
	 * モデルのキーの値による条件を応答します。
	 */
	public abstract ConditionGroup getKeyOf(ModelClass model);

	/**
	 * 自動採番のIDを応答します。自動採番の列を持つテーブルのみ実装します。
	 */
	public long getRowId(ModelClass model) {
		// Tables without an autoincrement column keep this default, so calling it for them throws
		// instead of returning a value.
		throw new UnsupportedOperationException(getTableName() + " has no autoincrementing id");
	}

	/**
	 * 自動採番の列名を応答します。自動採番の列を持つテーブルのみ実装します。
	 */
	public String getKeyColumn() {
		throw new UnsupportedOperationException(getTableName() + " has no autoincrementing id");
	}

	/**
	 * テーブルが属するデータベースを応答します。
	 */
	public SQLiteDatabase getDatabase() {
		return FlowManager.getDatabase(getEntityClass()).getWritableDatabase();
	}

	/**
	 * モデルのキーに一致する行があるかを応答します。
	 */
	public boolean exists(ModelClass model) {
		// Builds a query on the entity class filtered by the model's own key values and asks only
		// whether some row matches.
		Query query = new ClassQuery<>(new Database(), getEntityClass()).where(getKeyOf(model));
		return query.exists();
	}

	/**
	 * コンパイル済みのINSERT文を応答します。データベースが開き直された場合は作り直します。
	 */
	public synchronized SQLiteStatement getInsertStatement() {
		SQLiteDatabase database = getDatabase();
		// Compares by reference: if FlowManager hands back a different database object after a
		// reopen, the old statement belongs to the previous one and is replaced. synchronized
		// keeps two threads from compiling and storing the pair at the same time.
		if (insertStatement == null || insertDatabase != database) {
			insertStatement = database.compileStatement(getInsertSql());
			insertDatabase = database;
		}
		return insertStatement;
	}
}
