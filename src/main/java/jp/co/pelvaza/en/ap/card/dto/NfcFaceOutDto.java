/*
 * Immutable holder for three byte arrays read for internal authentication: key identifier, public
 * key data and certificate data. The arrays are stored and returned by reference.
 */
package jp.co.pelvaza.en.ap.card.dto;

/**
 * 券面事項入力補助APから読み取った内部認証鍵と証明書の情報を保持します。
 */
public class NfcFaceOutDto {

	/** 鍵識別子（cbi） */
	private final byte[] swKeyId;
	/** 内部認証用公開鍵データ（cpk） */
	private final byte[] innerKey;
	/** 証明書データ（cps） */
	private final byte[] certKey;

	/**
	 * コンストラクタです。
	 * @param swKeyId 鍵識別子
	 * @param innerKey 内部認証用公開鍵データ
	 * @param certKey 証明書データ
	 */
	public NfcFaceOutDto(byte[] swKeyId, byte[] innerKey, byte[] certKey) {
		this.swKeyId = swKeyId;
		this.innerKey = innerKey;
		this.certKey = certKey;
	}

	public byte[] getSwKeyId() {
		return swKeyId;
	}

	public byte[] getInnerKey() {
		return innerKey;
	}

	public byte[] getCertKey() {
		return certKey;
	}
}
