package jp.co.pelvaza.en.ap.model;

/**
 * Plain holder for the four basic attributes, held twice: the sm* plain values and the smKw*
 * variants. No field is checked or normalised, so any of them may be null.
 */
public class KihonYonJoho {
	/*SM_SHIMEI*/
	private String smShimei;
	/*SM_JUSHO*/
	private String smJusho;
	/*SM_SEIBETSU*/
	private String smSeibetsu;
	/*SM_SEINEN_YMD*/
	private String smSeinenYmd;
	/*SM_KW_SHIMEI*/
	private String smKwShimei;
	/*SM_KW_JUSHO*/
	private String smKwJusho;

	/**
	 * Leaves every field null, unlike the other model classes here, which start strings at "".
	 * Callers must null-check before comparing.
	 */
	public KihonYonJoho() {
	}

	/**
	 * コンストラクタ。
	 * @param smShimei 氏名
	 * @param smJusho 住所
	 * @param smSeibetsu 性別
	 * @param smSeinenYmd 生年月日
	 * @param smKwShimei 氏名（KW）
	 * @param smKwJusho 住所（KW）
	 */
	public KihonYonJoho(
			String smShimei,
			String smJusho,
			String smSeibetsu,
			String smSeinenYmd,
			String smKwShimei,
			String smKwJusho) {
		// Values are stored as given, with no trimming or format check, so smSeinenYmd keeps
		// whatever date layout the caller passed.
		this.smShimei = smShimei;
		this.smJusho = smJusho;
		this.smSeibetsu = smSeibetsu;
		this.smSeinenYmd = smSeinenYmd;
		this.smKwShimei = smKwShimei;
		this.smKwJusho = smKwJusho;

	}

	/**
	 * SM_JUSHO 住所
	 * @return smJusho
	 */
	public String getSmJusho() {
		return smJusho;
	}

	/**
	 * SM_KW_JUSHO 住所（KW）
	 * @return smKwJusho
	 */
	public String getSmKwJusho() {
		return smKwJusho;
	}

	/**
	 * SM_KW_SHIMEI 氏名（KW）
	 * @return smKwShimei
	 */
	public String getSmKwShimei() {
		return smKwShimei;
	}

	/**
	 * SM_SEIBETSU 性別
	 * @return smSeibetsu
	 */
	public String getSmSeibetsu() {
		return smSeibetsu;
	}

	/**
	 * SM_SEINEN_YMD 生年月日
	 * @return smSeinenYmd
	 */
	public String getSmSeinenYmd() {
		return smSeinenYmd;
	}

	/**
	 * SM_SHIMEI 氏名
	 * @return smShimei
	 */
	public String getSmShimei() {
		return smShimei;
	}

	/**
	 * SM_JUSHO 住所
	 * @param smJusho セットする smJusho
	 */
	public void setSmJusho(String smJusho) {
		this.smJusho = smJusho;
	}

	/**
	 * SM_KW_JUSHO 住所（KW）
	 * @param smKwJusho セットする smKwJusho
	 */
	public void setSmKwJusho(String smKwJusho) {
		this.smKwJusho = smKwJusho;
	}

	/**
	 * SM_KW_SHIMEI 氏名（KW）
	 * @param smKwShimei セットする smKwShimei
	 */
	public void setSmKwShimei(String smKwShimei) {
		this.smKwShimei = smKwShimei;
	}

	/**
	 * SM_SEIBETSU 性別
	 * @param smSeibetsu セットする smSeibetsu
	 */
	public void setSmSeibetsu(String smSeibetsu) {
		this.smSeibetsu = smSeibetsu;
	}

	/**
	 * SM_SEINEN_YMD 生年月日
	 * @param smSeinenYmd セットする smSeinenYmd
	 */
	public void setSmSeinenYmd(String smSeinenYmd) {
		this.smSeinenYmd = smSeinenYmd;
	}

	/**
	 * SM_SHIMEI 氏名
	 * @param smShimei セットする smShimei
	 */
	public void setSmShimei(String smShimei) {
		this.smShimei = smShimei;
	}

}
