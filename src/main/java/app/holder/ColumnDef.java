package app.holder;

/**
 * カラム情報を保持するためのデータモデルです。<br>
 */
public class ColumnDef {

	// カラム名
	public String name;
	// カラム型
	public String type;
	// カラムサイズ
	public int size;

	/**
	 * コンストラクタ<br>
	 * <p>プロパティに指定された値を設定してインスタンスを生成します。</p>
	 * @param constraint 保持しない値
	 * @param name カラム名
	 * @param type カラム型
	 * @param size カラムサイズ
	 */
	public ColumnDef(String constraint, String name, String type, int size) {
		// constraint is accepted but not stored. Only name, type and size are kept.
		this.name = name;
		this.type = type;
		this.size = size;
	}
}
