package jp.co.pelvaza.en.ap.common.dto;

/**
 * Plain holder for the status inquiry result. Dates, times, codes and type flags are all kept as
 * Strings, so this class does no parsing, range check or code-set check. Every field starts null
 * and setters store any value, null or empty included. Code that compares or parses these values
 * must handle unset fields itself.
 */
public class ENBW060101050WebOutDto {

	private String ctt;

	private String eub;
	
	/** 現況照会コード */
	private String genkyoConfirmCode;

	/** 現況照会日時 */
	private String genkyoConfirmDateTime;
	
	/** 署名用証明書種類 */
	private String signCertificateType;
	
	/** 署名用証明書シリアル更新区分 */
	private String signCertificateSerialUpdateType;

	/** 利用者証明用証明書シリアル更新区分 */
	private String userCertificateSerialUpdateType;
	
	/** 処理継続期限日 */
	private String shoriKeizokuKigenDate;
	
	/** 有効期限切れ区分 */
	private String yukoKigenGireType;
	
	/** 基本4情報更新区分 */
	private String kihonYonJohoUpdateType;
	
	/** 照会結果 氏名 */
	private String smShimei;
	
	/** 照会結果 性別 */
	private String smSeibetsu;
	
	/** 照会結果 生年月日 */
	private String smSeinenYmd;
	
	/** 照会結果 住所 */
	private String smJusho;
	
	/**
	 * Unlike its neighbours, this field and the next carry no comment; they are set and read only
	 * through their own accessor pairs.
	 */
	private String smKwShimei;
	
	private String smKwJusho;

	private String shs;

	/** jlisタイムスタンプ検証日時 */
	private String jLisTsVerificationDateTime;
	
	/** jlis検証日時 */
	private String jLisVerificationDateTime;
	
	/** jlisエラーコード */
	private String jLisErrCode;
	
	/**
	 * urd is null until setUrd runs, like every other field here.
	 */
	private String urd;
	
	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return eub
	 */
	public String getEub() {
		return eub;
	}

	/**
	 * @return genkyoConfirmCode
	 */
	public String getGenkyoConfirmCode() {
		return genkyoConfirmCode;
	}

	/**
	 * @return genkyoConfirmDateTime
	 */
	public String getGenkyoConfirmDateTime() {
		return genkyoConfirmDateTime;
	}

	/**
	 * @return kihonYonJohoUpdateType
	 */
	public String getKihonYonJohoUpdateType() {
		return kihonYonJohoUpdateType;
	}

	/**
	 * @return shoriKeizokuKigenDate
	 */
	public String getShoriKeizokuKigenDate() {
		return shoriKeizokuKigenDate;
	}

	/**
	 * @return shs
	 */
	public String getShs() {
		return shs;
	}

	/**
	 * @return signCertificateSerialUpdateType
	 */
	public String getSignCertificateSerialUpdateType() {
		return signCertificateSerialUpdateType;
	}

	/**
	 * @return signCertificateType
	 */
	public String getSignCertificateType() {
		return signCertificateType;
	}

	/**
	 * @return smJusho
	 */
	public String getSmJusho() {
		return smJusho;
	}

	/**
	 * @return smKwJusho
	 */
	public String getSmKwJusho() {
		return smKwJusho;
	}

	/**
	 * @return smKwShimei
	 */
	public String getSmKwShimei() {
		return smKwShimei;
	}

	/**
	 * @return smSeibetsu
	 */
	public String getSmSeibetsu() {
		return smSeibetsu;
	}

	/**
	 * @return smSeinenYmd
	 */
	public String getSmSeinenYmd() {
		return smSeinenYmd;
	}

	/**
	 * @return smShimei
	 */
	public String getSmShimei() {
		return smShimei;
	}

	/**
	 * @return urd
	 */
	public String getUrd() {
		return urd;
	}

	/**
	 * @return userCertificateSerialUpdateType
	 */
	public String getUserCertificateSerialUpdateType() {
		return userCertificateSerialUpdateType;
	}

	/**
	 * @return yukoKigenGireType
	 */
	public String getYukoKigenGireType() {
		return yukoKigenGireType;
	}

	/**
	 * @return jLisErrCode
	 */
	public String getjLisErrCode() {
		return jLisErrCode;
	}

	/**
	 * @return jLisTsVerificationDateTime
	 */
	public String getjLisTsVerificationDateTime() {
		return jLisTsVerificationDateTime;
	}

	/**
	 * @return jLisVerificationDateTime
	 */
	public String getjLisVerificationDateTime() {
		return jLisVerificationDateTime;
	}

	/**
	 * @param ctt セットする ctt
	 */
	public void setCtt(String ctt) {
		this.ctt = ctt;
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
	public void setSignCertificateSerialUpdateType(String signCertificateSerialUpdateType) {
		this.signCertificateSerialUpdateType = signCertificateSerialUpdateType;
	}

	/**
	 * @param signCertificateType セットする signCertificateType
	 */
	public void setSignCertificateType(String signCertificateType) {
		this.signCertificateType = signCertificateType;
	}

	/**
	 * @param smJusho セットする smJusho
	 */
	public void setSmJusho(String smJusho) {
		this.smJusho = smJusho;
	}

	/**
	 * @param smKwJusho セットする smKwJusho
	 */
	public void setSmKwJusho(String smKwJusho) {
		this.smKwJusho = smKwJusho;
	}

	/**
	 * @param smKwShimei セットする smKwShimei
	 */
	public void setSmKwShimei(String smKwShimei) {
		this.smKwShimei = smKwShimei;
	}

	/**
	 * @param smSeibetsu セットする smSeibetsu
	 */
	public void setSmSeibetsu(String smSeibetsu) {
		this.smSeibetsu = smSeibetsu;
	}

	/**
	 * @param smSeinenYmd セットする smSeinenYmd
	 */
	public void setSmSeinenYmd(String smSeinenYmd) {
		this.smSeinenYmd = smSeinenYmd;
	}

	/**
	 * @param smShimei セットする smShimei
	 */
	public void setSmShimei(String smShimei) {
		this.smShimei = smShimei;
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
	public void setUserCertificateSerialUpdateType(String userCertificateSerialUpdateType) {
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
