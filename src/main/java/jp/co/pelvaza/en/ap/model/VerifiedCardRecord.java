/*
 * Holds the result of a card check: signature, photo and seal image bytes, an address, a check
 * date-time and a status code. The three byte-array setters store a fresh copy of the caller's
 * array, or null for null, so later changes to the caller's array do not reach this object. The
 * getters, however, return the stored array itself. Strings start empty and byte arrays start
 * null.
 */
package jp.co.pelvaza.en.ap.model;

public class VerifiedCardRecord {

	private byte[] signature=null;//署名データ
	private byte[] picture=null;//写真データ
	private String address=""; //住所データ
	private String checkDate=""; //照合処理日時時刻
	private String StatusCode=""; //ステータスコード
	private byte[] sealImage=null;

	public VerifiedCardRecord() {
		signature=null;//署名データ
		picture=null;//写真データ
		address=""; //住所データ
		checkDate=""; //照合処理日時時刻
		StatusCode=""; //ステータスコード
		sealImage=null;
	}
	public String getAddress() {
		return address;
	}
	public byte[] getSignature() {
		return signature;
	}
	public String getStatusCode() {
		return StatusCode;
	}
	public byte[] getPicture() {
		return picture;
	}
	public byte[] getSealImage() {
		return sealImage;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSignature(byte[] signature) {
		// The copy is an array of the same length filled by System.arraycopy, so an empty input
		// becomes an empty, non-null copy; setPicture and setSealImage work the same way.
		if(signature!=null){
			this.signature = new byte[signature.length];
			System.arraycopy(signature, 0, this.signature, 0, signature.length);
		}else{
			this.signature = null;
		}
	}

	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public void setNote(String note) {
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public void setPicture(byte[] picture) {
		if(picture!=null){
			this.picture = new byte[picture.length];
			System.arraycopy(picture, 0, this.picture, 0, picture.length);
		}else{
			this.picture = null;
		}
	}
	public void setSealImage(byte[] sealImage) {
		if(sealImage!=null){
			this.sealImage = new byte[sealImage.length];
			System.arraycopy(sealImage, 0, this.sealImage, 0, sealImage.length);
		}else{
			this.sealImage = null;
		}
	}

}
