/*
 * Two-valued flag whose integer form is read through getInt: 1 when the check is on and 0 when it
 * is off.
 */
package jp.co.pelvaza.en.ap.model;

/**
 * 照合（サーバチェック）を行うかどうかの区分。getInt()の値がcDivとして送信される。
 */
public enum ENinshoTaChkClassification {
	/** 照合あり */
	ENINSHO_CHECK_ON(1),
	/** 照合なし */
	ENINSHO_CHECK_OFF(0);

	private final int value;

	private ENinshoTaChkClassification(int value) {
		this.value = value;
	}

	public int getInt() {
		return value;
	}
}
