/*
 * Carries the result of a signature made with the user-authentication certificate as four byte
 * arrays: the certificate, its issuer's certificate, the signed data and the signature. The fields
 * are final and are set only by the constructor.
 */
package jp.co.pelvaza.en.ap.card.dto;

/**
 * 利用者証明用電子証明書での署名結果を保持します。
 */
public class NfcJpkiUserOutDto {

	private final byte[] certificate;
	private final byte[] issuerCertificate;
	private final byte[] dataToSign;
	private final byte[] signature;

	/**
	 * The arrays are stored exactly as given, with no copy and no null check. A caller that later
	 * changes an array also changes what this object returns.
	 */
	public NfcJpkiUserOutDto(byte[] certificate, byte[] issuerCertificate, byte[] dataToSign, byte[] signature) {
		this.certificate = certificate;
		this.issuerCertificate = issuerCertificate;
		this.dataToSign = dataToSign;
		this.signature = signature;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public byte[] getIssuerCertificate() {
		return issuerCertificate;
	}

	public byte[] getDataToSign() {
		return dataToSign;
	}

	public byte[] getSignature() {
		return signature;
	}
}
