/*
 * Groups into one object the shs, eub and urd values, a KihonYonJoho, and a set of String codes,
 * update types, dates and date-times. There is no explicit constructor and no field initializer,
 * so every field is null until its setter runs. Each setter stores its argument unchanged, with no
 * validation or format check, and each getter returns the stored value.
 */
package jp.co.pelvaza.en.ap.model;

public class SaishinRiyoshaJohoConfirmResult {
	private String shs;

	private String eub;

	private String urd;

	/*
	 * 基本４情報
	 */
	private KihonYonJoho kihonYonJoho;

	/*
	 * 基本4情報更新区分
	 */
	private String kihonYonJohoUpdateType;

	/*
	 * J-LISエラーコード
	 */
	private String jLisErrCode;

	/*
	 * J-LIS検証日時
	 */
	private String jLisVerificationDateTime;

	/*
	 * J-LIS検証日時（タイムスタンプ）
	 */
	private String jLisTsVerificationDateTime;

	/*
	 * 有効期限切れ区分
	 */
	private String yukoKigenGireType;

	/*
	 * 署名用証明書区分
	 */
	private String signCertificateType;

	/*
	 * 署名用証明書シリアル更新区分
	 */
	private String signCertificateSerialUpdateType;
	/*
	 * 利用者証明用証明書シリアル更新区分
	 */
	private String userCertificateSerialUpdateType;

	/*
	 * 処理継続期限日
	 */
	private String shoriKeizokuKigenDate;

	/*
	 * 現況確認結果コード
	 */
	private String genkyoConfirmCode;

	/*
	 * 現況確認実施日時
	 */
	private String genkyoConfirmDateTime;

	public String getShs() {
		return shs;
	}

	public String getEub() {
		return eub;
	}

	public String getUrd() {
		return urd;
	}

	public KihonYonJoho getKihonYonJoho() {
		return kihonYonJoho;
	}

	public String getKihonYonJohoUpdateType() {
		return kihonYonJohoUpdateType;
	}

	/**
	 * Dates and date-times are kept as plain Strings, so any comparison a caller makes is lexical
	 * and depends on the format it supplied.
	 */
	public String getShoriKeizokuKigenDate() {
		return shoriKeizokuKigenDate;
	}

	/**
	 * The lower-case j after get gives the JavaBeans property name jLisErrCode, which matches the
	 * field. Renaming the method to getJLisErrCode would make the property JLisErrCode, because a
	 * name whose first two letters are capitals is left as it is.
	 */
	public String getjLisErrCode() {
		return jLisErrCode;
	}

	public String getjLisVerificationDateTime() {
		return jLisVerificationDateTime;
	}

	/**
	 * jLisTsVerificationDateTime and jLisVerificationDateTime are separate Strings. Nothing here
	 * derives one from the other, so each must be set on its own.
	 */
	public String getjLisTsVerificationDateTime() {
		return jLisTsVerificationDateTime;
	}

	public String getYukoKigenGireType() {
		return yukoKigenGireType;
	}

	public String getSignCertificateType() {
		return signCertificateType;
	}

	public String getSignCertificateSerialUpdateType() {
		return signCertificateSerialUpdateType;
	}

	public String getUserCertificateSerialUpdateType() {
		return userCertificateSerialUpdateType;
	}

	public String getGenkyoConfirmCode() {
		return genkyoConfirmCode;
	}

	public String getGenkyoConfirmDateTime() {
		return genkyoConfirmDateTime;
	}

	/**
	 * @param eub セットする eub
	 */
	public void setEub(String eub) {
		this.eub = eub;
	}

	/**
	 * @param genkyoConfirmCode セットする genkyoConfirmCode
	 */
	public void setGenkyoConfirmCode(String genkyoConfirmCode) {
		this.genkyoConfirmCode = genkyoConfirmCode;
	}

	/**
	 * @param genkyoConfirmDateTime セットする genkyoConfirmDateTime
	 */
	public void setGenkyoConfirmDateTime(String genkyoConfirmDateTime) {
		this.genkyoConfirmDateTime = genkyoConfirmDateTime;
	}

	/**
	 * @param kihonYonJoho セットする kihonYonJoho
	 */
	public void setKihonYonJoho(KihonYonJoho kihonYonJoho) {
		// Stores the reference itself, not a copy. Passing null clears it, and later changes made
		// through the caller's KihonYonJoho setters are visible through getKihonYonJoho.
		this.kihonYonJoho = kihonYonJoho;
	}

	/**
	 * @param kihonYonJohoUpdateType セットする kihonYonJohoUpdateType
	 */
	public void setKihonYonJohoUpdateType(String kihonYonJohoUpdateType) {
		this.kihonYonJohoUpdateType = kihonYonJohoUpdateType;
	}

	/**
	 * @param shoriKeizokuKigenDate セットする shoriKeizokuKigenDate
	 */
	public void setShoriKeizokuKigenDate(String shoriKeizokuKigenDate) {
		this.shoriKeizokuKigenDate = shoriKeizokuKigenDate;
	}

	/**
	 * @param shs セットする shs
	 */
	public void setShs(String shs) {
		this.shs = shs;
	}

	/**
	 * @param signCertificateSerialUpdateType セットする signCertificateSerialUpdateType
	 */
	public void setSignCertificateSerialUpdateType(
			String signCertificateSerialUpdateType) {
		this.signCertificateSerialUpdateType = signCertificateSerialUpdateType;
	}

	/**
	 * @param signCertificateType セットする signCertificateType
	 */
	public void setSignCertificateType(String signCertificateType) {
		this.signCertificateType = signCertificateType;
	}

	/**
	 * @param urd セットする urd
	 */
	public void setUrd(String urd) {
		this.urd = urd;
	}

	/**
	 * @param userCertificateSerialUpdateType セットする userCertificateSerialUpdateType
	 */
	public void setUserCertificateSerialUpdateType(
			String userCertificateSerialUpdateType) {
		this.userCertificateSerialUpdateType = userCertificateSerialUpdateType;
	}
	/**
	 * @param yukoKigenGireType セットする yukoKigenGireType
	 */
	public void setYukoKigenGireType(String yukoKigenGireType) {
		this.yukoKigenGireType = yukoKigenGireType;
	}

	/**
	 * @param jLisErrCode セットする jLisErrCode
	 */
	public void setjLisErrCode(String jLisErrCode) {
		// Uses the same lower-case j naming as getjLisErrCode, which keeps this setter and its
		// getter paired on one property. The same holds for the two verification date-time setters
		// below.
		this.jLisErrCode = jLisErrCode;
	}

	/**
	 * @param jLisTsVerificationDateTime セットする jLisTsVerificationDateTime
	 */
	public void setjLisTsVerificationDateTime(String jLisTsVerificationDateTime) {
		this.jLisTsVerificationDateTime = jLisTsVerificationDateTime;
	}

	/**
	 * @param jLisVerificationDateTime セットする jLisVerificationDateTime
	 */
	public void setjLisVerificationDateTime(String jLisVerificationDateTime) {
		this.jLisVerificationDateTime = jLisVerificationDateTime;
	}
	
}
