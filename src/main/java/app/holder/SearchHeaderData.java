package app.holder;

/**
 * キーと値の組を保持するためのデータモデルです。<br>
 */
public class SearchHeaderData {

	// キー
	public String key;
	// 値
	public String value;

	/**
	 * コンストラクタ<br>
	 * <p>プロパティに指定された値を設定してインスタンスを生成します。</p>
	 * @param key キー
	 * @param value 値
	 */
	public SearchHeaderData(String key, String value) {
		// Same fields as PairDef, but without the unused constraint and type arguments.
		this.key = key;
		this.value = value;
	}

}
