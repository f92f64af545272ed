/*
 * Runs a signing exchange with an external app, started by explicit class name through
 * startActivityForResult, and returns the outcome to this activity's caller through setResult and
 * finish. onCreate reads the caller's extras and, depending on activityMode, starts the external
 * app with request code 3 ("01"), 1 ("03") or 2 ("02"). Mode "01" takes two round trips: the
 * request-3 result carries hex-encoded basic data, which is built into JSON, hashed and sent back
 * out under request code 1. The request-1 result is then paired with the kihonYonJoho and
 * dataToSignBytes saved in between and handed to handler. Failures finish with RESULT_CANCELED and
 * an "ErrorCode" extra, or a "mynapoErrorCode" extra when the external app reports a nonzero
 * status.
 */
package jp.co.pelvaza.en.ap.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.co.pelvaza.en.ap.KotekiKojinNinshoInfoHandler;
import jp.co.pelvaza.en.ap.crypto.CardCryptoUtil;
import jp.co.pelvaza.en.ap.card.logic.entity.BasicDataDto;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignAdd;
import jp.co.pelvaza.en.ap.error.ENinshoActivityExceptionType;
import jp.co.pelvaza.en.ap.model.KihonYonJoho;

/**
 * The caller must supply activityMode and the data-to-sign extras, and reads the outcome from the
 * result Intent.
 */
public class KotekiKojinNinshoInfoHandlerActivity extends Activity {

    /**
     * Supplies the hex-to-text, bytes-to-hex and JSON helpers used when the request-3 result is
     * turned into data to sign.
     */
    private CardCryptoUtil                bytesHelper              = new CardCryptoUtil();
    /**
     * Created in onCreate; it receives the certificate data and processing status after a
     * successful request-1 result in mode "01" or a successful request-2 result.
     */
    public KotekiKojinNinshoInfoHandler   handler;
    /**
     * Together with launchActivityClass this names the component that every outgoing intent
     * targets through setClassName, so resolution does not depend on intent filters.
     */
    private String                        packageName          = "jp.go.cas.mpa";
    private String                        launchActivityClass      = "jp.go.cas.mpa.presentation.view.login.LaunchActivity";
    /**
     * These three arrays and the two strings below are replaced in onCreate from the launching
     * intent; getByteArrayExtra and getStringExtra return null for absent extras, so they may be
     * null afterwards.
     */
    private byte[]                        dataToSignCertBytes      = new byte[] {};
    private byte[]                        dataToSignUserBytes      = new byte[] {};
    private byte[]                        dataToSignData           = new byte[] {};
    private String                        dataToSignType           = "";
    private String                        activityMode             = "";
    /**
     * kihonYonJoho and dataToSignBytes are written while handling the request-3 result and read
     * when the following request-1 result arrives, so in mode "01" the request-3 step must come
     * first.
     */
    public KihonYonJoho                   kihonYonJoho;
    public byte[]                         dataToSignBytes;
    /**
     * Set from dataToSignUserBytes while handling the request-2 result and passed to handler as
     * the signed data.
     */
    public byte[]                         userDataBytes;


    /**
     * データのSHA-256ハッシュをDigestInfo形式にしてBase64エンコードする
     * 
     * @param data ハッシュ対象のデータ
     * @return Base64エンコードしたDigestInfo
     * @throws NoSuchAlgorithmException SHA-256が利用できない場合
     */
    public static String encodeSha256DigestInfo(byte[] data) throws NoSuchAlgorithmException {
        // For any input length, including empty, the SHA-256 digest is 32 bytes.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(data);

        // A 19-byte prefix plus the 32-byte digest gives a 51-byte DigestInfo; the prefix is
        // fixed, so the method only fits SHA-256.
        byte[] digestInfo = new byte[19 + digest.length];
        byte[] prefix = { // SHA-256用DigestInfoの先頭情報(19バイト分)
            0x30, 0x31, 0x30,
            0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01,
            0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04,
            0x20
        };

        // The prefix comes first and the digest follows at offset 19, filling the array exactly.
        System.arraycopy(prefix, 0, digestInfo, 0, prefix.length);
        System.arraycopy(digest, 0, digestInfo, prefix.length, digest.length);
        // Base64.DEFAULT wraps lines and appends a newline, so the 51 bytes become 68 characters
        // plus a trailing line break, and receivers of the "hash" extra get that exact text.
        String sjis = Base64.encodeToString(digestInfo, Base64.DEFAULT);

        return sjis;
    }

    /**
     * Handles the three request codes sent from onCreate and from this method itself. The
     * constants below must equal START_SIGN, START_NONECLKRYPT and START_PINRESET in onCreate, and
     * the literal 1 used for the second launch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int REQUEST_SIGNATURE_CERTIFICATE_CODE       = 1;
        final int REQUEST_SIGNATURE_CERTIFICATE_NOUI_CODE  = 2;
        final int REQUEST_PIN_RESET_CODE                   = 3;
        final int RESULT_OK = Activity.RESULT_OK;

        // Wraps the raw resultCode and data so that each branch checks them through the same
        // accessors.
        ActivityResult activityResult = new ActivityResult(resultCode, data);

        //正常終了の場合のみ処理を続行する
        if(requestCode == REQUEST_SIGNATURE_CERTIFICATE_CODE) {
            //認証アプリからIntent受け取り
            if(activityResult.getResultCode() == RESULT_OK && activityResult.getData() != null) {
                data = activityResult.getData();
            } else {
                // A canceled or data-less return ends here with MYNAPO_RECEIVEINTENTERROR; a new
                // Intent is needed because data may be null.
                data = new Intent();
                data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR.getErrorCode());
                setResult(RESULT_CANCELED, data);
                finish();
                return;
            }

            //receiveIntent処理
            int resultCode2 = data.getIntExtra("resultCode", -1);
            // The external app's own status travels in the "resultCode" extra, separate from the
            // activity result code, and a missing extra reads as -1, which falls to the default
            // branch. Any exception while reading extras, such as a NullPointerException from a
            // missing signature list, is reported as MYNAPO_INTENTERROR.
            try {
                switch(resultCode2) {
                    case 0:
                        // activityMode still holds the value read in onCreate, so a request-1
                        // result is handled either as the second round trip of mode "01" or as the
                        // single round trip of mode "03".
                        switch(activityMode) {
                            // Only the first element of the "signature" list is used. kihonYonJoho
                            // and dataToSignBytes come from the earlier request-3 result and are
                            // still null if that step has not run.
                            case "01":
                                // receive signature
                                byte[] signature = Base64.decode(data.getStringArrayListExtra("signature").get(0),Base64.DEFAULT);

                                // receive digitalCertificateType
                                String strDigitalCertificateType = "00" + data.getStringExtra("digitalCertificateType");

                                // receive certificate
                                byte[] certificate = Base64.decode(data.getStringExtra("certificate"),Base64.DEFAULT);

                                //証明書データ設定処理
                                handler.setShomeishoData(kihonYonJoho, signature, certificate, strDigitalCertificateType, dataToSignBytes);

                                // 処理ステータス設定処理
                                String SHORI_STAUTS = "00";
                                // Status "00" is recorded only after setShomeishoData returns; an
                                // exception there skips it and is reported as MYNAPO_INTENTERROR.
                                handler.updateShoriStatus(SHORI_STAUTS);

                                break;
                            // Mode "03" leaves handler alone. It decodes the Base64 signature and
                            // certificate and writes them back under the same keys as byte arrays,
                            // replacing the string values, so the caller receives raw bytes.
                            case "03":
                                byte[] signature2 = Base64.decode(data.getStringArrayListExtra("signature").get(0),Base64.DEFAULT);

                                // receive certificate
                                byte[] certificate2 = Base64.decode(data.getStringExtra("certificate"),Base64.DEFAULT);
                                data.putExtra("signature", signature2);
                                data.putExtra("certificate", certificate2);

                                break;
                            default:
                                return;
                        }

                        // Reached only after case "01" or "03"; it returns the external app's
                        // Intent, with any extras added above, to the caller.
                        setResult(RESULT_OK, data);
                        break;
                     default :
                        // Copies the external app's nonzero status into "mynapoErrorCode" so the
                        // caller can tell it apart from the local "ErrorCode" values.
                        data.putExtra("mynapoErrorCode", data.getIntExtra("resultCode", -1));
                        setResult(RESULT_CANCELED, data);
                }
                // Runs after either outcome of the switch, so the activity closes once per result.
                finish();
            } catch (Exception e) {
                data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_INTENTERROR.getErrorCode());
                setResult(RESULT_CANCELED, data);
                finish();
            }
        } else if(requestCode == REQUEST_SIGNATURE_CERTIFICATE_NOUI_CODE && resultCode == Activity.RESULT_OK && data != null) {
            //認証アプリからIntent受け取り
            if(activityResult.getResultCode() == RESULT_OK && activityResult.getData() != null) {
                // The enclosing condition already required RESULT_OK and non-null data, so for
                // request code 2 this check always passes. A failed request-2 return is instead
                // reported by the final else, with the same error code.
                data = activityResult.getData();
            } else {
                data = new Intent();
                data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR.getErrorCode());
                setResult(RESULT_CANCELED, data);
                finish();
                return;
            }

            //receiveIntent処理
            int resultCode3 = data.getIntExtra("resultCode", -1);

            try {
                // Uses the same status convention: 0 means success, and any other value, including
                // a missing extra read as -1, is passed back as "mynapoErrorCode".
                switch (resultCode3) {
                    case 0:
                        // receive signature
                        byte[] signature = Base64.decode(data.getStringArrayListExtra("signature").get(0), Base64.DEFAULT);

                        // Recomputes the same Base64 form of dataToSignUserBytes whose hash
                        // onCreate sent in mode "02", so handler stores the bytes behind that
                        // hash.
                        userDataBytes = CardCryptoUtil.base64Encode(new String(dataToSignUserBytes));

                        // receive digitalCertificateType
                        String strDigitalCertificateType = "00" + data.getStringExtra("digitalCertificateType");

                        // receive certificate
                        byte[] certificate = Base64.decode(data.getStringExtra("certificate"), Base64.DEFAULT);

                        //証明書データ設定処理
                        handler.setShomeishoData(null, signature, certificate, strDigitalCertificateType, userDataBytes);

                        // 処理ステータス設定処理
                        String SHORI_STAUTS = "00";
                        // No basic data is gathered in this mode, so handler received null in
                        // place of kihonYonJoho; status "00" follows only if that call succeeded.
                        handler.updateShoriStatus(SHORI_STAUTS);

                        setResult(RESULT_OK, data);
                        break;
                    default:
                        data.putExtra("mynapoErrorCode", data.getIntExtra("resultCode", -1));
                        setResult(RESULT_CANCELED, data);
                }
                finish();
            } catch (Exception e) {
                data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_INTENTERROR.getErrorCode());
                setResult(RESULT_CANCELED, data);
                finish();
            }
        } else if(requestCode == REQUEST_PIN_RESET_CODE && resultCode ==  Activity.RESULT_OK && data != null) {
            //認証アプリからIntent受け取り
            if(activityResult.getResultCode() == RESULT_OK && activityResult.getData() != null) {
                data = activityResult.getData();
            } else {
                data = new Intent();
                data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR.getErrorCode());
                setResult(RESULT_CANCELED, data);
                finish();
                return;
            }

            // The external app's status for the first round trip of mode "01": 0 continues to the
            // signing launch, and anything else ends with "mynapoErrorCode".
            int resultCode4 = data.getIntExtra("resultCode", -1);
            if (resultCode4 == 0) {
                // The name, address, sex and birthday extras arrive hex-encoded and are decoded to
                // text through bytesHelper.
                try {

                    //receiveIntent処理
                    // receive name
                    String name = bytesHelper.hexToText(data.getStringExtra("name"));

                    // receive address
                    String address = bytesHelper.hexToText(data.getStringExtra("address"));

                    // receive sex
                    String sex = bytesHelper.hexToText(data.getStringExtra("sex"));

                    // receive birthday
                    String birthday = bytesHelper.hexToText(data.getStringExtra("birthday"));

                    // Stored in the field because the later request-1 result needs it; the last
                    // two constructor arguments are single spaces.
                    kihonYonJoho = new KihonYonJoho(name, address, sex, birthday, " ", " ");

                    // A second copy of the same four decoded values, in the form that
                    // DataToSignAdd carries.
                    BasicDataDto basicDataDto = new BasicDataDto();
                    basicDataDto.setName(bytesHelper.hexToText(data.getStringExtra("name")));
                    basicDataDto.setAddress(bytesHelper.hexToText(data.getStringExtra("address")));
                    basicDataDto.setGender(bytesHelper.hexToText(data.getStringExtra("sex")));
                    basicDataDto.setDateOfBirth(bytesHelper.hexToText(data.getStringExtra("birthday")));

                    // The caller's certificate bytes become lowercase hex, and together with
                    // dataToSignType and the basic data they form the object to sign.
                    DataToSignAdd dataToSignAdd = new DataToSignAdd(bytesHelper.bytesToHex(dataToSignCertBytes).toLowerCase(), dataToSignType, basicDataDto);
                    // Serialised to JSON and encoded as UTF-8. These exact bytes are hashed below
                    // and later handed to handler, so they must stay unchanged between the two
                    // steps.
                    dataToSignBytes = bytesHelper.toJson2(dataToSignAdd).getBytes(StandardCharsets.UTF_8);

                    String hash = encodeSha256DigestInfo(dataToSignBytes);

                    // The second launch of the external app uses mode "02" with the hash and the
                    // "nonce" taken from the first result. It goes under request code 1, so the
                    // result returns to the first branch while activityMode is still "01".
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setClassName(packageName, launchActivityClass);
                    intent1.putExtra("mode", "02");
                    intent1.putExtra("apsequence", "01");
                    intent1.putExtra("hash", hash);
                    intent1.putExtra("availableVersion", "62");
                    intent1.putExtra("spJpki", "1");
                    intent1.putExtra("nonce", data.getStringExtra("nonce"));

                    // The activity does not finish here; it stays open to receive the request-1
                    // result.
                    startActivityForResult(intent1, 1);
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException and SecurityException are caught before the
                    // general Exception, so a missing app and a refused launch each get their own
                    // error code.
                    data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR.getErrorCode());
                    setResult(RESULT_CANCELED, data);
                    finish();
                } catch (SecurityException e) {
                    data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR.getErrorCode());
                    setResult(RESULT_CANCELED, data);
                    finish();
                } catch (Exception e) {
                    data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR.getErrorCode());
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            } else {
                try {
                    // Has its own try, so a failure while adding the extra still finishes with
                    // MYNAPO_INTENTERROR.
                    data.putExtra("mynapoErrorCode", data.getIntExtra("resultCode", -1));
                    setResult(RESULT_CANCELED, data);
                    finish();
                } catch (Exception e) {
                    data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_INTENTERROR.getErrorCode());
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }
        } else {
            // Covers unknown request codes and request codes 2 and 3 returned without RESULT_OK or
            // data; data may be null here, so a new Intent carries the error.
            data = new Intent();
            data.putExtra("ErrorCode", ENinshoActivityExceptionType.MYNAPO_RECEIVEINTENTERROR.getErrorCode());
            setResult(RESULT_CANCELED, data);
            finish();
            return;
        }
    }


    /**
     * Reads the caller's extras, then starts one external launch chosen by activityMode, while any
     * other mode value starts nothing. activityMode must be present, since switching on a null
     * String throws NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handler is created before any launch so that the result callbacks can use it.
        handler = KotekiKojinNinshoInfoHandler.newInstance();

        final Intent intent           = getIntent();
        dataToSignCertBytes = intent.getByteArrayExtra("dataToSignCert");
        dataToSignUserBytes = intent.getByteArrayExtra("dataToSignUser");
        dataToSignData = intent.getByteArrayExtra("dataToSign");
        dataToSignType = intent.getStringExtra("dataToSignType");
        activityMode = intent.getStringExtra("activityMode");

        // Request codes, which onActivityResult matches by value.
        final int START_SIGN = 1;
        final int START_NONECLKRYPT = 2;
        final int START_PINRESET = 3;

        ENinshoActivityExceptionType errorType;
        String hash;
        Intent intentMynapo;
        Intent intent1;

        switch (activityMode) {
            // Mode "01" starts with no hash: mode "04" asks the external app for the basic data,
            // and the request-3 result then builds the data to sign and launches the signature
            // step.
            case "01":
                try {
                    intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setClassName(packageName,launchActivityClass);
                    intent1.putExtra("mode", "04");
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach the target component
                    // even while its package is in the stopped state.
                    intent1.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent1.putExtra("apsequence", "01");
                    intent1.putExtra("availableVersion", "62");
                    intent1.putExtra("spJpki", "1");

                    startActivityForResult(intent1, START_PINRESET);
                } catch (ActivityNotFoundException e) {
                    errorType = ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR;
                    // The error result reuses the launching intent itself, so the caller gets its
                    // own extras back together with "ErrorCode".
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                } catch (SecurityException e) {
                    errorType = ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                } catch (Exception e) {
                    errorType = ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                }

                break;
            // Unlike mode "02", no digest is computed here. The result comes back under request
            // code 1 and is handled by the "03" case of onActivityResult.
            case "03":
                try {
                    // 署名対象データをそのままBase64エンコードして渡す
                    hash = Base64.encodeToString(dataToSignData, Base64.DEFAULT);

                    intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setClassName(packageName,launchActivityClass);
                    intent1.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent1.putExtra("mode", "02");
                    intent1.putExtra("apsequence", "01");
                    intent1.putExtra("hash", hash);
                    intent1.putExtra("availableVersion", "62");
                    intent1.putExtra("spJpki", "1");

                    startActivityForResult(intent1, START_SIGN);
                } catch (ActivityNotFoundException e) {
                    errorType = ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                } catch (SecurityException e) {
                    errorType = ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                } catch (Exception e) {
                    errorType = ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                }

                break;
            case "02":
                try {
                    // Hashes the Base64 form of dataToSignUserBytes. A null array makes new String
                    // throw NullPointerException, which the general catch reports as
                    // MYNAPOAPP_STARTERROR.
                    hash = encodeSha256DigestInfo(CardCryptoUtil.base64Encode(new String(dataToSignUserBytes)));

                    intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setClassName(packageName,launchActivityClass);
                    intent1.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent1.putExtra("mode", "07");
                    intent1.putExtra("apsequence", "00");
                    intent1.putExtra("hash", hash);
                    intent1.putExtra("availableVersion", "62");
                    intent1.putExtra("spJpki", "1");

                    // Mode "07" with apsequence "00" under request code 2; its result is handled
                    // by the second branch of onActivityResult.
                    startActivityForResult(intent1, START_NONECLKRYPT);
                } catch (ActivityNotFoundException e) {
                    errorType = ENinshoActivityExceptionType.MYNAPOAPP_NOTINSTALLERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                } catch (SecurityException e) {
                    errorType = ENinshoActivityExceptionType.MYNAPO_ACCESSDENYERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                } catch (Exception e) {
                    errorType = ENinshoActivityExceptionType.MYNAPOAPP_STARTERROR;
                    intentMynapo = intent;
                    intentMynapo.putExtra("ErrorCode", errorType.getErrorCode());
                    setResult(RESULT_CANCELED, intentMynapo);
                    finish();
                }

                break;
        }
    }
}
