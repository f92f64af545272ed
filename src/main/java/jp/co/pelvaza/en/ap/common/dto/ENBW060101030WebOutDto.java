package jp.co.pelvaza.en.ap.common.dto;

/**
 * Plain holder of two Strings that start null; setters store values unchanged.
 */
public class ENBW060101030WebOutDto {

	private String ctt;

	private String shs;

	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return shs
	 */
	public String getShs() {
		return shs;
	}

	/**
	 * @param ctt セットする ctt
	 */
	public void setCtt(String ctt) {
		this.ctt = ctt;
	}

	/**
	 * @param shs セットする shs
	 */
	public void setShs(String shs) {
		this.shs = shs;
	}

}
