/*
 * Holds read values as Strings, an optional picture and three data blocks as byte arrays, four
 * per-item boolean flags, and a check flag, check date and acceptance number. Every String starts
 * as "", every array as null and every flag as false, set both by the field initializers and again
 * by the constructor. The four byte-array setters go through createNewByte, so each keeps its own
 * copy, while the other setters store their argument directly. UntenMenkyoVerifiedInfo extends
 * this class.
 */
package jp.co.pelvaza.en.ap.model;

public class UntenMenkyoInfo {

	/*氏名（読み取り情報）*/
	private String name = "";

	/*呼び名カナ(読み取り情報)*/
	private String callNameKana = "";

	/*通称名(読み取り情報)*/
	private String normalName = "";

	/*統一氏名カナ(読み取り情報)*/
	private String unityNameKana = "";

	/*生年月日(読み取り情報)*/
	private String birthDate = "";

	/*生年月日(読み取り情報:西暦)*/
	private String birthDateSeireki = "";

	/*住所(読み取り情報)*/
	private String address = "";

	/*有効期限(読み取り情報)*/
	private String valiPeriod = "";

	/*有効期限(読み取り情報:西暦)*/
	private String valiPeriodSeireki = "";

	/*公安委員会名(読み取り情報)*/
	private String safeComName = "";

	/*免許証番号(読み取り情報)*/
	private String licenseNumber = "";

	/*写真*/
	private byte[] picture = null;

	/*新公安委員会*/
	private String newSafeCom = "";

	/*新氏名*/
	private String newName = "";

	/*新呼び名*/
	private String newCallName = "";

	/*新住所*/
	private String newAddress = "";

	/*DF1/EF1データ*/
	private byte[] df1Ef1 = null;

	/*DF1/EF2データ*/
	private byte[] df1Ef2 = null;

	/*DF2/EF1データ*/
	private byte[] df2Ef1 = null;

	/*受付番号*/
	private String uketukeNumber = "";
	
	/*チェック日時*/
	private String checkDate = "";

	/*チェックフラグ*/
	private boolean checkFlg = false;

	/*公安委員会フラグ*/
	private boolean safeComFlg = false;

	/*氏名フラグ*/
	private boolean nameFlg = false;
	
	/*呼び名フラグ*/
	private boolean callNameFlg = false;

	/*住所フラグ*/
	private boolean addressFlg = false;


	/**
	 * バイト配列をディープコピーして返す。
	 * @param byteVal
	 * 複製されるバイト配列
	 * @return 
	 * 複製された新しいバイト配列
	 */
	private byte[] createNewByte(byte[] byteVal) {
		// Null maps to null rather than to an empty array, so a byte-array setter given null
		// clears its field.
		if (byteVal == null) {
			return null;
		}
		// Allocates exactly byteVal.length bytes and copies all of them. For example, an input of
		// {1,2,3,4} gives a new 4-byte array with the same contents, and a 0-length input gives a
		// new 0-length array, not null.
		byte[] retByte = new byte[byteVal.length];
		System.arraycopy(byteVal, 0, retByte, 0, byteVal.length);
		return retByte;
	}

	/*住所(読み取り情報)取得*/
	public String getAddress() {
		return address;
	}

	/*住所フラグ取得*/
	public boolean getAddressFlg() {
		return addressFlg;
	}

	/*生年月日(読み取り情報)取得*/
	public String getBirthDate() {
		return birthDate;
	}

	/*生年月日(読み取り情報:西暦)取得*/
	public String getBirthDateSeireki() {
		return birthDateSeireki;
	}

	/*呼び名フラグ取得*/
	public boolean getCallNameFlg() {
		return callNameFlg;
	}

	/*呼び名カナ(読み取り情報)*/
	public String getCallNameKana() {
		return callNameKana;
	}

	/*チェック日時*/
	public String getCheckDate() {
		return checkDate;
	}

	/*チェックフラグ*/
	public boolean getCheckFlg() {
		return checkFlg;
	}

	/*DF1/EF1データ取得*/
	public byte[] getDf1Ef1() {
		// Returns the copy made by setDf1Ef1 rather than a fresh one, so repeated calls give the
		// same array object.
		return df1Ef1;
	}

	/*DF1/EF2データ取得*/
	public byte[] getDf1Ef2() {
		return df1Ef2;
	}

	/*DF2/EF1データ取得*/
	public byte[] getDf2Ef1() {
		return df2Ef1;
	}

	/*免許証番号(読み取り情報)取得*/
	public String getLicenseNumber() {
		return licenseNumber;
	}

	/*氏名(読み取り情報)取得*/
	public String getName() {
		return name;
	}

	/*氏名フラグ取得*/
	public boolean getNameFlg() {
		return nameFlg;
	}

	/*新住所取得*/
	public String getNewAddress() {
		return newAddress;
	}

	/*新呼び名取得*/
	public String getNewCallName() {
		return newCallName;
	}
	/*新氏名取得*/
	public String getNewName() {
		return newName;
	}
	/*新公安委員会取得*/
	public String getNewSafeCom() {
		return newSafeCom;
	}
	/*通称名(読み取り情報)取得*/
	public String getNormalName() {
		return normalName;
	}

	/*写真*/
	public byte[] getPicture() {
		return picture;
	}
	/*公安委員会フラグ取得*/
	public boolean getSafeComFlg() {
		return safeComFlg;
	}
	
	/*公安委員会名(読み取り情報)取得*/
	public String getSafeComName() {
		return safeComName;
	}
	
	/*受付番号取得*/
	public String getUketukeNumber(){
		return uketukeNumber;
	}
	
	/*統一氏名カナ(読み取り情報)*/
	public String getUnityNameKana() {
		return unityNameKana;
	}

	/*有効期限(読み取り情報)取得*/
	public String getValiPeriod() {
		return valiPeriod;
	}
	
	/*有効期限(読み取り情報:西暦)取得*/
	public String getValiPeriodSeireki(){
		return valiPeriodSeireki;
	}
	
	/*住所(読み取り情報)設定*/
	public void setAddress(String address) {
		// String setters keep their argument as given. A null here replaces the "" default, so
		// code that expects non-null values must not pass null.
		this.address = address;
	}
	/*住所フラグ設定*/
	public void setAddressFlg(boolean addressFlg) {
		// addressFlg, nameFlg, callNameFlg and safeComFlg are independent of each other and of
		// checkFlg. No method here sets one from another or from the stored values.
		this.addressFlg = addressFlg;
	}
	/*生年月日(読み取り情報)設定*/
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	/*生年月日(読み取り情報:西暦）設定*/
	public void setBirthDateSeireki(String birthDateSeireki) {
		this.birthDateSeireki = birthDateSeireki;
	}	

	/*呼び名フラグ設定*/
	public void setCallNameFlg(boolean callNameFlg) {
		this.callNameFlg = callNameFlg;
	}
	/*呼び名カナ(読み取り情報)設定*/
	public void setCallNameKana(String callNameKana) {
		this.callNameKana = callNameKana;
	}
	/*チェック日時*/
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	/*チェックフラグ*/
	public void setCheckFlg(boolean flg) {
		checkFlg = flg;
	}
	/*DF1/EF1データ設定*/
	public void setDf1Ef1(byte[] face01ndef) {
		// The parameter name differs from the field, but the value is stored in df1Ef1 through
		// createNewByte, so the stored array is never the caller's own.
		this.df1Ef1 = createNewByte(face01ndef);
	}

	/*DF1/EF2データ設定*/
	public void setDf1Ef2(byte[] face02ndef) {
		this.df1Ef2 = createNewByte(face02ndef);
	}

	/*DF2/EF1データ設定*/
	public void setDf2Ef1(byte[] df2Ef1) {
		this.df2Ef1 = createNewByte(df2Ef1);
	}
	/*免許証番号(読み取り情報)設定*/
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	
	/*氏名(読み取り情報)設定*/
	public void setName(String name) {
		this.name = name;
	}
	
	/*氏名フラグ設定*/
	public void setNameFlg(boolean nameFlg) {
		this.nameFlg = nameFlg;
	}

	/*新住所設定*/
	public void setNewAddress(String newAddress) {
		this.newAddress = newAddress;
	}

	/*新呼び名設定*/
	public void setNewCallName(String newCallName) {
		this.newCallName = newCallName;
	}
	
	/*新氏名設定*/
	public void setNewName(String newName) {
		this.newName = newName;
	}
	
	/*新公安委員会設定*/
	public void setNewSafeCom(String newSafeCom) {
		this.newSafeCom = newSafeCom;
	}

	/*通称名(読み取り情報)設定*/
	public void setNormalName(String normalName) {
		this.normalName = normalName;
	}

	/*写真設定*/
	public void setPicture(byte[] picture) {
		// picture follows the same copy-or-clear rule as the three data blocks.
		this.picture = createNewByte(picture);
	}

	/*公安委員会フラグ設定*/
	public void setSafeComFlg(boolean safeComFlg) {
		this.safeComFlg = safeComFlg;
	}

	/*公安委員会名(読み取り情報)設定*/
	public void setSafeComName(String safeComName) {
		this.safeComName = safeComName;
	}

	/*受付番号設定*/
	public void setUketukeNumber(String uketukeNumber){
		this.uketukeNumber = uketukeNumber;
	}

	/*統一氏名カナ(読み取り情報)*/
	public void setUnityNameKana(String unityNameKana) {
		this.unityNameKana = unityNameKana;
	}

	/*有効期限(読み取り情報)設定*/
	public void setValiPeriod(String valiPeriod) {
		this.valiPeriod = valiPeriod;
	}

	/*有効期限(読み取り情報:西暦）設定*/
	public void setValiPeriodSeireki(String valiPeriodSeireki){
		this.valiPeriodSeireki = valiPeriodSeireki; 
	}
	
	/**
	 * コンストラクタ。
	 * 各データはnullまたは""で初期化する。
	 */
	public UntenMenkyoInfo() {
		// Repeats each field initializer, so keep the two in step when adding a field. A subclass
		// also starts from these values through its implicit super() call.
		name = "";
		callNameKana = "";
		normalName = "";
		unityNameKana = "";
		birthDate = "";
		birthDateSeireki = "";
		address = "";
		valiPeriod = "";
		valiPeriodSeireki = "";
		safeComName = "";
		licenseNumber = "";
		picture = null;
		newSafeCom = "";
		newName = "";
		newCallName = "";
		newAddress = "";
		df1Ef1 = null;
		df1Ef2 = null;
		df2Ef1 = null;
		uketukeNumber = "";
		checkDate = "";
		checkFlg = false;
		safeComFlg = false;
		nameFlg = false;
		callNameFlg = false;
		addressFlg = false;
	}
}
