/*
 * Value holder for four strings: name, address, date of birth and gender. They are set once in the
 * constructor and exposed through getters. No parsing, validation or null check is done, so each
 * value is returned exactly as the caller passed it.
 */
package jp.co.pelvaza.en.ap.model;

/**
 * 券面事項入力補助APから読み取った基本4情報（DF22 氏名、DF23 住所、DF24 生年月日、DF25 性別）。
 */
public class KenmenJikoKihonYonJoho {
	/*氏名*/
	private final String kmShimei;
	/*住所*/
	private final String kmJusho;
	/*生年月日*/
	private final String kmSeinenYmd;
	/*性別*/
	private final String kmSeibetsu;

	/**
	 * コンストラクタ。
	 * @param kmShimei 氏名
	 * @param kmJusho 住所
	 * @param kmSeinenYmd 生年月日
	 * @param kmSeibetsu 性別
	 */
	public KenmenJikoKihonYonJoho(String kmShimei, String kmJusho, String kmSeinenYmd, String kmSeibetsu) {
		this.kmShimei = kmShimei;
		this.kmJusho = kmJusho;
		this.kmSeinenYmd = kmSeinenYmd;
		this.kmSeibetsu = kmSeibetsu;
	}

	public String getKmShimei() {
		return kmShimei;
	}

	public String getKmJusho() {
		return kmJusho;
	}

	public String getKmSeinenYmd() {
		return kmSeinenYmd;
	}

	public String getKmSeibetsu() {
		return kmSeibetsu;
	}
}
