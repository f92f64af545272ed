package app.holder;

/**
 * キーと値の組を保持するためのデータモデルです。<br>
 */
public class PairDef {

	// キー
	public String key;
	// 値
	public String value;

	/**
	 * コンストラクタ<br>
	 * <p>プロパティに指定された値を設定してインスタンスを生成します。</p>
	 * @param constraint 保持しない値
	 * @param key キー
	 * @param valueType 保持しない値
	 * @param value 値
	 */
	public PairDef(String constraint, String key, String valueType, String value) {
		// constraint and valueType are accepted but not stored. Only key and value are kept.
		this.key = key;
		this.value = value;
	}
}
