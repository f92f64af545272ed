package jp.co.pelvaza.en.ap.common.dto;

/**
 * Plain holder with no logic; every field starts as null and stays null until its setter runs.
 */
public class ENBW000101010WebOutDto {

	private String ctt;

	/** メッセージ2 */
	private String ms2;
	
	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return ms2
	 */
	public String getMs2() {
		return ms2;
	}

	/**
	 * @param ctt セットする ctt
	 */
	public void setCtt(String ctt) {
		this.ctt = ctt;
	}

	/**
	 * @param ms2 セットする ms2
	 */
	public void setMs2(String ms2) {
		this.ms2 = ms2;
	}

}
