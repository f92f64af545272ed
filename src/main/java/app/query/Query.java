/*
 * Builds a statement from a ClassQuery plus optional WHERE, GROUP BY, ORDER BY and LIMIT parts,
 * and runs it on the writable database that FlowManager holds for the query's model. toSql joins
 * the parts on every call, so changes to the public fields take effect on the next run. queryList
 * and querySingle turn rows into models through the model's Table, and every cursor is closed in
 * finally.
 */
package app.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.db.model.Table;
import app.db.query.Condition;
import app.db.query.ConditionGroup;
import model.TableModel;
import receipt.mapping.FlowManager;

/**
 * {@code WHERE}句以降を構成し、SQL文を実行するクエリです。<br>
 * <p>{@link ClassQuery}の後ろに{@code WHERE}、{@code GROUP BY}、{@code ORDER BY}、{@code LIMIT}を付加します。</p>
 */
public class Query<ModelClass extends TableModel> implements Queryable<ModelClass> {

	// 対象のクエリ
	public final ClassQuery<ModelClass> from;
	// WHERE句の条件
	public ConditionGroup<ModelClass> where;
	// GROUP BY句
	public String groupBy;
	// ORDER BY句
	public String orderBy;
	// LIMIT句
	public String limit;

	/**
	 * コンストラクタ<br>
	 * @param from 対象のクエリ
	 */
	public Query(ClassQuery<ModelClass> from) {
		this.from = from;
		// The condition group starts empty for the same model as from, so toSql adds no WHERE
		// until a condition is added.
		this.where = new ConditionGroup<>(from.model);
	}

	/**
	 * 条件を追加します。
	 * @param condition 追加する条件
	 * @return 自身
	 */
	public Query<ModelClass> addCondition(Condition condition) {
		where.addCondition(condition);
		return this;
	}

	/**
	 * 並び順を設定します。
	 * @param ascending 昇順の場合はtrue
	 * @param columns 並べるカラム名
	 * @return 自身
	 */
	public Query<ModelClass> orderBy(boolean ascending, String... columns) {
		String direction = ascending ? " ASC" : " DESC";
		// Every column gets the same direction. For example, orderBy(false, "a", "b") joins with "
		// DESC, " and gives "a DESC, b DESC". Each call replaces any earlier order.
		orderBy = TextUtils.join(direction + ", ", columns) + direction;
		return this;
	}

	@Override
	public String toSql() {
		StringBuilder builder = new StringBuilder(from.toSql());
		String conditions = where.getQuery();
		if (conditions.length() > 0) {
			builder.append("WHERE ").append(conditions).append(" ");
		}
		if (groupBy != null && groupBy.length() > 0) {
			builder.append("GROUP BY ").append(groupBy).append(" ");
		}
		if (orderBy != null && orderBy.length() > 0) {
			builder.append("ORDER BY ").append(orderBy).append(" ");
		}
		if (limit != null && limit.length() > 0) {
			builder.append("LIMIT ").append(limit).append(" ");
		}
		// Every appended part ends in a space; trim removes the last one.
		return builder.toString().trim();
	}

	/**
	 * SELECT文を実行し、全ての行をモデルとして応答します。
	 * @return モデルの一覧
	 */
	public List<ModelClass> queryList() {
		List<ModelClass> list = new ArrayList<>();
		Cursor cursor = getDatabase().rawQuery(toSql(), null);
		try {
			Table table = FlowManager.getTable(from.model);
			while (cursor.moveToNext()) {
				list.add(load(table, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * SELECT文を実行し、最初の行をモデルとして応答します。行が無い場合は{@code null}です。
	 * @return モデル
	 */
	public ModelClass querySingle() {
		Cursor cursor = getDatabase().rawQuery(toSql(), null);
		try {
			if (cursor.moveToFirst()) {
				return load(FlowManager.getTable(from.model), cursor);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * SELECT文の結果が1行以上あるかを応答します。
	 */
	public boolean exists() {
		Cursor cursor = getDatabase().rawQuery(toSql(), null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 最初の行の最初のカラムを数値として応答します。{@code COUNT(*)}などの集計に使います。
	 */
	public long count() {
		// longForQuery reads the first column of the first row, so the statement should return a
		// row.
		return DatabaseUtils.longForQuery(getDatabase(), toSql(), null);
	}

	/**
	 * 結果を返さないSQL文({@code DELETE}など)を実行します。
	 */
	public void execute() {
		getDatabase().execSQL(toSql());
	}

	@SuppressWarnings("unchecked")
	private ModelClass load(Table table, Cursor cursor) {
		ModelClass model = (ModelClass) table.newEntity();
		table.readFromCursor(cursor, model);
		return model;
	}

	private SQLiteDatabase getDatabase() {
		// Every call, including the read-only queries, goes through getWritableDatabase.
		return FlowManager.getDatabase(from.model).getWritableDatabase();
	}
}
