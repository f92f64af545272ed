/*
 * Holds one verification record: birthSeireki, seibetsu, three image byte arrays, the km* values,
 * a SaitoKanSetsuzokuData, an acceptance number, a check date and a check flag. Callers fill it
 * either through the no-argument constructor and setters, or through the eight-argument
 * constructor, which runs the no-argument one first. The three image setters and setSaitoData keep
 * copies of what they are given, so the caller may reuse or change its own array or data object
 * afterwards.
 */
package jp.co.pelvaza.en.ap.model;

public class MynoCardVerifiedInfo {

	/*生年月日西暦*/
	private String birthSeireki = "";

	/*性別*/
	private String seibetsu = "";

	/*氏名画像*/
	private byte[] namePic = null;

	/*住所画像*/
	private byte[] addressPic = null;

	/*顔画像*/
	private byte[] facePic = null;

	/*有効期限西暦*/
	private String valiPeriodSeireki = "";

	/*サイト間接続データ*/
	private SaitoKanSetsuzokuData saitoData = null;

	/*受付番号*/
	private String uketukeNumber = "";
	
	/*チェック日時*/
	private String checkDate = "";

	/*チェックフラグ*/
	private boolean checkFlg = false;
	
	/** 氏名 */
	private String kmShimei;
	
	/** 住所 */
	private String kmJusho;
	
	/** 生年月日 */
	private String kmSeinenYmd;
	
	/** 性別 */
	private String kmSeibetsu;

	/*住所画像取得*/
	public byte[] getAddressPic() {
		return addressPic;
	}

	/*生年月日西暦取得*/
	public String getBirthSeireki() {
		return birthSeireki;
	}

	/*チェック日時*/
	public String getCheckDate() {
		return checkDate;
	}

	/*チェックフラグ*/
	public boolean getCheckFlg() {
		return checkFlg;
	}

	/*顔画像取得*/
	public byte[] getFacePic() {
		return facePic;
	}
	
	/**
	 * @return kmJusho
	 */
	public String getKmJusho() {
		return kmJusho;
	}
	
	/**
	 * @return kmSeibetsu
	 */
	public String getKmSeibetsu() {
		return kmSeibetsu;
	}
	
	/**
	 * @return kmSeinenYmd
	 */
	public String getKmSeinenYmd() {
		return kmSeinenYmd;
	}
	
	/**
	 * @return kmShimei
	 */
	public String getKmShimei() {
		return kmShimei;
	}

	/*氏名画像取得*/
	public byte[] getNamePic() {
		return namePic;
	}

	/*サイト間接続データ取得*/
	public SaitoKanSetsuzokuData getSaitoData() {
		return saitoData;
	}

	/*性別取得*/
	public String getSeibetsu() {
		return seibetsu;
	}

	/*受付番号取得*/
	public String getUketukeNumber() {
		return uketukeNumber;
	}

	/*有効期限西暦取得*/
	public String getValiPeriodSeireki(){
		return valiPeriodSeireki;
	}
	
	/*住所画像設定（コピーを保持する）*/
	public void setAddressPic(byte[] addressPic) {
		// A null argument clears the stored image. Otherwise a new array of the same length
		// receives every byte: a 5-byte input gives a separate 5-byte array, and a 0-byte input
		// gives a separate empty array rather than null.
		if (addressPic != null) {
			this.addressPic = new byte[addressPic.length];
			System.arraycopy(addressPic, 0, this.addressPic, 0, addressPic.length);
		} else {
			this.addressPic = null;
		}
	}

	/*生年月日西暦設定*/
	public void setBirthSeireki(String birthSeireki) {
		this.birthSeireki = birthSeireki;
	}

	/*チェック日時*/
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	/*チェックフラグ*/
	public void setCheckFlg(boolean flg) {
		checkFlg = flg;
	}

	/*顔画像設定（コピーを保持する）*/
	public void setFacePic(byte[] facePic) {
		// Same copy-or-clear rule as setAddressPic.
		if (facePic != null) {
			this.facePic = new byte[facePic.length];
			System.arraycopy(facePic, 0, this.facePic, 0, facePic.length);
		} else {
			this.facePic = null;
		}
	}
	
	/**
	 * @param kmJusho セットする kmJusho
	 */
	public void setKmJusho(String kmJusho) {
		this.kmJusho = kmJusho;
	}
	
	/**
	 * @param kmSeibetsu セットする kmSeibetsu
	 */
	public void setKmSeibetsu(String kmSeibetsu) {
		this.kmSeibetsu = kmSeibetsu;
	}
	
	/**
	 * @param kmSeinenYmd セットする kmSeinenYmd
	 */
	public void setKmSeinenYmd(String kmSeinenYmd) {
		this.kmSeinenYmd = kmSeinenYmd;
	}
	
	/**
	 * @param kmShimei セットする kmShimei
	 */
	public void setKmShimei(String kmShimei) {
		this.kmShimei = kmShimei;
	}

	/*氏名画像設定（コピーを保持する）*/
	public void setNamePic(byte[] namePic) {
		// Same copy-or-clear rule as setAddressPic.
		if (namePic != null) {
			this.namePic = new byte[namePic.length];
			System.arraycopy(namePic, 0, this.namePic, 0, namePic.length);
		} else {
			this.namePic = null;
		}
	}

	/*サイト間接続データ設定（各項目をコピーする）*/
	public void setSaitoData(SaitoKanSetsuzokuData saitoData) {
		// Null clears the reference. Otherwise the stored object is created on the first call and
		// reused after that, so later calls overwrite its fields in place, and any reference taken
		// earlier from getSaitoData sees the new values.
		if (saitoData != null) {
			if (this.saitoData == null) {
				this.saitoData = new SaitoKanSetsuzokuData();
			}

			// All twelve SaitoKanSetsuzokuData fields are copied one by one, so a field added to
			// that class must also be copied here or it will be dropped.
			this.saitoData.setShs(saitoData.getShs());
			this.saitoData.setRic(saitoData.getRic());
			this.saitoData.setEpr(saitoData.getEpr());
			this.saitoData.setHav(saitoData.getHav());
			this.saitoData.setItv(saitoData.getItv());
			this.saitoData.setSpm(saitoData.getSpm());
			this.saitoData.setKed(saitoData.getKed());
			this.saitoData.setSfn(saitoData.getSfn());
			this.saitoData.setSetuzokusakiurl(saitoData.getSetuzokusakiurl());
			this.saitoData.setMs1(saitoData.getMs1());
			this.saitoData.setMs2(saitoData.getMs2());
			this.saitoData.setMs3(saitoData.getMs3());
		} else {
			this.saitoData = null;
		}
	}

	/*性別設定*/
	public void setSeibetsu(String seibetsu) {
		this.seibetsu = seibetsu;
	}
	public void setUketukeNumber(String uketukeNumber) {
		this.uketukeNumber = uketukeNumber;
	}

	public void setValiPeriodSeireki(String valiPeriodSeireki){
		this.valiPeriodSeireki = valiPeriodSeireki;
	}
	/**
	 * コンストラクタ。
	 * 各データはnullまたは""で初期化する。
	 */
	public MynoCardVerifiedInfo () {
		// Repeats the field initializers and also sets the four km* fields to "". Those fields
		// have no initializer and would otherwise start as null.
		birthSeireki = "";
		seibetsu = "";
		namePic = null;
		addressPic = null;
		facePic = null;
		valiPeriodSeireki = "";
		kmShimei = "";
		kmJusho = "";
		kmSeinenYmd = "";
		kmSeibetsu = "";
		saitoData = null;
		uketukeNumber = "";
		checkDate = "";
		checkFlg = false;
	}

	/**
	 * コンストラクタ。券面事項の基本4情報と照合結果を設定する。
	 * 他の項目は引数なしのコンストラクタと同じく""またはnullで初期化する。
	 */
	public MynoCardVerifiedInfo(String kmShimei, String kmJusho, String kmSeinenYmd, String kmSeibetsu,
			SaitoKanSetsuzokuData saitoData, String uketukeNumber, String checkDate, boolean checkFlg) {
		// this() must run first so that every field not taken from the arguments gets its default;
		// the image arrays, birthSeireki, seibetsu and valiPeriodSeireki keep those defaults.
		this();
		this.kmShimei = kmShimei;
		this.kmJusho = kmJusho;
		this.kmSeinenYmd = kmSeinenYmd;
		this.kmSeibetsu = kmSeibetsu;
		// Goes through setSaitoData, so the argument is copied field by field and a null leaves
		// saitoData null. The String arguments, nulls included, are stored exactly as given.
		setSaitoData(saitoData);
		this.uketukeNumber = uketukeNumber;
		this.checkDate = checkDate;
		this.checkFlg = checkFlg;
	}
}
