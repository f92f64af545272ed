/*
 * Immutable holder that keeps the parsed basic four items together with their raw binary and
 * signature data, so the parsed values and the bytes for checking them travel as one. The
 * constructor stores all three as given, and the getters return the same references.
 */
package jp.co.pelvaza.en.ap.card.dto;

import jp.co.pelvaza.en.ap.model.KenmenJikoKihonYonJoho;

/**
 * 券面事項入力補助APの基本4情報と、その検証用データを保持します。
 */
public class NfcFaceHojoOutDto {

	/** 基本4情報 */
	private final KenmenJikoKihonYonJoho kenmenJikoKihonYonJoho;
	/** 基本4情報のバイナリ（FF20 TLV全体） */
	private final byte[] basicDataBinary;
	/** 基本4情報の署名データ（EF0003） */
	private final byte[] mnBasicSignBinary;

	/**
	 * コンストラクタです。
	 * @param kenmenJikoKihonYonJoho 基本4情報
	 * @param basicDataBinary 基本4情報のバイナリ
	 * @param mnBasicSignBinary 基本4情報の署名データ
	 */
	public NfcFaceHojoOutDto(KenmenJikoKihonYonJoho kenmenJikoKihonYonJoho, byte[] basicDataBinary, byte[] mnBasicSignBinary) {
		this.kenmenJikoKihonYonJoho = kenmenJikoKihonYonJoho;
		this.basicDataBinary = basicDataBinary;
		this.mnBasicSignBinary = mnBasicSignBinary;
	}

	public KenmenJikoKihonYonJoho getKenmenJikoKihonYonJoho() {
		return kenmenJikoKihonYonJoho;
	}

	public byte[] getBasicDataBinary() {
		return basicDataBinary;
	}

	public byte[] getMnBasicSignBinary() {
		return mnBasicSignBinary;
	}
}
