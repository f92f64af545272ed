package jp.co.pelvaza.en.ap.common.dto;

/**
 * Holds a single String; rad is null until setRad runs.
 */
public class ENBW020101040WebOutDto {

	private String rad;

	/**
	 * @return rad
	 */
	public String getRad() {
		return rad;
	}

	/**
	 * @param rad セットする rad
	 */
	public void setRad(String rad) {
		this.rad = rad;
	}

}
