/*
 * Holds one record's type, date, time and service ID as given, plus kenmen and signature images
 * kept by reference. Every field starts null and nothing is validated, so callers must fill every
 * field they later read.
 */
package jp.co.pelvaza.en.ap.model;

public class ShinseiRecord {
	private ENinshoShinseishoType type;
	private String date;
	private String time;
	private String serviceId;
	private byte[] kenmen; //券面
	private byte[] signature; //署名画像

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setType(ENinshoShinseishoType type) {
		this.type = type;
	}
	public void setKenmen(byte[] kemen) {
		this.kenmen = kemen;
	}
	public byte[] getKenmen() {
		return this.kenmen;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	public byte[] getSignature() {
		return this.signature;
	}
	public String getServiceId() {
		return this.serviceId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDate() {
		return this.date;
	}
	public String getTime() {
		return this.time;
	}
	public ENinshoShinseishoType getType() {
		return this.type;
	}
}
