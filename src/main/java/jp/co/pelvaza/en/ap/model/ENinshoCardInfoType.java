package jp.co.pelvaza.en.ap.model;

/**
 * 暗証番号の残り回数を読み取る対象の種別
 */
public enum ENinshoCardInfoType {
	/** 券面事項 */
	CARD_NFC_MY_NUMBER_FACE_INFO,
	/** 電子証明書(利用者証明用) */
	CARD_NFC_MY_NUMBER_JPKI_USER_INFO,
	/** 電子証明書(署名用) */
	CARD_NFC_MY_NUMBER_JPKI_INFO
}
