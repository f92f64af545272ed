/*
 * Renders one JOIN clause for a ClassQuery: a join type name, the word JOIN and the mapped table
 * name, then either an ON clause built from condition or a USING list from usingColumns. condition
 * takes precedence when both are set, and with neither only the table is written.
 */
package app.query;

import app.db.query.Condition;
import app.db.query.ConditionGroup;
import mapping.TableMapping;
import model.TableModel;
import builder.Joiner;
import sql.SqlPart;

public class IndexedQuery<ModelClass extends TableModel, FromClass extends TableModel> implements SqlPart {

	public Class<ModelClass> table;
	public int joinType;
	public ConditionGroup<ModelClass> condition;
	public String[] usingColumns;
	public ClassQuery<FromClass> from;

	/**
	 * コンストラクタ<br>
	 * <p>結合元のクエリと、実際に{@code JOIN}するテーブルのクラスオブジェクト、{@code JOIN}種別を指定します。</p>
	 * @param from 結合元のクエリ
	 * @param table {@code JOIN}するテーブルのクラス情報
	 * @param type {@code JOIN}種別
	 */
	public IndexedQuery(ClassQuery<FromClass> from, Class<ModelClass> table, int type) {
		this.from = from;
		this.table = table;
		this.joinType = type;
	}

	@Override
	public String toSql() {
		Joiner joiner = new Joiner();
		// JOIN種別の名称を付加します
		String typeName = androidx.room.a_2.d(this.joinType);
		joiner.query.append(typeName);
		joiner.space();
		joiner.query.append("JOIN");
		joiner.space();
		joiner.appendColumn(TableMapping.getTableName(this.table)).space();
		// 結合条件が設定されている場合は<code>ON</code>句、カラム名を指定している場合は<code>USING</code>句として構成
		if (this.condition != null) {
			joiner.query.append("ON");
			joiner.space();
			Joiner conditionJoiner = new Joiner();
			int size = this.condition.conditions.size();
			// Each condition is written as column, operator and value in list order, with a
			// conjunction only between neighbours, so three conditions get two conjunctions.
			for (int i = 0; i < size; i++) {
				Condition item = this.condition.conditions.get(i);
				Joiner itemJoiner = conditionJoiner.appendColumn(item.columnName);
				itemJoiner.query.append(item.operator);
				itemJoiner.query.append(item.value);
				// 最後の条件以外は区切りを付加します。条件ごとの区切りがない場合はグループの区切りを使用します
				if (i < size - 1) {
					String separator = item.conjunction;
					// A null or empty item conjunction falls back to the group default; e.g. for
					// conjunctions AND, empty and OR, AND joins the first two, the default joins
					// the last two, and OR is never used.
					conditionJoiner.appendConjunction(separator != null && separator.length() > 0 ? item.conjunction : this.condition.defaultConjunction);
				}
			}
			joiner.query.append(conditionJoiner.getQuery());
			joiner.space();
		} else if (this.usingColumns != null) {
			joiner.query.append("USING (");
			joiner.appendColumns(this.usingColumns);
			joiner.query.append(")");
			joiner.space();
		}
		// 構成したSQL文を取得します
		return joiner.getQuery();
	}

}
