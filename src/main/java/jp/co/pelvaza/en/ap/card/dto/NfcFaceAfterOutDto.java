/*
 * Immutable holder for the personal number, both as text and as file bytes, and for the binary of
 * the basic four items. It also holds the encrypted form of each of these and the encrypted
 * signature data. The constructor stores all six values as given, and each getter returns the same
 * reference, so the arrays are shared with callers rather than copied.
 */
package jp.co.pelvaza.en.ap.card.dto;

/**
 * 券面事項入力補助APから読み取った個人番号と基本4情報、及びその暗号化データを保持します。
 */
public class NfcFaceAfterOutDto {

	/** 個人番号 */
	private final String mnData;
	/** 個人番号ファイルのデータ */
	private final byte[] mnDataByte;
	/** 基本4情報のバイナリ */
	private final byte[] kenmenJikoKihonYonJoho;
	/** 暗号化した個人番号ファイルのデータ */
	private final byte[] encryptedMn;
	/** 暗号化した基本4情報 */
	private final byte[] encryptedBasicData;
	/** 暗号化した署名データ */
	private final byte[] encryptedMnBasicCert;

	/**
	 * コンストラクタです。
	 */
	public NfcFaceAfterOutDto(String mnData, byte[] mnDataByte, byte[] kenmenJikoKihonYonJoho,
			byte[] encryptedMn, byte[] encryptedBasicData, byte[] encryptedMnBasicCert) {
		this.mnData = mnData;
		this.mnDataByte = mnDataByte;
		this.kenmenJikoKihonYonJoho = kenmenJikoKihonYonJoho;
		this.encryptedMn = encryptedMn;
		this.encryptedBasicData = encryptedBasicData;
		this.encryptedMnBasicCert = encryptedMnBasicCert;
	}

	public String getMnData() {
		return mnData;
	}

	public byte[] getMnDataByte() {
		return mnDataByte;
	}

	public byte[] getKenmenJikoKihonYonJoho() {
		return kenmenJikoKihonYonJoho;
	}

	public byte[] getEncryptedMn() {
		return encryptedMn;
	}

	public byte[] getEncryptedBasicData() {
		return encryptedBasicData;
	}

	public byte[] getEncryptedMnBasicCert() {
		return encryptedMnBasicCert;
	}
}
