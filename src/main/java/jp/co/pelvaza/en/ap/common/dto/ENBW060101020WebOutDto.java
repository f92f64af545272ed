package jp.co.pelvaza.en.ap.common.dto;

/**
 * Plain holder for application data. Date, time, ID and consent code fields are all kept as
 * Strings, so no format, range or code-set check happens here. Each field starts null and setters
 * store any value, null or empty included. Readers must handle unset fields and validate any
 * format they rely on.
 */
public class ENBW060101020WebOutDto {

	private String ctt;

	/** 申請日 */
	private String shinseiDate;
	
	/** 申請時刻 */
	private String shinseiTime;

	/** 申請書タイプ */
	private String shinseishoType;
	
	/** サービスID */
	private String serviceId;

	/** サービス事業者ID */
	private String serviceJigyoshaId;
	
	/** 申請書Part1 */
	private String shinseishoPart1;

	/** 申請書Part2 */
	private String shinseishoPart2;
	
	/** 申請書Part2_MD */
	private String shinseishoPart2Md;

	/** 情報提供同意コード(住所) */
	private String jushoJohoTeikyoDoiCode;
	
	/** 情報提供同意コード(性別) */
	private String seibetsuJohoTeikyoDoiCode;
	
	/** 情報提供同意コード(生年月日) */
	private String seinenYmdJohoTeikyoDoiCode;
	
	/** 情報提供同意コード(氏名) */
	private String shimeiJohoTeikyoDoiCode;

	/**
	 * @return ctt
	 */
	public String getCtt() {
		return ctt;
	}

	/**
	 * @return jushoJohoTeikyoDoiCode
	 */
	public String getJushoJohoTeikyoDoiCode() {
		return jushoJohoTeikyoDoiCode;
	}

	/**
	 * @return seibetsuJohoTeikyoDoiCode
	 */
	public String getSeibetsuJohoTeikyoDoiCode() {
		return seibetsuJohoTeikyoDoiCode;
	}

	/**
	 * @return seinenYmdJohoTeikyoDoiCode
	 */
	public String getSeinenYmdJohoTeikyoDoiCode() {
		return seinenYmdJohoTeikyoDoiCode;
	}

	/**
	 * @return serviceId
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * @return serviceJigyoshaId
	 */
	public String getServiceJigyoshaId() {
		return serviceJigyoshaId;
	}

	/**
	 * @return shimeiJohoTeikyoDoiCode
	 */
	public String getShimeiJohoTeikyoDoiCode() {
		return shimeiJohoTeikyoDoiCode;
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
	 * @return shinseishoPart1
	 */
	public String getShinseishoPart1() {
		return shinseishoPart1;
	}

	/**
	 * @return shinseishoPart2
	 */
	public String getShinseishoPart2() {
		return shinseishoPart2;
	}

	/**
	 * @return shinseishoPart2Md
	 */
	public String getShinseishoPart2Md() {
		return shinseishoPart2Md;
	}

	/**
	 * @return shinseishoType
	 */
	public String getShinseishoType() {
		return shinseishoType;
	}

	/**
	 * @param ctt セットする ctt
	 */
	public void setCtt(String ctt) {
		this.ctt = ctt;
	}

	/**
	 * @param jushoJohoTeikyoDoiCode セットする jushoJohoTeikyoDoiCode
	 */
	public void setJushoJohoTeikyoDoiCode(String jushoJohoTeikyoDoiCode) {
		this.jushoJohoTeikyoDoiCode = jushoJohoTeikyoDoiCode;
	}

	/**
	 * @param seibetsuJohoTeikyoDoiCode セットする seibetsuJohoTeikyoDoiCode
	 */
	public void setSeibetsuJohoTeikyoDoiCode(String seibetsuJohoTeikyoDoiCode) {
		this.seibetsuJohoTeikyoDoiCode = seibetsuJohoTeikyoDoiCode;
	}

	/**
	 * @param seinenYmdJohoTeikyoDoiCode セットする seinenYmdJohoTeikyoDoiCode
	 */
	public void setSeinenYmdJohoTeikyoDoiCode(String seinenYmdJohoTeikyoDoiCode) {
		this.seinenYmdJohoTeikyoDoiCode = seinenYmdJohoTeikyoDoiCode;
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
	 * @param shimeiJohoTeikyoDoiCode セットする shimeiJohoTeikyoDoiCode
	 */
	public void setShimeiJohoTeikyoDoiCode(String shimeiJohoTeikyoDoiCode) {
		this.shimeiJohoTeikyoDoiCode = shimeiJohoTeikyoDoiCode;
	}

	/**
	 * @param shinseiDate セットする shinseiDate
	 */
	public void setShinseiDate(String shinseiDate) {
		this.shinseiDate = shinseiDate;
	}

	/**
	 * @param shinseiTime セットする shinseiTime
	 */
	public void setShinseiTime(String shinseiTime) {
		this.shinseiTime = shinseiTime;
	}

	/**
	 * @param shinseishoPart1 セットする shinseishoPart1
	 */
	public void setShinseishoPart1(String shinseishoPart1) {
		this.shinseishoPart1 = shinseishoPart1;
	}

	/**
	 * @param shinseishoPart2 セットする shinseishoPart2
	 */
	public void setShinseishoPart2(String shinseishoPart2) {
		this.shinseishoPart2 = shinseishoPart2;
	}

	/**
	 * @param shinseishoPart2Md セットする shinseishoPart2Md
	 */
	public void setShinseishoPart2Md(String shinseishoPart2Md) {
		this.shinseishoPart2Md = shinseishoPart2Md;
	}

	/**
	 * @param shinseishoType セットする shinseishoType
	 */
	public void setShinseishoType(String shinseishoType) {
		this.shinseishoType = shinseishoType;
	}

}
