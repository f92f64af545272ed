/*
 * Immutable result of a signing step. It holds the certificate, the issuer's certificate, the data
 * that was signed, the signature and optional basic data. All arrays are stored and returned by
 * reference.
 */
package jp.co.pelvaza.en.ap.card.dto;

import jp.co.pelvaza.en.ap.card.logic.entity.BasicDataDto;

/**
 * 公的個人認証APでの署名結果（証明書、発行者証明書、署名対象データ、署名）を保持します。
 */
public class NfcJpkiOutDto {

	private final byte[] certificate;
	private final byte[] issuerCertificate;
	private final byte[] dataToSign;
	private final byte[] signature;
	/** 証明書から取り出した基本4情報（利用者証明用では null） */
	private final BasicDataDto basicDataDto;

	public NfcJpkiOutDto(byte[] certificate, byte[] issuerCertificate, byte[] dataToSign, byte[] signature) {
		// The four-argument form passes null for basicDataDto, so getBasicDataDto returns null for
		// results built this way.
		this(certificate, issuerCertificate, dataToSign, signature, null);
	}

	public NfcJpkiOutDto(byte[] certificate, byte[] issuerCertificate, byte[] dataToSign, byte[] signature,
			BasicDataDto basicDataDto) {
		this.certificate = certificate;
		this.issuerCertificate = issuerCertificate;
		this.dataToSign = dataToSign;
		this.signature = signature;
		this.basicDataDto = basicDataDto;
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

	public BasicDataDto getBasicDataDto() {
		return basicDataDto;
	}
}
