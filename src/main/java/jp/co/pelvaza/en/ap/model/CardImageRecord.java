/*
 * Holds a card's image data (photo, signature, kenmen and seal bytes) together with the card
 * number and a KihonYonJoho object. Byte arrays are stored and returned by reference, so changing
 * an array after setting it also changes what this record returns.
 */
package jp.co.pelvaza.en.ap.model;

public class CardImageRecord {
	private byte[] photoData; //写真データ
	private byte[] signatureData; //署名データ
	/**
	 * Starts as a fresh KihonYonJoho, so getKihonYonJoho returns a non-null object unless
	 * setKihonYonJoho is given null.
	 */
	private KihonYonJoho kihonYonJoho = new KihonYonJoho();
	private byte[] kenmenData;
	private byte[] sealData;
	private String cardNumber; //在留カード番号

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public void setKihonYonJoho(KihonYonJoho kihonYonJoho) {
		this.kihonYonJoho = kihonYonJoho;
	}
	public void setKenmenData(byte[] kenmenData) {
		this.kenmenData = kenmenData;
	}
	public byte[] getKenmenData() {
		return this.kenmenData;
	}
	public void setSealData(byte[] sealData) {
		this.sealData = sealData;
	}
	public byte[] getSealData() {
		return this.sealData;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setPhotoData(byte[] photoData) {
		this.photoData = photoData;
	}
	public KihonYonJoho getKihonYonJoho() {
		return this.kihonYonJoho;
	}
	public void setSignatureData(byte[] signatureData) {
		this.signatureData = signatureData;
	}
	public byte[] getPhotoData() {
		return this.photoData;
	}
	public byte[] getSignatureData() {
		return this.signatureData;
	}
}
