/*
 * Serves as the DELETE head for ClassQuery and clears stored tables: each model class gets its own
 * ClassQuery, whose SQL is DELETE FROM and the table, with no joins since this is not a Database.
 */
package app.query;

import com.raizlabs.android.dbflow.structure.Model;
import app.data.DeleteTarget;
import app.database.table.CouponRecord;
import app.database.table.ReceiptWithCompany;
import app.db.query.Condition;
import receipt.mapping.DatabaseHandle;
import receipt.mapping.DatabaseHolder;
import receipt.mapping.FlowManager;
import receipt.mapping.QueryCondition;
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
		for(Class model : models) {
			Condition[] conditions = {};
			QueryBase from = new QueryBase();
			ClassQuery table = new ClassQuery<>(from, model);
			// An empty conditions array means no condition is added, so the whole table is
			// targeted.
			table.addConditions(conditions).execute();
		}
	}

	/**
	 * 指定した範囲のデータを端末から削除します。<br>
	 * @param target 削除する範囲
	 */
	@SuppressWarnings("unchecked")
	public static void execute(DeleteTarget target) {
		if (target == DeleteTarget.COUPON_DATA) {
			deleteAll(ReceiptWithCompany.class, CouponRecord.class);
			return;
		}
		FlowManager.ensureLoaded();
		// Any other target clears every entity class of every registered database, after
		// ensureLoaded runs.
		for (DatabaseHandle database : DatabaseHolder.databases.values()) {
			deleteAll(((QueryCondition) database).entities.toArray(new Class[0]));
		}
	}

	@Override
	public String toSql() {
		StringBuilder builder = new StringBuilder();
		// DELETE文を生成します
		builder.append("DELETE");
		builder.append(" ");
		return builder.toString();
	}

}
