/*
 * Static helper that only delegates to FlowManager.getTableName, so it needs the same registered
 * model class and fails the same way for unknown models.
 */
package mapping;

import receipt.mapping.FlowManager;

/**
 * モデルクラスとテーブル名の対応です。
 */
public final class TableMapping {

	private TableMapping() {
	}

	/**
	 * モデルクラスのテーブル名を応答します。
	 * @param model モデルクラス
	 * @return テーブル名
	 */
	public static String getTableName(Class<?> model) {
		return FlowManager.getTableName(model);
	}
}
