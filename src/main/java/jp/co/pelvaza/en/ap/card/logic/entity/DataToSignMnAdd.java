package jp.co.pelvaza.en.ap.card.logic.entity;

/**
 * MNの時に利用されるJSONフォーマットDTOです。
 *
 */
public class DataToSignMnAdd {
	
	// 保証書
	private String kenmn;

	// 記載事項確認書Dtype
	private String kenbasic;
	
	// 申込データ
	private BasicDataDto basicdata;
	
	// dataToSignData
	private String dataToSign;

	// dataToSignType
	private String dataToSignType;
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 */
	public DataToSignMnAdd(){
		
	}
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param kenmn 保証データ
	 * @param kenbasic 記載事項確認書
	 * @param basicdata 申込データ
	 * @param dataToSign dataToSignデータ
	 * @param dataToSignType dataToSignType種別
	 */
	public DataToSignMnAdd(String kenmn, String kenbasic,
			BasicDataDto basicdata, String dataToSign,
			String dataToSignType) {
		// All five values are stored as given, with no checks. This DTO carries the same three
		// fields as DataToSignMn plus the dataToSign and dataToSignType pair used by
		// DataToSignAdd.
		super();
		this.kenmn = kenmn;
		this.kenbasic = kenbasic;
		this.basicdata = basicdata;
		this.dataToSign = dataToSign;
		this.dataToSignType = dataToSignType;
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
	 * dataToSignType種別データを返却します。
	 * @return dataToSignType種別データ
	 */
	public String getDataToSignType() {
		return dataToSignType;
	}

	/**
	 * 記載事項確認書種別データを返却します。
	 * @return 記載事項確認書種別データ
	 */
	public String getKenbasic() {
		return kenbasic;
	}

	/**
	 * 保証データを返却します。
	 * @return 保証データ
	 */
	public String getKenmn() {
		return kenmn;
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
	 * dataToSignType種別データを設定します。
	 * 
	 * @param dataToSignType dataToSignType種別データ
	 */
	public void setDataToSignType(String dataToSignType) {
		this.dataToSignType = dataToSignType;
	}

	/**
	 * 記載事項確認書種別に設定します。
	 * 
	 * @param kenbasic 記載事項確認書種別
	 */
	public void setKenbasic(String kenbasic) {
		this.kenbasic = kenbasic;
	}

	/**
	 * 保証データを設定します。
	 * 
	 * @param kenmn 保証データ
	 */
	public void setKenmn(String kenmn) {
		this.kenmn = kenmn;
	}

}
