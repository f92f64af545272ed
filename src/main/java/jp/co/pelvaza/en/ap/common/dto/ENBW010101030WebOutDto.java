package jp.co.pelvaza.en.ap.common.dto;

/**
 * Plain holder; every field is a String that starts null, and setters store any value, null or
 * empty included, without checks.
 */
public class ENBW010101030WebOutDto {

	private String ctt;

	private String cik;
	
	private String shs;

	private String cvv;
	
	/** メッセージ2 */
	private String ms2;
	
	/**
	 * Like the other fields, sky has no default, so a reader sees null unless setSky ran.
	 */
	private String sky;
	
	/**
	 * @return cik
	 */
	public String getCik() {
		return cik;
	}

	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return cvv
	 */
	public String getCvv() {
		return cvv;
	}

	/**
	 * @return ms2
	 */
	public String getMs2() {
		return ms2;
	}

	/**
	 * @return shs
	 */
	public String getShs() {
		return shs;
	}

	/**
	 * @return sky
	 */
	public String getSky() {
		return sky;
	}

	/**
	 * @param cik セットする cik
	 */
	public void setCik(String cik) {
		this.cik = cik;
	}

	/**
	 * @param ctt セットする ctt
	 */
	public void setCtt(String ctt) {
		this.ctt = ctt;
	}

	/**
	 * @param cvv セットする cvv
	 */
	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	/**
	 * @param ms2 セットする ms2
	 */
	public void setMs2(String ms2) {
		this.ms2 = ms2;
	}

	/**
	 * @param shs セットする shs
	 */
	public void setShs(String shs) {
		this.shs = shs;
	}

	/**
	 * @param sky セットする sky
	 */
	public void setSky(String sky) {
		this.sky = sky;
	}
	
}
