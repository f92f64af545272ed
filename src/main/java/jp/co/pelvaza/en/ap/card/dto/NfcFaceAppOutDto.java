/*
 * Mutable holder for card face data: five byte arrays and three strings, each with a plain getter
 * and setter. A field stays null until its setter runs. Arrays are stored and returned by
 * reference, so changing a returned array changes the data held here.
 */
package jp.co.pelvaza.en.ap.card.dto;

/**
 * 券面確認APから読み取った券面事項を保持します。各項目はsetterで順に設定されます。
 */
public class NfcFaceAppOutDto {

	/**
	 * No constructor sets these fields, so a reader must handle null for any field whose setter
	 * may not have been called.
	 */
	private byte[] nfcFaceInfoData;
	private byte[] pkCertificate;
	private byte[] namePic;
	private byte[] addressPic;
	private byte[] facePic;
	private String birthSeireki;
	private String seibetsu;
	private String valiPeriodSeireki;

	public byte[] getNfcFaceInfoData() {
		return nfcFaceInfoData;
	}
	public void setNfcFaceInfoData(byte[] nfcFaceInfoData) {
		this.nfcFaceInfoData = nfcFaceInfoData;
	}
	public byte[] getPkCertificate() {
		return pkCertificate;
	}
	public void setPkCertificate(byte[] pkCertificate) {
		this.pkCertificate = pkCertificate;
	}
	public byte[] getNamePic() {
		return namePic;
	}
	public void setNamePic(byte[] namePic) {
		this.namePic = namePic;
	}
	public byte[] getAddressPic() {
		return addressPic;
	}
	public void setAddressPic(byte[] addressPic) {
		this.addressPic = addressPic;
	}
	public byte[] getFacePic() {
		return facePic;
	}
	public void setFacePic(byte[] facePic) {
		this.facePic = facePic;
	}
	public String getBirthSeireki() {
		return birthSeireki;
	}
	public void setBirthSeireki(String birthSeireki) {
		this.birthSeireki = birthSeireki;
	}
	public String getSeibetsu() {
		return seibetsu;
	}
	public void setSeibetsu(String seibetsu) {
		this.seibetsu = seibetsu;
	}
	public String getValiPeriodSeireki() {
		return valiPeriodSeireki;
	}
	public void setValiPeriodSeireki(String valiPeriodSeireki) {
		this.valiPeriodSeireki = valiPeriodSeireki;
	}
}
