package jp.co.pelvaza.en.ap.model;

/*
 * サイト間接続で受け渡す各項目
 */
public class SaitoKanSetsuzokuData {
	private String shs;

	private String ric;

	private String epr;

	private String hav;

	private String itv;

	private String spm;

	private String ked;

	private String sfn;

	/*
	 * 接続先URL
	 */
	private String setuzokusakiurl;

	private String ms1;

	private String ms2;

	private String ms3;

	public String getShs() {
		return shs;
	}

	public String getRic() {
		return ric;
	}

	public String getEpr() {
		return epr;
	}

	public String getHav() {
		return hav;
	}

	public String getItv() {
		return itv;
	}

	public String getSpm() {
		return spm;
	}

	public String getKed() {
		return ked;
	}

	public String getSfn() {
		return sfn;
	}

	/**
	 * Returned as stored, with no URL parsing or check.
	 */
	public String getSetuzokusakiurl() {
		return setuzokusakiurl;
	}

	public String getMs1() {
		return ms1;
	}

	public String getMs2() {
		return ms2;
	}

	public String getMs3() {
		return ms3;
	}

	
	/**
	 * @param epr セットする epr
	 */
	public void setEpr(String epr) {
		this.epr = epr;
	}

	/**
	 * @param hav セットする hav
	 */
	public void setHav(String hav) {
		this.hav = hav;
	}

	/**
	 * @param itv セットする itv
	 */
	public void setItv(String itv) {
		this.itv = itv;
	}

	/**
	 * @param ked セットする ked
	 */
	public void setKed(String ked) {
		this.ked = ked;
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
	 * @param ric セットする ric
	 */
	public void setRic(String ric) {
		this.ric = ric;
	}

	/**
	 * @param setuzokusakiurl セットする setuzokusakiurl
	 */
	public void setSetuzokusakiurl(String setuzokusakiurl) {
		this.setuzokusakiurl = setuzokusakiurl;
	}

	/**
	 * @param sfn セットする sfn
	 */
	public void setSfn(String sfn) {
		this.sfn = sfn;
	}

	/**
	 * @param shs セットする shs
	 */
	public void setShs(String shs) {
		this.shs = shs;
	}

	/**
	 * @param spm セットする spm
	 */
	public void setSpm(String spm) {
		this.spm = spm;
	}

}
