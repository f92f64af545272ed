/*
 * Reads cards over NFC, signs data with them and has a server verify the results, keeping its
 * state in the session object reached through get(). The address record holds the value sent as
 * _csrf, which each response's ctt replaces. Its familyName holds text with a JSESSIONID= marker,
 * and a 40-character key is cut from just after it. Read and sign methods fill the card and kihon
 * records and set versionCode. buildCardSaitoData, confirmSaitoKanData and signSaitoKanData later
 * post those values, fetch connection data and call clear(). Activity results come back through
 * the three on...Result handlers.
 */
package jp.co.pelvaza.en.ap;

import android.app.Activity;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import jp.co.pelvaza.en.ap.activity.ActivityResult;
import jp.co.pelvaza.en.ap.activity.KotekiKojinNinshoInfoHandlerActivity;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceAfterOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceAppOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceHojoOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcJpkiOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcJpkiUserOutDto;
import jp.co.pelvaza.en.ap.card.exception.ENinshoCardException;
import jp.co.pelvaza.en.ap.card.logic.entity.BasicDataDto;
import jp.co.pelvaza.en.ap.common.ApiClient;
import jp.co.pelvaza.en.ap.common.ApiTask;
import jp.co.pelvaza.en.ap.common.ValidationUtil;
import jp.co.pelvaza.en.ap.common.dto.ENBW000101010WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW010101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW010101041WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW020101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW030101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW030101060WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW030101070WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101010WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101011WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101020WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101040WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101020WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101050WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101060WebOutDto;
import jp.co.pelvaza.en.ap.error.ENinshoActivityException;
import jp.co.pelvaza.en.ap.error.ENinshoActivityExceptionType;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApException;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApExceptionType;
import jp.co.pelvaza.en.ap.logic.ConvertLogic;
import jp.co.pelvaza.en.ap.model.ApplicationDocument;
import jp.co.pelvaza.en.ap.model.ENinshoCardInfoType;
import jp.co.pelvaza.en.ap.model.ENinshoSaishinRiyoshaJohoTeikyoDoiUmu;
import jp.co.pelvaza.en.ap.model.ENinshoShinseishoType;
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
import jp.co.pelvaza.en.ap.model.VerifiedCardRecord;
import jp.co.pelvaza.en.ap.model.ZairyuCardVerifiedInfo;
import jp.co.pelvaza.en.ap.mynapointerface.GetSpSignCertInfoResultArgs;
import jp.co.pelvaza.en.ap.mynapointerface.SetSpCertShomeishoInfoResultArgs;
import jp.co.pelvaza.en.ap.mynapointerface.SetSpUserShomeishoInfoResultArgs;
import jp.co.pelvaza.en.ap.nfc.NfcCardReader;
import jp.co.pelvaza.en.ap.crypto.ApduUtil;
import jp.co.pelvaza.en.ap.crypto.CardCryptoUtil;
import jp.co.pelvaza.en.ap.utilty.PersonalInfoFieldUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 電子認証機能について */
public class ENinshoAgent extends AgentBase {
    /**
     * Only getInstance() creates agents and it builds a new one on every call, so state shared
     * between calls lives in the static fields below and behind get().
     */
    private ENinshoAgent() {}
    /**
     * Shared by every agent instance: all card reads and the open/close NFC methods go through
     * this one reader.
     */
    public static NfcCardReader cardReader = new NfcCardReader();
    /**
     * Used by buildCardSaitoData to derive the AES key and to encrypt the signed data before
     * sending it as jsd.
     */
    public static ApduUtil cryptoUtil = new ApduUtil();
    /**
     * Set by startSignActivity to the caller's userAuthFlg and read by onSpCertShomeishoResult.
     * Only 1 makes that handler pass the session's KihonYonJoho to onComplete; any other value
     * passes null. Because the field is static, the last startSignActivity call decides.
     */
    public static int signMode = 0;
    /**
     * ENinshoAgentのインスタンスを取得する
     * @return ENinshoAgentのインスタンス
     */
    public static ENinshoAgent getInstance() {
        // Nothing is cached here; two calls return two distinct agents that share the static
        // fields.
        ENinshoAgent instance = new ENinshoAgent();
        return instance;
    }

    /**
     * カード読み取りのステータスコードを返却する
     * @param intent
     * @param type 対象カード種別
     * @return statusCode
     * @throws ENinshoCardException
     */
    public int readCardStatus(Intent intent,ENinshoCardInfoType type) {
        int statusCode;
        try {
            // Unlike the other readers, card exceptions pass through unchanged here: versionCode
            // is not touched and nothing is reported to the server.
            statusCode = cardReader.readByType(intent, type);
        } catch (ENinshoCardException e) {
            throw e;
        }
        return statusCode;
    }

    /**
     * シリアル情報の取得処理
     * @param intent
     * @param password
     * @param userAuthFlg ユーザ認証フラグ
     * @throws ENinshoAgentApException
     * @return userAuthFlgが1の場合は読み取った値、それ以外はnull
     */
    public String readCardSerial(Intent intent,String password, int userAuthFlg) {
        // Two card passes surround one server exchange. readFaceInfo yields key material,
        // fetchENBW010101030 answers with sky, cik and cvv, and those values unlock
        // readFaceAfterData. The results go into the card record, which signJpkiBasicInfo,
        // signJpkiBasicInfoWithData and buildCardSaitoData read later, so this method must succeed
        // before those.
        NfcFaceOutDto faceOutDto = null;

        // 利用者暗証番号のバリデーチェック
        if (password == null
                || "".equals(password)) {
            // The checks run in order: null or empty gives AW030001, any length other than 4 gives
            // AW030003, then anything but digits gives AW030004. For example "12a4" passes the
            // length check and fails on the pattern, while "12345" stops at AW030003.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }

        // The card record must already exist. This method fills it but does not create it.
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getCardRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        try {
            faceOutDto = cardReader.readFaceInfo(intent, password);
        } catch (ENinshoCardException e) {
            // Card errors are sorted by status code and then rethrown unchanged. Status 00 and any
            // code other than 99 are stored as versionCode, which buildCardSaitoData later reports
            // to the server. Status 99 leaves versionCode as it was and instead sends the error
            // code through ApiTask.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    // With an empty detail only the error code is sent. Otherwise the code and
                    // detail are joined by a dash, so error code 5 with detail X goes out as
                    // "5-X". A null detail fails the empty-string test and is sent as the text
                    // null.
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        // The request carries the current _csrf value from givenName, and the response's ctt
        // replaces it. Each later request in the session therefore uses the value left by the
        // previous one.
        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        ConvertLogic convertLogic = new ConvertLogic();

        // cbi, cps and cpk are the three byte arrays from the first card pass, turned into request
        // text by convertByte.
        String cbi = convertLogic.convertByte(faceOutDto.getSwKeyId());
        String cps = convertLogic.convertByte(faceOutDto.getCertKey());
        String cpk = convertLogic.convertByte(faceOutDto.getInnerKey());
        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                + "&cbi=" + cbi
                + "&cps=" + cps
                + "&cpk=" + cpk;
        ENBW010101030WebOutDto webOutDto = apiClient.fetchENBW010101030(requestBody);
        get().getAddressRecord().setGivenName(webOutDto.getCtt());
        get().getShinseiRecord().setMs2(webOutDto.getMs2());

        // Only 00 lets the read continue normally. 27, 28 and 29 record the code and stop with
        // AE010001, AE010002 and AE010003. Any other shs value falls through without updating
        // versionCode, and the second card pass still runs.
        if ("00".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
        } else if ("27".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010001);
        } else if ("28".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010002);
        } else if ("29".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010003);
        }

        NfcFaceAfterOutDto nfcFaceAfterOutDto = null;
        // sky, cik and cvv arrive Base64URL-encoded and are decoded to bytes for the card. The
        // decoded sky is also kept below as the certificate that buildCardSaitoData uses for the
        // AES key.
        byte[] sky = convertLogic.convertBase64URL(webOutDto.getSky());
        byte[] cik = convertLogic.convertBase64URL(webOutDto.getCik());
        byte[] cvv = convertLogic.convertBase64URL(webOutDto.getCvv());
        try {
            // familyName holds the session text containing the JSESSIONID marker, and it is passed
            // whole to the reader.
            String jsessionId = get().getAddressRecord().getFamilyName();
            nfcFaceAfterOutDto = cardReader.readFaceAfterData(intent, jsessionId, sky, cik, cvv);
        } catch (ENinshoCardException e) {
            // Same status handling as the first pass, so a failure here can overwrite the
            // versionCode stored from shs.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        get().getShinseiRecord().getCardRecord().setCardNumber(nfcFaceAfterOutDto.getMnData());
        get().getShinseiRecord().getCardRecord().setPhoto(nfcFaceAfterOutDto.getMnDataByte());
        get().getShinseiRecord().getCardRecord().setKenmen(nfcFaceAfterOutDto.getKenmenJikoKihonYonJoho());
        get().getShinseiRecord().getCardRecord().setSignature(nfcFaceAfterOutDto.getEncryptedMn());
        get().getShinseiRecord().getCardRecord().setSeal(nfcFaceAfterOutDto.getEncryptedBasicData());
        get().getShinseiRecord().getCardRecord().setBackImage(nfcFaceAfterOutDto.getEncryptedMnBasicCert());
        get().getShinseiRecord().setVersionCode("00");
        get().getShinseiRecord().setCertificate(sky);

        // The card record fields filled above act as holders. cardNumber gets mnData, signature
        // the encrypted Mn data, seal the encrypted basic data and backImage the encrypted
        // certificate. signJpkiBasicInfo requires cardNumber, backImage, seal and kenmen, and
        // buildCardSaitoData sends backImage as cms. Any flag other than 1 returns null even
        // though the read succeeded.
        if (userAuthFlg == 1) {
            return get().getShinseiRecord().getCardRecord().getCardNumber();
        }

        return null;
    }

    /**
     * 基本情報取得
     * @param signPassword
     * @throws ENinshoAgentApException
     * @return 基本4情報とその代替文字
     */
    public KihonYonJoho readBasicInfo(Intent intent, String signPassword) {
        // 署名用パスワードのバリデーチェック
        if (signPassword == null
                || "".equals(signPassword)) {
            // Signing passwords must be 6 to 16 letters or digits. Null or empty gives AW030002, a
            // length outside 6..16 gives AW030005, and any other character gives AW030006. "abc12"
            // fails on length and "abc-123" fails on the pattern.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030002);
        } else if (signPassword.length() > 16
                || signPassword.length() < 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030005);
        } else if (!signPassword.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030006);
        }

        // This read has no session check and no status mapping: it does not touch get(), and card
        // exceptions propagate as the reader throws them.
        BasicDataDto basicDataDto = cardReader.readJpkiBasicData(intent, signPassword);
        // The six values are passed in constructor order: name, address, gender, date of birth,
        // then the substitute characters for name and address.
        KihonYonJoho kihonYonJoho = new KihonYonJoho(
        		basicDataDto.getName(),
        		basicDataDto.getAddress(),
        		basicDataDto.getGender(),
        		basicDataDto.getDateOfBirth(),
        		basicDataDto.getSubstituteCharacterOfName(),
        		basicDataDto.getSubstituteCharacterOfAddress());

        return kihonYonJoho;
    }

    /**
     * 基本情報(ユーザ共通)署名
     *
     * @param intent
     * @param pinStr
     *            公的個人認証署名用パスワード
     * @param userAuthFlg
     *            ユーザ認証フラグ
     * @param dataToSign
     *            署名対象データ
     * @param dataToSignType
     *            署名対象データの種別
     * @return userAuthFlgが1の場合は基本4情報とその代替文字、それ以外はnull
     * @throws ENinshoAgentApException
     */
    public KihonYonJoho signUserCertificate(Intent intent, String pinStr, int userAuthFlg, byte[] dataToSign, String dataToSignType) {
        // 署名用パスワードのバリデーチェック
        if (pinStr == null
                || "".equals(pinStr)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030002);
        } else if (pinStr.length() > 16
                || pinStr.length() < 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030005);
        } else if (!pinStr.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030006);
        }

        // The KihonYonJoho must already exist, because the card's basic data is copied into its Sm
        // fields one by one rather than replacing the object.
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null
                || get().getShinseiRecord().getKihonRecord().getKihonYonJoho() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        // The data checks come after the session check, so an empty session is reported as
        // AE030001 even if dataToSign is also bad. This path uses validateSizeForBytes, while
        // startSignActivity uses validateSpSizeForBytes.
        if (!ValidationUtil.validateRequired(dataToSign) || !ValidationUtil.validateSizeForBytes(dataToSign)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030029);
        }
        if (!ValidationUtil.validateRequired(dataToSignType) || !ValidationUtil.validateTypeForBytes(dataToSignType)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030030);
        }
        NfcJpkiOutDto nfcJpkiOutDto = null;
        try {
            // The kihon record fields act as holders. kenmenData gets the certificate, sealData
            // the issuer certificate, photoData the signed data and signatureData the signature.
            // buildCardSaitoData sends these as jds, jsd or dataToSign, and jdd, and
            // hasAllCertificates tests the same four.
            nfcJpkiOutDto = cardReader.readJpkiSignCert(intent, pinStr, dataToSign, dataToSignType);
            get().getShinseiRecord().getKihonRecord().setKenmenData(nfcJpkiOutDto.getCertificate());
            get().getShinseiRecord().getKihonRecord().setSealData(nfcJpkiOutDto.getIssuerCertificate());
            get().getShinseiRecord().getKihonRecord().setPhotoData(nfcJpkiOutDto.getDataToSign());
            get().getShinseiRecord().getKihonRecord().setSignatureData(nfcJpkiOutDto.getSignature());

            // Address, gender, birth date, name and the two substitute-character values from the
            // card replace the Sm fields of the stored KihonYonJoho. That same object is returned
            // when userAuthFlg is 1 and later by getSignedBasicInfo.
            BasicDataDto basicDataDto = nfcJpkiOutDto.getBasicDataDto();
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmJusho(basicDataDto.getAddress());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmSeibetsu(basicDataDto.getGender());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmSeinenYmd(basicDataDto.getDateOfBirth());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmShimei(basicDataDto.getName());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmKwJusho(basicDataDto.getSubstituteCharacterOfAddress());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmKwShimei(basicDataDto.getSubstituteCharacterOfName());

        } catch (ENinshoCardException e) {
            // Same status mapping as readCardSerial; on status 99 versionCode keeps its earlier
            // value.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        get().getShinseiRecord().setVersionCode("00");

        // versionCode becomes 00 only after the card call and the copying succeed. A flag of 0, 2
        // or any value other than 1 gives null although the record has been updated.
        if (userAuthFlg == 1) {
            return get().getShinseiRecord().getKihonRecord().getKihonYonJoho();
        } else {
            return null;
        }
    }

    /**
     * 署名用証明書を読み取る
     *
     * @param intent
     * @param pinStr
     *            公的個人認証署名用パスワード
     * @param dataToSign
     *            署名対象データ
     * @return 署名用証明書情報
     */
    public SignCertInfo readSignCertInfo(Intent intent, String pinStr, byte[] dataToSign) {
        // 署名用パスワードのバリデーチェック
        if (pinStr == null
                || "".equals(pinStr)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030002);
        } else if (pinStr.length() > 16
                || pinStr.length() < 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030005);
        } else if (!pinStr.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030006);
        }
        // Nothing is stored in the session and no status mapping is applied. submitUserAgreement
        // calls this method for its signature, so the same password checks run there a second
        // time.
        SignCertInfo signCertInfo = cardReader.readJpkiSignCert3(intent, pinStr, dataToSign);
        return signCertInfo;
    }

    /**
     * 運転免許証情報取得
     * @param password
     * @param followUp
     * @throws ENinshoAgentApException
     * @return 運転免許証情報
     */
    public UntenMenkyoInfo readDriverLicense(Intent intent,String password, String searchPassword, ENinshoTaChkClassification followUp) {
        // Reads the licence with two 4-digit PINs, then either returns at once (follow-up off) or
        // posts the card data to fetchENBW050101010. In the second case eub becomes uketukeNumber,
        // vtm becomes checkDate and krs decides the check flag.
        ApplicationDocument applicationDocument = null;

        // PIN1のバリデーチェック
        if (password == null
                || "".equals(password)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }

        // PIN2のバリデーチェック
        if (searchPassword == null
                || "".equals(searchPassword)) {
            // The second PIN reports the same error codes as the first, so the exception alone
            // does not show which PIN was rejected.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (searchPassword.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!searchPassword.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }

        // No card record is required here, unlike readCardSerial.
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        try {
            applicationDocument = cardReader.readLicense(intent, password, searchPassword);
        } catch (ENinshoCardException e) {
            // Same status mapping as readCardSerial: 00 and codes other than 99 are stored as
            // versionCode, and 99 is reported through ApiTask.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

       // With follow-up off there is no server call: uketukeNumber and checkDate are empty and the
       // check flag is true. Any other classification goes on to the request. A null followUp
       // reaches followUp.getInt() and throws NullPointerException.
       if (followUp == ENinshoTaChkClassification.ENINSHO_CHECK_OFF) {
           return toUntenMenkyoInfo(applicationDocument, "", "", true);
       }

       ApiClient apiClient = new ApiClient(get().getAddressRecord());
       ConvertLogic converter = new ConvertLogic();
       String cD1E1 = converter.convertByte(applicationDocument.sealData);
       String cD1E2 = converter.convertByte(applicationDocument.hologramData);
       String cD2E1 = converter.convertByte(applicationDocument.thumbnailData);
       String cD1E7 = converter.convertByte(applicationDocument.rawData);
       // cDiv carries the classification as the text of its int value, converted like the other
       // fields. If getInt() returns 1, the bytes of "1" are converted.
       String cDiv = converter.convertByte(String.valueOf(followUp.getInt()).getBytes());
       String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
               + "&cD1E1=" + cD1E1
               + "&cD1E2=" + cD1E2
               + "&cD2E1=" + cD2E1
               + "&cD1E7=" + cD1E7
               + "&cDiv=" + cDiv;
       // ctt from this reply replaces the _csrf value for the next request.
       ENBW050101010WebOutDto outDto = apiClient.fetchENBW050101010(requestBody);
       get().getAddressRecord().setGivenName(outDto.getCtt());
        // check is true only when krs is exactly 00; a null krs gives false.
        return toUntenMenkyoInfo(
                applicationDocument,
                outDto.getEub(),
                outDto.getVtm(),
                "00".equals(outDto.getKrs()));
    }

    /**
     * 利用者同意フォーム取得
     * @param signPassword
     * @param shinsei
     * @throws ENinshoAgentApException
     * @return 利用者同意フォーム情報
     */
    public UserAgreeFormContents submitUserAgreement(Intent intent,String signPassword,UserAgreeFormContents shinsei) {
        // Validates the agreement form and posts the choices to fetchENBW060101020. It then has
        // the card sign the digest returned and stores the pieces in the status record's shinsei
        // record. signSaitoKanData fails with AW030090 until those pieces are set.
        ENBW060101020WebOutDto out;
        // 署名用パスワードのバリデーチェック
        if (signPassword == null
                || "".equals(signPassword)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030002);
        } else if (signPassword.length() > 16
                || signPassword.length() < 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030005);
        } else if (!signPassword.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030006);
        }
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getStatusRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        // 利用者同意フォームのバリデーチェック
        if (shinsei == null) {
            // The form checks run after the password and session checks. A null form gives
            // AW030086, a null type AW030087, and any null answer among the four AW030088.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030086);
        } else if (shinsei.geteNinshoShinseishoType() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030087);
        } else if (shinsei.getShimeiJohoTeikyoDoiUmu() == null
                || shinsei.getJushoJohoTeikyoDoiUmu() == null
                || shinsei.getSeinenYmdJohoTeikyoDoiUmu() == null
                || shinsei.getSeibetsuJohoTeikyoDoiUmu() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030088);
        }

        // For ENINSHO_DOI_SHINSEI no answer may be ENINSHO_DOI_NOT_EXIST, and the next block
        // rejects all four being ENINSHO_NOT_DOI. Three ENINSHO_NOT_DOI and one other valid answer
        // passes; four ENINSHO_NOT_DOI gives AW030089.
        if (shinsei.geteNinshoShinseishoType() == ENinshoShinseishoType.ENINSHO_DOI_SHINSEI) {
            if (shinsei.getShimeiJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST
                    || shinsei.getJushoJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST
                    || shinsei.getSeinenYmdJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST
                    || shinsei.getSeibetsuJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_DOI_NOT_EXIST) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030088);
            }
        }

        if (shinsei.geteNinshoShinseishoType() == ENinshoShinseishoType.ENINSHO_DOI_SHINSEI) {
            if (shinsei.getShimeiJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_NOT_DOI
                    && shinsei.getJushoJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_NOT_DOI
                    && shinsei.getSeinenYmdJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_NOT_DOI
                    && shinsei.getSeibetsuJohoTeikyoDoiUmu() == ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.ENINSHO_NOT_DOI) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030089);
            }
        }

        // For any type other than ENINSHO_DOI_SHINSEI the four answer parameters go out as empty
        // strings, and only ssb carries a value.
        String ssb = shinsei.geteNinshoShinseishoType().getId();
        String smi = "";
        String jys = "";
        String snn = "";
        String sbt = "";
        if (shinsei.geteNinshoShinseishoType() == ENinshoShinseishoType.ENINSHO_DOI_SHINSEI) {
            smi = shinsei.getShimeiJohoTeikyoDoiUmu().getId();
            jys = shinsei.getJushoJohoTeikyoDoiUmu().getId();
            snn = shinsei.getSeinenYmdJohoTeikyoDoiUmu().getId();
            sbt = shinsei.getSeibetsuJohoTeikyoDoiUmu().getId();
        }

        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                                + "&ssb=" + ssb
                                + "&smi=" + smi
                                + "&jys=" + jys
                                + "&snn=" + snn
                                + "&sbt=" + sbt;

        ApiClient apiClient = new ApiClient(get().getAddressRecord());

        try {
            // Server errors are rethrown unchanged, and givenName is updated only after a
            // successful response.
            out = apiClient.fetchENBW060101020(requestBody);
        } catch (ENinshoAgentApException e) {
            throw e;
        }
        get().getAddressRecord().setGivenName(out.getCtt());

        ConvertLogic convertLogic = new ConvertLogic();
        // shinseishoPart2Md arrives Base64URL-encoded. After decoding, prependDigestInfo adds the
        // digest info and the result is what the card signs. readSignCertInfo checks the password
        // again, which has already passed here.
        byte[] shinseishoPart2Md = convertLogic.convertBase64URL(out.getShinseishoPart2Md());
        CardCryptoUtil cardCryptoUtil = new CardCryptoUtil();
        SignCertInfo result = null;
        try {
            result = readSignCertInfo(intent, signPassword, cardCryptoUtil.prependDigestInfo(shinseishoPart2Md));
        } catch (ENinshoAgentApException e) {
            throw e;
        } catch (ENinshoCardException e) {
            throw e;
        }
        // The type stored is the one from the response, not the caller's form. It is kept with the
        // two form parts and the card's two signing outputs. serviceId is fixed at 001, and
        // signSaitoKanData sends it as ctf.
        ENinshoShinseishoType nShinseishoType = ENinshoShinseishoType.getType(out.getShinseishoType());
        get().getStatusRecord().getShinseiRecord().setType(nShinseishoType);
        get().getStatusRecord().getShinseiRecord().setDate(out.getShinseishoPart1());
        get().getStatusRecord().getShinseiRecord().setTime(out.getShinseishoPart2());
        get().getStatusRecord().getShinseiRecord().setKenmen(result.getJsDensiSmDataDssm());
        get().getStatusRecord().getShinseiRecord().setSignature(result.getMsJsDensiSms());
        get().getStatusRecord().getShinseiRecord().setServiceId("001");

        UserAgreeFormContents userAgreeFormContents = new UserAgreeFormContents();
        userAgreeFormContents.seteNinshoShinseishoType(nShinseishoType);
        // shinseiDate is Base64URL-decoded and turned into a String with the platform default
        // charset. The time and the ids are copied as received.
        userAgreeFormContents.setShinseiDate(new String(convertLogic.convertBase64URL(out.getShinseiDate())));
        userAgreeFormContents.setShinseiTime(out.getShinseiTime());
        userAgreeFormContents.setServiceId(out.getServiceId());
        userAgreeFormContents.setServiceJigyoshaId(out.getServiceJigyoshaId());
        // The answers returned to the caller are the server's codes mapped back through getType,
        // so they reflect the reply rather than the submitted form.
        userAgreeFormContents
                .setShimeiJohoTeikyoDoiUmu(ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.getType(out.getShimeiJohoTeikyoDoiCode()));
        userAgreeFormContents
                .setJushoJohoTeikyoDoiUmu(ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.getType(out.getJushoJohoTeikyoDoiCode()));
        userAgreeFormContents
                .setSeinenYmdJohoTeikyoDoiUmu(ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.getType(out.getSeinenYmdJohoTeikyoDoiCode()));
        userAgreeFormContents
                .setSeibetsuJohoTeikyoDoiUmu(ENinshoSaishinRiyoshaJohoTeikyoDoiUmu.getType(out.getSeibetsuJohoTeikyoDoiCode()));

        return userAgreeFormContents;
    }

    /**
     * 在留カード読み取り
     * @param residenceCardNumber
     * @return 在留カード情報
     */
    public ZairyuCardVerifiedInfo readResidenceCard(Intent intent,String residenceCardNumber, ENinshoTaChkClassification followUp) {
        // 在留カード番号のバリデーチェック
        if (residenceCardNumber == null
                || "".equals(residenceCardNumber)) {
            // Card numbers must be exactly 12 letters or digits: empty gives AW030031, any other
            // length AW030032, other characters AW030033.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030031);
        } else if (residenceCardNumber.length() != 12) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030032);
        } else if (!residenceCardNumber.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030033);
        }
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        VerifiedCardRecord verifiedCardRecord = null;
        try {
            verifiedCardRecord = cardReader.readResidenceCard(intent, residenceCardNumber);
        } catch (ENinshoCardException e) {
            // Same status mapping as readCardSerial.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        // A reader that returns null without throwing is reported as AE030010.
        if (verifiedCardRecord == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030010);
        }

        // These defaults are what the caller receives when followUp is not ENINSHO_CHECK_ON: empty
        // uketukeNumber and checkDate, check false, and an empty connection data object.
        boolean check = false;
        String eub = "";
        String vtm = "";
        String shs = "";
        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();
        if (followUp == ENinshoTaChkClassification.ENINSHO_CHECK_ON) {
            try {
                ApiClient apiClient = new ApiClient(get().getAddressRecord());
                ConvertLogic converter = new ConvertLogic();
                String fsd = converter.convertByte(verifiedCardRecord.getSignature());
                String pcd = converter.convertByte(verifiedCardRecord.getPicture());
                String dss = converter.convertByte(verifiedCardRecord.getSealImage());
                String cDiv = converter.convertByte(String.valueOf(followUp.getInt()).getBytes());
                String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                        + "&fsd=" + fsd
                        + "&pcd=" + pcd
                        + "&dss=" + dss
                        + "&cDiv=" + cDiv;
                ENBW050101020WebOutDto outDto = null;
                // fsd, pcd and dss are the card's signature, picture and seal image. krs decides
                // the check flag and is also copied into shs of the connection data, even when it
                // is not 00.
                outDto = apiClient.fetchENBW050101020(requestBody);
                get().getAddressRecord().setGivenName(outDto.getCtt());
                if (outDto.getEub() != null) {
                    eub = outDto.getEub();
                }
                if (outDto.getVtm() != null) {
                    vtm = outDto.getVtm();
                }
                if (outDto.getKrs() != null
                        && outDto.getKrs().equals("00")) {
                    check = true;
                }
                if (outDto.getKrs() != null) {
                    shs = outDto.getKrs();
                }

            } catch (ENinshoAgentApException e) {
                throw e;
            }

            try {
                // The session is checked again before the second request, which also needs the
                // address record.
                if (get() == null
                        || get().getAddressRecord() == null
                        || get().getShinseiRecord() == null) {
                    throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
                }

                ApiClient apiClient = new ApiClient(get().getAddressRecord());
                JSONObject json = null;
                String response = "";

                // fetchENBW000101041 returns JSON text. Each getString throws JSONException when
                // its key is missing, and that becomes AE030008, so all eight keys are required.
                response = apiClient.fetchENBW000101041();
                json = new JSONObject(response);

                saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
                saitoData.setEpr(json.getString("epr"));
                saitoData.setHav(json.getString("hav"));
                saitoData.setItv(json.getString("itv"));
                saitoData.setKed(json.getString("ked"));
                saitoData.setRic(json.getString("ric"));
                saitoData.setSfn(json.getString("sfn"));
                saitoData.setSpm(json.getString("spm"));
                saitoData.setShs(shs);

            } catch (JSONException e) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
            } catch (ENinshoAgentApException e) {
                throw e;
            }
        }

        // clear() runs on success whether or not a follow-up was made. An exception before this
        // point skips it.
        clear();

        return toZairyuCardVerifiedInfo(
                verifiedCardRecord,
                saitoData,
                eub,
                vtm,
                check);
    }

    /**
     * Activity呼び出し（署名用証明書取得）後の処理
     * @param requestCode
     * @param resultCode
     * @param data
     * @param onResult
     */
    public void onSpSignCertResult(int requestCode, int resultCode, Intent data, GetSpSignCertInfoResultArgs onResult) {
        // requestCode is not read, so the caller must route each result to the matching handler.
        // RESULT_OK without data, and any result code other than RESULT_OK or RESULT_CANCELED,
        // return without calling onResult.
        ActivityResult activityResult = new ActivityResult(resultCode, data);
        if (activityResult.getResultCode() == Activity.RESULT_OK
                && activityResult.getData() != null) {
            // The certificate and signature extras fill the SignCertInfo; its third argument is
            // left null.
            onResult.onComplete(new SignCertInfo(
                    activityResult.getData().getByteArrayExtra("certificate"),
                    activityResult.getData().getByteArrayExtra("signature"),
                    null));
            return;
        } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
            if (activityResult.getData() == null) {
                onResult.onError(new ENinshoActivityException(ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR));
                return;
            }
            // A missing mynapoErrorCode extra reads as 0, which selects the ErrorCode string path.
            int mynapoErrorCode = activityResult.getData().getIntExtra("mynapoErrorCode", 0);
            ENinshoActivityExceptionType type = null;
            if (mynapoErrorCode == 0) {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.getByCode(activityResult.getData().getStringExtra("ErrorCode"));
                // String.valueOf turns a null lookup into "null", so an unknown code matches no
                // case. Only these five names produce an error callback; any other type returns
                // without calling onResult.
                switch (String.valueOf(errorType)) {
                case "MYNAPO_RECEIVEINTENTERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR;
                    break;
                case "MYNAPO_ACCESSDENYERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR;
                    break;
                case "MYNAPO_INTENTERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_INTENTERROR;
                    break;
                case "MYNAPOAPP_STARTERROR":
                    type = ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR;
                    break;
                case "MYNAPOAPP_NOTINSTALLERROR":
                    type = ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR;
                    break;
                default:;
                }
                if (type != null) {
                    ENinshoActivityException ea = new ENinshoActivityException(type);
                    onResult.onError(ea);
                    return;
                }
            } else if (mynapoErrorCode == -4
                    || mynapoErrorCode == -5
                    || mynapoErrorCode == -8
                    || mynapoErrorCode == -9
                    ) {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.MYNAPO_RESULTINTENTERROR_W;
                // setMynapoSubCode writes to the object held by the static constant, so the sub
                // code stays set on it until a later call changes it.
                errorType.setMynapoSubCode(Integer.toString(mynapoErrorCode));
                ENinshoActivityException ea = new ENinshoActivityException(errorType);
                onResult.onError(ea);
                return;
            } else {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.MYNAPO_RESULTINTENTERROR;
                errorType.setMynapoSubCode(Integer.toString(mynapoErrorCode));
                ENinshoActivityException ea = new ENinshoActivityException(errorType);
                onResult.onError(ea);
                return;
            }
        }
    }

    /**
     * Activity呼び出し（署名書証明者）後の処理
     * @param requestCode
     * @param resultCode
     * @param data
     * @param onResult
     */
    public void onSpCertShomeishoResult(
            int requestCode,
            int resultCode,
            Intent data,
            SetSpCertShomeishoInfoResultArgs onResult) {

        // Same result handling as onSpSignCertResult; only the success value differs.
        ActivityResult activityResult = new ActivityResult(resultCode, data);
        if (activityResult.getResultCode() == Activity.RESULT_OK
                && activityResult.getData() != null) {
            // signMode is the userAuthFlg last given to startSignActivity: 1 passes the session's
            // KihonYonJoho on, anything else passes null. get() and its records are not checked on
            // this path.
            if (signMode == 1) {
                KihonYonJoho kihonYonJoho = get().getShinseiRecord().getKihonRecord().getKihonYonJoho();
                onResult.onComplete(kihonYonJoho);
            } else {
                onResult.onComplete(null);
            }

            return;
        } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
            if (activityResult.getData() == null) {
                onResult.onError(new ENinshoActivityException(ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR));
                return;
            }
            // mynapoErrorCode follows the same rules as in onSpSignCertResult: 0 uses the
            // ErrorCode string, -4/-5/-8/-9 the _W type, and other codes the plain type with the
            // code as sub code.
            int mynapoErrorCode = activityResult.getData().getIntExtra("mynapoErrorCode", 0);
            ENinshoActivityExceptionType type = null;
            if (mynapoErrorCode == 0) {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.getByCode(activityResult.getData().getStringExtra("ErrorCode"));
                switch (String.valueOf(errorType)) {
                case "MYNAPO_RECEIVEINTENTERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR;
                    break;
                case "MYNAPO_ACCESSDENYERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR;
                    break;
                case "MYNAPO_INTENTERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_INTENTERROR;
                    break;
                case "MYNAPOAPP_STARTERROR":
                    type = ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR;
                    break;
                case "MYNAPOAPP_NOTINSTALLERROR":
                    type = ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR;
                    break;
                default:;
                }
                if (type != null) {
                    ENinshoActivityException ea = new ENinshoActivityException(type);
                    onResult.onError(ea);
                    return;
                }
            } else if (mynapoErrorCode == -4
                    || mynapoErrorCode == -5
                    || mynapoErrorCode == -8
                    || mynapoErrorCode == -9
                    ) {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.MYNAPO_RESULTINTENTERROR_W;
                errorType.setMynapoSubCode(Integer.toString(mynapoErrorCode));
                ENinshoActivityException ea = new ENinshoActivityException(errorType);
                onResult.onError(ea);
                return;
            } else {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.MYNAPO_RESULTINTENTERROR;
                errorType.setMynapoSubCode(Integer.toString(mynapoErrorCode));
                ENinshoActivityException ea = new ENinshoActivityException(errorType);
                onResult.onError(ea);
                return;
            }
        }
    }

    /**
     * Activity呼び出し（署名）後の処理
     * @param requestCode
     * @param resultCode
     * @param data
     * @param onResult
     */
    public void onSpUserShomeishoResult(
            int requestCode,
            int resultCode,
            Intent data,
            SetSpUserShomeishoInfoResultArgs onResult) {

        // Same error mapping again. On success onComplete carries no data, and the result extras
        // are not read.
        ActivityResult activityResult = new ActivityResult(resultCode, data);
        if (activityResult.getResultCode() == Activity.RESULT_OK
                && activityResult.getData() != null) {
            onResult.onComplete();
            return;
        } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
            if (activityResult.getData() == null) {
                onResult.onError(new ENinshoActivityException(ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR));
                return;
            }
            int mynapoErrorCode = activityResult.getData().getIntExtra("mynapoErrorCode", 0);
            ENinshoActivityExceptionType type = null;
            if (mynapoErrorCode == 0) {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.getByCode(activityResult.getData().getStringExtra("ErrorCode"));
                switch (String.valueOf(errorType)) {
                case "MYNAPO_RECEIVEINTENTERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR;
                    break;
                case "MYNAPO_ACCESSDENYERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR;
                    break;
                case "MYNAPO_INTENTERROR":
                    type = ENinshoActivityExceptionType.MYNAPO_INTENTERROR;
                    break;
                case "MYNAPOAPP_STARTERROR":
                    type = ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR;
                    break;
                case "MYNAPOAPP_NOTINSTALLERROR":
                    type = ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR;
                    break;
                default:;
                }
                if (type != null) {
                    ENinshoActivityException ea = new ENinshoActivityException(type);
                    onResult.onError(ea);
                    return;
                }
            } else if (mynapoErrorCode == -4
                    || mynapoErrorCode == -5
                    || mynapoErrorCode == -8
                    || mynapoErrorCode == -9
                    ) {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.MYNAPO_RESULTINTENTERROR_W;
                errorType.setMynapoSubCode(Integer.toString(mynapoErrorCode));
                ENinshoActivityException ea = new ENinshoActivityException(errorType);
                onResult.onError(ea);
                return;
            } else {
                ENinshoActivityExceptionType errorType =
                        ENinshoActivityExceptionType.MYNAPO_RESULTINTENTERROR;
                errorType.setMynapoSubCode(Integer.toString(mynapoErrorCode));
                ENinshoActivityException ea = new ENinshoActivityException(errorType);
                onResult.onError(ea);
                return;
            }
        }
    }

    /**
     * Delegates to the shared reader; closeKenmenJikoNfc and closeShomeishoNfc make the same call.
     */
    public void closeNfc(Activity activity) {
        cardReader.disableForegroundIfFinishing(activity);
    }


    /**
     * Launches KotekiKojinNinshoInfoHandlerActivity in mode 01 with request code 1 after checking
     * the activity, session and data. signMode is set before the launch, so it stays changed even
     * if the launch fails. Any exception from building the intent or starting the activity becomes
     * AE030015.
     */
    public void startSignActivity(Activity activity, int userAuthFlg, byte[] dataToSign, String dataToSignType) {
        if (activity == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050002);
        }

        // session情報のcheck
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null
                || get().getShinseiRecord().getKihonRecord().getKihonYonJoho() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        // byte配列のチェック
        if (!ValidationUtil.validateRequired(dataToSign) || !ValidationUtil.validateSpSizeForBytes(dataToSign)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030029);
        }
        if (!ValidationUtil.validateRequired(dataToSignType) || !ValidationUtil.validateTypeForBytes(dataToSignType)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030030);
        }

        signMode = userAuthFlg;

        try {
            Intent intent = new Intent(activity, KotekiKojinNinshoInfoHandlerActivity.class);
            intent.putExtra("dataToSignType", dataToSignType);
            intent.putExtra("activityMode", "01");
            // The data travels under dataToSignCert here, while startSpSignActivity uses the key
            // dataToSign.
            intent.putExtra("dataToSignCert", dataToSign);
            activity.startActivityForResult(
                    intent,
                    1);
        } catch (Exception e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030015);
        }
    }

    /**
     * Launches mode 03 with request code 3. There is no session or type check, and signMode is
     * left unchanged.
     */
    public void startSpSignActivity(Activity activity, byte[] dataToSign) {
        if (activity == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050002);
        }

        // byte配列のチェック
        if (!ValidationUtil.validateRequired(dataToSign) || !ValidationUtil.validateSpSizeForBytes(dataToSign)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030029);
        }

        try {
            Intent intent = new Intent(activity, KotekiKojinNinshoInfoHandlerActivity.class);
            intent.putExtra("dataToSign", dataToSign);
            intent.putExtra("activityMode", "03");
            activity.startActivityForResult(
                    intent,
                    3);
        } catch (Exception e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030015);
        }
    }

    /**
     * Stores the value in the contact record's zipCode, which buildCardSaitoData sends as ksy for
     * type code 11. The type code is the third and fourth characters of serviceId: MP11 gives 11
     * and MP01 gives 01. Only type 11 accepts a non-empty value; an empty string is accepted for
     * any type and skips validateKaishaCodeYb. A serviceId shorter than four characters makes
     * substring throw.
     */
    public void setNewSafeCom(String newSafeCom) {
        if (get() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getContactRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        String typeCode = null;
        if(get().getShinseiRecord().getServiceId() != null
                && !"".equals(get().getShinseiRecord().getServiceId())) {
            typeCode = get().getShinseiRecord().getServiceId().substring(2, 4);
        }
        // 種別コードが「11」以外の場合は空文字のみ許可する
        if ("11".equals(typeCode)
                || "".equals(newSafeCom)) {
            ;
        } else {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030024);
        }

        if (!"".equals(newSafeCom)) {
            PersonalInfoFieldUtil.validateKaishaCodeYb(newSafeCom);
        }
        get().getShinseiRecord().getContactRecord().setZipCode(newSafeCom);
    }

    /**
     * Starts a fresh session from caller values. ctt becomes the _csrf value and ssn is decrypted
     * into familyName, the text later searched for JSESSIONID=. uhd goes to middleName and ksm to
     * jigyoshaId, which getUserCode returns. ctt, ssn and uhd must be non-empty (AE050011,
     * AE050012, AE050013); ksm is not checked.
     */
    public void saveSessionData(String ctt, String ssn, String uhd, String ksm) {
        if (ctt == null
                || "".equals(ctt)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050011);
        }
        if (ssn == null
                || "".equals(ssn)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050012);
        }
        if (uhd == null
                || "".equals(uhd)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050013);
        }
        ConvertLogic logic = new ConvertLogic();
        // create() runs only after the checks pass. If either record is then missing, the method
        // returns with nothing stored and no error.
        create();

        if (get().getAddressRecord() != null
                && get().getShinseiRecord() != null) {
            get().getAddressRecord().setGivenName(ctt);
            get().getAddressRecord().setFamilyName(
                    logic.decryptdata(ssn));
            get().getAddressRecord().setMiddleName(uhd);
            get().getShinseiRecord().setJigyoshaId(ksm);
        }
    }

    /**
     * Same as saveSessionData, plus ryd stored as shinseiDate. getCardNumber returns shinseiDate,
     * and buildCardSaitoData uses it as ms2 for codes 27, 28 and 29. ryd itself is not checked.
     */
    public void saveSessionDataWithAgreement(String ctt, String ssn, String uhd, String ksm, String ryd) {
        if (ctt == null
                || "".equals(ctt)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050011);
        }
        if (ssn == null
                || "".equals(ssn)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050012);
        }
        if (uhd == null
                || "".equals(uhd)){
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050013);
        }
        ConvertLogic logic = new ConvertLogic();
        create();

        if (get().getAddressRecord() != null
                && get().getShinseiRecord() != null) {
            get().getAddressRecord().setGivenName(ctt);
            get().getAddressRecord().setFamilyName(logic.decryptdata(ssn));
            get().getAddressRecord().setMiddleName(uhd);
            get().getShinseiRecord().setJigyoshaId(ksm);
            get().getShinseiRecord().setShinseiDate(ryd);
        }
    }

    /**
     * Validates the connection values, creates a session and posts them with postWithoutCookie,
     * passing ryd as its second argument. The JSON reply fills the session the way
     * saveSessionDataWithAgreement does. Every validation failure raises the same AE050001, so the
     * exception does not show which field failed.
     */
    public void authenticateSession(String ryd, String sfn, String ric, String ked, String epr, String itv, String hav, String spm) {
        ConvertLogic convertLogic = new ConvertLogic();
        if (!ValidationUtil.validateRequired(ryd)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        if (!ValidationUtil.validateRequired(sfn)
                || !ValidationUtil.validateFqdn(sfn)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        // ric and ked must be letters or digits and pass validateRange with bounds 1 and 10. hav
        // follows the same rule with bounds 1 and 64.
        if (!ValidationUtil.validateRequired(ric)
                || !ValidationUtil.validateAlphabetAndNumber(ric)
                || !ValidationUtil.validateRange(ric, 1, 10)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        if (!ValidationUtil.validateRequired(ked)
                || !ValidationUtil.validateAlphabetAndNumber(ked)
                || !ValidationUtil.validateRange(ked, 1, 10)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        // epr is only checked as Base64URL, without validateRequired, and spm is not checked at
        // all.
        if (!ValidationUtil.validateBase64Url(epr)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        // itv is decoded first and validateRangeForBytes is applied to the decoded bytes with
        // bounds 1 and 32, so the limit counts bytes, not characters.
        if (!ValidationUtil.validateRequired(itv)
                || !ValidationUtil.validateBase64Url(itv)
                || !ValidationUtil.validateRangeForBytes(convertLogic.convertBase64URL(itv), 1, 32)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        if (!ValidationUtil.validateRequired(hav)
                || !ValidationUtil.validateAlphabetAndNumber(hav)
                || !ValidationUtil.validateRange(hav, 1, 64)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050001);
        }
        // create() is reached only after every check passes, so a rejected call never resets the
        // session.
        create();
        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        JSONObject json = null;
        String response = "";

        StringBuilder requestBody = new StringBuilder();
        // The parameters are appended in a fixed order. A null spm goes out as the text null
        // through string concatenation.
        requestBody.append("sfn=" + sfn);
        requestBody.append("&ric=" + ric);
        requestBody.append("&ked=" + ked);
        requestBody.append("&epr=" + epr);
        requestBody.append("&itv=" + itv);
        requestBody.append("&hav=" + hav);
        requestBody.append("&spm=" + spm);
        // API実行
        response = apiClient.postWithoutCookie(requestBody.toString(), ryd);

        try {
            // ctt, ssn, uhd, ksm and ryd are required in the reply. A missing key throws
            // JSONException, which becomes AE030008, and the fields read before it have already
            // been written by then.
            json = new JSONObject(response);
            // If either record is missing after create(), the reply is parsed but nothing is
            // stored and no error is raised.
            if (get().getAddressRecord() != null
                    && get().getShinseiRecord() != null) {
                get().getAddressRecord().setGivenName(json.getString("ctt"));
                get().getAddressRecord().setFamilyName(
                        convertLogic.decryptdata(json.getString("ssn")));
                get().getAddressRecord().setMiddleName(json.getString("uhd"));
                get().getShinseiRecord().setJigyoshaId(json.getString("ksm"));
                get().getShinseiRecord().setShinseiDate(json.getString("ryd"));
                // kcy, ssc, kjc and kjy are optional. They fill zipCode, street, city and
                // prefecture of the contact record, the fields behind getNewSafeCom,
                // getNewAddress, getNewName and getNewCallName.
                if (json.has("kcy")) {
                    get().getShinseiRecord().getContactRecord().setZipCode(json.getString("kcy"));
                }
                if (json.has("ssc")) {
                    get().getShinseiRecord().getContactRecord().setStreet(json.getString("ssc"));
                }
                if (json.has("kjc")) {
                    get().getShinseiRecord().getContactRecord().setCity(json.getString("kjc"));
                }
                if (json.has("kjy")) {
                    get().getShinseiRecord().getContactRecord().setPrefecture(json.getString("kjy"));
                }
            }
        } catch (JSONException e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
        }
    }

    /**
     * When the flag is true, buildCardSaitoData skips the fetchENBW000101041 request and returns
     * no connection fields.
     */
    public void setCardReadFlag(boolean flag) {
        if (get() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        get().getShinseiRecord().setVerified(flag);
    }

    /**
     * Writes signing results produced elsewhere into the kihon record, without session checks.
     * certContentsMsi goes to kenmenData, signCertBinary to signatureData, dataToSignType to
     * cardNumber and dataToSign to photoData. buildCardSaitoData sends cardNumber as ctf for the
     * MC kinds. A null payload keeps the existing KihonYonJoho, and sealData is not touched.
     */
    public void storeSignData(
            KihonYonJoho payload,
            byte[] signCertBinary,
            byte[] certContentsMsi,
            String dataToSignType,
            byte[] dataToSign) {
        if (payload != null) {
            get().getShinseiRecord().getKihonRecord().setKihonYonJoho(payload);
        }
        get().getShinseiRecord().getKihonRecord().setKenmenData(certContentsMsi);
        get().getShinseiRecord().getKihonRecord().setSignatureData(signCertBinary);
        get().getShinseiRecord().getKihonRecord().setCardNumber(dataToSignType);
        get().getShinseiRecord().getKihonRecord().setPhotoData(dataToSign);
    }

    /**
     * Checks the 4-digit password and hands the data to signJpkiUser. Nothing is stored in the
     * session and card errors are not mapped.
     */
    public NfcJpkiUserOutDto readJpkiUserCert(Intent intent, String password, byte[] dataToSignUser) {
        // 利用者パスワードのバリデーチェック
        if (password == null
                || "".equals(password)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }
        return cardReader.signJpkiUser(intent, password, dataToSignUser);
    }

    /**
     * Runs the same first card pass and fetchENBW010101030 exchange as readCardSerial, then reads
     * the basic data with cik and cvv and returns it. Unlike readCardSerial, no card record is
     * required or written and no certificate is stored.
     */
    public KenmenJikoKihonYonJoho readKenmenJikoBasicInfo(Intent intent, String password) {
        NfcFaceOutDto faceOutDto = null;

        // 利用者パスワードのバリデーチェック
        if (password == null
                || "".equals(password)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        try {
            faceOutDto = cardReader.readFaceInfo(intent, password);
        } catch (ENinshoCardException e) {
            // Same status mapping as readCardSerial.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        ConvertLogic convertLogic = new ConvertLogic();

        String cbi = convertLogic.convertByte(faceOutDto.getSwKeyId());
        String cps = convertLogic.convertByte(faceOutDto.getCertKey());
        String cpk = convertLogic.convertByte(faceOutDto.getInnerKey());
        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                + "&cbi=" + cbi
                + "&cps=" + cps
                + "&cpk=" + cpk;
        ENBW010101030WebOutDto webOutDto = apiClient.fetchENBW010101030(requestBody);
        get().getAddressRecord().setGivenName(webOutDto.getCtt());
        get().getShinseiRecord().setMs2(webOutDto.getMs2());

        // Same shs handling as readCardSerial: 27, 28 and 29 stop the read, and unknown codes fall
        // through.
        if ("00".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
        } else if ("27".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010001);
        } else if ("28".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010002);
        } else if ("29".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010003);
        }

        convertLogic.convertBase64URL(webOutDto.getSky());
        byte[] cik = convertLogic.convertBase64URL(webOutDto.getCik());
        byte[] cvv = convertLogic.convertBase64URL(webOutDto.getCvv());
        try {
            // The reader's result is returned directly, and versionCode is not set to 00 on this
            // success path.
            return cardReader.readFaceKihonInfo(intent, cik, cvv);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }
    }

    /**
     * Signs using values left by readCardSerial: the card record's signature and seal are passed
     * to readJpkiSignCertMn. The results fill the kihon record and its KihonYonJoho as in
     * signUserCertificate.
     */
    public KihonYonJoho signJpkiBasicInfo(Intent intent, String pinStr, int userAuthFlg) {
        // 署名用パスワードのバリデーチェック
        if (pinStr == null
                || "".equals(pinStr)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030002);
        } else if (pinStr.length() > 16
                || pinStr.length() < 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030005);
        } else if (!pinStr.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030006);
        }

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getCardRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null
                || get().getShinseiRecord().getKihonRecord().getKihonYonJoho() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        // cardNumber, backImage, seal and kenmen are set together by readCardSerial, so a null
        // here means that read has not completed, and AW030011 is raised. The card record's
        // signature is passed on below without a null check.
        if (get().getShinseiRecord().getCardRecord().getCardNumber() == null
                || get().getShinseiRecord().getCardRecord().getBackImage() == null
                || get().getShinseiRecord().getCardRecord().getSeal() == null
                || get().getShinseiRecord().getCardRecord().getKenmen() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030011);
        }

        NfcJpkiOutDto nfcJpkiOutDto = null;
        try {
            byte[] jsDensiSmDataDssm = get().getShinseiRecord().getCardRecord().getSignature();
            byte[] msJsDensiSms = get().getShinseiRecord().getCardRecord().getSeal();
            nfcJpkiOutDto = cardReader.readJpkiSignCertMn(intent, pinStr, jsDensiSmDataDssm, msJsDensiSms);
            get().getShinseiRecord().getKihonRecord().setKenmenData(nfcJpkiOutDto.getCertificate());
            get().getShinseiRecord().getKihonRecord().setSealData(nfcJpkiOutDto.getIssuerCertificate());
            get().getShinseiRecord().getKihonRecord().setPhotoData(nfcJpkiOutDto.getDataToSign());
            get().getShinseiRecord().getKihonRecord().setSignatureData(nfcJpkiOutDto.getSignature());

            BasicDataDto basicDataDto = nfcJpkiOutDto.getBasicDataDto();
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmJusho(basicDataDto.getAddress());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmSeibetsu(basicDataDto.getGender());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmSeinenYmd(basicDataDto.getDateOfBirth());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmShimei(basicDataDto.getName());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmKwJusho(basicDataDto.getSubstituteCharacterOfAddress());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmKwShimei(basicDataDto.getSubstituteCharacterOfName());

        } catch (ENinshoCardException e) {
            // Same status mapping as readCardSerial; on status 99 versionCode is left unchanged.
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        get().getShinseiRecord().setVersionCode("00");

        if (userAuthFlg == 1) {
            return get().getShinseiRecord().getKihonRecord().getKihonYonJoho();
        } else {
            return null;
        }
    }

    /**
     * Combines signJpkiBasicInfo's preconditions with signUserCertificate's data checks. It then
     * calls readJpkiSignCert2 with both the card record values and the caller's data.
     */
    public KihonYonJoho signJpkiBasicInfoWithData(Intent intent, String pinStr, int userAuthFlg, byte[] dataToSign, String dataToSignType) {
        // 署名用パスワードのバリデーチェック
        if (pinStr == null
                || "".equals(pinStr)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030002);
        } else if (pinStr.length() > 16
                || pinStr.length() < 6) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030005);
        } else if (!pinStr.matches("[0-9a-zA-Z]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030006);
        }

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getCardRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null
                || get().getShinseiRecord().getKihonRecord().getKihonYonJoho() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        if (get().getShinseiRecord().getCardRecord().getCardNumber() == null
                || get().getShinseiRecord().getCardRecord().getBackImage() == null
                || get().getShinseiRecord().getCardRecord().getSeal() == null
                || get().getShinseiRecord().getCardRecord().getKenmen() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030011);
        }
        // The data checks come after the card-record check, so a missing readCardSerial is
        // reported as AW030011 before bad data.
        if (!ValidationUtil.validateRequired(dataToSign) || !ValidationUtil.validateSizeForBytes(dataToSign)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030029);
        }
        if (!ValidationUtil.validateRequired(dataToSignType) || !ValidationUtil.validateTypeForBytes(dataToSignType)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030030);
        }

        NfcJpkiOutDto nfcJpkiOutDto = null;
        try {
            byte[] jsDensiSmDataDssm = get().getShinseiRecord().getCardRecord().getSignature();
            byte[] msJsDensiSms = get().getShinseiRecord().getCardRecord().getSeal();
            nfcJpkiOutDto = cardReader.readJpkiSignCert2(intent, pinStr, jsDensiSmDataDssm, msJsDensiSms, dataToSign, dataToSignType);
            get().getShinseiRecord().getKihonRecord().setKenmenData(nfcJpkiOutDto.getCertificate());
            get().getShinseiRecord().getKihonRecord().setSealData(nfcJpkiOutDto.getIssuerCertificate());
            get().getShinseiRecord().getKihonRecord().setPhotoData(nfcJpkiOutDto.getDataToSign());
            get().getShinseiRecord().getKihonRecord().setSignatureData(nfcJpkiOutDto.getSignature());

            BasicDataDto basicDataDto = nfcJpkiOutDto.getBasicDataDto();
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmJusho(basicDataDto.getAddress());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmSeibetsu(basicDataDto.getGender());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmSeinenYmd(basicDataDto.getDateOfBirth());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmShimei(basicDataDto.getName());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmKwJusho(basicDataDto.getSubstituteCharacterOfAddress());
            get().getShinseiRecord().getKihonRecord().getKihonYonJoho().setSmKwShimei(basicDataDto.getSubstituteCharacterOfName());

        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        get().getShinseiRecord().setVersionCode("00");

        if (userAuthFlg == 1) {
            return get().getShinseiRecord().getKihonRecord().getKihonYonJoho();
        } else {
            return null;
        }
    }

    /**
     * Same card read as readDriverLicense, but follow-up must be ENINSHO_CHECK_ON to contact the
     * server. Any other value, including null, skips both requests and returns check false. With
     * follow-up on it posts to fetchENBW050101011, then fetches the connection data, and the
     * session is cleared before returning.
     */
    public UntenMenkyoVerifiedInfo readDriverLicenseVerified(Intent intent, String password, String searchPassword, ENinshoTaChkClassification followUp) {
        ApplicationDocument applicationDocument = null;

        // 利用者パスワードのバリデーチェック
        if (password == null
                || "".equals(password)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }
        // 照会番号のバリデーチェック
        if (searchPassword == null
                || "".equals(searchPassword)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (searchPassword.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!searchPassword.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        try {
            applicationDocument = cardReader.readLicense(intent, password, searchPassword);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        // A null document is reported as AE030010 here instead of failing later in the mapping.
        if (applicationDocument == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030010);
        }

        boolean check = false;
        String eub = "";
        String vtm = "";
        String shs = "";
        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();
        if (followUp == ENinshoTaChkClassification.ENINSHO_CHECK_ON) {
            try {
                ApiClient apiClient = new ApiClient(get().getAddressRecord());
                ConvertLogic converter = new ConvertLogic();
                String cD1E1 = converter.convertByte(applicationDocument.sealData);
                String cD1E2 = converter.convertByte(applicationDocument.hologramData);
                String cD2E1 = converter.convertByte(applicationDocument.thumbnailData);
                String cD1E7 = converter.convertByte(applicationDocument.rawData);
                String cDiv = converter.convertByte(String.valueOf(followUp.getInt()).getBytes());
                // Same fields and order as readDriverLicense, but posted to fetchENBW050101011.
                String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                                    + "&cD1E1=" + cD1E1
                                    + "&cD1E2=" + cD1E2
                                    + "&cD2E1=" + cD2E1
                                    + "&cD1E7=" + cD1E7
                                    + "&cDiv=" + cDiv;
                ENBW050101011WebOutDto outDto = null;
                outDto = apiClient.fetchENBW050101011(requestBody);
                get().getAddressRecord().setGivenName(outDto.getCtt());
                if (outDto.getEub() != null) {
                    eub = outDto.getEub();
                }
                if (outDto.getVtm() != null) {
                    vtm = outDto.getVtm();
                }
                // shs copies krs, so the connection data carries the server's result code even
                // when it is not 00.
                if (outDto.getKrs() != null
                        && outDto.getKrs().equals("00")) {
                    check = true;
                }
                if (outDto.getKrs() != null) {
                    shs = outDto.getKrs();
                }

            } catch (ENinshoAgentApException e) {
                throw e;
            }

            try {
                if (get() == null
                        || get().getAddressRecord() == null
                        || get().getShinseiRecord() == null) {
                    throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
                }

                ApiClient apiClient = new ApiClient(get().getAddressRecord());
                JSONObject json = null;
                String response = "";

                // Connection data is fetched only after the verification reply has been handled
                // and its ctt stored.
                response = apiClient.fetchENBW000101041();
                json = new JSONObject(response);

                saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
                saitoData.setEpr(json.getString("epr"));
                saitoData.setHav(json.getString("hav"));
                saitoData.setItv(json.getString("itv"));
                saitoData.setKed(json.getString("ked"));
                saitoData.setRic(json.getString("ric"));
                saitoData.setSfn(json.getString("sfn"));
                saitoData.setSpm(json.getString("spm"));
                saitoData.setShs(shs);

            } catch (JSONException e) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
            } catch (ENinshoAgentApException e) {
                throw e;
            }
        }

        // clear() follows both successful requests; an earlier exception leaves the session in
        // place.
        clear();

        return toUntenMenkyoVerifiedInfo(
                applicationDocument,
                saitoData,
                eub,
                vtm,
                check);
    }

    /**
     * Same call as closeNfc.
     */
    public void closeKenmenJikoNfc(Activity activity) {
        cardReader.disableForegroundIfFinishing(activity);
    }

    /**
     * Stores into the contact record's city, which buildCardSaitoData sends as kc1. For type code
     * 11 the name is required (AW030021) and checked with validateKojinCode. For any other code,
     * including no serviceId, only an empty string is accepted (AW030026). buildCardSaitoData
     * checks the type-11 requirement again.
     */
    public void setNewName(String newName) {
        if (get() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getContactRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        String typeCode = null;
        if(get().getShinseiRecord().getServiceId() != null
                && !"".equals(get().getShinseiRecord().getServiceId())) {
            typeCode = get().getShinseiRecord().getServiceId().substring(2, 4);
        }
        if ("11".equals(typeCode)) {
            if ("".equals(newName)) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030021);
            }
            PersonalInfoFieldUtil.validateKojinCode(newName);
        } else {
            if ("".equals(newName)) {
            } else {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030026);
            }
        }
        get().getShinseiRecord().getContactRecord().setCity(newName);
    }

    /**
     * Reads the card with the 4-digit PIN and runs the fetchENBW010101030 exchange. It then reads
     * readFaceHojo data with cik and cvv, posts that data to fetchENBW050101040 and adds the
     * connection data. There is no follow-up switch: both requests are made once the card reads
     * succeed, and the session is cleared on success.
     */
    public MynoCardVerifiedInfo readKenmenJikoVerifiedInfo(Intent intent, String password) {
        NfcFaceOutDto faceOutDto = null;

        // 利用者暗証番号のバリデーチェック
        if (password == null
                || "".equals(password)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        try {
            faceOutDto = cardReader.readFaceInfo(intent, password);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        ConvertLogic convertLogic = new ConvertLogic();

        String cbi = convertLogic.convertByte(faceOutDto.getSwKeyId());
        String cps = convertLogic.convertByte(faceOutDto.getCertKey());
        String cpk = convertLogic.convertByte(faceOutDto.getInnerKey());
        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                + "&cbi=" + cbi
                + "&cps=" + cps
                + "&cpk=" + cpk;
        ENBW010101030WebOutDto webOutDto = apiClient.fetchENBW010101030(requestBody);
        get().getAddressRecord().setGivenName(webOutDto.getCtt());
        get().getShinseiRecord().setMs2(webOutDto.getMs2());

        if ("00".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
        } else if ("27".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010001);
        } else if ("28".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010002);
        } else if ("29".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010003);
        }

        // Defaults for the verification result, replaced only by non-null reply values.
        String eub = "";
        String vtm = "";
        String shs = "";
        NfcFaceHojoOutDto nfcFaceHojoOutDto = null;
        convertLogic.convertBase64URL(webOutDto.getSky());
        byte[] cik = convertLogic.convertBase64URL(webOutDto.getCik());
        byte[] cvv = convertLogic.convertBase64URL(webOutDto.getCvv());
        try {
            // cik and cvv from the exchange above are what this second card read needs; its errors
            // follow the same status mapping.
            nfcFaceHojoOutDto = cardReader.readFaceHojo(intent, cik, cvv);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        boolean check = false;
        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();
        try {
            String basicDataBinaryEncoded = convertLogic.convertByte(nfcFaceHojoOutDto.getBasicDataBinary());
            String mnBasicSignBinaryEncoded = convertLogic.convertByte(nfcFaceHojoOutDto.getMnBasicSignBinary());

            // requestBody is reused, and its _csrf value is now the one returned by the previous
            // exchange.
            requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                    + "&basicDataBinaryEncoded=" + basicDataBinaryEncoded
                    + "&mnBasicSignBinaryEncoded=" + mnBasicSignBinaryEncoded;
            ENBW050101040WebOutDto outDto = null;
            outDto = apiClient.fetchENBW050101040(requestBody);
            get().getAddressRecord().setGivenName(outDto.getCtt());
            if (outDto.getEub() != null) {
                eub = outDto.getEub();
            }
            if (outDto.getVtm() != null) {
                vtm = outDto.getVtm();
            }
            if (outDto.getKrs() != null
                    && outDto.getKrs().equals("00")) {
                check = true;
            }
            if (outDto.getKrs() != null) {
                shs = outDto.getKrs();
            }

        } catch (ENinshoAgentApException e) {
            throw e;
        }

        try {
            if (get() == null
                    || get().getAddressRecord() == null
                    || get().getShinseiRecord() == null) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
            }

            ApiClient saitoApiClient = new ApiClient(get().getAddressRecord());
            JSONObject json = null;
            String response = "";

            response = saitoApiClient.fetchENBW000101041();
            json = new JSONObject(response);

            saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
            saitoData.setEpr(json.getString("epr"));
            saitoData.setHav(json.getString("hav"));
            saitoData.setItv(json.getString("itv"));
            saitoData.setKed(json.getString("ked"));
            saitoData.setRic(json.getString("ric"));
            saitoData.setSfn(json.getString("sfn"));
            saitoData.setSpm(json.getString("spm"));
            saitoData.setShs(shs);

        } catch (JSONException e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
        } catch (ENinshoAgentApException e) {
            throw e;
        }

        clear();

        // The four Km values come from the readFaceHojo result; eub, vtm and check come from
        // fetchENBW050101040.
        return new MynoCardVerifiedInfo(
                nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmShimei(),
                nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmJusho(),
                nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmSeinenYmd(),
                nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmSeibetsu(),
                saitoData,
                eub,
                vtm,
                check
                );
    }

    /**
     * Same call as closeNfc.
     */
    public void closeShomeishoNfc(Activity activity) {
        cardReader.disableForegroundIfFinishing(activity);
    }

    /**
     * Stores into the contact record's prefecture, which buildCardSaitoData sends as kcy. The
     * rules match setNewSafeCom: a non-empty value is accepted only for type code 11 (otherwise
     * AW030027) and is checked with validateKojinCodeYb.
     */
    public void setNewCallName(String newCallName) {
        if (get() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getContactRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        String typeCode = null;
        if(get().getShinseiRecord().getServiceId() != null
                && !"".equals(get().getShinseiRecord().getServiceId())) {
            typeCode = get().getShinseiRecord().getServiceId().substring(2, 4);
        }
        // 種別コードが「11」以外の場合は空文字のみ許可する
        if ("11".equals(typeCode)
                || "".equals(newCallName)) {
            ;
        } else {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030027);
        }

        if (!"".equals(newCallName)) {
            PersonalInfoFieldUtil.validateKojinCodeYb(newCallName);
        }
        get().getShinseiRecord().getContactRecord().setPrefecture(newCallName);
    }

    /**
     * Uses one 14-digit code for two card passes: readFaceApp first, then readFaceInfoByPinB for
     * the key material. After the fetchENBW010101030 exchange and the readFaceHojo read, both
     * results go to fetchENBW050101030. The result combines them with the connection data.
     */
    public MynoCardVerifiedInfo readMynoCardVerifiedInfo(Intent intent, String password) {
        NfcFaceAppOutDto appOutDto = null;

        // 暗証番号のバリデーチェック
        if (password == null
                || password.isEmpty()) {
            // 14 digits are required. Null or empty gives AW030083, another length AW030084, and
            // non-digits AW030085. isEmpty() here has the same effect as the empty-string
            // comparison used elsewhere.
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030083);
        } else if (password.length() != 14) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030084);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030085);
        }

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        try {
            appOutDto = cardReader.readFaceApp(intent, password);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        // A null app result is reported as AE030010 before the second card pass starts.
        if (appOutDto == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030010);
        }

        NfcFaceOutDto faceOutDto = null;
        try {
            // The same 14-digit code is passed again; the key material from this pass feeds the
            // same fetchENBW010101030 request that readCardSerial makes.
            faceOutDto = cardReader.readFaceInfoByPinB(intent, password);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        ConvertLogic convertLogic = new ConvertLogic();

        String cbi = convertLogic.convertByte(faceOutDto.getSwKeyId());
        String cps = convertLogic.convertByte(faceOutDto.getCertKey());
        String cpk = convertLogic.convertByte(faceOutDto.getInnerKey());
        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                + "&cbi=" + cbi
                + "&cps=" + cps
                + "&cpk=" + cpk;
        ENBW010101030WebOutDto webOutDto = apiClient.fetchENBW010101030(requestBody);
        get().getAddressRecord().setGivenName(webOutDto.getCtt());
        get().getShinseiRecord().setMs2(webOutDto.getMs2());

        if ("00".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
        } else if ("27".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010001);
        } else if ("28".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010002);
        } else if ("29".equals(webOutDto.getShs())) {
            get().getShinseiRecord().setVersionCode(webOutDto.getShs());
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE010003);
        }

        String eub = "";
        String vtm = "";
        String shs = "";
        NfcFaceHojoOutDto nfcFaceHojoOutDto = null;
        convertLogic.convertBase64URL(webOutDto.getSky());
        byte[] cik = convertLogic.convertBase64URL(webOutDto.getCik());
        byte[] cvv = convertLogic.convertBase64URL(webOutDto.getCvv());
        try {
            nfcFaceHojoOutDto = cardReader.readFaceHojo(intent, cik, cvv);
        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        boolean check = false;
        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();

        try {
            ApiClient verifyApiClient = new ApiClient(get().getAddressRecord());
            // kmd and kmc carry the face data and the certificate from the first card pass. The
            // last two fields are the ones readKenmenJikoVerifiedInfo sends.
            String kmd = convertLogic.convertByte(appOutDto.getNfcFaceInfoData());
            String kmc = convertLogic.convertByte(appOutDto.getPkCertificate());
            String basicDataBinaryEncoded = convertLogic.convertByte(nfcFaceHojoOutDto.getBasicDataBinary());
            String mnBasicSignBinaryEncoded = convertLogic.convertByte(nfcFaceHojoOutDto.getMnBasicSignBinary());

            requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                    + "&kmd=" + kmd
                    + "&kmc=" + kmc
                    + "&basicDataBinaryEncoded=" + basicDataBinaryEncoded
                    + "&mnBasicSignBinaryEncoded=" + mnBasicSignBinaryEncoded;
            ENBW050101030WebOutDto outDto = null;
            outDto = verifyApiClient.fetchENBW050101030(requestBody);
            get().getAddressRecord().setGivenName(outDto.getCtt());
            if (outDto.getEub() != null) {
                eub = outDto.getEub();
            }
            if (outDto.getVtm() != null) {
                vtm = outDto.getVtm();
            }
            if (outDto.getKrs() != null
                    && outDto.getKrs().equals("00")) {
                check = true;
            }
            if (outDto.getKrs() != null) {
                shs = outDto.getKrs();
            }

        } catch (ENinshoAgentApException e) {
            throw e;
        }

        try {
            if (get() == null
                    || get().getAddressRecord() == null
                    || get().getShinseiRecord() == null) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
            }
            ApiClient saitoApiClient = new ApiClient(get().getAddressRecord());
            JSONObject json = null;
            String response = "";

            response = saitoApiClient.fetchENBW000101041();
            json = new JSONObject(response);

            saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
            saitoData.setEpr(json.getString("epr"));
            saitoData.setHav(json.getString("hav"));
            saitoData.setItv(json.getString("itv"));
            saitoData.setKed(json.getString("ked"));
            saitoData.setRic(json.getString("ric"));
            saitoData.setSfn(json.getString("sfn"));
            saitoData.setSpm(json.getString("spm"));
            saitoData.setShs(shs);

        } catch (JSONException e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
        } catch (ENinshoAgentApException e) {
            throw e;
        }

        // The picture and seireki fields come from the first card pass and the Km fields from the
        // readFaceHojo read.
        MynoCardVerifiedInfo mynoCardVerifiedInfo = new MynoCardVerifiedInfo();
        mynoCardVerifiedInfo.setBirthSeireki(appOutDto.getBirthSeireki());
        mynoCardVerifiedInfo.setSeibetsu(appOutDto.getSeibetsu());
        mynoCardVerifiedInfo.setValiPeriodSeireki(appOutDto.getValiPeriodSeireki());
        mynoCardVerifiedInfo.setNamePic(appOutDto.getNamePic());
        mynoCardVerifiedInfo.setAddressPic(appOutDto.getAddressPic());
        mynoCardVerifiedInfo.setFacePic(appOutDto.getFacePic());
        mynoCardVerifiedInfo.setSaitoData(saitoData);
        mynoCardVerifiedInfo.setKmShimei(nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmShimei());
        mynoCardVerifiedInfo.setKmJusho(nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmJusho());
        mynoCardVerifiedInfo.setKmSeinenYmd(nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmSeinenYmd());
        mynoCardVerifiedInfo.setKmSeibetsu(nfcFaceHojoOutDto.getKenmenJikoKihonYonJoho().getKmSeibetsu());
        mynoCardVerifiedInfo.setCheckFlg(check);
        mynoCardVerifiedInfo.setUketukeNumber(eub);
        mynoCardVerifiedInfo.setCheckDate(vtm);

        // clear() runs after the result is built from local values, so nothing returned depends on
        // the session afterwards.
        clear();

        return mynoCardVerifiedInfo;
    }

    /**
     * Requires a session. The API client is built from the address record before clear(), then
     * cancelRequest is called on that client.
     */
    public void logout() {
        if (get() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        clear();
        apiClient.cancelRequest();
    }

    /**
     * Same call as openNfc and openShomeishoNfc.
     */
    public void openKenmenJikoNfc(Activity activity) {
        cardReader.enableNfcForeground(activity);
    }

    /**
     * Stores into the contact record's street, which buildCardSaitoData sends as skc. A non-empty
     * value is accepted only for type code 11 (otherwise AW030025) and is checked with
     * validateSoshikiCode.
     */
    public void setNewAddress(String newAddress) {
        if (get() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getContactRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        String typeCode = null;
        if(get().getShinseiRecord().getServiceId() != null
                && !"".equals(get().getShinseiRecord().getServiceId())) {
            typeCode = get().getShinseiRecord().getServiceId().substring(2, 4);
        }
        // 種別コードが「11」以外の場合は空文字のみ許可する
        if ("11".equals(typeCode)
                || "".equals(newAddress)) {
            ;
        } else {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030025);
        }
        if (!"".equals(newAddress)) {
            PersonalInfoFieldUtil.validateSoshikiCode(newAddress);
        }
        get().getShinseiRecord().getContactRecord().setStreet(newAddress);
    }

    /**
     * Returns zipCode, or null when the session, shinsei record or contact record is missing.
     */
    public String getNewSafeCom() {
        if (get() != null
                && get().getShinseiRecord() != null
                && get().getShinseiRecord().getContactRecord() != null) {
            return get().getShinseiRecord().getContactRecord().getZipCode();
        }
        return null;
    }

    public void openNfc(Activity activity) {
        cardReader.enableNfcForeground(activity);
    }

    /**
     * Signs a token tied to the current session with the 4-digit user PIN. The certificate, issuer
     * certificate, signed data and signature go into the kihon record, and versionCode becomes 00
     * on success.
     */
    public void signSessionData(Intent intent, String password) {
        // 利用者暗証番号のバリデーチェック
        if (password == null
                || "".equals(password)) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030001);
        } else if (password.length() != 4) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030003);
        } else if (!password.matches("[0-9]*")) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030004);
        }

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        String userToken = "";
        NfcJpkiOutDto nfcJpkiOutDto = null;
        try {
            ConvertLogic convertLogic = new ConvertLogic();
            String csrf = get().getAddressRecord().getGivenName();
            String jsessionId = get().getAddressRecord().getFamilyName();
            // The token is the 40 characters after JSESSIONID= in familyName, followed by the
            // _csrf value. "JSESSIONID=" is 11 characters, so with the marker at index 5 the slice
            // is substring(16, 56). Text too short for that slice makes substring throw
            // StringIndexOutOfBoundsException, which the catch below does not handle.
            userToken = jsessionId.substring(jsessionId.indexOf("JSESSIONID=") + 11, jsessionId.indexOf("JSESSIONID=") +11 + 40) + csrf;
            // Hashed three times (i = 3, 2, 1), each pass feeding the previous result to
            // createHash. startSignUserActivity builds the same token, so the two must change
            // together.
            for (int i = 3; i > 0; i--) {
                userToken = convertLogic.createHash(userToken);
            }
            // getBytes uses the platform default charset.
            nfcJpkiOutDto = cardReader.readJpkiUser2(intent, password, userToken.getBytes());
            get().getShinseiRecord().getKihonRecord().setKenmenData(nfcJpkiOutDto.getCertificate());
            get().getShinseiRecord().getKihonRecord().setSealData(nfcJpkiOutDto.getIssuerCertificate());
            get().getShinseiRecord().getKihonRecord().setPhotoData(nfcJpkiOutDto.getDataToSign());
            get().getShinseiRecord().getKihonRecord().setSignatureData(nfcJpkiOutDto.getSignature());

        } catch (ENinshoCardException e) {
            if ("00".equals(e.getStatusCode())) {
                get().getShinseiRecord().setVersionCode("00");
                throw e;
            } else if ("99".equals(e.getStatusCode())) {
                // 99の場合はエラー内容をサーバへ通知する
                if ("".equals(e.getDetail())) {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode()));

                } else {
                    ApiTask apiTask = new ApiTask(get().getAddressRecord());
                    apiTask.execute(String.valueOf(e.getErrorCode() + "-" + e.getDetail()));

                }
                throw e;
            } else {
                get().getShinseiRecord().setVersionCode(e.getStatusCode());
                throw e;
            }
        }

        get().getShinseiRecord().setVersionCode("00");
    }

    /**
     * Overwrites versionCode directly. buildCardSaitoData uses it to decide whether card data is
     * sent (00), the code is reported, or, for the first group of kinds, 27, 28 and 29 return
     * shinseiDate as ms2. No session check is made.
     */
    public void setStatusCode(String statusCode) {
        get().getShinseiRecord().setVersionCode(statusCode);
    }

    /**
     * Returns jigyoshaId, set from ksm by the session setup methods.
     */
    public String getUserCode() {
        if (get() != null && get().getShinseiRecord() != null) {
            return get().getShinseiRecord().getJigyoshaId();
        }
        return null;
    }

    public void openShomeishoNfc(Activity activity) {
        cardReader.enableNfcForeground(activity);
    }

    /**
     * Returns the KihonYonJoho filled by the signing methods or storeSignData, or null when the
     * chain is incomplete.
     */
    public KihonYonJoho getSignedBasicInfo() {
        if (get() != null
                && get().getShinseiRecord() != null
                && get().getShinseiRecord().getKihonRecord() != null) {
            return get().getShinseiRecord().getKihonRecord().getKihonYonJoho();
        }
        return null;
    }

    /**
     * Builds the same thrice-hashed session token as signSessionData and launches
     * KotekiKojinNinshoInfoHandlerActivity in mode 02 with request code 2. Here any exception,
     * including a failed substring on a short familyName, becomes AE030015.
     */
    public void startSignUserActivity(Activity activity) {
        if (activity == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE050002);
        }

        // session情報のcheck
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null
                || get().getShinseiRecord().getKihonRecord().getKihonYonJoho() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        try {
            ConvertLogic convertLogic = new ConvertLogic();
            String csrf = get().getAddressRecord().getGivenName();
            String jsessionId = get().getAddressRecord().getFamilyName();
            String dataToSignUser = jsessionId.substring(jsessionId.indexOf("JSESSIONID=") + 11, jsessionId.indexOf("JSESSIONID=") +11 + 40) + csrf;
            for (int i = 3; i > 0; i--) {
                dataToSignUser = convertLogic.createHash(dataToSignUser);
            }

            Intent intent = new Intent(activity, KotekiKojinNinshoInfoHandlerActivity.class);
            // The token is passed as bytes under dataToSignUser.
            intent.putExtra("dataToSignUser", dataToSignUser.getBytes());
            intent.putExtra("activityMode", "02");
            activity.startActivityForResult(
                    intent,
                    2);
        } catch (Exception e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030015);
        }
    }

    /**
     * Returns the card record's cardNumber, which readCardSerial fills with mnData.
     */
    public String getNfcValue() {
        if (get() != null
                && get().getShinseiRecord() != null
                && get().getShinseiRecord().getCardRecord() != null) {
            return get().getShinseiRecord().getCardRecord().getCardNumber();
        }
        return null;
    }

    /**
     * Returns city, the field setNewName writes.
     */
    public String getNewName() {
        if (get() != null
                && get().getShinseiRecord() != null
                && get().getShinseiRecord().getContactRecord() != null) {
            return get().getShinseiRecord().getContactRecord().getCity();
        }
        return null;
    }

    /**
     * Returns prefecture, the field setNewCallName writes.
     */
    public String getNewCallName() {
        if (get() != null
                && get().getShinseiRecord() != null
                && get().getShinseiRecord().getContactRecord() != null) {
            return get().getShinseiRecord().getContactRecord().getPrefecture();
        }
        return null;
    }

    /**
     * Returns shinseiDate, which holds the ryd value from saveSessionDataWithAgreement or
     * authenticateSession. The card record's number is returned by getNfcValue instead.
     */
    public String getCardNumber() {
        if (get() != null
                && get().getShinseiRecord() != null) {
            return get().getShinseiRecord().getShinseiDate();
        }
        return null;
    }

    /**
     * Posts only the _csrf value to fetchENBW060101050. It copies the reply into a result with its
     * own new KihonYonJoho, so the session's is not changed, and then marks the status record as
     * checked, which confirmSaitoKanData requires.
     */
    public SaishinRiyoshaJohoConfirmResult confirmLatestUserInfo() {
        ENBW060101050WebOutDto out;

        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getStatusRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }

        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName();

        ApiClient apiClient = new ApiClient(get().getAddressRecord());

        try {
            // A server error propagates before setChecked is reached, so confirmSaitoKanData stays
            // blocked.
            out = apiClient.fetchENBW060101050(requestBody);
        } catch (ENinshoAgentApException e) {
            throw e;
        }
        get().getAddressRecord().setGivenName(out.getCtt());

        ConvertLogic convertLogic = new ConvertLogic();

        KihonYonJoho kihonYonJoho = new KihonYonJoho();
        kihonYonJoho.setSmShimei(out.getSmShimei());
        kihonYonJoho.setSmJusho(out.getSmJusho());
        kihonYonJoho.setSmSeinenYmd(out.getSmSeinenYmd());
        kihonYonJoho.setSmSeibetsu(out.getSmSeibetsu());
        kihonYonJoho.setSmKwShimei(out.getSmKwShimei());
        kihonYonJoho.setSmKwJusho(out.getSmKwJusho());

        SaishinRiyoshaJohoConfirmResult result = new SaishinRiyoshaJohoConfirmResult();
        result.setShs(out.getShs());
        result.setSignCertificateType(out.getSignCertificateType());
        result.setGenkyoConfirmCode(out.getGenkyoConfirmCode());
        result.setYukoKigenGireType(out.getYukoKigenGireType());
        result.setGenkyoConfirmDateTime(out.getGenkyoConfirmDateTime());
        result.setjLisVerificationDateTime(out.getjLisVerificationDateTime());
        result.setjLisTsVerificationDateTime(out.getjLisTsVerificationDateTime());
        result.setjLisErrCode(out.getjLisErrCode());
        result.setShoriKeizokuKigenDate(out.getShoriKeizokuKigenDate());
        result.setKihonYonJohoUpdateType(out.getKihonYonJohoUpdateType());
        result.setSignCertificateSerialUpdateType(out.getSignCertificateSerialUpdateType());
        result.setUserCertificateSerialUpdateType(out.getUserCertificateSerialUpdateType());
        result.setKihonYonJoho(kihonYonJoho);
        result.setEub(out.getEub());
        result.setUrd(out.getUrd());

        get().getStatusRecord().setChecked(true);

        return result;
    }

    /**
     * Returns street, written by setNewAddress or by ssc in authenticateSession.
     */
    public String getNewAddress() {
        if (get() != null
                && get().getShinseiRecord() != null
                && get().getShinseiRecord().getContactRecord() != null) {
            return get().getShinseiRecord().getContactRecord().getStreet();
        }
        return null;
    }

    /**
     * True only when the four kihon record fields filled by the signing methods or storeSignData
     * are all non-null; a missing session gives false.
     */
    public boolean hasAllCertificates() {
        if (get() == null) {
            return false;
        }
        if (get().getShinseiRecord().getKihonRecord().getPhotoData() == null) {
            return false;
        }
        if (get().getShinseiRecord().getKihonRecord().getKenmenData() == null) {
            return false;
        }
        if (get().getShinseiRecord().getKihonRecord().getSealData() == null) {
            return false;
        }
        if (get().getShinseiRecord().getKihonRecord().getSignatureData() == null) {
            return false;
        }
        return true;

    }

    /**
     * Sends the collected card and signing results for the kind named by serviceId, then fetches
     * connection data and clears the session. With versionCode 00 each known kind sends its data.
     * Other codes are reported through fetchENBW000101010, except that in the first group 27, 28
     * and 29 make no request. An empty or unrecognised kind sends nothing in the branches below.
     */
    public SaitoKanSetsuzokuData buildCardSaitoData() {
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getShinseiRecord().getKihonRecord() == null
                || get().getShinseiRecord().getCardRecord() == null
                || get().getShinseiRecord().getContactRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();
        String requestBody;

        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        // serviceId is the kind code matched exactly below; null is treated as empty.
        String cardKind = get().getShinseiRecord().getServiceId();
        if (cardKind == null) {
            cardKind = "";
        }
        // stk is set only in the first group. The MC21/MC30/MC40 branch uses it as the fallback
        // for ctf, where it is still empty.
        String stk = "";

        if ("".equals(cardKind)) {
            // 証明書種類コードが未設定の場合は照合結果を送信しない
        } else if ("MP01".equals(cardKind)
                || "MP11".equals(cardKind)
                || "MP02".equals(cardKind)
                || "MO01".equals(cardKind)
                || "SP31".equals(cardKind)
                || "SP41".equals(cardKind)) {
            // versionCode 00 means the last read or sign method finished normally, or
            // setStatusCode set it.
            if ("00".equals(get().getShinseiRecord().getVersionCode())) {
                ConvertLogic convertLogic = new ConvertLogic();
                String jsd;
                if (get().getShinseiRecord().getKihonRecord().getPhotoData() != null
                        && !"".equals(get().getShinseiRecord().getKihonRecord().getPhotoData())) {
                    // jsd is photoData encrypted with AES. The key is derived from the stored
                    // certificate, the decoded sky from readCardSerial, and the 40 characters
                    // after JSESSIONID= in familyName. Without a certificate or photo data jsd is
                    // empty.
                    byte[] oriData = get().getShinseiRecord().getKihonRecord().getPhotoData();
                    String jsessionId = get().getAddressRecord().getFamilyName();
                    String secretKey = jsessionId.substring(jsessionId.indexOf("JSESSIONID=") + 11, jsessionId.indexOf("JSESSIONID=") +11 + 40);
                    if (get().getShinseiRecord().getCertificate() != null
                            && !"".equals(get().getShinseiRecord().getCertificate())) {
                        Key key = cryptoUtil.deriveAesKey(get().getShinseiRecord().getCertificate(), secretKey);
                        jsd = convertLogic.convertByte(cryptoUtil.encryptAes(key, oriData));
                    } else {
                        jsd = "";
                    }
                } else {
                    jsd = "";
                }
                // These contact fields are the ones set by setNewSafeCom, setNewAddress,
                // setNewName and setNewCallName, or loaded by authenticateSession.
                String newSafeCom = get().getShinseiRecord().getContactRecord().getZipCode();
                String newAddress = get().getShinseiRecord().getContactRecord().getStreet();
                String newName = get().getShinseiRecord().getContactRecord().getCity();
                String newCallName = get().getShinseiRecord().getContactRecord().getPrefecture();
                String jds;
                if (get().getShinseiRecord().getKihonRecord().getKenmenData() != null) {
                    jds = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getKenmenData());
                } else {
                    jds = "";
                }
                if (get().getShinseiRecord().getKihonRecord().getSealData() != null) {
                    convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getSealData());
                }
                String dataToSign;
                if (get().getShinseiRecord().getKihonRecord().getPhotoData() != null) {
                    dataToSign = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getPhotoData());
                } else {
                    dataToSign = "";
                }
                String jdd;
                if (get().getShinseiRecord().getKihonRecord().getSignatureData() != null) {
                    jdd = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getSignatureData());
                } else {
                    jdd = "";
                }
                String cms;
                if (get().getShinseiRecord().getCardRecord().getBackImage() != null) {
                    cms = convertLogic.convertByte(get().getShinseiRecord().getCardRecord().getBackImage());
                } else {
                    cms = "";
                }
                // cms is checked first, so a missing back image gives AW030013 even when the
                // signing data is also missing. The AW030014 check below also guarantees that
                // photoData is non-null before it is decoded as UTF-8.
                if ("".equals(cms) || cms == null) {
                    throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030013);
                }
                if ("".equals(jds)
                        || jds == null
                        || "".equals(dataToSign)
                        || dataToSign == null
                        || "".equals(jdd)
                        || jdd == null) {
                    throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030014);
                }
                String typeCode;
                if (get().getShinseiRecord().getServiceId() != null
                        && !"".equals(get().getShinseiRecord().getServiceId())) {
                    typeCode = get().getShinseiRecord().getServiceId().substring(2, 4);
                } else {
                    typeCode = null;
                }
                // In this branch serviceId is one of the listed kinds, so the type code is its
                // last two characters. MP11 gives 11, which needs a name. MP01, MO01, SP31 and the
                // others give codes that need all four contact values to be empty, or AW030028 is
                // raised.
                if (typeCode != null && !"".equals(typeCode)) {
                    if ("11".equals(typeCode)) {
                        if (newName == null || "".equals(newName)) {
                            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030021);
                        }
                    } else if (newSafeCom != null && !"".equals(newSafeCom)
                            || newAddress != null && !"".equals(newAddress)
                            || newName != null && !"".equals(newName)
                            || newCallName != null && !"".equals(newCallName)) {
                        throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030028);
                    }
                }
                new ENBW010101041WebOutDto();
                byte[] signedData = get().getShinseiRecord().getKihonRecord().getPhotoData();
                try {
                    // 署名対象データの内容からstkを決定する
                    String signedText = new String(signedData, "UTF-8");
                    // stk records what was signed: 0 when the UTF-8 text contains dataToSignType,
                    // 1 otherwise, and empty for empty text.
                    if (!"".equals(signedText)) {
                        if (signedText.contains("dataToSignType")) {
                            stk = "0";
                        } else {
                            stk = "1";
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
                if ("11".equals(typeCode)) {
                    // For type 11 the four contact values travel together as JSON under ksy, skc,
                    // kc1 and kcy. The JSON is converted by convertByte and sent as tokuteikey.
                    HashMap map = new HashMap<>();
                    map.put("ksy", newSafeCom);
                    map.put("skc", newAddress);
                    map.put("kc1", newName);
                    map.put("kcy", newCallName);
                    String tokuteikey = convertLogic.convertByte(new JSONObject(map).toString().getBytes());
                    requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                            + "&jds=" + jds
                            + "&jsd=" + jsd
                            + "&jdd=" + jdd
                            + "&cms=" + cms
                            + "&tokuteikey=" + tokuteikey
                            + "&stk=" + stk;
                } else {
                    requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                            + "&jds=" + jds
                            + "&jsd=" + jsd
                            + "&jdd=" + jdd
                            + "&cms=" + cms
                            + "&stk=" + stk;
                }
                // ctt from this reply becomes the next _csrf value. shs and the three messages go
                // to the caller.
                ENBW010101041WebOutDto out = apiClient.fetchENBW010101041(requestBody);
                saitoData.setShs(out.getShs());
                saitoData.setMs1(out.getMs1());
                saitoData.setMs2(out.getMs2());
                saitoData.setMs3(out.getMs3());
                get().getAddressRecord().setGivenName(out.getCtt());
            } else if (!"00".equals(get().getShinseiRecord().getVersionCode())
                    && !"27".equals(get().getShinseiRecord().getVersionCode())
                    && !"28".equals(get().getShinseiRecord().getVersionCode())
                    && !"29".equals(get().getShinseiRecord().getVersionCode())) {
                // An error code is reported instead of data: cae is the fixed prefix followed by
                // the code, and shs is the code itself. Code 12 sends cae ending in 12 and shs=12.
                // The reply's ms2 is kept in both the session and the result.
                String shsStr = get().getShinseiRecord().getVersionCode();
                requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                        + "&cae=" + "ENBA000000000000"
                        + shsStr
                        + "&shs=" + shsStr;
                ENBW000101010WebOutDto outDto = apiClient.fetchENBW000101010(requestBody);
                get().getAddressRecord().setGivenName(outDto.getCtt());
                get().getShinseiRecord().setMs2(outDto.getMs2());
                saitoData.setMs2(outDto.getMs2());
                saitoData.setShs(get().getShinseiRecord().getVersionCode());
            } else {
                // These codes are the shs values the read methods store from fetchENBW010101030.
                // No request is made, and shinseiDate is returned as ms2.
                saitoData.setShs(get().getShinseiRecord().getVersionCode());
                saitoData.setMs2(get().getShinseiRecord().getShinseiDate());
            }
        } else if ("MC11".equals(cardKind)) {
            ConvertLogic convertLogic = new ConvertLogic();
            // oriData stays an empty array unless kenmenData exists; photoData is then used as it
            // is.
            byte[] oriData = new byte[0];
            if (get().getShinseiRecord().getKihonRecord().getKenmenData() != null) {
                oriData = get().getShinseiRecord().getKihonRecord().getPhotoData();
            }
            // The rad value is fetched before versionCode is checked, so this request is made even
            // when only an error code will be reported.
            String keyIv = apiClient.fetchENBW020101040().getRad();
            String jsessionId = get().getAddressRecord().getFamilyName();
            String secretKey = jsessionId.substring(jsessionId.indexOf("JSESSIONID=") + 11, jsessionId.indexOf("JSESSIONID=") +11 + 40);
            new NfcCardReader();
            byte[] cipherData = new byte[0];
            try {
                // The key comes from rad and the converted 40-character slice of familyName. If
                // NoSuchAlgorithmException is thrown, cipherData stays an empty array.
                cipherData = convertLogic.encryptdata(
                        convertLogic.makeKey(keyIv, convertLogic.convertByte(secretKey.getBytes())),
                        oriData);
            } catch (NoSuchAlgorithmException e) {
            }
            String jsd = convertLogic.convertByte(cipherData);
            if ("00".equals(get().getShinseiRecord().getVersionCode())) {
                String jds;
                if (get().getShinseiRecord().getKihonRecord().getKenmenData() != null) {
                    jds = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getKenmenData());
                } else {
                    jds = "";
                }
                if (get().getShinseiRecord().getKihonRecord().getSealData() != null) {
                    convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getSealData());
                }
                if (get().getShinseiRecord().getKihonRecord().getPhotoData() != null) {
                    convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getPhotoData());
                }
                String jdd;
                if (get().getShinseiRecord().getKihonRecord().getSignatureData() != null) {
                    jdd = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getSignatureData());
                } else {
                    jdd = "";
                }
                // ctf is the kihon record's cardNumber, which storeSignData sets to
                // dataToSignType, or empty when that is null.
                String ctf = get().getShinseiRecord().getKihonRecord().getCardNumber() != null
                        ? get().getShinseiRecord().getKihonRecord().getCardNumber() : "";
                // In this branch jsd is the encrypted photo data; it is checked together with jds
                // and jdd, and any empty one gives AW030014.
                if ("".equals(jds)
                        || jds == null
                        || "".equals(jsd)
                        || jsd == null
                        || "".equals(jdd)
                        || jdd == null) {
                    throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030014);
                }
                requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                        + "&jds=" + jds
                        + "&jsd=" + jsd
                        + "&jdd=" + jdd
                        + "&ctf=" + ctf;
                ENBW020101030WebOutDto out = apiClient.fetchENBW020101030(requestBody);
                saitoData.setShs(out.getShs());
                saitoData.setMs1(out.getMs1());
                saitoData.setMs2(out.getMs2());
                saitoData.setMs3(out.getMs3());
                get().getAddressRecord().setGivenName(out.getCtt());
            } else {
                String shsStr = get().getShinseiRecord().getVersionCode();
                requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                        + "&cae=" + "ENBA000000000000"
                        + shsStr
                        + "&shs=" + shsStr;
                ENBW000101010WebOutDto outDto = apiClient.fetchENBW000101010(requestBody);
                get().getAddressRecord().setGivenName(outDto.getCtt());
                get().getShinseiRecord().setMs2(outDto.getMs2());
                saitoData.setMs2(outDto.getMs2());
                saitoData.setShs(get().getShinseiRecord().getVersionCode());
            }
        } else if ("MC21".equals(cardKind)
                || "MC30".equals(cardKind)
                || "MC40".equals(cardKind)) {
            // Unlike the first group and MC11, jsd here is the photo data without encryption.
            if ("00".equals(get().getShinseiRecord().getVersionCode())) {
                ConvertLogic convertLogic = new ConvertLogic();
                String jds;
                if (get().getShinseiRecord().getKihonRecord().getKenmenData() != null) {
                    jds = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getKenmenData());
                } else {
                    jds = "";
                }
                if (get().getShinseiRecord().getKihonRecord().getSealData() != null) {
                    convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getSealData());
                }
                String jsd;
                if (get().getShinseiRecord().getKihonRecord().getPhotoData() != null) {
                    jsd = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getPhotoData());
                } else {
                    jsd = "";
                }
                String jdd;
                if (get().getShinseiRecord().getKihonRecord().getSignatureData() != null) {
                    jdd = convertLogic.convertByte(get().getShinseiRecord().getKihonRecord().getSignatureData());
                } else {
                    jdd = "";
                }

                if ("".equals(jds)
                        || jds == null
                        || "".equals(jsd)
                        || jsd == null
                        || "".equals(jdd)
                        || jdd == null) {
                    throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030014);
                }

                // stk is still empty in this branch, so a null cardNumber sends an empty ctf.
                String ctf = get().getShinseiRecord().getKihonRecord().getCardNumber() != null
                        ? get().getShinseiRecord().getKihonRecord().getCardNumber() : stk;

                requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                        + "&jds=" + jds
                        + "&jsd=" + jsd
                        + "&jdd=" + jdd
                        + "&ctf=" + ctf;

                // All three kinds send the same body to their own endpoint, and each reply's ctt
                // becomes the next _csrf value.
                if ("MC21".equals(cardKind)) {
                    ENBW030101030WebOutDto out = null;
                    out = apiClient.fetchENBW030101030(requestBody);
                    saitoData.setShs(out.getShs());
                    saitoData.setMs1(out.getMs1());
                    saitoData.setMs2(out.getMs2());
                    saitoData.setMs3(out.getMs3());
                    get().getAddressRecord().setGivenName(out.getCtt());
                } else if ("MC30".equals(cardKind)) {
                    ENBW030101060WebOutDto out = null;
                    out = apiClient.fetchENBW030101060(requestBody);
                    saitoData.setShs(out.getShs());
                    saitoData.setMs1(out.getMs1());
                    saitoData.setMs2(out.getMs2());
                    saitoData.setMs3(out.getMs3());
                    get().getAddressRecord().setGivenName(out.getCtt());
                } else if ("MC40".equals(cardKind)) {
                    ENBW030101070WebOutDto out = null;
                    out = apiClient.fetchENBW030101070(requestBody);
                    saitoData.setShs(out.getShs());
                    saitoData.setMs1(out.getMs1());
                    saitoData.setMs2(out.getMs2());
                    saitoData.setMs3(out.getMs3());
                    get().getAddressRecord().setGivenName(out.getCtt());
                }
            } else {
                String shsStr = get().getShinseiRecord().getVersionCode();
                requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                        + "&cae=" + "ENBA000000000000"
                        + shsStr
                        + "&shs=" + shsStr;
                ENBW000101010WebOutDto outDto = apiClient.fetchENBW000101010(requestBody);
                get().getAddressRecord().setGivenName(outDto.getCtt());
                get().getShinseiRecord().setMs2(outDto.getMs2());
                saitoData.setMs2(outDto.getMs2());
                saitoData.setShs(get().getShinseiRecord().getVersionCode());
            }
        }

        // Connection data is skipped for MP02, SP31 and SP41 and after setCardReadFlag(true).
        // Otherwise all eight JSON keys are required, and a missing one gives AE030008.
        if ("MP02".equals(cardKind)
                    || "SP31".equals(cardKind)
                    || "SP41".equals(cardKind)
                    || get().getShinseiRecord().isVerified()) {
            // 上記の場合は接続先データを取得しない
        } else {
            try {
                JSONObject json = null;
                String response = "";

                response = apiClient.fetchENBW000101041();
                json = new JSONObject(response);

                saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
                saitoData.setEpr(json.getString("epr"));
                saitoData.setHav(json.getString("hav"));
                saitoData.setItv(json.getString("itv"));
                saitoData.setKed(json.getString("ked"));
                saitoData.setRic(json.getString("ric"));
                saitoData.setSfn(json.getString("sfn"));
                saitoData.setSpm(json.getString("spm"));

            } catch (JSONException e) {
                throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
            }
        }

        // The session is cleared on the successful path, so anything that needs the session data
        // must run before this call.
        clear();

        return saitoData;
    }

    /**
     * Second step after confirmLatestUserInfo: the status record must be marked checked, otherwise
     * AW030091 is raised. It posts the _csrf value to fetchENBW060101060, then returns the
     * connection data with that reply's shs and clears the session.
     */
    public SaitoKanSetsuzokuData confirmSaitoKanData() {
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getStatusRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        if (!get().getStatusRecord().isChecked()) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030091);
        }

        String requestBody = "_csrf=" + get().getAddressRecord().getGivenName();
        ApiClient apiClient = new ApiClient(get().getAddressRecord());
        ENBW060101060WebOutDto outDto;
        try {
            // A failed request rethrows before clear(), so the session and its checked flag stay
            // in place.
            outDto = apiClient.fetchENBW060101060(requestBody);
        } catch (ENinshoAgentApException e) {
            throw e;
        }
        get().getAddressRecord().setGivenName(outDto.getCtt());

        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();

        try {
            JSONObject json = null;
            String response = "";

            response = apiClient.fetchENBW000101041();
            json = new JSONObject(response);

            saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
            saitoData.setEpr(json.getString("epr"));
            saitoData.setHav(json.getString("hav"));
            saitoData.setItv(json.getString("itv"));
            saitoData.setKed(json.getString("ked"));
            saitoData.setRic(json.getString("ric"));
            saitoData.setSfn(json.getString("sfn"));
            saitoData.setSpm(json.getString("spm"));
            saitoData.setShs(outDto.getShs());

        } catch (JSONException e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
        }

        clear();

        return saitoData;
    }

    /**
     * Sends the signed agreement form kept by submitUserAgreement: the type id as ssb, the two
     * form parts as sp1 and sp2, the card outputs as jdd and jds, and serviceId as ctf. Any
     * missing piece gives AW030090, so submitUserAgreement must succeed first.
     */
    public SaitoKanSetsuzokuData signSaitoKanData() {
        if (get() == null
                || get().getAddressRecord() == null
                || get().getShinseiRecord() == null
                || get().getStatusRecord() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
        }
        if (get().getStatusRecord().getShinseiRecord() == null
                || get().getStatusRecord().getShinseiRecord().getType() == null
                || get().getStatusRecord().getShinseiRecord().getDate() == null
                || get().getStatusRecord().getShinseiRecord().getTime() == null
                || get().getStatusRecord().getShinseiRecord().getKenmen() == null
                || get().getStatusRecord().getShinseiRecord().getSignature() == null
                || get().getStatusRecord().getShinseiRecord().getServiceId() == null) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW030090);
        }

        String requestBody = "";
        ConvertLogic convertLogic = new ConvertLogic();
        String ssb = get().getStatusRecord().getShinseiRecord().getType().getId();
        String sp1 = get().getStatusRecord().getShinseiRecord().getDate();
        String sp2 = get().getStatusRecord().getShinseiRecord().getTime();
        // jdd carries the stored kenmen value (jsDensiSmDataDssm) and jds the stored signature
        // (msJsDensiSms).
        String jdd = convertLogic.convertByte(get().getStatusRecord().getShinseiRecord().getKenmen());
        String jds = convertLogic.convertByte(get().getStatusRecord().getShinseiRecord().getSignature());
        String ctf = get().getStatusRecord().getShinseiRecord().getServiceId();

        requestBody = "_csrf=" + get().getAddressRecord().getGivenName()
                + "&ssb=" + ssb
                + "&sp1=" + sp1
                + "&sp2=" + sp2
                + "&jdd=" + jdd
                + "&jds=" + jds
                + "&ctf=" + ctf;

        ApiClient apiClient = new ApiClient(get().getAddressRecord());

        ENBW060101030WebOutDto outDto;
        try {
            // A failed request leaves the status record's form data in place for another attempt.
            outDto = apiClient.fetchENBW060101030(requestBody);
        } catch (ENinshoAgentApException e) {
            throw e;
        }
        get().getAddressRecord().setGivenName(outDto.getCtt());

        SaitoKanSetsuzokuData saitoData = new SaitoKanSetsuzokuData();

        try {
            JSONObject json = null;
            String response = "";

            response = apiClient.fetchENBW000101041();
            json = new JSONObject(response);

            saitoData.setSetuzokusakiurl(json.getString("setuzokusakiurl"));
            saitoData.setEpr(json.getString("epr"));
            saitoData.setHav(json.getString("hav"));
            saitoData.setItv(json.getString("itv"));
            saitoData.setKed(json.getString("ked"));
            saitoData.setRic(json.getString("ric"));
            saitoData.setSfn(json.getString("sfn"));
            saitoData.setSpm(json.getString("spm"));
            saitoData.setShs(outDto.getShs());

        } catch (JSONException e) {
            throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
        }

        // clear() follows the successful fetch of connection data, as in the other final steps.
        clear();

        return saitoData;
    }

    /**
     * Maps the licence document into the caller's info and converts birth date and expiry with
     * convertWarekiToSeireki. It also resolves the four change histories. The last three
     * parameters become uketukeNumber, checkDate and the check flag.
     */
    private UntenMenkyoInfo toUntenMenkyoInfo(
            ApplicationDocument applicationDocument,
            String uketsukebangou,
            String shokaiKekkahantei,
            boolean addressChk) {
        UntenMenkyoInfo untenMenkyoInfo = new UntenMenkyoInfo();
        untenMenkyoInfo.setName(applicationDocument.headerText);
        untenMenkyoInfo.setCallNameKana(applicationDocument.bodyText);
        untenMenkyoInfo.setNormalName(applicationDocument.footerText);
        untenMenkyoInfo.setUnityNameKana(applicationDocument.detailText);
        untenMenkyoInfo.setBirthDate(applicationDocument.errorText);
        untenMenkyoInfo.setBirthDateSeireki(PersonalInfoFieldUtil.convertWarekiToSeireki(applicationDocument.errorText));
        untenMenkyoInfo.setAddress(applicationDocument.fileText);
        untenMenkyoInfo.setValiPeriod(applicationDocument.jushoText);
        untenMenkyoInfo.setValiPeriodSeireki(PersonalInfoFieldUtil.convertWarekiToSeireki(applicationDocument.jushoText));
        untenMenkyoInfo.setSafeComName(applicationDocument.otherText);
        untenMenkyoInfo.setLicenseNumber(applicationDocument.payloadText);
        untenMenkyoInfo.setPicture(applicationDocument.binaryData);

        // The newest non-empty entry, scanning from the end, becomes the new value, but the change
        // flag looks only at the final entry. For entries ["A", "B", ""] the new value is B and
        // the flag stays unset; for ["A", "", "C"] it is C and the flag is true.
        for (int i = applicationDocument.controlNumberList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.controlNumberList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewSafeCom(applicationDocument.controlNumberList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.controlNumberList.size() >= 1
                && !applicationDocument.controlNumberList.get(applicationDocument.controlNumberList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setSafeComFlg(true);
        }

        // When the value left is empty, the current value is used, so an unchanged item reports
        // its present value as the new one.
        if (untenMenkyoInfo.getNewSafeCom().isEmpty()) {
            untenMenkyoInfo.setNewSafeCom(untenMenkyoInfo.getSafeComName());
        }

        // The same rule resolves the name, then the call name, then the address.
        for (int i = applicationDocument.shinseiRecordList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.shinseiRecordList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewName(applicationDocument.shinseiRecordList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.shinseiRecordList.size() >= 1
                && !applicationDocument.shinseiRecordList.get(applicationDocument.shinseiRecordList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setNameFlg(true);
        }
        if (untenMenkyoInfo.getNewName().isEmpty()) {
            untenMenkyoInfo.setNewName(untenMenkyoInfo.getName());
        }
        for (int i = applicationDocument.attachmentList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.attachmentList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewCallName(applicationDocument.attachmentList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.attachmentList.size() >= 1
                && !applicationDocument.attachmentList.get(applicationDocument.attachmentList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setCallNameFlg(true);
        }

        if (untenMenkyoInfo.getNewCallName().isEmpty()) {
            untenMenkyoInfo.setNewCallName(untenMenkyoInfo.getCallNameKana());
        }

        for (int i = applicationDocument.historyList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.historyList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewAddress(applicationDocument.historyList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.historyList.size() >= 1
                && !applicationDocument.historyList.get(applicationDocument.historyList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setAddressFlg(true);
        }
        if (untenMenkyoInfo.getNewAddress().isEmpty()) {
            untenMenkyoInfo.setNewAddress(untenMenkyoInfo.getAddress());
        }
        // The three raw data blocks sent in the follow-up request are also handed to the caller.
        untenMenkyoInfo.setDf1Ef1(applicationDocument.sealData);
        untenMenkyoInfo.setDf1Ef2(applicationDocument.hologramData);
        untenMenkyoInfo.setDf2Ef1(applicationDocument.thumbnailData);
        untenMenkyoInfo.setUketukeNumber(uketsukebangou);
        untenMenkyoInfo.setCheckDate(shokaiKekkahantei);
        untenMenkyoInfo.setCheckFlg(addressChk);

        return untenMenkyoInfo;
    }

    /**
     * Same mapping and history rules as toUntenMenkyoInfo, with the connection data attached.
     */
    private UntenMenkyoVerifiedInfo toUntenMenkyoVerifiedInfo(
            ApplicationDocument applicationDocument,
            SaitoKanSetsuzokuData saitoKanSetsuzokuData,
            String uketsukebangou,
            String shokaiKekkahantei,
            boolean check) {
        UntenMenkyoVerifiedInfo untenMenkyoInfo = new UntenMenkyoVerifiedInfo();
        untenMenkyoInfo.setName(applicationDocument.headerText);
        untenMenkyoInfo.setCallNameKana(applicationDocument.bodyText);
        untenMenkyoInfo.setNormalName(applicationDocument.footerText);
        untenMenkyoInfo.setUnityNameKana(applicationDocument.detailText);
        untenMenkyoInfo.setBirthDate(applicationDocument.errorText);
        untenMenkyoInfo.setBirthDateSeireki(PersonalInfoFieldUtil.convertWarekiToSeireki(applicationDocument.errorText));
        untenMenkyoInfo.setAddress(applicationDocument.fileText);
        untenMenkyoInfo.setValiPeriod(applicationDocument.jushoText);
        untenMenkyoInfo.setValiPeriodSeireki(PersonalInfoFieldUtil.convertWarekiToSeireki(applicationDocument.jushoText));
        untenMenkyoInfo.setSafeComName(applicationDocument.otherText);
        untenMenkyoInfo.setLicenseNumber(applicationDocument.payloadText);
        untenMenkyoInfo.setPicture(applicationDocument.binaryData);
        untenMenkyoInfo.setSaitoData(saitoKanSetsuzokuData);

        for (int i = applicationDocument.controlNumberList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.controlNumberList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewSafeCom(applicationDocument.controlNumberList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.controlNumberList.size() >= 1
                && !applicationDocument.controlNumberList.get(applicationDocument.controlNumberList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setSafeComFlg(true);
        }

        if (untenMenkyoInfo.getNewSafeCom().isEmpty()) {
            untenMenkyoInfo.setNewSafeCom(untenMenkyoInfo.getSafeComName());
        }

        for (int i = applicationDocument.shinseiRecordList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.shinseiRecordList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewName(applicationDocument.shinseiRecordList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.shinseiRecordList.size() >= 1
                && !applicationDocument.shinseiRecordList.get(applicationDocument.shinseiRecordList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setNameFlg(true);
        }
        if (untenMenkyoInfo.getNewName().isEmpty()) {
            untenMenkyoInfo.setNewName(untenMenkyoInfo.getName());
        }
        for (int i = applicationDocument.attachmentList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.attachmentList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewCallName(applicationDocument.attachmentList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.attachmentList.size() >= 1
                && !applicationDocument.attachmentList.get(applicationDocument.attachmentList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setCallNameFlg(true);
        }

        if (untenMenkyoInfo.getNewCallName().isEmpty()) {
            untenMenkyoInfo.setNewCallName(untenMenkyoInfo.getCallNameKana());
        }

        for (int i = applicationDocument.historyList.size() - 1; i >= 0; i--) {
            if (!applicationDocument.historyList.get(i).getValue().isEmpty()) {
                untenMenkyoInfo.setNewAddress(applicationDocument.historyList.get(i).getValue());
                break;
            }
        }
        // 最後の記録が空でなければ変更ありとする
        if (applicationDocument.historyList.size() >= 1
                && !applicationDocument.historyList.get(applicationDocument.historyList.size() - 1).getValue().isEmpty()) {
            untenMenkyoInfo.setAddressFlg(true);
        }
        if (untenMenkyoInfo.getNewAddress().isEmpty()) {
            untenMenkyoInfo.setNewAddress(untenMenkyoInfo.getAddress());
        }
        untenMenkyoInfo.setDf1Ef1(applicationDocument.sealData);
        untenMenkyoInfo.setDf1Ef2(applicationDocument.hologramData);
        untenMenkyoInfo.setDf2Ef1(applicationDocument.thumbnailData);
        untenMenkyoInfo.setUketukeNumber(uketsukebangou);
        untenMenkyoInfo.setCheckDate(shokaiKekkahantei);
        untenMenkyoInfo.setCheckFlg(check);

        return untenMenkyoInfo;
    }

    /**
     * Builds the residence-card result from the card record and the follow-up outcome. When no
     * follow-up ran, the connection data object is empty and check is false.
     */
    private ZairyuCardVerifiedInfo toZairyuCardVerifiedInfo(
            VerifiedCardRecord verifiedCardRecord,
            SaitoKanSetsuzokuData saitoKanSetsuzokuData,
            String uketsukebangou,
            String shokaiKekkahantei,
            boolean check) {

        ZairyuCardVerifiedInfo zairyuCardInfo = new ZairyuCardVerifiedInfo();
        zairyuCardInfo.setKenmen(verifiedCardRecord.getSignature());
        zairyuCardInfo.setPicture(verifiedCardRecord.getPicture());
        zairyuCardInfo.setAddDate(verifiedCardRecord.getAddress());
        zairyuCardInfo.setAddDate(verifiedCardRecord.getAddress());
        zairyuCardInfo.setAddress(verifiedCardRecord.getCheckDate());
        zairyuCardInfo.setPermAppStatusCode(verifiedCardRecord.getStatusCode());
        zairyuCardInfo.setSignature(verifiedCardRecord.getSealImage());
        zairyuCardInfo.setSaitoData(saitoKanSetsuzokuData);
        zairyuCardInfo.setUketukeNumber(uketsukebangou);
        zairyuCardInfo.setCheckDate(shokaiKekkahantei);
        zairyuCardInfo.setCheckFlg(check);

        return zairyuCardInfo;
    }
}
