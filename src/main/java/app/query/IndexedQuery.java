package app.query;

import app.db.query.Condition;
import app.db.query.ConditionGroup;
import mapping.TableMapping;
import model.TableModel;
import sql.Joiner;
import sql.SqlPart;

/**
 * Builds one JOIN clause in this order: type name, JOIN, table, then an ON or USING part.
 */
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
		joiner.builder.append(typeName);
		joiner.space();
		joiner.builder.append("JOIN");
		joiner.space();
		joiner.appendWord(TableMapping.getTableName(this.table)).space();
		// 結合条件が設定されている場合は<code>ON</code>句、カラム名を指定している場合は<code>USING</code>句として構成
		if (this.condition != null) {
			joiner.builder.append("ON");
			joiner.space();
			Joiner conditionJoiner = new Joiner();
			int size = this.condition.conditions.size();
			for (int i = 0; i < size; i++) {
				Condition item = this.condition.conditions.get(i);
				Joiner itemJoiner = conditionJoiner.appendWord(item.columnName);
				itemJoiner.builder.append(item.operation);
				itemJoiner.builder.append(item.value);
				// 最後の条件以外は区切りを付加します。条件ごとの区切りがない場合はグループの区切りを使用します
				if (i < size - 1) {
					String separator = item.separator;
					conditionJoiner.appendSeparated(separator != null && separator.length() > 0 ? item.separator : this.condition.separator);
				}
			}
			joiner.builder.append(conditionJoiner.build());
			joiner.space();
		} else if (this.usingColumns != null) {
			joiner.builder.append("USING (");
			joiner.appendColumns(this.usingColumns);
			joiner.builder.append(")");
			joiner.space();
		}
		// 構成したSQL文を取得します
		return joiner.build();
	}

}
