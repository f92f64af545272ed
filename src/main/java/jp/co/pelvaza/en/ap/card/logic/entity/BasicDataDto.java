/*
 * Mutable bean for the name, address, gender and date of birth read from a signature certificate,
 * plus the substitute-character strings for name and address. CardCryptoUtil.extractBasicData
 * fills it through the setters, one field for each matching OID in the certificate's alternative
 * names.
 */
package jp.co.pelvaza.en.ap.card.logic.entity;

/**
 * 署名用電子証明書に記録された基本4情報とその代替文字を保持するDTOです。
 * JSONに変換されるため、フィールド名がそのままキーになります。
 */
public class BasicDataDto {
	/**
	 * Every field starts as null. A field stays null when the certificate has no entry with its
	 * OID, and it stays null for every field when the certificate has no alternative names at all.
	 */
	private String name;
	private String address;
	private String gender;
	private String dateOfBirth;
	private String substituteCharacterOfName;
	private String substituteCharacterOfAddress;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public String getSubstituteCharacterOfName() {
		return substituteCharacterOfName;
	}
	public void setSubstituteCharacterOfName(String substituteCharacterOfName) {
		this.substituteCharacterOfName = substituteCharacterOfName;
	}
	public String getSubstituteCharacterOfAddress() {
		return substituteCharacterOfAddress;
	}
	public void setSubstituteCharacterOfAddress(String substituteCharacterOfAddress) {
		this.substituteCharacterOfAddress = substituteCharacterOfAddress;
	}
}
