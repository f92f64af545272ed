package jp.co.pelvaza.en.ap.card.logic.entity;

/**
 * ADDの時に利用されるJSONフォーマットDTOです。
 *
 */
public class DataToSignAdd {
	/**
	 * The no-argument constructor and the setters let this JSON DTO be filled one field at a time.
	 * The other constructor sets every field at once. A field left unset stays null.
	 */
	private String dataToSign;
	private String dataToSignType;
	private BasicDataDto basicdata;

	/**
	 * 
	 * コンストラクタです。
	 * 
	 */
	public DataToSignAdd(){
		
	}
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param dataToSign dataToSignデータ
	 * @param dataToSignType dataToSignType種別
	 * @param basicdata 申込データ
	 */
	public DataToSignAdd(String dataToSign, String dataToSignType,
			BasicDataDto basicdata) {
		// Arguments are stored as given. A null basicdata is not rejected.
		super();
		this.dataToSign = dataToSign;
		this.dataToSignType = dataToSignType;
		this.basicdata = basicdata;
	}

	/**
	 * 申込データを返却します。
	 * @return 申込データ
	 */
	public BasicDataDto getBasicdata() {
		return basicdata;
	}

	/**
	 * dataToSignデータを返却します。
	 * @return dataToSignデータ
	 */
	public String getDataToSign() {
		return dataToSign;
	}

	/**
	 * dataToSignデータTypeを返却します。
	 * @return dataToSignTypeデータ
	 */
	public String getDataToSignType() {
		return dataToSignType;
	}

	/**
	 * 申込データを設定します。
	 * 
	 * @param basicdata 申込データ
	 */
	public void setBasicdata(BasicDataDto basicdata) {
		this.basicdata = basicdata;
	}

	/**
	 * dataToSignデータを設定します。
	 * 
	 * @param dataToSign dataToSignデータ
	 */
	public void setDataToSign(String dataToSign) {
		this.dataToSign = dataToSign;
	}

	/**
	 * dataToSignTypeデータを設定します。
	 * 
	 * @param dataToSignType dataToSignTypeデータ
	 */
	public void setDataToSignType(String dataToSignType) {
		this.dataToSignType = dataToSignType;
	}
}
