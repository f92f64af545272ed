/*
 * Mutable holder for a family, given and middle name. All three start null, and setters accept any
 * string, including null or empty, without checks.
 */
package jp.co.pelvaza.en.ap.model;

public class NameRecord {
	private String familyName;
	private String givenName;
	private String middleName;

	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	public String getGivenName() {
		return givenName;
	}
	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
	public String getMiddleName() {
		return middleName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

}
