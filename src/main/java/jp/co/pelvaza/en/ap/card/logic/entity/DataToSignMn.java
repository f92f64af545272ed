package jp.co.pelvaza.en.ap.card.logic.entity;

/**
 * MNの時に利用されるJSONフォーマットDTOです。
 *
 */
public class DataToSignMn {
	// 保証書
	private String kenmn;
	
	// 記載事項確認書type
	private String kenbasic;
	
	// 申込データ
	private BasicDataDto basicdata;
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 */
	public DataToSignMn(){
	}
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param kenmn 保証データ
	 * @param kenbasic 記載事項確認書type
	 * @param basicdata 申込データ
	 */
	public DataToSignMn(String kenmn, String kenbasic,
			BasicDataDto basicdata) {
		// Arguments are stored as given. Any of the three may be null, and nothing here checks
		// that.
		super();
		this.kenmn = kenmn;
		this.kenbasic = kenbasic;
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
	 * 記載事項確認書Dtypeデータを返却します。
	 * @return 記載事項確認書Dtypeデータ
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
	 * 記載事項確認書Dtypeデータを設定します。
	 * 
	 * @param kenbasic 記載事項確認書Dtypeデータ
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
