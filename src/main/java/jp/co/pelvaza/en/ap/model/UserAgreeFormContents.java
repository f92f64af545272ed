/*
 * Carries consent-form contents: the form type, request date and time, service ID, service
 * operator ID, and four consent flags for name, address, birth date and sex. With the no-argument
 * constructor, the strings stay "", the type stays null and every flag stays ENINSHO_DOI_NOT_EXIST
 * until a setter changes them. The full constructor fills the type, date, time and four flags, but
 * never the two IDs.
 */
package jp.co.pelvaza.en.ap.model;

public class UserAgreeFormContents{
	/**
	 * The type is null until set. The String fields start as "" and return null only after a
	 * setter or the full constructor passes null.
	 */
	private ENinshoShinseishoType eNinshoShinseishoType = null;  //申請書種別コード
	private String  shinseiDate = "";//申請日
	private String  shinseiTime = "";//申請時刻
	private String  serviceId = "";  //サービスID
	private String  serviceJigyoshaId = ""; //サービス提供事業者ID
	/**
	 * All four consent flags share this ENINSHO_DOI_NOT_EXIST default, so any flag whose setter is
	 * never called keeps that value.
	 */
	private ENinshoSaishinRiyoshaJohoTeikyoDoiUmu shimeiJohoTeikyoDoiUmu = ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST;//利用者情報提供同意有無_氏名
	private ENinshoSaishinRiyoshaJohoTeikyoDoiUmu jushoJohoTeikyoDoiUmu = ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST;//利用者情報提供同意有無_住所
	private ENinshoSaishinRiyoshaJohoTeikyoDoiUmu seinenYmdJohoTeikyoDoiUmu = ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST;//利用者情報提供同意有無_生年月日
	private ENinshoSaishinRiyoshaJohoTeikyoDoiUmu seibetsuJohoTeikyoDoiUmu = ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST;//利用者情報提供同意有無_性別


	/**
	 * コンストラクタ
	 */
	public UserAgreeFormContents() {
	}

	/**
	 * コンストラクタ
	 * @param eNinshoShinseishoType
	 * @param shinseiDate
	 * @param shinseiTime
	 * @param shimeiJohoTeikyoDoiUmu
	 * @param jushoJohoTeikyoDoiUmu
	 * @param seinenYmdJohoTeikyoDoiUmu
	 * @param seibetsuJohoTeikyoDoiUmu
	 */
	public UserAgreeFormContents(ENinshoShinseishoType eNinshoShinseishoType,
			String shinseiDate, String shinseiTime,
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu shimeiJohoTeikyoDoiUmu,
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu jushoJohoTeikyoDoiUmu,
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu seinenYmdJohoTeikyoDoiUmu,
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu seibetsuJohoTeikyoDoiUmu) {
		// All seven arguments are copied as given, with no null checks, so a null argument
		// replaces the matching default with null.
		this.eNinshoShinseishoType = eNinshoShinseishoType;
		this.shinseiDate = shinseiDate;
		this.shinseiTime = shinseiTime;
		// The flag arguments must come in the order name, address, birth date, sex. All four share
		// one enum type, so swapping two still compiles.
		this.shimeiJohoTeikyoDoiUmu = shimeiJohoTeikyoDoiUmu;
		this.jushoJohoTeikyoDoiUmu = jushoJohoTeikyoDoiUmu;
		this.seinenYmdJohoTeikyoDoiUmu = seinenYmdJohoTeikyoDoiUmu;
		this.seibetsuJohoTeikyoDoiUmu = seibetsuJohoTeikyoDoiUmu;
	}

	/**
	 * @return jushoJohoTeikyoDoiUmu
	 */
	public ENinshoSaishinRiyoshaJohoTeikyoDoiUmu getJushoJohoTeikyoDoiUmu() {
		return jushoJohoTeikyoDoiUmu;
	}
	/**
	 * @return seibetsuJohoTeikyoDoiUmu
	 */
	public ENinshoSaishinRiyoshaJohoTeikyoDoiUmu getSeibetsuJohoTeikyoDoiUmu() {
		return seibetsuJohoTeikyoDoiUmu;
	}
	/**
	 * @return seinenYmdJohoTeikyoDoiUmu
	 */
	public ENinshoSaishinRiyoshaJohoTeikyoDoiUmu getSeinenYmdJohoTeikyoDoiUmu() {
		return seinenYmdJohoTeikyoDoiUmu;
	}
	/**
	 * @return serviceId
	 */
	public String getServiceId() {
		// Returns "" until setServiceId is called, since neither constructor assigns it;
		// serviceJigyoshaId behaves the same way.
		return serviceId;
	}
	/**
	 * @return serviceJigyoshaId
	 */
	public String getServiceJigyoshaId() {
		return serviceJigyoshaId;
	}
	/**
	 * @return shimeiJohoTeikyoDoiUmu
	 */
	public ENinshoSaishinRiyoshaJohoTeikyoDoiUmu getShimeiJohoTeikyoDoiUmu() {
		return shimeiJohoTeikyoDoiUmu;
	}
	/**
	 * @return shinseiDate
	 */
	public String getShinseiDate() {
		return shinseiDate;
	}
	/**
	 * @return shinseiTime
	 */
	public String getShinseiTime() {
		return shinseiTime;
	}
	/**
	 * @return eNinshoShinseishoType
	 */
	public ENinshoShinseishoType geteNinshoShinseishoType() {
		// The getter keeps the field's lowercase e after "get", and the matching setter below
		// follows the same pattern.
		return eNinshoShinseishoType;
	}
	/**
	 * @param jushoJohoTeikyoDoiUmu セットする jushoJohoTeikyoDoiUmu
	 */
	public void setJushoJohoTeikyoDoiUmu(
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu jushoJohoTeikyoDoiUmu) {
		// Each flag setter stores its argument as given, so null can replace the
		// ENINSHO_DOI_NOT_EXIST default; code reading these flags must allow for null after such a
		// call.
		this.jushoJohoTeikyoDoiUmu = jushoJohoTeikyoDoiUmu;
	}
	/**
	 * @param seibetsuJohoTeikyoDoiUmu セットする seibetsuJohoTeikyoDoiUmu
	 */
	public void setSeibetsuJohoTeikyoDoiUmu(
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu seibetsuJohoTeikyoDoiUmu) {
		this.seibetsuJohoTeikyoDoiUmu = seibetsuJohoTeikyoDoiUmu;
	}
	/**
	 * @param seinenYmdJohoTeikyoDoiUmu セットする seinenYmdJohoTeikyoDoiUmu
	 */
	public void setSeinenYmdJohoTeikyoDoiUmu(
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu seinenYmdJohoTeikyoDoiUmu) {
		this.seinenYmdJohoTeikyoDoiUmu = seinenYmdJohoTeikyoDoiUmu;
	}
	/**
	 * @param serviceId セットする serviceId
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	/**
	 * @param serviceJigyoshaId セットする serviceJigyoshaId
	 */
	public void setServiceJigyoshaId(String serviceJigyoshaId) {
		this.serviceJigyoshaId = serviceJigyoshaId;
	}
	/**
	 * @param shimeiJohoTeikyoDoiUmu セットする shimeiJohoTeikyoDoiUmu
	 */
	public void setShimeiJohoTeikyoDoiUmu(
			ENinshoSaishinRiyoshaJohoTeikyoDoiUmu shimeiJohoTeikyoDoiUmu) {
		this.shimeiJohoTeikyoDoiUmu = shimeiJohoTeikyoDoiUmu;
	}
	/**
	 * @param shinseiDate セットする shinseiDate
	 */
	public void setShinseiDate(String shinseiDate) {
		// Date and time are kept as separate strings with no format check, and the getters return
		// them unchanged.
		this.shinseiDate = shinseiDate;
	}
	/**
	 * @param shinseiTime セットする shinseiTime
	 */
	public void setShinseiTime(String shinseiTime) {
		this.shinseiTime = shinseiTime;
	}
	/**
	 * @param eNinshoShinseishoType セットする eNinshoShinseishoType
	 */
	public void seteNinshoShinseishoType(
			ENinshoShinseishoType eNinshoShinseishoType) {
		this.eNinshoShinseishoType = eNinshoShinseishoType;
	}

}
