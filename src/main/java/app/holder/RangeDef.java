package app.holder;

/**
 * カラム名と範囲を保持するためのデータモデルです。<br>
 */
public class RangeDef {

	// カラム名
	public String name;
	// 最小値
	public int start;
	// 最大値
	public int end;

	/**
	 * コンストラクタ<br>
	 * <p>プロパティに指定された値を設定してインスタンスを生成します。</p>
	 * @param constraint 保持しない値
	 * @param name カラム名
	 * @param start 最小値
	 * @param end 最大値
	 */
	public RangeDef(String constraint, String name, int start, int end) {
		// start and end are stored as given. Nothing checks that start does not exceed end.
		this.name = name;
		this.start = start;
		this.end = end;
	}
}
