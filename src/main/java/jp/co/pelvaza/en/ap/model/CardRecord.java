/*
 * Holds a card number and five image byte arrays: photo, kenmen, signature, seal and back image.
 * Each starts null. Setters keep the caller's array itself and getters return it, so the record
 * and the caller share the same bytes.
 */
package jp.co.pelvaza.en.ap.model;

public class CardRecord {
	private byte[] photo; //写真
	private String cardNumber; //在留カード番号
	private byte[] kenmen; //券面
	private byte[] signature; //署名
	private byte[] seal;
	private byte[] backImage;

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	public byte[] getSignature() {
		return this.signature;
	}
	public void setKenmen(byte[] kenmen) {
		this.kenmen = kenmen;
	}
	public byte[] getKenmen() {
		return this.kenmen;
	}
	public void setSeal(byte[] seal) {
		this.seal = seal;
	}
	public byte[] getSeal() {
		return this.seal;
	}
	/** 在留カード番号 */
	public String getCardNumber() {
		return cardNumber;
	}
	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
	public void setBackImage(byte[] backImage) {
		this.backImage = backImage;
	}
	public byte[] getPhoto() {
		return this.photo;
	}
	public byte[] getBackImage() {
		return this.backImage;
	}
}
