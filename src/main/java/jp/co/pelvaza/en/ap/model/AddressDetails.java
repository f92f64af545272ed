/*
 * Plain mutable holder for a postal address split into four strings: zip code, prefecture, city
 * and street. Every field starts null, and each getter returns exactly what its setter last
 * stored, with no checks.
 */
package jp.co.pelvaza.en.ap.model;

public class AddressDetails {
	private String zipCode; //郵便番号
	private String prefecture; //都道府県
	private String city;       //市区町村
	private String street;     //住所

	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getPrefecture() {
		return prefecture;
	}
	public void setPrefecture(String prefecture) {
		this.prefecture = prefecture;
	}
}
