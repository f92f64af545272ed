/*
 * Forwards each public call to the ENinshoAgent fetched with getInstance at construction and
 * returns its result unchanged, so card, session and certificate state lives in that agent rather
 * than here. The methods pair up through it: values stored by the code setters are read back by
 * the matching getters, each NFC reader opened with an Activity has a close method, and each SP
 * request that starts an activity has a result method taking requestCode, resultCode and the
 * Intent. Instances come only from newInstance.
 */
package jp.co.pelvaza.en.ap;

import android.app.Activity;
import android.content.Intent;

import jp.co.pelvaza.en.ap.card.dto.NfcJpkiUserOutDto;
import jp.co.pelvaza.en.ap.model.ENinshoCardInfoType;
import jp.co.pelvaza.en.ap.model.ENinshoTaChkClassification;
import jp.co.pelvaza.en.ap.model.KenmenJikoKihonYonJoho;
import jp.co.pelvaza.en.ap.model.KihonYonJoho;
import jp.co.pelvaza.en.ap.model.MynoCardVerifiedInfo;
import jp.co.pelvaza.en.ap.model.SaishinRiyoshaJohoConfirmResult;
import jp.co.pelvaza.en.ap.model.SaitoKanSetsuzokuData;
import jp.co.pelvaza.en.ap.model.SignCertInfo;
import jp.co.pelvaza.en.ap.model.UntenMenkyoInfo;
import jp.co.pelvaza.en.ap.model.UntenMenkyoVerifiedInfo;
import jp.co.pelvaza.en.ap.model.UserAgreeFormContents;
import jp.co.pelvaza.en.ap.model.ZairyuCardVerifiedInfo;
import jp.co.pelvaza.en.ap.mynapointerface.GetSpSignCertInfoResultArgs;
import jp.co.pelvaza.en.ap.mynapointerface.SetSpCertShomeishoInfoResultArgs;
import jp.co.pelvaza.en.ap.mynapointerface.SetSpUserShomeishoInfoResultArgs;

/**
 * 公的個人認証の各処理を委譲するハンドラ
 */
public class KotekiKojinNinshoInfoHandler {
	/**
	 * Set once in the constructor and never reassigned; every method goes through it.
	 */
	private ENinshoAgent mKnihi;

	// 新しいインスタンスを生成する。
	public static KotekiKojinNinshoInfoHandler newInstance(){
		return new KotekiKojinNinshoInfoHandler();
	}

	private KotekiKojinNinshoInfoHandler() {
		// The handler keeps no other fields, so dropping a handler loses nothing held in the
		// agent.
		mKnihi = ENinshoAgent.getInstance();
	}


	//=====================================================
	// フラグ設定
	//=====================================================

	/**
	 * アプリからの起動かどうかを設定する
	 * @param bootFlag 起動元フラグ
	 */
	public void setBootFromEnMnApp(boolean bootFlag) {
		// The boot flag is stored through the agent's setCardReadFlag.
		mKnihi.setCardReadFlag(bootFlag);
	}

	/**
	 * 処理ステータスを更新する
	 * @param kotekiState 処理ステータス
	 */
	public void updateShoriStatus(String kotekiState){
		// The status string becomes the agent's status code.
		mKnihi.setStatusCode(kotekiState);
	}


	//=====================================================
	//セッション管理
	//=====================================================

	/**
	 * セッションに引き渡しデータを保持する。
	 */
	public void openApAgent(
			String companyName,
			String nowDate,
			String encryptedApPlus,
			String retUri) {

		// The four values go to saveSessionData; the overload with agreInfoArray uses a different
		// agent method.
		mKnihi.saveSessionData(
				companyName,
				nowDate,
				encryptedApPlus,
				retUri
		);
	}

	/**
	 * セッションに引き渡しデータを保持する。
	 */
	public void openApAgent(
			String companyName,
			String nowDate,
			String encryptedApPlus,
			String retUri,
			String agreInfoArray) {

		// Same four values plus the agreement data, stored through saveSessionDataWithAgreement.
		mKnihi.saveSessionDataWithAgreement(
				companyName,
				nowDate,
				encryptedApPlus,
				retUri,
				agreInfoArray
		);
	}

	/**
	 * セッションに引き渡しデータを保持する。
	 */
	public void openApAgent(String ybCompanyName, String ybKokyakuId, String ybHeadId,
							String ybYakusokuNo, String ybBaseUrl, String ybType, String hasMuSession, String ybMusessionJyohou) {

		// This overload takes a separate set of eight values and hands them, in the same order, to
		// authenticateSession instead of a save method.
		mKnihi.authenticateSession(ybCompanyName, ybKokyakuId, ybHeadId,
				ybYakusokuNo, ybBaseUrl, ybType, hasMuSession, ybMusessionJyohou);
	}

	/**
	 * セッションデータを破棄
	 */
	public void closeApAgent() {
		// Session data is discarded through the agent's logout.
		mKnihi.logout();
	}

	//=====================================================
	// カードリーダー一般処理
	//=====================================================

	/**
	 * カードリーダーを起動する
	 */
	public void openNfc(Activity activity) {
		// Pairs with closeNfc; the certificate and card-face readers below have their own open and
		// close methods, each forwarded to the agent method of the same name.
		mKnihi.openNfc(activity);
	}

	/**
	 * カードリーダーを停止する
	 */
	public void closeNfc(Activity activity) {
		mKnihi.closeNfc(activity);
	}

	/**
	 * 証明書のカードリーダーを起動する
	 */
	public void openShomeishoNfc(Activity activity) {
		mKnihi.openShomeishoNfc(activity);
	}

	/**
	 * 証明書のカードリーダーを停止する
	 */
	public void closeShomeishoNfc(Activity activity) {
		mKnihi.closeShomeishoNfc(activity);
	}

	/**
	 * 券面事項のカードリーダーを起動する
	 */
	public void openKenmenJikoNfc(Activity activity) {
		mKnihi.openKenmenJikoNfc(activity);
	}

	/**
	 * 券面事項のカードリーダーを停止する
	 */
	public void closeKenmenJikoNfc(Activity activity) {
		mKnihi.closeKenmenJikoNfc(activity);
	}

	/**
	 * 証明書情報の有無を返す
	 */
	public boolean isShomeishoInfo() {
		// The answer comes from the agent's hasAllCertificates.
		return mKnihi.hasAllCertificates();
	}

	//=====================================================
	//チェック用
	//=====================================================

	/**
	 * 個人番号を取得する
	 */
	public String getKojinBango() {
		// Forwarded to the agent's getNfcValue.
		return mKnihi.getNfcValue();
	}
	public String getMessage2() {
		// Returns the agent's getCardNumber value.
		return mKnihi.getCardNumber();
	}

	//=====================================================
	// 電子証明書読み取り関連
	//=====================================================

	/**
	 * 個人コードをセット
	 */
	public void setKojinCode(String personalCodeEn) {
		// Stored through setNewName and read back by getKojinCode via getNewName.
		mKnihi.setNewName(personalCodeEn);
	}

	/**
	 * 個人コード(yb)をセット
	 */
	public void setKojinCodeYb(String personalCodeYb) {
		// Stored through setNewCallName; getKojinCodeYb reads it back.
		mKnihi.setNewCallName(personalCodeYb);
	}

	/**
	 * 会社コード(yb)をセット
	 */
	public void setKaishaCodeYb(String companyCodeEn) {
		// Stored through setNewSafeCom; getKaishaCodeYb reads it back.
		mKnihi.setNewSafeCom(companyCodeEn);
	}

	/**
	 * 組織コードをセット
	 */
	public void setSoshikiCode(String organizationCodeEn) {
		// Stored through setNewAddress; getSoshikiCode reads it back.
		mKnihi.setNewAddress(organizationCodeEn);
	}

	/**
	 * 証明書情報を設定し、基本4情報を取得する。
	 */
	public KihonYonJoho setShomeishoInfo(Intent activity, String isNfcRequired, int processCode, byte[] bNHIJohoKotei, String requestKojinBango) {
		// The five-argument form passes the byte data and requested number to
		// signJpkiBasicInfoWithData; the three-argument form below uses signJpkiBasicInfo.
		return mKnihi.signJpkiBasicInfoWithData(activity, isNfcRequired, processCode, bNHIJohoKotei, requestKojinBango);
	}

	/**
	 * 証明書情報を設定し、基本4情報を取得する。
	 */
	public KihonYonJoho setShomeishoInfo(Intent activity, String isNfcRequired, int processCode ) {
		return mKnihi.signJpkiBasicInfo(activity, isNfcRequired, processCode);
	}

	/**
	 * 証明書情報を設定し、基本4情報を取得する。
	 */
	public KihonYonJoho setCertShomeishoInfo(Intent activity, String isNfcRequired, int processCode, byte[] bNHIJohoKotei, String requestKojinBango) {
		// Takes the same parameters as setShomeishoInfo but forwards to signUserCertificate.
		return mKnihi.signUserCertificate(activity, isNfcRequired, processCode, bNHIJohoKotei, requestKojinBango);
	}

	/**
	 * 証明書関連のデータを設定する
	 */
	public void setShomeishoData(
			KihonYonJoho kihonYonJoho,
			byte[] bNHIJohoKotei,
			byte[] jushoChoSus,
			String cardCerSerial,
			byte[] kojinBangoKetafuriYymms
	) {

		// The five values go to storeSignData in the order received.
		mKnihi.storeSignData(
				kihonYonJoho,
				bNHIJohoKotei,
				jushoChoSus,
				cardCerSerial,
				kojinBangoKetafuriYymms
		);
	}

	/**
	 * 暗証番号検証回数を取得する
	 */
	public int getVerifyCheckCount(Intent activity, ENinshoCardInfoType cardVersion) {

		// The count comes from readCardStatus for the given card version.
		return mKnihi.readCardStatus(activity, cardVersion);
	}


	//=====================================================
	//認証アプリ連携処理
	//=====================================================

	/**
	 * 利用者証明書情報を設定する
	 */
	public void setUserShomeishoInfo(Intent activity, String sessionData) {
		// The session string is handed to signSessionData; nothing is returned.
		mKnihi.signSessionData( activity,sessionData);

	}

	/**
	 * 利用者証明書情報を取得する
	 */
	public NfcJpkiUserOutDto getUserCertInfo(Intent activity, String checksum, byte[] bNHIJohoKotei) {
		// The checksum and byte data go to readJpkiUserCert.
		return mKnihi.readJpkiUserCert(activity, checksum, bNHIJohoKotei);
	}

	/**
	 * 公的個人認証情報の送信データを取得する
	 */
	public SaitoKanSetsuzokuData sendKotekiKojinNinshoInfo() {
		// The send data is built by the agent's buildCardSaitoData.
		return mKnihi.buildCardSaitoData();
	}


	//=====================================================
	// 券面事項用
	//=====================================================

	/**
	 * 券面事項の基本情報の読み取りを行う
	 */
	public KenmenJikoKihonYonJoho getFaceBasicInfo(Intent activity, String checksum) {
		// Read through readKenmenJikoBasicInfo with the given checksum.
		return mKnihi.readKenmenJikoBasicInfo(activity, checksum );
	}

	/**
	 * 券面事項の検証用情報を読み取る
	 */
	public MynoCardVerifiedInfo getFaceBasicVerifiedInfo(Intent activity, String checksum) {
		// Read through readKenmenJikoVerifiedInfo with the given checksum.
		return mKnihi.readKenmenJikoVerifiedInfo(activity, checksum );
	}

	/**
	 * 券面事項情報を設定する
	 */
	public String setKenmenJikoInfo(Intent activity, String isNfcRequired, int processCode) {
		// Despite the setter name, returns the string produced by readCardSerial.
		return mKnihi.readCardSerial(activity, isNfcRequired, processCode );
	}


	//=====================================================
	// カード関連取得処理群
	//=====================================================

	/**
	 * マイナンバーカード用 検証用情報を読み取る
	 */
	public MynoCardVerifiedInfo getMynoCardVerifiedInfo(Intent activity, String checksum) {

		// Read through readMynoCardVerifiedInfo with the given checksum.
		return mKnihi.readMynoCardVerifiedInfo(activity, checksum );
	}


	/**
	 * 運転免許証用 検証用情報を読み取る
	 */
	public UntenMenkyoVerifiedInfo getUntenMenkyoVerifiedInfo(
			Intent activity,
			String rchecksum,
			String checksum,
			ENinshoTaChkClassification type) {

		// rchecksum, checksum and type are passed in that order to readDriverLicenseVerified.
		return mKnihi.readDriverLicenseVerified(activity, rchecksum, checksum, type );
	}


	/**
	 * 運転免許証用 情報を読み取る
	 */
	public UntenMenkyoInfo getUntenMenkyoInfo(
			Intent activity,
			String rchecksum,
			String checksum,
			ENinshoTaChkClassification type) {

		// Same arguments as the verified form, sent to readDriverLicense.
		return mKnihi.readDriverLicense(activity, rchecksum, checksum, type );
	}


	/**
	 * 在留カード用　検証用情報を取得する
	 */
	public ZairyuCardVerifiedInfo getZairyuCardVerifiedInfo(Intent activity, String rchecksum, ENinshoTaChkClassification type) {
		// Takes only rchecksum and type, passed to readResidenceCard.
		return mKnihi.readResidenceCard(activity, rchecksum, type);
	}


	//=====================================================
	// 署名用証明書関連取得処理群
	//=====================================================

	/**
	 * 署名用証明書情報を読み取る
	 */
	public SignCertInfo getSignCertInfo(Intent activity, String checksum, byte[] bNHIJohoKotei) {
		// The checksum and byte data go to readSignCertInfo.
		return mKnihi.readSignCertInfo(activity, checksum, bNHIJohoKotei );

	}

	/**
	 * 証明書の基本4情報を読み取る
	 */
	public KihonYonJoho getCertBasicInfo(Intent activity, String checksum) {
		// Read through the agent's readBasicInfo.
		return mKnihi.readBasicInfo(activity, checksum );
	}

	/**
	 * 会社名称を取得する
	 */
	public String getKaishaMeisho() {
		// The name comes from the agent's getUserCode.
		return mKnihi.getUserCode();
	}

	/**
	 * 最新利用者情報の確認結果を取得する
	 */
	public SaishinRiyoshaJohoConfirmResult getNewCertBasicInfo() {
		// The result comes from confirmLatestUserInfo.
		return mKnihi.confirmLatestUserInfo();
	}

	/**
	 * 個人コードを取得する
	 */
	public String getKojinCode() {
		return mKnihi.getNewName();
	}
	public String getKojinCodeYb() {
		return mKnihi.getNewCallName();
	}
 	public String getKaishaCodeYb() {
		return mKnihi.getNewSafeCom();
	}
	public String getSoshikiCode() {
		return mKnihi.getNewAddress();
	}

	/**
	 * 基本4情報を取得する
	 * @return 基本4情報
	 */
	public KihonYonJoho getKihonYonJoho() {
		// Returns whatever getSignedBasicInfo holds in the agent.
		return mKnihi.getSignedBasicInfo();
	}

	/**
	 * SP（外部アプリ）型の署名用証明書情報取得のリクエスト
	 */
	public void getSpSignCertInfo(Activity activity,byte[] ybAuthKey) {
		// Begins the request through startSpSignActivity; getSpSignCertInfoResult is the matching
		// result method.
		mKnihi.startSpSignActivity(activity,ybAuthKey);
	}

	/**
	 * 署名用証明書情報取得のリクエストから応答を受け取る
	 */
	public void getSpSignCertInfoResult(int requestCode, int resultCode, Intent data,GetSpSignCertInfoResultArgs args) {
		// requestCode, resultCode and data are passed with args to onSpSignCertResult.
		mKnihi.onSpSignCertResult(requestCode,resultCode,data,args);
	}

	/**
	 * SP（外部アプリ）型の証明書情報設定のリクエスト
	 */
	public void setSpCertShomeishoInfo(Activity activity,int processCode, byte[] bNHIJohoKotei, String requestKojinBango ) {
		// Begins the request through startSignActivity; setSpCertShomeishoInfoResult is the
		// matching result method.
		mKnihi.startSignActivity(activity,processCode,bNHIJohoKotei,requestKojinBango);
	}

	/**
	 * 証明書情報設定のリクエストから応答を受け取る
	 */
	public void setSpCertShomeishoInfoResult(int requestCode, int resultCode, Intent data, SetSpCertShomeishoInfoResultArgs args) {
		// The result values go to onSpCertShomeishoResult with args.
		mKnihi.onSpCertShomeishoResult(requestCode,resultCode,data, args);
	}

	/**
	 * SP（外部アプリ）型の利用者証明書情報設定のリクエスト
	 */
	public void setSpUserShomeishoInfo(Activity activity) {
		// Begins the request through startSignUserActivity; setSpUserShomeishoInfoResult is the
		// matching result method.
		mKnihi.startSignUserActivity(activity);
	}

	/**
	 * 利用者証明書情報設定のリクエストから応答を受け取る
	 */
	public void setSpUserShomeishoInfoResult(int requestCode, int resultCode, Intent data, SetSpUserShomeishoInfoResultArgs args) {
		// The result values go to onSpUserShomeishoResult with args.
		mKnihi.onSpUserShomeishoResult(requestCode,resultCode,data, args);
	}
	//=====================================================
	// 利用者同意フォーム
	//=====================================================


	/**
	 * 利用者同意フォームを設定し、その内容を取得する。
	 */
	public UserAgreeFormContents setUserAgreeForm(Intent activity, String checksum, UserAgreeFormContents form) {
		// The form and checksum go to submitUserAgreement, whose returned form is given back.
		return mKnihi.submitUserAgreement(activity, checksum, form );
	}

	/**
	 * 利用者同意フォームの送信データを取得する。
	 */
	public SaitoKanSetsuzokuData sendUserAgreeForm() {
		// The send data comes from the agent's signSaitoKanData.
		return mKnihi.signSaitoKanData();
	}

	/**
	 * 最新証明書基本情報の送信データを取得する。
	 */
	public SaitoKanSetsuzokuData sendNewCertBasicInfo() {
		// The send data comes from the agent's confirmSaitoKanData.
		return mKnihi.confirmSaitoKanData();
	}

}
