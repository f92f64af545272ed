/*
 * Application form type with the single code "01". getType uses exact string equality, so "01"
 * returns the constant while "1" or null returns null.
 */
package jp.co.pelvaza.en.ap.model;

/**
 * 申請書種別コード
 */
public enum ENinshoShinseishoType {
	/** 同意申請 */
	ENINSHO_DOI_SHINSEI("01");

	private final String id;

	private ENinshoShinseishoType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * コードから種別を取得する。
	 * @param id 申請書種別コード
	 * @return 種別（該当なしの場合はnull）
	 */
	public static ENinshoShinseishoType getType(String id) {
		for (ENinshoShinseishoType type : values()) {
			if (type.getId().equals(id)) {
				return type;
			}
		}
		return null;
	}
}
