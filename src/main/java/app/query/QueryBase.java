package app.query;

import com.raizlabs.android.dbflow.structure.Model;
import app.db.query.Condition;
import sql.SqlPart;

/**
 * DELETE文を構成するためのクエリ部品です。<br>
 */
public class QueryBase implements SqlPart {

	/**
	 * 指定した各モデルのテーブルから全レコードを削除します。<br>
	 * @param models 対象のモデルクラス
	 */
	@SafeVarargs
	public static void deleteAll(Class<? extends Model>... models) {
		// Each model gets its own QueryBase and ClassQuery. The empty condition array adds no
		// restriction, so every row of each table is deleted. No models means nothing runs.
		for(Class model : models) {
			Condition[] conditions = {};
			QueryBase from = new QueryBase();
			ClassQuery table = new ClassQuery<>(from, model);
			table.addConditions(conditions).execute();
		}
	}

	@Override
	public String toSql() {
		StringBuilder builder = new StringBuilder();
		// DELETE文を生成します
		builder.append("DELETE");
		// The trailing space is needed because ClassQuery appends "FROM " directly after this
		// text.
		builder.append(" ");
		return builder.toString();
	}

}
