package jp.co.pelvaza.en.ap.common.dto;

/**
 * Same field set as ENBW010101040WebOutDto, but a separate type, so the two cannot be passed in
 * place of each other.
 */
public class ENBW010101041WebOutDto {

	private String ctt;

	private String shs;

	/** messagefield1 */
	private String ms1;
	
	/** messagefield2 */
	private String ms2;
	
	/** messagefield3 */
	private String ms3;

	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return ms1
	 */
	public String getMs1() {
		return ms1;
	}

	/**
	 * @return ms2
	 */
	public String getMs2() {
		return ms2;
	}

	/**
	 * @return ms3
	 */
	public String getMs3() {
		return ms3;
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
	 * @param ms1 セットする ms1
	 */
	public void setMs1(String ms1) {
		this.ms1 = ms1;
	}

	/**
	 * @param ms2 セットする ms2
	 */
	public void setMs2(String ms2) {
		this.ms2 = ms2;
	}

	/**
	 * @param ms3 セットする ms3
	 */
	public void setMs3(String ms3) {
		this.ms3 = ms3;
	}

	/**
	 * @param shs セットする shs
	 */
	public void setShs(String shs) {
		this.shs = shs;
	}
	
}
