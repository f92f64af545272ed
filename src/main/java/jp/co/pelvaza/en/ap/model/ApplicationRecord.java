/*
 * Mutable record of one application: a date, service ID, jigyoshaId, version code, verified flag,
 * ms2 text and certificate bytes. It also holds three sub-records, a CardRecord, a CardImageRecord
 * and an AddressDetails, created with it and reachable only through getters, so they are edited in
 * place. Setters store values as given, and the certificate array is kept by reference.
 */
package jp.co.pelvaza.en.ap.model;

public class ApplicationRecord {
	private String shinseiDate;
	private String serviceId;
	private CardRecord cardRecord = new CardRecord();
	private CardImageRecord kihonRecord = new CardImageRecord();

	private AddressDetails contactRecord = new AddressDetails();
	private String jigyoshaId;
	/**
	 * バージョン番号
	 */
	private String versionCode;
	private boolean verified; //確認済み
	private String ms2; //メッセージ2

	private byte[] certificate; //証明書

	public ApplicationRecord() {
		// versionCode starts as "00" rather than null, so getVersionCode returns "00" until
		// setVersionCode runs; passing null there replaces it with null.
		versionCode = "00";
	}

	public String getShinseiDate() {
		return shinseiDate;
	}
	public void setShinseiDate(String shinseiDate) {
		this.shinseiDate = shinseiDate;
	}
	public void setMs2(String ms2) {
		this.ms2 = ms2;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}
	public CardRecord getCardRecord() {
		return this.cardRecord;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getServiceId() {
		return this.serviceId;
	}
	public void setJigyoshaId(String jigyoshaId) {
		this.jigyoshaId = jigyoshaId;
	}
	public String getJigyoshaId() {
		return this.jigyoshaId;
	}

	/**
	 * バージョン番号を設定する（初期値 00）
	 * @param versionCode
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public byte[] getCertificate() {
		return this.certificate;
	}
	public CardImageRecord getKihonRecord() {
		return this.kihonRecord;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public AddressDetails getContactRecord() {
		return this.contactRecord;
	}



	/**
	 * 確認済み
	 */
	public boolean isVerified() {
		return this.verified;
	}
}
