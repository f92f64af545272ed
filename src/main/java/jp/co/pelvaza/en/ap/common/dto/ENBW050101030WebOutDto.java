package jp.co.pelvaza.en.ap.common.dto;

/**
 * Plain holder of four Strings that start null; setters do no checking.
 */
public class ENBW050101030WebOutDto {

	private String ctt;

	private String vtm;

	private String krs;
	
	private String eub;

	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return eub
	 */
	public String getEub() {
		return eub;
	}

	/**
	 * @return krs
	 */
	public String getKrs() {
		return krs;
	}

	/**
	 * @return vtm
	 */
	public String getVtm() {
		return vtm;
	}

	/**
	 * @param ctt セットする ctt
	 */
	public void setCtt(String ctt) {
		this.ctt = ctt;
	}

	/**
	 * @param eub セットする eub
	 */
	public void setEub(String eub) {
		this.eub = eub;
	}

	/**
	 * @param krs セットする krs
	 */
	public void setKrs(String krs) {
		this.krs = krs;
	}

	/**
	 * @param vtm セットする vtm
	 */
	public void setVtm(String vtm) {
		this.vtm = vtm;
	}

}
