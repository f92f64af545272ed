package jp.co.pelvaza.en.ap.model;

/**
 * Byte arrays and kihonYonJoho are kept by reference in both the constructor and the setters,
 * unlike the copying setters in the other model classes.
 */
public class SignCertInfo {
	private byte[] msJsDensiSms;

	private byte[] jsDensiSmDataDssm;

	/*
	 * 基本４情報
	 */
	private KihonYonJoho kihonYonJoho;

	/**
	 * コンストラクタ。
	 * @param msJsDensiSms msJsDensiSms
	 * @param jsDensiSmDataDssm jsDensiSmDataDssm
	 * @param kihonYonJoho kihonYonJoho
	 */
	public SignCertInfo(byte[] msJsDensiSms, byte[] jsDensiSmDataDssm, KihonYonJoho kihonYonJoho) {
		// No copy is made, so the caller and this object share the same array.
		this.msJsDensiSms = msJsDensiSms;
		this.jsDensiSmDataDssm = jsDensiSmDataDssm;
		this.kihonYonJoho = kihonYonJoho;
	}

	/**
	 * @return jsDensiSmDataDssm
	 */
	public byte[] getJsDensiSmDataDssm() {
		return jsDensiSmDataDssm;
	}

	/**
	 * @return kihonYonJoho
	 */
	public KihonYonJoho getKihonYonJoho() {
		return kihonYonJoho;
	}

	/**
	 * @return msJsDensiSms
	 */
	public byte[] getMsJsDensiSms() {
		return msJsDensiSms;
	}

	/**
	 * @param jsDensiSmDataDssm セットする jsDensiSmDataDssm
	 */
	public void setJsDensiSmDataDssm(byte[] jsDensiSmDataDssm) {
		this.jsDensiSmDataDssm = jsDensiSmDataDssm;
	}

	/**
	 * @param kihonYonJoho セットする kihonYonJoho
	 */
	public void setKihonYonJoho(KihonYonJoho kihonYonJoho) {
		this.kihonYonJoho = kihonYonJoho;
	}

	/**
	 * @param msJsDensiSms セットする msJsDensiSms
	 */
	public void setMsJsDensiSms(byte[] msJsDensiSms) {
		this.msJsDensiSms = msJsDensiSms;
	}

}
