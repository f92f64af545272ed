package jp.co.pelvaza.en.ap.common.dto;

/**
 * Same field set as ENBW060101030WebOutDto in a separate type; both fields start null and are
 * stored unchanged.
 */
public class ENBW060101060WebOutDto {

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
