/*
 * Builds SQL up to the FROM clause by taking the statement head from a SqlPart and the table name
 * mapped from a model class, and creates Query objects bound to itself for filtering and running.
 * The head decides the shape: only a Database head, which emits SELECT, gets the entries of joins
 * appended, in list order. where and addConditions each build a new Query per call, so conditions
 * never carry over between calls.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import app.db.query.Condition;
import app.db.query.ConditionGroup;
import mapping.TableMapping;
import model.TableModel;
import sql.SqlPart;

/**
 * クラス情報を関連づけたクエリビルダを使用したSQLを構成するためのサービスです。<br>
 * <p>クラス情報からテーブル名を取得して{@code FROM}句を構成します。</p>
 */
public class ClassQuery<ModelClass extends TableModel> implements Queryable<ModelClass> {

	// クエリビルダ
	public SqlPart query;
	// モデルクラス情報
	public Class<ModelClass> model;
	// JOIN句の一覧
	public List<IndexedQuery> joins = new ArrayList<>();

	/**
	 * コンストラクタ<br>
	 * <p>クエリビルダとクラス情報を指定してインスタンスを生成します。</p>
	 * @param query クエリビルダ情報
	 * @param model クラス情報
	 */
	public ClassQuery(SqlPart query, Class<ModelClass> model) {
		this.query = query;
		this.model = model;
	}

	/**
	 * SQL文を生成します。<br>
	 * <p>クエリビルダから生成したSQL文(query)とモデルクラス情報から生成したテーブル情報により{@code FROM}句までのSQLを構成します。</p>
	 * @return 生成したSQL文
	 */
	@Override
	public String toSql() {
		StringBuilder builder = new StringBuilder();
		// クエリビルダから文字列を生成します
		builder.append(query.toSql());
		// FROM文から最初のテーブル情報を取得します
		builder.append("FROM ");
		String table = TableMapping.getTableName(model);
		// テーブル名が{@code *}の場合は引用符で囲みません
		if(table.equals("*")) {
			builder.append(table);
		} else {
			builder.append("`");
			// Each dot becomes a closing and opening backtick so every name part is quoted on its
			// own, e.g. main.users becomes `main`.`users`.
			builder.append(table.replace(".", "`.`"));
			builder.append("`");
		}
		// SELECT文の場合はJOIN句を付加します
		if (query instanceof Database) {
			builder.append(" ");
			// 配列で保持しているJOIN文をSQL文に追加します
			for (IndexedQuery join : joins) {
				builder.append(join.toSql());
			}
		} else {
			builder.append(" ");
		}
		// 構成したSQL文を取得します
		return builder.toString();
	}

	/**
	 * 条件なしの{@link Query}でテーブルの全てのレコードを取得します。<br>
	 * @return 取得したレコードの一覧
	 */
	public List<ModelClass> queryAll() {
		return new Query<ModelClass>(this).queryList();
	}

	/**
	 * 条件文を設定したクエリビルダを生成します。<br>
	 * @param group 設定する{@code WHERE}文のグループ
	 * @return 生成したクエリビルダ
	 */
	public Query<ModelClass> where(ConditionGroup<ModelClass> group) {
		Query<ModelClass> query = new Query<ModelClass>(this);
		query.where = group;
		return query;
	}

	/**
	 * 複数のパラメータを条件とするクエリビルダを生成します。<br>
	 * <p>複数のパラメータで絞り込む場合はこのメソッドを使用します。</p>
	 * @param conditions 条件文の配列
	 * @return 生成したクエリビルダ
	 */
	public Query addConditions(Condition... conditions) {
		Query<ModelClass> query = new Query<ModelClass>(this);
		// The conditions go into the where group of the new Query only, not into this ClassQuery.
		query.where.addConditions(conditions);
		return query;
	}

	@Override
	public String toString() {
		return this.toSql();
	}

}
