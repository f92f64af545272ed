/*
 * Maps the consent codes "0", "1" and "2" to constants. getType returns the constant whose id
 * equals the given string exactly, and null for any other value, including null.
 */
package jp.co.pelvaza.en.ap.model;

/**
 * 利用者情報提供同意有無
 */
public enum ENinshoSaishinRiyoshaJohoTeikyoDoiUmu {
	/** 同意有無なし */
	ENINSHO_DOI_NOT_EXIST("0"),
	/** 同意する */
	ENINSHO_DOI("1"),
	/** 同意しない */
	ENINSHO_NOT_DOI("2");

	private final String id;

	private ENinshoSaishinRiyoshaJohoTeikyoDoiUmu(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * コードから同意有無を取得する。
	 * @param id 同意有無コード
	 * @return 同意有無（該当なしの場合はnull）
	 */
	public static ENinshoSaishinRiyoshaJohoTeikyoDoiUmu getType(String id) {
		for (ENinshoSaishinRiyoshaJohoTeikyoDoiUmu type : values()) {
			if (type.getId().equals(id)) {
				return type;
			}
		}
		return null;
	}
}
