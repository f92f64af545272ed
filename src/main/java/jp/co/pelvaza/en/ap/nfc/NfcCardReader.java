/*
 * Reads identity-card data over Android IsoDep by exchanging ISO 7816 APDUs: SELECT FILE, VERIFY
 * and READ BINARY, plus mutual authentication, internal authentication and on-card signing. Each
 * public read method takes the NFC Intent, gets the Tag through getTagFromIntent, stores the
 * IsoDep in the static isoDep field, connects with a 20-second timeout, then runs a fixed sequence
 * of selects, PIN checks and reads and parses the replies into DTOs with parseTlvMap or fixed
 * offsets. The private steps all use that shared isoDep, and readFaceHojo, readFaceKihonInfo and
 * readFaceAfterData never connect, so they depend on an earlier call such as readFaceInfo having
 * left the channel connected. Every failure surfaces as an ENinshoCardException typed after the
 * failing step, and communication errors close the channel first. enableNfcForeground and
 * disableForegroundIfFinishing route tag intents to the calling activity.
 */
package jp.co.pelvaza.en.ap.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.pelvaza.en.ap.card.dto.NfcFaceAfterOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceAppOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceHojoOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcFaceOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcJpkiOutDto;
import jp.co.pelvaza.en.ap.card.dto.NfcJpkiUserOutDto;
import jp.co.pelvaza.en.ap.card.exception.ENinshoCardException;
import jp.co.pelvaza.en.ap.card.exception.ENinshoCardExceptionType;
import jp.co.pelvaza.en.ap.card.logic.entity.BasicDataDto;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignAdd;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignMn;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignMnAdd;
import jp.co.pelvaza.en.ap.model.ApplicationDocument;
import jp.co.pelvaza.en.ap.model.ControlNumberField;
import jp.co.pelvaza.en.ap.model.ENinshoCardInfoType;
import jp.co.pelvaza.en.ap.model.ExtendedControlNumberField;
import jp.co.pelvaza.en.ap.model.KenmenJikoKihonYonJoho;
import jp.co.pelvaza.en.ap.model.KihonYonJoho;
import jp.co.pelvaza.en.ap.model.SignCertInfo;
import jp.co.pelvaza.en.ap.model.VerifiedCardRecord;
import jp.co.pelvaza.en.ap.crypto.ApduUtil;
import jp.co.pelvaza.en.ap.crypto.CardCryptoUtil;

/**
 * 識別カード統合(NFCカードリーダアプリのライブラリ)
 * android携帯にてNFCカードからデータを読み込むライブラリ
 */
public class NfcCardReader implements NfcCardCallback {
    /**
     * The channel that every step uses. Each public method that opens a tag stores its IsoDep
     * here, and the private helpers read this field instead of taking a parameter, so they only
     * work after such a method has connected. Because the field is static, all NfcCardReader
     * instances share one value. readFaceAfterData sets it back to null when it finishes.
     */
    private static IsoDep isoDep = null;
    /**
     * Instance whose methods the signing and residence paths call: subArray for slicing, sha256,
     * bytesToHex, parseCertificate, extractBasicData, digestWithPrefix and the JSON builders for
     * the data to be signed.
     */
    private final CardCryptoUtil crypto = new CardCryptoUtil();
    /**
     * Shared helper for status-word checks, length decoding, certificate checks and the cipher,
     * MAC and RSA calls. Several methods copy it into a local named util, which is the same
     * object.
     */
    private final ApduUtil apdu = new ApduUtil();

    /**
     * Closes the channel and swallows any IOException, so error paths can call it right before
     * throwing their own ENinshoCardException without that exception being replaced.
     */
    private void closeIsoDep(IsoDep tech) {
        try {
            tech.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Connects only when the tech is not already connected, so a channel left open by an earlier
     * call is reused as it stands. A failed connect closes the tech and is reported as a lost tag
     * rather than as a generic I/O error.
     */
    private void connectIsoDep(IsoDep tech) {
        if (!tech.isConnected()) {
            try {
                tech.connect();
            } catch (IOException e) {
                closeIsoDep(tech);
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGWASLOST);
            }
        }
    }

    /**
     * Checks the intent in a fixed order: not null, has an action, the action is one of the three
     * NFC discovery actions, and it carries EXTRA_TAG. Each failed check has its own exception
     * type, so a caller can tell an intent that did not come from NFC apart from one that came
     * from NFC but has no tag.
     */
    private Tag getTagFromIntent(Intent intent) {
        if (intent == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        String action = intent.getAction();
        if (action == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_NOINTENTACTION);
        }
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_NOTNFCACTION);
        }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGISNULL);
        }
        return tag;
    }

    private void logText(String label, String value) {
    }

    private void logBytes(String label, byte[] value) {
    }

    private void logResponse(byte[] value) {
    }

    /**
     * nfcカードの種類
     */
    private static final IntentFilter[] intentFilters = new IntentFilter[]{
        IntentFilter.create(NfcAdapter.ACTION_NDEF_DISCOVERED, "*/*"),};
    /**
     * Each inner array is one alternative for foreground dispatch, so a tag offering NfcB matches,
     * and so does a tag offering IsoDep. Both are passed together with intentFilters in
     * enableNfcForeground.
     */
    private static final String[][] techLists = new String[][]{new String[]{NfcB.class.getName(),},
        new String[]{IsoDep.class.getName(),},};

    private static final byte[] faceAid = {};

    private static final byte[] jpkiAid = {};

    /**
     * READ BINARY template for the face and JPKI reads. readBinaryChunked writes the current read
     * offset into bytes 2 and 3 of this shared array in place, so its contents change with each
     * looped read and it must be at least four bytes long.
     */
    private static final byte[] readBinaryCmd = {};

    /**
     * A single generator serves the random values in establishSessionKey and the challenges for
     * internal authentication in the face methods.
     */
    private static final SecureRandom random = new SecureRandom();

    private static final byte[] mfFileId = {};
    private static final byte[] df1FileId = {};
    private static final byte[] df2FileId = {};
    /**
     * Template for the license reads and for readFaceApp. Like readBinaryCmd, readBinaryChunked
     * overwrites its P1-P2 bytes directly, so every caller sees the last offset that was written.
     */
    private static final byte[] readBinaryTemplate = {};

    /**
     * establishSessionKey sends this command and treats everything in the reply before the two
     * status bytes as the card's challenge RND.ICC.
     */
    private static final byte[] challengeApdu = {};

    /**
     * Framing bytes for the residence commands. buildEncryptedCommand2 places macPrefix before its
     * length byte. buildSecureVerifyCommand places cipherHeader before the length byte and
     * cipherPrefix at the start of the data that the length counts.
     */
    private static final byte[] macPrefix = {};
    private static final byte[] cipherHeader = {};
    private static final byte[] cipherPrefix = {};

    // 在留　個人APの場合
    private static final byte[] residenceAid = {};
    /**
     * Complete selection commands for the residence paths, sent as-is through transceiveApdu:
     * residenceDf2Id before the content and status reads, signDf3Id followed by signEfId before
     * the signature read, and contentEfId after DF2 for the content read.
     */
    private static final byte[] residenceDf2Id = {};
    private static final byte[] signDf3Id = {};
    private static final byte[] contentEfId = {};
    private static final byte[] signEfId = {};

    /**
     * These three go to readBinaryPlain, which rejects any array that is not exactly 7 bytes. It
     * patches a copy, putting the offset into bytes 2–3 and the requested length into bytes 5–6.
     */
    private static final byte[] statusCodeReadCmd = {};
    private static final byte[] signatureReadCmd = {};

    private static final byte[] contentReadCmd = {};
    /**
     * These go to readBinarySecure, which requires exactly 13 bytes. It patches a copy at bytes
     * 2–3 (file offset) and bytes 9–10 (expected length).
     */
    private static final byte[] frontSideReadCmd = {};
    private static final byte[] pictureReadCmd = {};

    private static final byte[] faceAppAid = {};

    // 通信ユーティリティ
    private byte[] transceiveApdu(IsoDep tech, byte[] command) {
        // Used for nearly every exchange. A TagLostException becomes CARD_NFC_TAGWASLOST and any
        // other IOException becomes CARD_NFC_ERROR, and in both cases the channel is closed first.
        // The returned array still ends with the two status bytes, and callers check them.
        try {
            byte[] response = tech.transceive(command);
            logResponse(response);
            return response;
        } catch (TagLostException e) {
            closeIsoDep(tech);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGWASLOST);
        } catch (IOException e) {
            closeIsoDep(tech);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_ERROR);
        }
    }

    // SELECT FILE コマンド作成
    private byte[] buildSelectFileApdu(byte fileIdHigh, byte fileIdLow) {
        // Builds a 7-byte SELECT FILE: CLA 00, INS A4, P1 02 (an EF selected by identifier under
        // the current DF), P2 0C (no response data asked for), Lc 02, then the identifier. For
        // example, (0x00, 0x11) gives 00 A4 02 0C 02 00 11. Because the selection is relative to
        // the current DF, the DF must already be selected.
        return new byte[]{0x00, (byte) 0xA4, 0x02, 0x0C, 0x02, fileIdHigh, fileIdLow};
    }

    // ここからカードAP（JPKI AP・在留APなど）

    //////////////////////////////////////////////////////////////////////////////////////////
    // 運転免許証
    //////////////////////////////////////////////////////////////////////////////////////////

    private boolean selectLicenseApp() {
        // Sends mfFileId and then df1FileId. If either status word is not success, checkStatus
        // throws CARD_LICENSE_AIDERROR. The method never returns false, so readLicense ignores its
        // result and relies on the exception.
        try {
            ApduUtil util = apdu;
            byte[] response = transceiveApdu(isoDep, mfFileId);
            util.checkStatus(response, ENinshoCardExceptionType.CARD_LICENSE_AIDERROR);
            util.checkStatus(transceiveApdu(isoDep, df1FileId), ENinshoCardExceptionType.CARD_LICENSE_AIDERROR);
        } catch (ENinshoCardException e) {
            throw  e;
        }
        return true;
    }

    /**
     * Reselects mfFileId and then EF 0001 before sending VERIFY, so the check does not depend on
     * what was selected before. On success it returns true. Otherwise the channel is closed and
     * checkLicenseSw, given slot 1, turns the status word into an exception.
     */
    private boolean verifyLicensePin1(String pin1) {
        try {
            ApduUtil util = apdu;
            util.checkStatus(transceiveApdu(isoDep, mfFileId), ENinshoCardExceptionType.CARD_LICENSE_PW1_SELECT_FILE_MF_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_LICENSE_PW1_SELECT_FILE_EF_FAILD);
            byte[] response = transceiveApdu(isoDep, buildVerifyPinApdu(pin1));
            if (util.isSuccessStatus(response)) {
                return true;
            } else {
                closeIsoDep(isoDep);
                util.checkLicenseSw(response, 1);
            }
        } catch (ENinshoCardException e) {
            throw  e;
        }
        throw null;
    }

    /**
     * Same sequence as verifyLicensePin1, but it selects EF 0002 and passes slot 2 to
     * checkLicenseSw, so a wrong second PIN is reported separately from the first.
     */
    private boolean verifyLicensePin2(String pin2) {
        try {
            ApduUtil util = apdu;
            util.checkStatus(transceiveApdu(isoDep, mfFileId), ENinshoCardExceptionType.CARD_LICENSE_PW2_SELECT_FILE_MF_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_LICENSE_PW2_SELECT_FILE_EF_FAILD);
            byte[] response = transceiveApdu(isoDep, buildVerifyPinApdu(pin2));
            if (util.isSuccessStatus(response)) {
                return true;
            } else {
                closeIsoDep(isoDep);
                util.checkLicenseSw(response, 2);
            }
        } catch (ENinshoCardException e) {
            throw  e;
        }
        throw null;
    }

    /**
     * Selects DF1 and then EF 0001, reads 880 bytes in looped mode, splits them into tags with
     * parseTlvMap, and decodes each tag listed in buildLicenseTypeMap into a text field of the
     * document. The full raw read is also kept in sealData.
     */
    private ApplicationDocument readLicenseContent1(ApplicationDocument document) {
        try {
            ApduUtil util = apdu;
            // 選択
            util.checkStatus(transceiveApdu(isoDep, df1FileId), ENinshoCardExceptionType.CARD_LICENSE_CONTENT1_SELECT_FILE_DF1_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_LICENSE_CONTENT1_SELECT_FILE_EF_FAILD);
            // headerChunkCount 3 selects readBinaryChunked's offset loop. The result is always
            // exactly 880 bytes, zero-padded if the card holds less.
            byte[] contentData = readBinaryChunked(isoDep, readBinaryTemplate, 880, ENinshoCardExceptionType.CARD_LICENSE_CONTENT1_GETDATA_FAILD, 3);

            // Guard before TLV parsing: a null result, or one no longer than a status word, is
            // reported as a read failure for this file.
            if (contentData == null || contentData.length <= 2) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENT1_GETDATA_FAILD);
            }
            logBytes("記載事項（本籍除く）", contentData);

            Map<Integer, byte[]> responseDataMap = parseTlvMap(contentData);
            Map<String, String> contentTypeDataMap = buildLicenseTypeMap();

            byte[] id = responseDataMap.get(0x11);

            // キー情報をダイナミックに取得
            Object[] keys = contentTypeDataMap.keySet().toArray();
            Arrays.sort(keys);
            for (Object key : keys) {
                String keyValue = (String)key;
                String type = contentTypeDataMap.get(keyValue);
                String value = "";
                // The type chooses the decoder: HEX formats the first value byte, 0201 decodes
                // ISO-2022-JP text, and 0208 goes through decodeCharCodes. Any other type aborts
                // the whole read.
                if (type.equals("HEX") || type.equals("0201") || type.equals("0208")) {
                    // Keys are hex text, so "12" looks up TLV tag 0x12 (18). If the card lacks
                    // that tag, value keeps its initial empty text, and setLicenseField still
                    // stores it.
                    byte[] data = responseDataMap.get((int)Integer.parseInt(keyValue, 16));
                    if (data != null) {
                        if (type.equals("HEX")) {
                            value = String.format("", data[0]);
                        } else if (type.equals("0201")) {
                            // Decoding as ISO-2022-JP and then encoding and decoding again as
                            // UTF-8 gives back the same string, so the stored value is the
                            // ISO-2022-JP decoding of the tag bytes.
                            value = new String((new String(data, "ISO-2022-JP")).getBytes("UTF-8"), "UTF-8");
                        } else if (type.equals("0208")) {
                            value = CardCryptoUtil.decodeCharCodes(data);
                        }
                    }
                } else {
                    // 未定義
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENT1_DATA_IS_OUFOFDEFINED);
                }
                // Called once for every key in the type map, whether or not the tag was present.
                document = setLicenseField(keyValue, value, document);
            }
            // The whole read, trailing zero padding included, is copied into sealData next to the
            // decoded fields.
            document.sealData = new byte[contentData.length];
            System.arraycopy(contentData, 0, document.sealData, 0, contentData.length);
        } catch (ENinshoCardException e) {
            throw  e;
        } catch (UnsupportedEncodingException | RuntimeException e) {
            // Reached for UnsupportedEncodingException and for any RuntimeException, such as a
            // NumberFormatException from parseInt or an index error. All of them become
            // CARD_LICENSE_CODEEXCANGE_ERROR, with the original message kept as detail.
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_LICENSE_CODEEXCANGE_ERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(),
                                           exceptionType.getErrorCode(),
                                           e.getMessage(),
                                           exceptionType.getMsg());
        }
        return  document;
    }

    /**
     * Reads EF 0002 under DF1 (82 bytes) and decodes the single tag 0x41 with decodeCharCodes into
     * residenceCardNumber through setLicenseField. The raw bytes are kept in rawData.
     */
    private ApplicationDocument readLicenseContent2(ApplicationDocument document) {
        try {
            ApduUtil util = apdu;
            // 選択
            util.checkStatus(transceiveApdu(isoDep, df1FileId), ENinshoCardExceptionType.CARD_LICENSE_CONTENT2_SELECT_FILE_DF1_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_LICENSE_CONTENT2_SELECT_FILE_EF_FAILD);
            // headerChunkCount 0 takes readBinaryChunked's single-exchange branch: one reply,
            // trimmed or zero-padded to 82 bytes, with no offset loop.
            byte[] contentData = readBinaryChunked(isoDep, readBinaryTemplate, 82, ENinshoCardExceptionType.CARD_LICENSE_CONTENT2_GETDATA_FAILD, 0);
            logBytes("記載事項（本籍）", contentData);
            if (contentData == null || contentData.length <= 2) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENT2_GETDATA_FAILD);
            }
            Map<Integer, byte[]> responseDataMap = parseTlvMap(contentData);
            // A local one-entry map in place of a builder method. Key "41" maps to tag 0x41 (65)
            // and type 0208.
            Map<String, String> contentTypeDataMap = new ConcurrentHashMap<>();

            // キーと型のマッピング
            contentTypeDataMap.put("41", "0208");

            // キー情報をダイナミックに取得
            Object[] keys = contentTypeDataMap.keySet().toArray();
            Arrays.sort(keys);
            for (Object key : keys) {
                String keyValue = (String)key;
                String type = contentTypeDataMap.get(keyValue);
                String value = "";
                if (type.equals("HEX")) {
                    byte[] data = responseDataMap.get(Integer.parseInt(keyValue, 16));
                    value = String.format("", data[0]);
                } else if (type.equals("0201")) {
                    byte[] data = responseDataMap.get(Integer.parseInt(keyValue, 16));
                    if (data != null) {
                        value = new String((new String(data, "ISO-2022-JP")).getBytes("UTF-8"), "UTF-8");
                    }
                } else if (type.equals("0208")) {
                    byte[] data = responseDataMap.get(Integer.parseInt(keyValue, 16));
                    if (data != null) {
                        value = CardCryptoUtil.decodeCharCodes(data);
                    }
                } else {
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENT2_DATA_IS_OUFOFDEFINED);
                }
                document = setLicenseField(keyValue, value, document);
            }
            // Unlike readLicenseContent1, the raw bytes of this file go into rawData and not into
            // sealData.
            document.rawData = new byte[contentData.length];
            System.arraycopy(contentData, 0, document.rawData, 0, contentData.length);
        } catch (ENinshoCardException e) {
            throw  e;
        } catch (UnsupportedEncodingException | RuntimeException e) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_LICENSE_CODEEXCANGE_ERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(),
                                           exceptionType.getErrorCode(),
                                           e.getMessage(),
                                           exceptionType.getMsg());
        }
        return  document;
    }

    /**
     * Maps a hex tag key to one ApplicationDocument field. A key with no matching branch leaves
     * the document unchanged. The same instance is returned, so callers can reassign it in a loop.
     */
    private ApplicationDocument setLicenseField(String key, String value, ApplicationDocument document) {

        if (key.equals("12")) {
            document.headerText = value;
        } else if (key.equals("13")) {
            document.bodyText = value;
        } else if (key.equals("14")) {
            document.footerText = value;
        } else if (key.equals("15")) {
            document.detailText = value;
        } else if (key.equals("16")) {
            document.errorText = value;
        } else if (key.equals("17")) {
            document.fileText = value;
        } else if (key.equals("18")) {
            document.groupCode = value;
        } else if (key.equals("19")) {
            document.handlerName = value;
        } else if (key.equals("")) {
            document.jushoText = value;
        } else if (key.equals("")) {
            document.kindCode = value;
        } else if (key.equals("")) {
            document.locationCode = value;
        } else if (key.equals("")) {
            document.memo = value;
        } else if (key.equals("")) {
            document.numberText = value;
        } else if (key.equals("")) {
            document.issueDate = value;
        } else if (key.equals("20")) {
            document.otherText = value;
        } else if (key.equals("21")) {
            document.payloadText = value;
        } else if (key.equals("22")) {
            document.qualification = value;
        } else if (key.equals("23")) {
            document.registrationNumber = value;
        } else if (key.equals("24")) {
            document.sponsorName = value;
        } else if (key.equals("25")) {
            document.terminalId = value;
        } else if (key.equals("26")) {
            document.updateDate = value;
        } else if (key.equals("27")) {
            document.versionText = value;
        } else if (key.equals("28")) {
            document.wordText = value;
        } else if (key.equals("29")) {
            document.xmlText = value;
        } else if (key.equals("")) {
            document.yesNo = value;
        } else if (key.equals("")) {
            document.zipCode = value;
        } else if (key.equals("")) {
            document.applicantName = value;
        } else if (key.equals("")) {
            document.applicantAddress = value;
        } else if (key.equals("")) {
            document.applicantBirthDate = value;
        } else if (key.equals("")) {
            document.applicantSex = value;
        } else if (key.equals("30")) {
            document.applicantNationality = value;
        } else if (key.equals("31")) {
            document.applicantStatus = value;
        } else if (key.equals("32")) {
            document.periodOfStay = value;
        } else if (key.equals("33")) {
            document.permitType = value;
        } else if (key.equals("41")) {
            document.residenceCardNumber = value;
        }
        return  document;
    }

    /**
     * Unlike setLicenseField, most keys here append to a list. Keys 51–59 add a
     * ControlNumberField, and the ranges 60–66, 67–69, 70–77, 78–79, 80–87, 88–89 and 90–97 each
     * add an ExtendedControlNumberField to their own list. Since the readers call this for every
     * mapped key, an absent tag still adds an entry with empty text.
     */
    private ApplicationDocument setLicenseEntry(String key, String value, ApplicationDocument document) {
        if (key.equals("50")) {
            if (value.isEmpty()) {
                // Empty text, which is what a missing tag produces, stores 0. Any other value is
                // parsed as hex and narrowed to a byte, so "1F" gives 31.
                document.imageData = 0;
            } else {
                document.imageData = (byte) Integer.parseInt(value, 16);
            }
        } else if (key.equals("51") || key.equals("52") || key.equals("53") || key.equals("54") || key.equals("55")
                || key.equals("56") || key.equals("57") || key.equals("58") || key.equals("59") || key.equals("")
                || key.equals("") || key.equals("") || key.equals("") || key.equals("") || key.equals("")) {
            document.controlNumberList.add(new ControlNumberField(value));
        } else if (key.equals("60") || key.equals("61") || key.equals("62") || key.equals("63") || key.equals("64")
                || key.equals("65") || key.equals("66")) {
            document.shinseiRecordList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("67") || key.equals("68") || key.equals("69") || key.equals("") || key.equals("")
                || key.equals("") || key.equals("") || key.equals("") || key.equals("")) {
            document.attachmentList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("70") || key.equals("71") || key.equals("72") || key.equals("73") || key.equals("74")
                || key.equals("75") || key.equals("76") || key.equals("77")) {
            document.historyList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("78") || key.equals("79") || key.equals("") || key.equals("")
                || key.equals("") || key.equals("") || key.equals("") || key.equals("")) {
            document.pendingList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("80") || key.equals("81") || key.equals("82") || key.equals("83")
                || key.equals("84") || key.equals("85") || key.equals("86") || key.equals("87")) {
            document.rejectedList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("88") || key.equals("89") || key.equals("") || key.equals("")
                || key.equals("") || key.equals("") || key.equals("") || key.equals("")) {
            document.reviewList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("90") || key.equals("91") || key.equals("92") || key.equals("93")
                || key.equals("94") || key.equals("95") || key.equals("96") || key.equals("97")) {
            document.notifiedList.add(new ExtendedControlNumberField(value));
        } else if (key.equals("AA")) {
            if (value.isEmpty()) {
                document.typeFlag = 0;
            } else {
                document.typeFlag = (byte) Integer.parseInt(value, 16);
            }
        } else if (key.equals("") || key.equals("") || key.equals("") || key.equals("") || key.equals("")) {
            document.excludedList.add(new ExtendedControlNumberField(value));
        }
        return document;
    }

    /**
     * Selects DF1 and then EF 0004, reads 640 bytes in looped mode, and passes tags 0x50 to 0x97
     * through setLicenseEntry. Tag 0x50 is a single byte and the rest are lists of text entries.
     */
    private ApplicationDocument readLicenseContentModify1(ApplicationDocument document) {
        try {
            ApduUtil util = apdu;
            // 選択
            util.checkStatus(transceiveApdu(isoDep, df1FileId), ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY1_SELECT_FILE_DF1_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x04)), ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY1_SELECT_FILE_EF_FAILD);
            byte[] contentData = readBinaryChunked(isoDep, readBinaryTemplate, 640, ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY1_GETDATA_FAILD, 3);

            if (contentData == null || contentData.length <= 2) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY1_GETDATA_FAILD);
            }
            logBytes("記載事項変更等（本籍除く）", contentData);

            Map<Integer, byte[]> responseDataMap = parseTlvMap(contentData);
            Map<String, String> contentTypeDataMap = buildLicenseModifyMap1();

            // キー情報をダイナミックに取得
            Object[] keys = contentTypeDataMap.keySet().toArray();
            Arrays.sort(keys);
            for (Object key : keys) {
                String keyValue = (String)key;
                String type = contentTypeDataMap.get(keyValue);
                String value = "";
                // HEX+0208 values carry one leading byte that is dropped before decodeCharCodes. A
                // 5-byte value decodes its last 4 bytes. A zero-length value makes the new array
                // size -1, which throws NegativeArraySizeException and ends as
                // CARD_LICENSE_CODEEXCANGE_ERROR.
                if (type.equals("HEX") || type.equals("HEX+0208")) {
                    byte[] data = responseDataMap.get((int)(Integer.parseInt(keyValue, 16)));
                    if (data != null) {
                        if (type.equals("HEX")) {
                            value = String.format("", data[0]);
                        } else if (type.equals("HEX+0208")) {
                            byte[] subData = new byte[data.length - 1];
                            System.arraycopy(data, 1, subData, 0, data.length - 1);
                            value = CardCryptoUtil.decodeCharCodes(subData);
                        }
                    }
                } else {
                    // 未定義
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY1_DATA_IS_OUFOFDEFINED);
                }
                // Key order matters here, because setLicenseEntry appends: sorting fixes the order
                // of entries within each list, for example "60" before "61".
                document = setLicenseEntry(keyValue, value, document);
            }
        } catch (ENinshoCardException e) {
            throw  e;
        } catch (RuntimeException e) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_LICENSE_CODEEXCANGE_ERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(),
                                           exceptionType.getErrorCode(),
                                           e.getMessage(),
                                           exceptionType.getMsg());
        }
        return  document;
    }

    /**
     * Same flow as readLicenseContentModify1 on EF 0006 with 256 bytes. Its map holds AA as a
     * single byte plus further HEX+0208 entries.
     */
    private ApplicationDocument readLicenseContentModify2(ApplicationDocument document) {
        try {
            ApduUtil util = apdu;
            // 選択
            util.checkStatus(transceiveApdu(isoDep, df1FileId), ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY2_SELECT_FILE_DF1_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY2_SELECT_FILE_EF_FAILD);
            byte[] contentData = readBinaryChunked(isoDep, readBinaryTemplate, 256, ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY2_GETDATA_FAILD, 3);

            if (contentData == null || contentData.length <= 2) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY2_GETDATA_FAILD);
            }
            logBytes("記載事項変更（本籍）", contentData);

            Map<Integer, byte[]> responseDataMap = parseTlvMap(contentData);
            Map<String, String> contentTypeDataMap = buildLicenseModifyMap2();

            // キー情報をダイナミックに取得
            Object[] keys = contentTypeDataMap.keySet().toArray();
            // Sorted text keys put digits before letters, so with numeric keys present "AA" would
            // be applied last.
            Arrays.sort(keys);
            for (Object key : keys) {
                String keyValue = (String)key;
                String type = contentTypeDataMap.get(keyValue);
                String value = "";
                if (type.equals("HEX") || type.equals("HEX+0208")) {
                    byte[] data = responseDataMap.get((int)(Integer.parseInt(keyValue, 16)));
                    if (data != null) {
                        if (type.equals("HEX")) {
                            value = String.format("", data[0]);
                        } else if (type.equals("HEX+0208")) {
                            byte[] subData = new byte[data.length - 1];
                            System.arraycopy(data, 1, subData, 0, data.length - 1);
                            value = CardCryptoUtil.decodeCharCodes(subData);
                        }
                    }
                } else {
                    // 未定義
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_CONTENTMODIFY2_DATA_IS_OUFOFDEFINED);
                }
                document = setLicenseEntry(keyValue, value, document);
            }
        } catch (ENinshoCardException e) {
            throw  e;
        } catch (RuntimeException e) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_LICENSE_CODEEXCANGE_ERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(),
                                           exceptionType.getErrorCode(),
                                           e.getMessage(),
                                           exceptionType.getMsg());
        }
        return  document;
    }

    /**
     * Selects DF2 and then EF 0001 and reads 2005 bytes. The whole read goes to thumbnailData, and
     * the value after a long-form length header goes to binaryData.
     */
    private ApplicationDocument readLicensePicture(ApplicationDocument document) {
        try {
            ApduUtil util = apdu;
            // 選択
            util.checkStatus(transceiveApdu(isoDep, df2FileId), ENinshoCardExceptionType.CARD_LICENSE_READPICTURE_SELECT_FILE_DF2_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_LICENSE_READPICTURE_SELECT_FILE_EF_FAILD);
            // The largest fixed read in the license flow. At 256 data bytes per reply, for
            // example, the offset loop runs eight times (0 to 1792) before the offset passes 2005.
            byte[] contentData = readBinaryChunked(isoDep, readBinaryTemplate, 2005, ENinshoCardExceptionType.CARD_LICENSE_READPICTURE_GETDATA_FAILD, 3);
            if (contentData == null || contentData.length <= 2) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_READPICTURE_GETDATA_FAILD);
            }
            logBytes("", contentData);

            document.thumbnailData = new byte[contentData.length];
            System.arraycopy(contentData, 0, document.thumbnailData, 0, contentData.length);

            // Byte 2 equal to 0x82 means bytes 3–4 hold a big-endian length and the value starts
            // at byte 5. Any other length form makes the method return null instead of the
            // document.
            if(contentData[2] == (byte)0x82){
                // Combines the two length bytes, masking the low byte so it is not sign-extended.
                // For example, 07 C0 gives 0x07C0 = 1984.
                int secondLength = (contentData[3] << 8 | (contentData[4] & 0xFF)) & 0xFFFF;
                // The value has to fit after the 5-byte header. With the 2005-byte buffer, lengths
                // up to 2000 pass, and anything larger is a read failure.
                if (secondLength > contentData.length - 5) {
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_READPICTURE_GETDATA_FAILD);
                }
                document.binaryData = new byte[secondLength];
                System.arraycopy(contentData, 5, document.binaryData, 0, secondLength);
            }else{
                return null;
            }

        } catch (ENinshoCardException e) {
            throw  e;
        }
        return  document;
    }

    /**
     * Selects DF1 and then EF 0007, reads 578 bytes, and copies each tag in buildSignatureTypeMap
     * into the document: BINARY tags as raw bytes, 0201 tags decoded from ISO-2022-JP. The full
     * read is then stored in hologramData.
     */
    private ApplicationDocument readLicenseSignature(ApplicationDocument document) {
        try {
            ApduUtil util = apdu;
            // 選択
            util.checkStatus(transceiveApdu(isoDep, df1FileId), ENinshoCardExceptionType.CARD_LICENSE_READSIGNATURE_SELECT_FILE_DF1_FAILD);
            util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x07)), ENinshoCardExceptionType.CARD_LICENSE_READSIGNATURE_SELECT_FILE_EF_FAILD);
            byte[] contentData = readBinaryChunked(isoDep, readBinaryTemplate, 578, ENinshoCardExceptionType.CARD_LICENSE_READSIGNATURE_GETDATA_FAILD, 3);
            if (contentData == null || contentData.length <= 2) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_READSIGNATURE_GETDATA_FAILD);
            }
            logBytes("", contentData);
            Map<Integer, byte[]> responseDataMap = parseTlvMap(contentData);
            Map<String, String> contentTypeDataMap = buildSignatureTypeMap();

            // Iterates entries without sorting. Each key writes its own field, so the order does
            // not change the result.
            for (Map.Entry<String, String> entry : contentTypeDataMap.entrySet()) {
                String key = entry.getKey();
                String type = entry.getValue();
                if (type.equals("BINARY") || type.equals("0201")) {
                    byte[] data = responseDataMap.get((int)(Integer.parseInt(key, 16)));
                    if (data != null) {
                        if (key.equals("")) {
                            document.photoData = new byte[data.length];
                            System.arraycopy(data, 0, document.photoData, 0, data.length);
                        } else if (key.equals("")) {
                            document.workPermitCode = new String((new String(data, "ISO-2022-JP")).getBytes("UTF-8"), "UTF-8");
                        } else if (key.equals("")) {
                            document.extraInfo = new String((new String(data, "ISO-2022-JP")).getBytes("UTF-8"), "UTF-8");
                        } else if (key.equals("")) {
                            document.yearCode = new String((new String(data, "ISO-2022-JP")).getBytes("UTF-8"), "UTF-8");
                        } else if (key.equals("")) {
                            document.zoneCode = new String((new String(data, "ISO-2022-JP")).getBytes("UTF-8"), "UTF-8");
                        } else if (key.equals("")) {
                            document.backImageData = new byte[data.length];
                            System.arraycopy(data, 0, document.backImageData, 0, data.length);
                        }
                    }
                }else{
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_LICENSE_READSIGNATURE_DATA_IS_OUFOFDEFINED);
                }
            }
            document.hologramData = new byte[contentData.length];
            System.arraycopy(contentData, 0, document.hologramData, 0, contentData.length);
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure is remapped here, to this file's GETDATA type. Other
            // runtime exceptions propagate unchanged.
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_LICENSE_READSIGNATURE_GETDATA_FAILD;
            throw new ENinshoCardException(exceptionType.getStatusCode(),
                                           exceptionType.getErrorCode(),
                                           e.getMessage(),
                                           exceptionType.getMsg());
        } catch (ENinshoCardException e) {
            throw  e;
        }
        return  document;
    }

    /**
     * Builds the type map for readLicenseContent1. The key is the TLV tag in hex and the value
     * names the decoder. A new map is built on each call, and the readers sort its keys because a
     * ConcurrentHashMap has no iteration order.
     */
    private Map<String, String> buildLicenseTypeMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("11", "HEX");
        map.put("12", "0208");
        map.put("13", "0208");
        map.put("14", "0208");
        map.put("15", "0208");
        map.put("16", "0201");
        map.put("17", "0208");
        map.put("18", "0201");
        map.put("19", "0201");
        map.put("", "0208");
        map.put("", "0201");
        map.put("", "0208");
        map.put("", "0208");
        map.put("", "0208");
        map.put("", "0208");
        map.put("20", "0208");
        map.put("21", "0201");
        map.put("22", "0201");
        map.put("23", "0201");
        map.put("24", "0201");
        map.put("25", "0201");
        map.put("26", "0201");
        map.put("27", "0201");
        map.put("28", "0201");
        map.put("29", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("30", "0201");
        map.put("31", "0201");
        map.put("32", "0201");
        map.put("33", "0201");
        return map;
    }

    /**
     * Builds the type map for readLicenseContentModify1: tag 50 is a single HEX byte, and every
     * other tag, running up to 97, is HEX+0208 text with a leading byte.
     */
    private Map<String, String> buildLicenseModifyMap1() {
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("50", "HEX");
        map.put("51", "HEX+0208");
        map.put("52", "HEX+0208");
        map.put("53", "HEX+0208");
        map.put("54", "HEX+0208");
        map.put("55", "HEX+0208");
        map.put("56", "HEX+0208");
        map.put("57", "HEX+0208");
        map.put("58", "HEX+0208");
        map.put("59", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("60", "HEX+0208");
        map.put("61", "HEX+0208");
        map.put("62", "HEX+0208");
        map.put("63", "HEX+0208");
        map.put("64", "HEX+0208");
        map.put("65", "HEX+0208");
        map.put("66", "HEX+0208");
        map.put("67", "HEX+0208");
        map.put("68", "HEX+0208");
        map.put("69", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("70", "HEX+0208");
        map.put("71", "HEX+0208");
        map.put("72", "HEX+0208");
        map.put("73", "HEX+0208");
        map.put("74", "HEX+0208");
        map.put("75", "HEX+0208");
        map.put("76", "HEX+0208");
        map.put("77", "HEX+0208");
        map.put("78", "HEX+0208");
        map.put("79", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("80", "HEX+0208");
        map.put("81", "HEX+0208");
        map.put("82", "HEX+0208");
        map.put("83", "HEX+0208");
        map.put("84", "HEX+0208");
        map.put("85", "HEX+0208");
        map.put("86", "HEX+0208");
        map.put("87", "HEX+0208");
        map.put("88", "HEX+0208");
        map.put("89", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("90", "HEX+0208");
        map.put("91", "HEX+0208");
        map.put("92", "HEX+0208");
        map.put("93", "HEX+0208");
        map.put("94", "HEX+0208");
        map.put("95", "HEX+0208");
        map.put("96", "HEX+0208");
        map.put("97", "HEX+0208");
        return map;
    }

    /**
     * Builds the type map for readLicenseContentModify2: AA is a single HEX byte, and the rest are
     * HEX+0208.
     */
    private Map<String, String> buildLicenseModifyMap2() {
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("AA", "HEX");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        map.put("", "HEX+0208");
        return map;
    }

    /**
     * Builds the type map for readLicenseSignature, where BINARY entries are copied as bytes and
     * 0201 entries are decoded as ISO-2022-JP.
     */
    private Map<String, String> buildSignatureTypeMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("", "BINARY");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "0201");
        map.put("", "BINARY");
        return map;
    }

    // TLV形式のデータをタグごとのマップに変換
    private Map<Integer, byte[]> parseTlvMap(byte[] tlvData) {
        // Parses one-byte tags with BER-style lengths into a tag-to-value map. A length byte below
        // 0x80 is the length, 0x81 takes the next byte, and 0x82 takes the next two as big-endian.
        // For example, 11 01 05 D0 81 03 … gives 0x11 → [05] and 0xD0 → 3 bytes. A repeated tag
        // keeps only its last value.
        Map<Integer, byte[]> map = new ConcurrentHashMap<>();
        try (ByteArrayInputStream stream = new ByteArrayInputStream(tlvData)) {
            while (true) {
                int tag = stream.read();
                // Ends at the end of the data or at a tag byte of 0x00 or 0xFF, so the zero
                // padding that the chunked readers leave after the last element stops the parse.
                if (tag == -1 || tag == 255 || tag == 0) {
                    break;
                }
                int length = stream.read();
                // Example: 82 01 10 gives (0x01 << 8) | 0x10 = 272. The mask keeps the result
                // within 16 bits.
                if (length == 0x81) {
                    length = stream.read() & 0xFF;
                } else if (length == 0x82) {
                    int high = stream.read() << 8;
                    length = 0xFFFF & (0xFF & stream.read() | high);
                }
                // A negative length means the stream ended before the length byte, so the
                // incomplete element is dropped.
                if (length < 0) {
                    break;
                }
                // The array is sized from the declared length. If the data ends early, read fills
                // only part of it and the rest stays zero.
                byte[] value = new byte[length];
                stream.read(value, 0, length);
                map.put(tag, value);
            }
        } catch (IOException e) {
            // ByteArrayInputStreamのため発生しない
        }
        return map;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // マイナンバーカード
    //////////////////////////////////////////////////////////////////////////////////////////

    private int getFaceRetryCount() {
        // Selects faceAid, reads 31 bytes from EF 0005 and requires isTypeA on them, then selects
        // EF 0011 and sends buildGetResponseApdu to query the PIN counter without verifying. The
        // channel is closed before the status word is looked at.
        ApduUtil util = apdu;
        util.checkStatus(transceiveApdu(isoDep, faceAid), ENinshoCardExceptionType.CARD_FACE_AIDERROR);
        util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x05)), ENinshoCardExceptionType.CARD_FACE_SELECTAPBASICERROR);
        byte[] apBasicData = readBinaryChunked(isoDep, readBinaryCmd, 31, ENinshoCardExceptionType.CARD_FACE_READAPBASICERROR, 3);
        if (!util.isTypeA(apBasicData)) {
            closeIsoDep(isoDep);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_VERSIONERROR);
        }
        util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x11)), ENinshoCardExceptionType.CARD_FACE_SELECTPWERROR);
        byte[] respData = transceiveApdu(isoDep, buildGetResponseApdu());
        closeIsoDep(isoDep);
        // Only a status of 63 Cx is read as a counter. Anything else goes to checkFaceSw, which
        // turns it into the matching exception.
        if (respData[respData.length - 2] != (byte)0x63 || (respData[respData.length - 1] & 0xF0) != 0xC0) {
            util.checkFaceSw(respData);
            throw null;
        }
        // The low nibble of SW2 is the number of tries left, so 63 C3 returns 3.
        return respData[respData.length - 1] & 0x0F;
    }

    /**
     * Builds VERIFY: 00 20 00 80, Lc set to the PIN length, then each PIN character upper-cased
     * and cast to one byte. "ab12" gives data 41 42 31 32 with Lc 04, 9 bytes in total. Characters
     * beyond one byte lose their high bits in the cast.
     */
    private byte[] buildVerifyPinApdu(String pin) {
        char[] pinChars = pin.toCharArray();
        byte[] pinBytes = new byte[pinChars.length];
        for (int i = 0; i < pinChars.length; i++) {
            pinBytes[i] = (byte) Character.toUpperCase(pinChars[i]);
        }
        // The 5 extra bytes are the four header bytes plus Lc, so the PIN can be at most 255
        // characters for Lc to fit.
        ByteBuffer buffer = ByteBuffer.allocate(pinBytes.length + 5);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x20);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x80);
        buffer.put((byte) pinBytes.length);
        buffer.put(pinBytes);
        return buffer.array();
    }

    // 券面事項情報を各項目に分割
    private NfcFaceAppOutDto divideFaceAppData(NfcFaceAppOutDto dto) {
        // Splits the face-application data by using a table of two-byte big-endian offsets at
        // fixed header positions. Each offset must point at a DF 2x tag: DF 22 through bytes 8–9,
        // DF 23 through 10–11, DF 25 through 14–15, DF 26 through 16–17, DF 27 through 18–19 and
        // DF 29 through 22–23. Null data returns the dto unchanged.
        try {
            if (dto.getNfcFaceInfoData() == null) {
                return dto;
            }
            byte[] faceInfoData = dto.getNfcFaceInfoData();

            // Offset bytes 01 2C give 300, where the element must start with DF 22.
            int birthOffset = (faceInfoData[8] << 8 & 0xFF00) + (faceInfoData[9] & 0xFF);
            if (faceInfoData[birthOffset] != (byte) 0xDF || faceInfoData[birthOffset + 1] != 0x22) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDEBIRTHERROR);
            }
            // Text elements start at offset + 3, after the two tag bytes and the length byte that
            // readLength reads at offset + 2. The copy ends that many bytes later.
            byte[] birthData = Arrays.copyOfRange(faceInfoData, birthOffset + 3,
                    apdu.readLength(faceInfoData, birthOffset + 2) + birthOffset + 3);
            // Both date fields keep only the low nibble of each of the first eight value bytes. A
            // value shorter than eight bytes causes an index error, which ends as
            // CARD_FACEAPP_DIVIDEDATAERROR.
            String birth = String.format("", birthData[0] & 0x0F, birthData[1] & 0x0F, birthData[2] & 0x0F,
                    birthData[3] & 0x0F, birthData[4] & 0x0F, birthData[5] & 0x0F, birthData[6] & 0x0F,
                    birthData[7] & 0x0F);
            dto.setBirthSeireki(birth);
            logText("", birth);

            int genderOffset = (faceInfoData[10] << 8 & 0xFF00) + (faceInfoData[11] & 0xFF);
            if (faceInfoData[genderOffset] != (byte) 0xDF || faceInfoData[genderOffset + 1] != 0x23) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDEGENDERERROR);
            }
            // Only the low nibble of the first value byte is used for this field.
            String gender = String.format("", Arrays.copyOfRange(faceInfoData, genderOffset + 3,
                    apdu.readLength(faceInfoData, genderOffset + 2) + genderOffset + 3)[0] & 0x0F);
            dto.setSeibetsu(gender);
            logText("", gender);

            int nameOffset = (faceInfoData[14] << 8 & 0xFF00) + (faceInfoData[15] & 0xFF);
            if (faceInfoData[nameOffset] != (byte) 0xDF || faceInfoData[nameOffset + 1] != 0x25) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDENAMEERROR);
            }
            // Image elements are copied from offset + 5, two bytes later than the text elements,
            // while the length is still read at offset + 2.
            byte[] namePic = Arrays.copyOfRange(faceInfoData, nameOffset + 5,
                    apdu.readLength(faceInfoData, nameOffset + 2) + nameOffset + 5);
            dto.setNamePic(namePic);
            logBytes("", namePic);

            int addressOffset = (faceInfoData[16] << 8 & 0xFF00) + (faceInfoData[17] & 0xFF);
            if (faceInfoData[addressOffset] != (byte) 0xDF || faceInfoData[addressOffset + 1] != 0x26) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDEADDRESSERROR);
            }
            byte[] addressPic = Arrays.copyOfRange(faceInfoData, addressOffset + 5,
                    apdu.readLength(faceInfoData, addressOffset + 2) + addressOffset + 5);
            dto.setAddressPic(addressPic);
            logBytes("", addressPic);

            int faceOffset = (faceInfoData[18] << 8 & 0xFF00) + (faceInfoData[19] & 0xFF);
            if (faceInfoData[faceOffset] != (byte) 0xDF || faceInfoData[faceOffset + 1] != 0x27) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDEFACEERROR);
            }
            byte[] facePic = Arrays.copyOfRange(faceInfoData, faceOffset + 5,
                    apdu.readLength(faceInfoData, faceOffset + 2) + faceOffset + 5);
            dto.setFacePic(facePic);
            logBytes("顔画像データ（JPEG2000形式）", facePic);

            int limitOffset = (0xFF00 & faceInfoData[22] << 8) + (faceInfoData[23] & 0xFF);
            if (faceInfoData[limitOffset] != (byte) 0xDF || faceInfoData[limitOffset + 1] != 0x29) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDELIMITERROR);
            }
            byte[] limitData = Arrays.copyOfRange(faceInfoData, limitOffset + 3,
                    apdu.readLength(faceInfoData, limitOffset + 2) + limitOffset + 3);
            String limit = String.format("", limitData[0] & 0x0F, limitData[1] & 0x0F, limitData[2] & 0x0F,
                    limitData[3] & 0x0F, limitData[4] & 0x0F, limitData[5] & 0x0F, limitData[6] & 0x0F,
                    limitData[7] & 0x0F);
            dto.setValiPeriodSeireki(limit);
            logText("", limit);
            return dto;
        } catch (ENinshoCardException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, for example an offset pointing past the data, is reported as one
            // generic split error. Tag mismatches keep their own specific types.
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_DIVIDEDATAERROR);
        }
    }

    // 券面事項情報から内部認証用公開鍵を取り出す
    private byte[] extractInnerPublicKey(byte[] faceInfoData) {
        // Expects tag DF 24 at the fixed position 41 and the key bytes from position 46, with the
        // length read at position 43. copyOfRange pads with zeros if that length runs past the
        // data, and it only throws when the data ends before position 46.
        try {
            if (faceInfoData[41] != (byte) 0xDF || faceInfoData[42] != 0x24) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_GETINNERKEYERROR);
            }
            int keyLength = apdu.readLength(faceInfoData, 43);
            byte[] keyData = new byte[keyLength];
            return Arrays.copyOfRange(faceInfoData, 46, keyLength + 46);
        } catch (ENinshoCardException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_GETINNERKEYERROR);
        }
    }

    /**
     * Two modes, chosen by headerChunkCount. With 3, an offset loop runs. Any other value sends
     * one exchange and trims its reply. The loop writes the offset into P1-P2 of the shared
     * template, copies each reply into a 65535-byte buffer at that offset, and always returns
     * exactly totalLength bytes. For example, totalLength 568 at 256 bytes per reply reads at 0,
     * 256 and 512.
     */
    private byte[] readBinaryChunked(IsoDep tech, byte[] commandTemplate, int totalLength, ENinshoCardExceptionType errorType, int headerChunkCount) {

        if (headerChunkCount != 3) {
            try {
                byte[] respData = tech.transceive(new byte[]{});
                logResponse(respData);
                apdu.checkStatus(respData, errorType);
                // The trim drops the status word when the reply is long enough. For example, a
                // 34-byte reply with totalLength 32 keeps the 32 data bytes, and a shorter reply
                // is padded with zeros.
                respData = Arrays.copyOfRange(respData, 0, totalLength);
                return respData;
            } catch (TagLostException e) {
                closeIsoDep(tech);
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGWASLOST);
            } catch (IOException e) {
                closeIsoDep(tech);
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_ERROR);
            }
        }
        // 65535 is the most a two-byte P1-P2 offset can address. The check before each copy keeps
        // a reply from running past the buffer.
        byte[] fullData = new byte[65535];

        try {
            int readOffset = 0;
            while (true) {
                // Writes the offset big-endian into P1 and P2 of the caller's template, without
                // copying it. Offset 0x0130 gives P1 01, P2 30.
                commandTemplate[2] = (byte)(((int)(readOffset >> 8 & 0xFF)));
                commandTemplate[3] = (byte)(readOffset & 0xFF);
                byte[] respData = tech.transceive(commandTemplate);
                logResponse(respData);
                // データをコピー
                if (readOffset < 0 || readOffset + respData.length > fullData.length) {
                    closeIsoDep(tech);
                    throw new ENinshoCardException(errorType);
                }
                // The status bytes are copied too, but the offset advances only by the data
                // length, so the next chunk overwrites them.
                for (int i = 0; i < respData.length; i++) {
                    fullData[i + readOffset] = respData[i];
                }
                // ステータスコード確認
                apdu.checkStatus(respData, errorType);
                // オフセット更新
                readOffset += respData.length - 2;
                // ループ制御
                if (respData.length <= 2 || readOffset >= totalLength) {
                    break;
                }
            }
            return Arrays.copyOfRange(fullData, 0, totalLength);
        } catch (TagLostException e) {
            closeIsoDep(tech);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGWASLOST);
        } catch (IOException e) {
            closeIsoDep(tech);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_ERROR);
        }
    }

    // 平文でのREAD BINARY（最大取得サイズごとに分割して読み込み）
    private byte[] readBinaryPlain(IsoDep tech, byte[] commandTemplate, int totalLength, ENinshoCardExceptionType errorType) {
        // Reads an EF in plain form. A first probe with the template unchanged shows how many data
        // bytes one reply holds (readMaxSize). If that covers totalLength, a single sized request
        // follows. Otherwise it reads totalLength / readMaxSize full chunks and then one remainder
        // chunk. For example, 1464 bytes at 256 per reply makes five reads at 0 to 1024, then 184
        // bytes at 1280.
        byte[] fullData = new byte[65535];
        if (commandTemplate.length != 7) {
            throw new ENinshoCardException(errorType);
        }
        if (totalLength <= 0) {
            throw new ENinshoCardException(errorType);
        }
        // Works on a copy, so unlike readBinaryChunked the shared template is never changed.
        byte[] commandApdu = Arrays.copyOf(commandTemplate, commandTemplate.length);
        try {
            byte[] respData = transceiveApdu(tech, commandApdu);
            if (respData == null || respData.length <= 2) {
                throw new ENinshoCardException(errorType);
            }
            // The probe reply minus its two status bytes sets the chunk size for every later
            // request.
            int readMaxSize = respData.length - 2;
            logText("readBinaryNMDataZairyu readMaxSize", String.format("", readMaxSize));
            // A 7-byte template is a 4-byte header followed by an extended Le of 00 and two length
            // bytes, which is why bytes 5 and 6 carry the length here.
            if (readMaxSize >= totalLength) {
                commandApdu[5] = (byte) (totalLength >> 8 & 0xFF);
                commandApdu[6] = (byte) (totalLength & 0xFF);
                respData = transceiveApdu(tech, commandApdu);
                if (respData == null || respData.length <= 2) {
                    throw new ENinshoCardException(errorType);
                }
                apdu.checkStatus(respData, errorType);
                return Arrays.copyOfRange(respData, 0, totalLength);
            }
            // Integer division gives the number of full chunks, and the remainder below decides
            // whether one more, shorter request is needed.
            int totalChunks = totalLength / readMaxSize;
            int i;
            for (i = 0; i < totalChunks; i++) {
                int readOffset = i * readMaxSize;
                commandApdu[2] = (byte) (readOffset >> 8 & 0xFF);
                commandApdu[3] = (byte) (readOffset & 0xFF);
                commandApdu[5] = (byte) (readMaxSize >> 8 & 0xFF);
                commandApdu[6] = (byte) (readMaxSize & 0xFF);
                respData = transceiveApdu(tech, commandApdu);
                if (respData == null || respData.length <= 2) {
                    throw new ENinshoCardException(errorType);
                }
                apdu.checkStatus(respData, errorType);
                for (int j = 0; j < respData.length - 2; j++) {
                    fullData[j + readOffset] = respData[j];
                }
            }
            // For totalLength 342 with readMaxSize 256, one full chunk is read, and then 86 bytes
            // at offset 256.
            int remainder = totalLength % readMaxSize;
            if (remainder != 0) {
                int readOffset = i * readMaxSize;
                commandApdu[2] = (byte) (readOffset >> 8 & 0xFF);
                commandApdu[3] = (byte) (readOffset & 0xFF);
                commandApdu[5] = (byte) (remainder >> 8 & 0xFF);
                commandApdu[6] = (byte) (remainder & 0xFF);
                respData = transceiveApdu(tech, commandApdu);
                if (respData == null || respData.length <= 2) {
                    throw new ENinshoCardException(errorType);
                }
                apdu.checkStatus(respData, errorType);
                for (int j = 0; j < respData.length - 2; j++) {
                    fullData[totalChunks * readMaxSize + j] = respData[j];
                }
            }
            return Arrays.copyOfRange(fullData, 0, totalLength);
        } catch (ENinshoCardException e) {
            throw e;
        } catch (Exception e) {
            // Any non-card exception, including an index error while copying, becomes the caller's
            // error type.
            throw new ENinshoCardException(errorType);
        }
    }

    private byte[] buildGetResponseApdu() {
        byte[] apdu = new byte[]{};
        return apdu;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // 在留カード
    //////////////////////////////////////////////////////////////////////////////////////////

    private boolean checkResidenceCard(Intent intent) {
        // Opens the tag from the intent, connects, selects residenceAid and closes again.
        // readResidenceCard calls it to confirm the application answers before it reopens the same
        // tag for the real session.
        Tag tag = getTagFromIntent(intent);
        IsoDep tech;
        try {
            tech = IsoDep.get(tag);
            isoDep = tech;
        } catch (Exception e) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_NFC_TAGGETERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    tag.toString(), exceptionType.getMsg());
        }
        // IsoDep.get returns null for a tag without IsoDep support. The message includes
        // tag.toString() so the technologies that were found are reported.
        if (tech == null) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_NFC_TAGGETERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    tag.toString(), exceptionType.getMsg());
        }
        connectIsoDep(tech);
        // Every path that connects sets the same 20-second transceive timeout, which covers the
        // slower cryptographic commands.
        isoDep.setTimeout(20000);
        byte[] response = transceiveApdu(isoDep, residenceAid);
        if (!apdu.isSuccessStatus(response)) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_AIDERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    String.format("", response[response.length - 2], response[response.length - 1]),
                    exceptionType.getMsg());
        }
        closeIsoDep(isoDep);
        return true;
    }

    /**
     * Encrypts the PIN bytes (String.getBytes, platform charset) with encryptDesEde under the
     * session key, wraps them with buildSecureVerifyCommand and sends the result. Success returns
     * true, and every other outcome throws. A non-card throwable, for example from the cipher,
     * becomes CARD_RESIDENCE_VERIFYPIN_ACCESSCARD_ERROR.
     */
    private boolean verifyPinSession(String pin, byte[] sessionKey) {
        if (sessionKey == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_NONE_SESSIONKEY_ERROR);
        }
        try {
            // 暗証番号をセッションキーで暗号化してコマンドを作成
            byte[] commandApdu = buildSecureVerifyCommand(
                    apdu.encryptDesEde(sessionKey, CardCryptoUtil.concat(pin.getBytes(), new byte[]{})));

            // 暗証番号照合実行
            byte[] response = transceiveApdu(isoDep, commandApdu);

            // レスポンス確認
            if (apdu.isSuccessStatus(response)) {
                return true; // 照合成功
            } else if ((response[response.length - 2] == (byte) 0x63) && (response[response.length - 1] == (byte) 0x00)) {
                // 一致しない
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_VERIFYPIN_PWCHECK_ERROR);
            } else {
                // その他のエラー
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_VERIFYPIN_ACCESSCARD_ERROR;
                // The status bytes of the failed reply are passed as the detail message.
                throw new ENinshoCardException(exceptionType.getStatusCode(),
                                               exceptionType.getErrorCode(),
                                               String.format("", (byte) response[response.length - 2], (byte) response[response.length - 1]),
                                               exceptionType.getMsg());

            }
        } catch (ENinshoCardException e) {
            throw  e;
        } catch (Throwable e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_VERIFYPIN_ACCESSCARD_ERROR);
        }
    }

    /**
     * Reselects residenceAid so the read does not depend on the previous selection, then reads
     * through readBinarySecure with the session key and returns the value of tag 0xD0 from the
     * decrypted data.
     */
    private byte[] readFrontSideData(byte[] sessionKey) {
        try {
            if (sessionKey == null) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_NONE_SESSIONKEY_ERROR);
            }

            // 選択: 在留カードAP
            byte[] select_rp_ap = transceiveApdu(isoDep, residenceAid);
            if (!apdu.isSuccessStatus(select_rp_ap)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READFRONTSIDE_SELECT_FILE_DF1_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_ap[select_rp_ap.length - 2],
                        (byte) select_rp_ap[select_rp_ap.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }

            // 読み込み
            byte[] read_bin = readBinarySecure(isoDep, frontSideReadCmd, sessionKey, ENinshoCardExceptionType.CARD_RESIDENCE_READFRONTSIDE_READ_BINARY_ERROR);
            logBytes("", read_bin);

            // IDを使ってTLVデータマップから取得
            Map<Integer, byte[]> responseDataMap = parseTlvMap(read_bin);
            // readBinarySecure returns the decrypted inner object, so parsing it gives the 0xD0
            // element. If it is missing, the data is treated as abnormal.
            byte[] frontSide = responseDataMap.get(0xD0);
            if (frontSide == null) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READFRONTSIDE_DATA_ABNORMAL_ERROR);
            }

            return  frontSide;

        } catch (ENinshoCardException e) {
            throw  e;
        }
    }

    /**
     * Same sequence as readFrontSideData with pictureReadCmd. It returns the value of tag 0xD1.
     */
    private byte[] readPictureData(byte[] sessionKey) {
        try {
            if (sessionKey == null) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_NONE_SESSIONKEY_ERROR);
            }

            // 選択: 在留カードAP
            byte[] select_rp_ap = transceiveApdu(isoDep, residenceAid);
            if (!apdu.isSuccessStatus(select_rp_ap)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READPICTURE_SELECT_FILE_DF1_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_ap[select_rp_ap.length - 2],
                        (byte) select_rp_ap[select_rp_ap.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }

            // 読み込み
            byte[] read_bin = readBinarySecure(isoDep, pictureReadCmd, sessionKey, ENinshoCardExceptionType.CARD_RESIDENCE_READFRONTSIDE_READ_BINARY_ERROR);
            logBytes("", read_bin);

            // IDを使ってTLVデータマップから取得
            Map<Integer, byte[]> responseDataMap = parseTlvMap(read_bin);
            byte[] picture = responseDataMap.get(0xD1);
            if (picture == null) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READPICTURE_DATA_ABNORMAL_ERROR);
            }
            return  picture;

        } catch (ENinshoCardException e) {
            throw  e;
        }
    }

    /**
     * Selects signDf3Id and then signEfId and reads 1464 bytes in plain form. The result is
     * returned unparsed, tag and length included.
     */
    private byte[] readResidenceSignature() {
        try {
            // 選択: df3
            byte[] select_rp_df3 = transceiveApdu(isoDep, signDf3Id);
            if (!apdu.isSuccessStatus(select_rp_df3)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READSIGN_SELECT_FILE_DF3_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_df3[select_rp_df3.length - 2],
                        (byte) select_rp_df3[select_rp_df3.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }
            // 選択:　ef
            byte[] select_rp_ef = transceiveApdu(isoDep, signEfId);
            if (!apdu.isSuccessStatus(select_rp_ef)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READSIGN_SELECT_FILE_EF_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_ef[select_rp_ef.length - 2],
                        (byte) select_rp_ef[select_rp_ef.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }

            // 読み込み EFの内容
            byte[] respData = readBinaryPlain(isoDep, signatureReadCmd, 1464, ENinshoCardExceptionType.CARD_RESIDENCE_READSIGN_READ_BINARY_ERROR);
            logBytes("電子署名(タグ含む)", respData);
            return  respData;
        } catch (ENinshoCardException e) {
            throw  e;
        }
    }
    /**
     * Selects residenceDf2Id and reads 3 bytes in plain form, enough for a tag, a one-byte length
     * and one value byte, such as D7 01 xx. The 0xD7 value is decoded as ISO-2022-JP text.
     */
    private String readResidenceContent2() {
        try {
            // 選択: df2
            byte[] select_rp_df2 = transceiveApdu(isoDep, residenceDf2Id);
            if (!apdu.isSuccessStatus(select_rp_df2)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT2_SELECT_FILE_DF2_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_df2[select_rp_df2.length - 2],
                        (byte) select_rp_df2[select_rp_df2.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }


            // 読み込み: ステータスコード
            byte[] status_code = readBinaryPlain(isoDep, statusCodeReadCmd, 3, ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT2_READ_BINARY_ERROR);
            logBytes("ステータスコード", status_code);
            // IDを使ってTLVデータマップから取得
            Map<Integer, byte[]> responseDataMap = parseTlvMap(status_code);
            Map<Integer, String> contentTypeDataMap = new ConcurrentHashMap<>();

            // キーと型のマッピング
            contentTypeDataMap.put(0xD7, "0201");

            // キー情報をダイナミックに取得（ステータスコードなど）
            Object[] keys = contentTypeDataMap.keySet().toArray();
            Arrays.sort(keys);
            String status_txt = "";
            for (Object key : keys) {
                Integer keyValue = (Integer)key;
                String type = contentTypeDataMap.get(keyValue);
                if (type.equals("0201")) {
                    byte[] data = responseDataMap.get(keyValue);
                    // A missing value, an empty value, or one starting with 0x00 leaves the result
                    // as empty text instead of decoding it.
                    if (data != null && data.length > 0 && data[0] != '\0' && type.equals("0201")) {
                        try {
                            status_txt = new String((new String(data, "ISO-2022-JP")).getBytes(StandardCharsets.UTF_8), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT2_ENCODE_ERROR);
                        }
                    }
                } else {
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT2_DATA_IS_OUFOFDEFINED);
                }
            }
            return status_txt;
        } catch (ENinshoCardException e) {
            throw  e;
        }
    }
    /**
     * Selects residenceDf2Id and then contentEfId, reads 342 bytes in plain form, and returns tags
     * 0xD2, 0xD3 and 0xD4 as text keyed by tag. readResidenceCard stores them as address, note and
     * check date.
     */
    private Map<Integer, String> readResidenceContent1() {
        // レスポンスデータマップ
        Map<Integer, String> dataMap = new ConcurrentHashMap<>();
        try {
            // 選択: df2
            byte[] select_rp_df2 = transceiveApdu(isoDep, residenceDf2Id);
            if (!apdu.isSuccessStatus(select_rp_df2)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT1_SELECT_FILE_DF2_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_df2[select_rp_df2.length - 2],
                        (byte) select_rp_df2[select_rp_df2.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }

            // 選択: ef
            byte[] select_rp_ef1 = transceiveApdu(isoDep, contentEfId);
            if (!apdu.isSuccessStatus(select_rp_ef1)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT1_SELECT_FILE_EF_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) select_rp_ef1[select_rp_ef1.length - 2],
                        (byte) select_rp_ef1[select_rp_ef1.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }
            // 読み込み
            byte[] read_bin = readBinaryPlain(isoDep, contentReadCmd, 342, ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT1_READ_BINARY_ERROR);
            logBytes("", read_bin);

            // IDを使ってTLVデータマップから取得
            Map<Integer, byte[]> responseDataMap = parseTlvMap(read_bin);
            Map<Integer, String> contentTypeDataMap = new ConcurrentHashMap<>();

            // キーと型のマッピング
            contentTypeDataMap.put(0xD2, "0201");
            // Although 0xD3 and 0xD4 are labelled 0208, the branch below decodes them as UTF-8,
            // while 0xD2 is decoded as ISO-2022-JP.
            contentTypeDataMap.put(0xD3, "0208");
            contentTypeDataMap.put(0xD4, "0208");

            // キー情報をダイナミックに取得
            Object[] keys = contentTypeDataMap.keySet().toArray();
            // The keys are Integers, so they sort numerically: 0xD2, 0xD3, 0xD4.
            Arrays.sort(keys);
            for (Object key : keys) {
                Integer keyValue = (Integer)key;
                String type = contentTypeDataMap.get(keyValue);
                String value = "";
                if (type.equals("0201") || type.equals("0208")) {
                    byte[] data = responseDataMap.get(keyValue);
                    // A missing tag, or one whose first byte is 0x00, is stored as empty text, so
                    // the returned map always holds all three keys.
                    if (data != null && data.length > 0 && data[0] != '\0' && type.equals("0201")) {
                        try {
                            value = new String((new String(data, "ISO-2022-JP")).getBytes(StandardCharsets.UTF_8), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT1_ENCODE_ERROR);
                        }
                    } else if (data != null && data.length > 0 && data[0] != '\0' && type.equals("0208")) {
                        try {
                            value = new String(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT1_ENCODE_ERROR);
                        }
                    }
                } else {
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READCONTENT1_DATA_IS_OUFOFDEFINED);
                }
                // Stored on every pass, whether or not a value was decoded.
                dataMap.put(keyValue, value);
            }
        } catch (ENinshoCardException e) {
            throw  e;
        }
        return  dataMap;
    }

    /**
     * Mutual authentication. Keys are derived from SHA-1 of the UTF-8 PIN, and the card's
     * challenge RND.ICC is fetched. S = RND.IFD (8 random bytes) + RND.ICC + K.IFD (16 random
     * bytes) is encrypted and MACed and sent. The card's reply must return both randoms and a
     * matching MAC. The session key is the first 16 bytes of SHA-1 over K.IFD XOR K.ICC.
     */
    private byte[] establishSessionKey(String pin) {
        try {
            // SHA-1クラス初期化
            MessageDigest digest = MessageDigest.getInstance("SHA-1");

            // Kenc = 16バイト（PINのSHA-1ハッシュの最初の16バイト）
            byte[] hash = digest.digest(pin.getBytes(StandardCharsets.UTF_8));
            // SHA-1 yields 20 bytes, and only the first 16 form the two-key 3DES key.
            byte[] Kenc = crypto.subArray(hash, 0, 16);
            logBytes("", Kenc);

            // Kmac = 16バイト（PINのSHA-1ハッシュの最初の16バイト）
            byte[] hash2 = digest.digest(pin.getBytes(StandardCharsets.UTF_8));
            byte[] Kmac = crypto.subArray(hash2, 0, 16);
            logBytes("keyMac", Kmac);

            // This exchange has to come after the key derivation and before S is built, because S
            // contains the challenge from its reply.
            byte[] challengeResponse = transceiveApdu(isoDep, challengeApdu);

            // チャレンジレスポンスがエラーステータスコードかを確認
            if (!apdu.isSuccessStatus(challengeResponse)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_GET_CHALLENGE_ERROR;
                throw new ENinshoCardException(
                        exceptionType.getStatusCode(),
                        exceptionType.getErrorCode(),
                        String.format(
                                "",
                                (byte) challengeResponse[challengeResponse.length - 2],
                                (byte) challengeResponse[challengeResponse.length - 1]
                        ),
                        exceptionType.getMsg()
                );
            }

            // レスポンスからRND.ICCを抽出（最後のステータスコード2バイトを除く）
            byte[] RND_ICC = crypto.subArray(challengeResponse, 0, challengeResponse.length - 2);
            // Everything in front of the status word is taken as the challenge. The check against
            // the decrypted reply compares 8 bytes, so only an 8-byte challenge can pass. S is
            // then 8 + 8 + 16 = 32 bytes.
            logBytes("", RND_ICC);

            // RND.IFD (ランダム8バイト)
            byte[] RND_IFD = new byte[8];
            // A new RND.IFD each time, so a recorded card reply cannot satisfy the echo check in a
            // later session.
            random.nextBytes(RND_IFD);
            logBytes("", RND_IFD);

            // K.IFD (ランダム16バイト)
            byte[] K_IFD = new byte[16];
            // The terminal's half of the key material. It is combined with the card's K.ICC, so
            // neither side alone sets the session key.
            random.nextBytes(K_IFD);
            logBytes("", K_IFD);

            // 暗号化するデータ S を定義 (RND.IFD + RND.ICC + K.IFD)
            byte[] S = CardCryptoUtil.concat(CardCryptoUtil.concat(RND_IFD, RND_ICC), K_IFD);

            // 共有鍵（Kenc）を使用して暗号化
            byte[] cryptogram = apdu.encryptDesEde(Kenc, S);

            // The 32-byte cryptogram and the 8-byte MAC computed over it go out together in
            // buildEncryptedCommand2.
            logBytes("", cryptogram);

            // 暗号文に対してMACを計算
            byte[] MAC = apdu.retailMac(Kmac, cryptogram);

            // MACをログに出力
            logBytes("", MAC);

            // APDU コマンドの作成
            byte[] command = buildEncryptedCommand2(cryptogram, MAC);
            // APDU コマンドの送信
            byte[] response = transceiveApdu(isoDep, command);
            // 63 00 on this command is reported as a PIN mismatch, since these keys come from the
            // PIN. Other statuses carry the status bytes as detail.
            if (!apdu.isSuccessStatus(response)) {
                if ((response[response.length - 2] == (byte) 0x63) && (response[response.length - 1] == (byte) 0x00)) {
                    // 一致しない
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_PWCHECK_ERROR);
                }
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_MUTUAL_AUTHENTICATE_ERROR;
                throw new ENinshoCardException(
                    exceptionType.getStatusCode(),
                    exceptionType.getErrorCode(),
                    String.format(
                        "",
                        (byte) response[response.length - 2],
                        (byte) response[response.length - 1]
                    ),
                    exceptionType.getMsg()
                );
            }
            // 受信データを解析

            // ステータスコードを除いたdataExchangeInformationを抽出
            byte[] dataExchangeInformation = crypto.subArray(response, 0, response.length - 2);
            // The reply data is read as a 32-byte cryptogram followed by an 8-byte MAC.
            logBytes("", dataExchangeInformation);

            // 暗号文部分（最初の32バイト）を抽出
            byte[] EncRND_ICC = crypto.subArray(dataExchangeInformation, 0, 32);
            // The first 32 bytes are decrypted with Kenc and the MAC below is computed over these
            // same bytes.
            logBytes("", EncRND_ICC);

            // MAC_ICC部分（32バイトから8バイト）を抽出
            byte[] macReceived = crypto.subArray(dataExchangeInformation, 32, 8);
            // Bytes 32–39 of the reply.
            logBytes("", macReceived);

            // Kencを用いて受信したEncRND.ICCを復号
            byte[] decryptedData = apdu.decryptDesEde(Kenc, EncRND_ICC);

            logBytes("", macReceived);

            // 復号したデータから RND.ICC と RND.IFD を抽出
            byte[] rndIccReceived = crypto.subArray(decryptedData, 0, 8);
            // The card returns the two randoms in swapped order: RND.ICC first, then RND.IFD.
            logBytes("rndIccReceive", rndIccReceived);

            // Bytes 8–15 of the plaintext must echo the RND.IFD that was sent.
            byte[] rndIfdReceived = crypto.subArray(decryptedData, 8, 8);
            logBytes("rndIfdReceive", rndIfdReceived);

            // MACの計算 (Kmacを使用して暗号文のMACを計算)
            byte[] macIccReceived = apdu.retailMac(Kmac, EncRND_ICC);
            // The MAC is recomputed over the received cryptogram and compared below with the
            // card's MAC.
            logBytes("macIccReceive", macIccReceived);

            // 受信データの検証
            // RND.ICCとRND.IFDの一致を確認
            if (!Arrays.equals(RND_ICC, rndIccReceived)) {
                // Each of the three checks has its own detail text (rndIcc, rndIfd, macIcc), so a
                // log shows which one failed.
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_TAMPERING_CHECK_ERROR;
                throw new ENinshoCardException(
                        exceptionType.getStatusCode(),
                        exceptionType.getErrorCode(),
                        "rndIcc check error.",
                        exceptionType.getMsg());
            }
            if (!Arrays.equals(RND_IFD, rndIfdReceived)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_TAMPERING_CHECK_ERROR;
                throw new ENinshoCardException(
                        exceptionType.getStatusCode(),
                        exceptionType.getErrorCode(),
                        "rndIfd check error.",
                        exceptionType.getMsg());
            }

            // MAC_ICCの一致を確認
            if (!Arrays.equals(macReceived, macIccReceived)) {
                ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_TAMPERING_CHECK_ERROR;
                throw new ENinshoCardException(
                        exceptionType.getStatusCode(),
                        exceptionType.getErrorCode(),
                        "macIcc check error.",
                        exceptionType.getMsg());
            }
            // 16バイト目から16バイトをK.ICCとして抽出
            byte[] K_ICC = crypto.subArray(decryptedData, 16, 16);

            // Bytes 16–31 of the plaintext are the card's key half, K.ICC.
            logBytes("", K_ICC);

            // XORing the two 16-byte halves gives the seed that both sides can compute.
            byte[] keySeed = apdu.xorBytes(K_IFD, K_ICC);

            // セッションキー（SKenc）の生成
            byte[] skenc = MessageDigest.getInstance("SHA-1").digest(CardCryptoUtil.concat(keySeed, new byte[]{}));

            // 先頭16バイトがセッションキー（SKenc）
            return  crypto.subArray(skenc, 0, 16);

        } catch (NoSuchAlgorithmException e) {
            // Raised only if the platform has no SHA-1, for the derivation or for the final
            // digest.
            throw new ENinshoCardException(
                    ENinshoCardExceptionType.CARD_RESIDENCE_SESSIONKEY_ACCESSS_ERROR
            );
        } catch (ENinshoCardException e) {
            throw  e;
        }
    }

    /**
     * Takes the value of tag 0x86, drops its first byte, decrypts the rest with the session key,
     * then removes the trailing zero bytes and the one byte before them. For example, plaintext 31
     * 32 33 80 00 … 00 keeps 31 32 33.
     */
    private byte[] decryptFrontField(byte[] responseData, byte[] sessionKey) {
        try {

            // 暗号化データを取得
            Map<Integer, byte[]> responseDataMap = parseTlvMap(responseData);
            // A missing 0x86, or one holding just its single leading byte, means no data came
            // back.
            byte[] encData = responseDataMap.get(0x86);
            if (encData == null || encData.length == 1) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_READFRONTSIDE_NO_DATA_ERROR);
            }

            // 復号
            encData = crypto.subArray(encData, 1, encData.length - 1);
            // The first value byte is not decrypted, so the cipher gets length − 1 bytes.
            byte[] decryptedData = apdu.decryptDesEde(sessionKey, encData);

            // 末尾の00と直前のパディング開始バイトを削除
            int count = decryptedData.length - 1;
            // count stops on the last nonzero byte, the padding marker, and the sub-array below
            // keeps count bytes, which drops that marker too.
            while (count >= 0 && decryptedData[count] == 0x00) {
                count--;
            }
            decryptedData = crypto.subArray(decryptedData, 0, count);

            return  decryptedData;

        } catch (ENinshoCardException e) {
            throw  e;
        }
    }

    /**
     * Reads an EF under secure messaging. A probe reply gives both the per-reply capacity and the
     * BER length of the whole encrypted object. A small object is fetched in one request. A larger
     * one is fetched in chunks of readMaxSize − 10 bytes, each decrypted on its own and appended.
     * The result is trimmed to the decrypted inner object's own length.
     */
    private byte[] readBinarySecure(IsoDep tech, byte[] readBinaryCommand, byte[] sessionKey, ENinshoCardExceptionType errorType) {
        byte[] fullData = new byte[65535];
        if (readBinaryCommand.length != 13) {
            throw new ENinshoCardException(errorType);
        }
        // A copy, so the static template keeps its original bytes between reads.
        byte[] commandApdu = Arrays.copyOf(readBinaryCommand, readBinaryCommand.length);

        try {
            byte[] respData = transceiveApdu(tech, commandApdu);
            // 開始情報取得、タグ＋バイナリ形式
            if (respData == null || respData.length <= 2) {
                throw new ENinshoCardException(errorType);
            }

            // With a 258-byte probe reply, readMaxSize is 256.
            int readMaxSize = respData.length - 2;
            logText("readBinarySMDataZairyu readMaxSize", String.format("", readMaxSize));
            // タグと長さ部分のバイト数
            int headerSize;
            // The header of the encrypted reply: 86 40 gives length 64 with a 2-byte header, 86 81
            // C8 gives 200 with 3, and 86 82 01 09 gives 265 with 4.
            int dataLength = respData[1] & 0xFF;

            if (respData[1] == (byte) 0x81) {
                dataLength = respData[2] & 0xFF;
                headerSize = 3;
            } else if (respData[1] == (byte) 0x82) {
                dataLength = ((respData[2] << 8) | (respData[3] & 0xFF)) & 0xFFFF;
                headerSize = 4;
            } else {
                headerSize = 2;
            }
            // Tag plus length plus value. For example, 265 + 4 = 269 bytes are requested.
            int realDatalength = headerSize + dataLength;
            logText("realDatalength", String.format("", realDatalength));
            int outHeaderSize = 2;
            // If one reply can carry the whole object, Le (bytes 9–10) is set to exactly
            // realDatalength and a single decrypted reply is returned.
            if (readMaxSize >= realDatalength) {
                commandApdu[9] = (byte)(((int)(realDatalength >> 8 & 0xFF)));
                commandApdu[10] = (byte)(realDatalength & 0xFF);

                // APDU送信
                respData = transceiveApdu(tech, commandApdu);
                if (respData == null || respData.length <= 2) {
                    throw new ENinshoCardException(errorType);
                }
                // エラーかチェック
                apdu.checkStatus(respData, errorType);
                // 復号実行
                respData = decryptFrontField(Arrays.copyOfRange(respData, 0, respData.length - 2), sessionKey);

                // The same header rules are applied again to the decrypted bytes, and the trim
                // uses their length rather than the encrypted one.
                int outDataLength = respData[1] & 0xFF;
                if (respData[1] == (byte) 0x81) {
                    outDataLength = respData[2] & 0xFF;
                    outHeaderSize = 3;
                } else if (respData[1] == (byte) 0x82) {
                    outDataLength = ((respData[2] << 8) | (respData[3] & 0xFF)) & 0xFFFF;
                    outHeaderSize = 4;
                }
                int realDatalength2 = outDataLength + outHeaderSize;
                logText("outDecDatalength", String.format("", realDatalength2));
                return Arrays.copyOfRange(respData, 0, realDatalength2);
            }

            // MAC等の10バイト分を除く
            readMaxSize = readMaxSize - 10;
            // For realDatalength 269 and readMaxSize 246, one full chunk is read at file offset 0,
            // then 23 bytes at offset 246.
            int totalChunks = realDatalength / readMaxSize;
            int readOffset2 = 0;
            int i = 0;
            for (; i < totalChunks; i++) {
                // The file offset follows the encrypted layout (i × readMaxSize), while the
                // decrypted bytes are appended contiguously at readOffset2.
                int readOffset = i * readMaxSize;
                commandApdu[2] = (byte)(((int)(readOffset >> 8 & 0xFF)));
                commandApdu[3] = (byte)(readOffset & 0xFF);
                commandApdu[9] = (byte)(((int)(readMaxSize >> 8 & 0xFF)));
                commandApdu[10] = (byte)(readMaxSize & 0xFF);
                // APDU送信
                respData = transceiveApdu(tech, commandApdu);

                if (respData == null || respData.length <= 2) {
                    throw new ENinshoCardException(errorType);
                }
                // エラーかチェック
                apdu.checkStatus(respData, errorType);
                // 復号実行
                respData = decryptFrontField(Arrays.copyOfRange(respData, 0, respData.length - 2), sessionKey);
                // データをコピー
                for (int j = 0; j < respData.length; j++) {
                    fullData[j + readOffset2] = respData[j];
                }
                // Advances by the decrypted length, which is shorter than the chunk once the
                // padding is removed.
                readOffset2 += respData.length;
            }
            // 余りの取得
            int totalChunks2 = realDatalength % readMaxSize;

            // The remainder read reuses i from the loop, so it starts right after the last full
            // chunk.
            if (totalChunks2 != 0) {
                int readOffset = i * readMaxSize;
                commandApdu[2] = (byte)(((int)(readOffset >> 8 & 0xFF)));
                commandApdu[3] = (byte)(readOffset & 0xFF);
                commandApdu[9] = (byte)(((int)(totalChunks2 >> 8 & 0xFF)));
                commandApdu[10] = (byte)(totalChunks2 & 0xFF);

                // APDU送信
                respData = transceiveApdu(tech, commandApdu);

                if (respData == null || respData.length <= 2) {
                    throw new ENinshoCardException(errorType);
                }
                // エラーかチェック
                apdu.checkStatus(respData, errorType);
                // 復号実行
                respData = decryptFrontField(Arrays.copyOfRange(respData, 0, respData.length - 2), sessionKey);
                for (int j = 0; j < respData.length; j++) {
                    fullData[j + readOffset2] = respData[j];
                }
            }

            // The assembled plaintext starts with the inner object's header, so its length decides
            // how much of the 65535-byte buffer is returned.
            int outDataLength = fullData[1] & 0xFF;
            if (fullData[1] == (byte) 0x81) {
                outDataLength = fullData[2] & 0xFF;
                outHeaderSize = 3;
            } else if (fullData[1] == (byte) 0x82) {
                outDataLength = ((fullData[2] << 8) | (fullData[3] & 0xFF)) & 0xFFFF;
                outHeaderSize = 4;
            }
            int realDatalength2 = outDataLength + outHeaderSize;
            logText("outDecDatalength", String.format("", realDatalength2));
            return Arrays.copyOfRange(fullData, 0, realDatalength2);

        } catch (ENinshoCardException e) {
            throw  e;
        } catch (Exception e) {
            throw new ENinshoCardException(errorType);
        }
    }

    /**
     * Builds the internal-authentication command for the face methods: the SHA-256 of encryptData
     * is placed after a 19-byte header to make a 51-byte block (19 + 32). In front go 4 command
     * bytes and the encoded length, and after it an encoded Le of 0.
     */
    private byte[] buildEncryptedCommand(byte[] encryptData) {
        byte[] paddingData = {};
        byte[] tlvData = new byte[51];
        // A 32-byte SHA-256 digest, which fills bytes 19–50 of the block.
        byte[] encrypted = crypto.sha256(encryptData);

        // 19バイトのヘッダとハッシュ値を連結
        System.arraycopy(new byte[]{}, 0, tlvData, 0, 19);
        System.arraycopy(encrypted, 0, tlvData, 19, encrypted.length);

        // コマンドフィールド
        byte[] commandField = apdu.encodeLengthOf(tlvData);
        byte[] trailerData = apdu.encodeLength(0);

        // 合計サイズのバイト配列を作成
        byte[] result = new byte[commandField.length + 4 + 51 + trailerData.length];

        // 各部分を結合
        System.arraycopy(paddingData, 0, result, 0, 4);
        // Layout: bytes 0–3 header, then the length field, then the 51-byte block, then the
        // trailer. The offset after the length field depends on how many bytes encodeLengthOf
        // produced.
        System.arraycopy(commandField, 0, result, 4, commandField.length);
        int offset = 4 + commandField.length;
        System.arraycopy(tlvData, 0, result, offset, 51);
        System.arraycopy(trailerData, 0, result, offset + 51, trailerData.length);

        return  result;
    }

    /**
     * Wraps a caller-supplied block in the same frame as buildEncryptedCommand (4 header bytes,
     * encoded length, block, encoded Le of 0). The JPKI signature paths use it to send the
     * prepared digest.
     */
    private byte[] buildCommandBlock(byte[] commandBlock) {
        byte[] paddingData = new byte[] {};
        byte[] commandField = apdu.encodeLengthOf(commandBlock);
        byte[] trailerData = apdu.encodeLength(0);

        // 合計サイズのバイト配列を作成
        byte[] result = new byte[commandField.length + 4 + commandBlock.length + trailerData.length];

        // 各部分を結合
        System.arraycopy(paddingData, 0, result, 0, 4);
        System.arraycopy(commandField, 0, result, 4, commandField.length);
        int offset = 4 + commandField.length;
        System.arraycopy(commandBlock, 0, result, offset, commandBlock.length);
        System.arraycopy(trailerData, 0, result, offset + commandBlock.length, trailerData.length);

        return  result;
    }

    /**
     * Same layout as buildCommandBlock with its own header array. The user-certificate paths use
     * it after they have selected EF 0017.
     */
    private byte[] buildCommandBlock2(byte[] commandBlock) {
        byte[] paddingData = new byte[] {};
        byte[] commandField = apdu.encodeLengthOf(commandBlock);
        byte[] trailerData = apdu.encodeLength(0);

        // 合計サイズのバイト配列を作成
        byte[] result = new byte[commandField.length + 4 + commandBlock.length + trailerData.length];

        // 各部分を結合
        System.arraycopy(paddingData, 0, result, 0, 4);
        System.arraycopy(commandField, 0, result, 4, commandField.length);
        int offset = 4 + commandField.length;
        System.arraycopy(commandBlock, 0, result, offset, commandBlock.length);
        System.arraycopy(trailerData, 0, result, offset + commandBlock.length, trailerData.length);

        return  result;
    }

    // 相互認証コマンド作成（暗号文＋MAC）
    private byte[] buildEncryptedCommand2(byte[] cryptedData, byte[] macData) {
        // Frame: macPrefix, a one-byte length, the cryptogram and MAC, then a trailer. With a
        // 32-byte cryptogram and an 8-byte MAC, the length byte is 40 (0x28).
        byte[] data = CardCryptoUtil.concat(cryptedData, macData);
        byte[] lengthLabel = {(byte) (data.length & 0xFF)};
        return CardCryptoUtil.concat(CardCryptoUtil.concat(CardCryptoUtil.concat(macPrefix, lengthLabel), data),
                new byte[]{});
    }

    // 暗号化済み暗証番号での照合コマンド作成
    private byte[] buildSecureVerifyCommand(byte[] encryptedPin) {
        // The length byte counts cipherPrefix plus the encrypted PIN and is masked to 8 bits, so
        // the data must stay under 256 bytes.
        byte[] data = CardCryptoUtil.concat(cipherPrefix, encryptedPin);
        byte[] lengthLabel = {(byte) (data.length & 0xFF)};
        return CardCryptoUtil.concat(CardCryptoUtil.concat(cipherHeader, lengthLabel), data);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    // JPKI カード
    //////////////////////////////////////////////////////////////////////////////////////////

    private int getJpkiPinRetries() {
        // Selects jpkiAid, reads 32 bytes from EF 0006 in single-exchange mode and compares them
        // position by position with expectedToken. It then selects EF 0018 and reads the counter
        // from a 63 Cx status as getFaceRetryCount does. Other statuses go to checkJpkiUserSw.
        byte[] expectedToken = new byte[] {};
        ApduUtil util = apdu;

        util.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);
        util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);

        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        // トークン確認
        int counter = 0;
        // Each of the 32 bytes is compared with the byte at the same index in expectedToken, and
        // the first difference throws.
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x18)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);

        // The channel is closed before the status is examined, so the retry-count paths always end
        // disconnected.
        byte[] respData = transceiveApdu(isoDep, buildGetResponseApdu());
        closeIsoDep(isoDep);
        if (respData[respData.length - 2] != (byte)0x63 || (respData[respData.length - 1] & 0xF0) != 0xC0) {
            util.checkJpkiUserSw(respData);
            throw null;
        }
        // Example: 63 C5 returns 5.
        return respData[respData.length - 1] & 0x0F;
    }

    /**
     * Same as getJpkiPinRetries except that it selects EF 001B and maps other statuses with
     * checkJpkiSw. It also closes the channel when the token differs.
     */
    private int getJpkiSignRetries() {
        byte[] expectedToken = new byte[] {};
        ApduUtil util = apdu;

        util.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);
        util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);

        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        // トークン確認
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                closeIsoDep(isoDep);
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        util.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x1B)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);

        byte[] respData = transceiveApdu(isoDep, buildGetResponseApdu());
        closeIsoDep(isoDep);
        if (respData[respData.length - 2] != (byte)0x63 || (respData[respData.length - 1] & 0xF0) != 0xC0) {
            util.checkJpkiSw(respData);
            throw null;
        }
        return respData[respData.length - 1] & 0x0F;
    }


    ////////////////////////////////////////////////////////////////
    // 顔券 + 基本4情報
    ////////////////////////////////////////////////////////////////

    public NfcFaceHojoOutDto readFaceHojo(Intent intent, byte[] signCert, byte[] innerCert) {
        // 選択 4情報
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_FACE_SELECTBASICDATAERROR);
        // APDU送信
        byte[] basic4Data = readBinaryChunked(isoDep, readBinaryCmd, 1024, ENinshoCardExceptionType.CARD_FACE_READBASICDATAERROR, 3);
        // 4情報解析
        byte[] tag1 = {(byte) 0xFF, (byte) 0x20};
        // Runs on the already-open isoDep, with no connect step. It selects EF 0002, reads 1024
        // bytes, and finds an FF 20 object whose first element DF 21 holds a table of four offsets
        // to the DF 22–25 text elements. It then checks the certificate from EF 0003 and runs
        // internal authentication before it returns the four fields with the raw data.
        byte[] tag2 = {(byte) 0xDF, (byte) 0x21};
        // The number of bytes in the outer length field, which sets where the inner DF 21 starts.
        int tagOffset = apdu.getLengthFieldSize(basic4Data, 2);
        // Whole outer object: tag (2) + length field + value. If the length field takes 3 bytes
        // and encodes 500, tlvLength is 505.
        int tlvLength = apdu.readLength(basic4Data, 2) + 2 + tagOffset;
        byte[] tag22 = {(byte) 0xDF, (byte) 0x22};
        byte[] tag23 = {(byte) 0xDF, (byte) 0x23};
        byte[] tag24 = {(byte) 0xDF, (byte) 0x24};
        byte[] tag25 = {(byte) 0xDF, (byte) 0x25};

        if (basic4Data[0] == tag1[0] && basic4Data[1] == tag1[1]) {
            int tagStart = tagOffset + 2;
            // DF 21 has its tag at tagStart and a one-byte length at tagStart + 2. Its value is
            // four two-byte offsets at tagStart + 3 … + 10.
            if (basic4Data[tagStart] == tag2[0] && basic4Data[tagStart + 1] == tag2[1]) {
                int highIndex = tagStart + 3;
                int high = basic4Data[highIndex] << 8;
                int lowIndex = tagStart + 4;
                // & binds tighter than |, so this is high | (low & 0xFF). Bytes 00 40 give offset
                // 64.
                int certTokenOffset = high | basic4Data[lowIndex] & 0xFF & 0xFFFF;
                // The raw outer object is returned to the caller as read from the card.
                byte[] inData = Arrays.copyOfRange(basic4Data, 0, tlvLength);
                // 証明書トークン
                byte[] certToken = Arrays.copyOfRange(basic4Data, certTokenOffset, tlvLength);
                // The same two bytes as certTokenOffset, so the certificate token starts at the DF
                // 22 element and runs to the end of the outer object.
                int offset22 = basic4Data[highIndex] << 8 | basic4Data[lowIndex] & 0xFF & 0xFFFF;
                int offset23 = basic4Data[tagStart + 5] << 8 | basic4Data[tagStart + 6] & 0xFF & 0xFFFF;
                int offset24 = basic4Data[tagStart + 7] << 8 | basic4Data[tagStart + 8] & 0xFF & 0xFFFF;
                int offset25 = basic4Data[tagStart + 9] << 8 | basic4Data[tagStart + 10] & 0xFF & 0xFFFF;
                byte[] data22 = apdu.extractData(basic4Data, offset22, tag22);
                byte[] data23 = apdu.extractData(basic4Data, offset23, tag23);
                byte[] data24 = apdu.extractData(basic4Data, offset24, tag24);
                byte[] data25 = apdu.extractData(basic4Data, offset25, tag25);
                // new String uses the platform default charset to turn each element's bytes into
                // text.
                KenmenJikoKihonYonJoho kihonYonJoho = new KenmenJikoKihonYonJoho(new String(data22), new String(data23),
                        new String(data24), new String(data25));

                // 選択（公開鍵証明書選択）
                apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x03)), ENinshoCardExceptionType.CARD_FACE_SELECTMNBASICCERTERROR);
                // ASN.1ヘッダ & 証明書本体を取得
                byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, 336, ENinshoCardExceptionType.CARD_FACE_READMNBASICCERTERROR, 3);
                // Both the token and the certificate read are checked against innerCert before
                // authentication goes ahead. A failure throws from inside the helper.
                apdu.verifyCertificate(certToken, certData, innerCert);
                // 内部認証実行
                byte[] nonce = random.generateSeed(32);
                // The card signs the SHA-256 digest of 32 fresh random bytes that
                // buildEncryptedCommand frames.
                byte[] encRand = transceiveApdu(isoDep, buildEncryptedCommand(nonce));
                apdu.checkStatus(encRand, ENinshoCardExceptionType.CARD_FACE_ENCRYPTRAMDOMERROR);
                byte[] encData = Arrays.copyOfRange(encRand, 0, encRand.length - 2);
                // The key used to check the card's answer comes from the caller's signCert, not
                // from the card.
                RSAPublicKey inner_key = apdu.parseRsaPublicKey(signCert);
                // The card's reply is decrypted with that public key, and verifyHashSuffix decides
                // whether it matches the challenge. A mismatch throws before the channel is
                // closed.
                if (!apdu.verifyHashSuffix(nonce, apdu.decryptRsa(inner_key, encData))) {
                    // 検証失敗
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_INNERCERTERROR);
                }
                // 通信終了
                closeIsoDep(isoDep);

                return new NfcFaceHojoOutDto(kihonYonJoho, inData, certData);
            }
        }
        // Reached when the outer tag is not FF 20 or the first inner tag is not DF 21.
        throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
    }

    ////////////////////////////////////////////////////////////////
    // マイナンバーカード 内部認証 + 証明書
    ////////////////////////////////////////////////////////////////

    public void enableNfcForeground(Activity activity) {
        // NFC設定周り
        NfcManager nfcManager = (NfcManager) activity.getSystemService(Context.NFC_SERVICE);
        // A device with no NFC hardware returns a null adapter, and that is reported separately
        // from NFC being switched off.
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        if (nfcAdapter == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_NONFC);

        }
        if (!nfcAdapter.isEnabled()) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_NONNFC);
        }

        // The PendingIntent reopens the same activity class. SINGLE_TOP means the tag intent
        // reaches the running instance instead of a new one.
        Intent nfcIntent = new Intent(activity, activity.getClass());
        nfcIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mutable, so the system can add the tag extras to the intent it delivers.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, nfcIntent, PendingIntent.FLAG_MUTABLE);

        // フォアグラウンドディスパッチの有効化
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, techLists);
    }

    /**
     * Turns off foreground dispatch, but only when the activity is finishing. The same missing or
     * disabled NFC checks throw here too.
     */
    public void disableForegroundIfFinishing(Activity activity) {
        // NFC設定周り
        NfcManager nfcManager = (NfcManager) activity.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        if (nfcAdapter == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_NONFC);
        }
        if (!nfcAdapter.isEnabled()) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_NONNFC);
        }

        // フォアグラウンドディスパッチの無効化
        if (activity.isFinishing()) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * Connects to the tag from the intent and returns the tries left on the PIN that matches
     * inputDataType. Each branch's helper closes the channel itself, and any other type closes it
     * at once and returns 0.
     */
    public int readByType(Intent intent, ENinshoCardInfoType inputDataType) {
        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            // Assigning the tech and the shared field in one step means the helpers below use this
            // tag.
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        isoDep.setTimeout(20000); // タイムアウト設定

        int retryLeft = 0;
        switch (inputDataType) {
            case CARD_NFC_MY_NUMBER_FACE_INFO:
                // 券面事項
                retryLeft = getFaceRetryCount();
                break;
            case CARD_NFC_MY_NUMBER_JPKI_USER_INFO:
                // 電子証明書(利用者証明用)
                retryLeft = getJpkiPinRetries();
                break;
            case CARD_NFC_MY_NUMBER_JPKI_INFO:
                // 電子証明書(署名用)
                retryLeft = getJpkiSignRetries();
                break;
            default:
                closeIsoDep(isoDep);
                break;
        }
        return retryLeft;
    }

    /**
     * Runs on the already-open isoDep. It reads 17 bytes from EF 0001 (converted to mnCode), reads
     * and checks the FF 20 / DF 21 object from EF 0002 and the certificate from EF 0003, then runs
     * internal authentication. The raw reads are AES-encrypted under a key derived from pw and the
     * session id before they are returned.
     */
    public NfcFaceAfterOutDto readFaceAfterData(Intent intent, String sessionId, byte[] pw, byte[] signCert, byte[] innerCert) {
        // 選択カード分
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_FACE_SELECTMNERROR);
        // APDU送信
        byte[] mnCardData = readBinaryChunked(isoDep, readBinaryCmd, 17, ENinshoCardExceptionType.CARD_FACE_READMNERROR, 1);
        // extractCardId picks the block within the 17 bytes, and bytesToString turns it into the
        // text returned as mnCode.
        byte[] mnBlock = apdu.extractCardId(mnCardData);
        // 文字変換
        String mnCode = crypto.bytesToString(mnBlock);

        // 選択 4情報
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_FACE_SELECTBASICDATAERROR);
        // APDU送信
        byte[] basic4Data = readBinaryChunked(isoDep, readBinaryCmd, 1024, ENinshoCardExceptionType.CARD_FACE_READBASICDATAERROR, 3);
        // 4情報解析
        byte[] tag1 = {(byte) 0xFF, (byte) 0x20};
        byte[] tag2 = {(byte) 0xDF, (byte) 0x21};
        int tagOffset = apdu.getLengthFieldSize(basic4Data, 2);
        int tlvLength = apdu.readLength(basic4Data, 2) + 2 + tagOffset;
        if (basic4Data[0] == tag1[0] && basic4Data[1] == tag1[1]) {
            int tagStart = tagOffset + 2;
            if (basic4Data[tagStart] == tag2[0] && basic4Data[tagStart + 1] == tag2[1]) {
                int high = basic4Data[tagStart + 3] << 8;
                tagStart += 4;
                // tagStart was just moved forward by 4, so this reads the low byte at the original
                // tagStart + 4, the same certificate token offset that readFaceHojo computes.
                int certTokenOffset = high | basic4Data[tagStart] & 0xFF & 0xFFFF;
                byte[] inData = Arrays.copyOfRange(basic4Data, 0, tlvLength);
                // 証明書トークン
                byte[] certToken = Arrays.copyOfRange(basic4Data, certTokenOffset, tlvLength);

                // 選択（公開鍵証明書選択）
                apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x03)), ENinshoCardExceptionType.CARD_FACE_SELECTMNBASICCERTERROR);
                // ASN.1ヘッダ & 証明書本体を取得
                byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, 336, ENinshoCardExceptionType.CARD_FACE_READMNBASICCERTERROR, 3);
                // Unlike readFaceHojo, the card-number read is passed in as well, so all three
                // reads are checked together.
                apdu.verifyCardCertificates(mnCardData, certToken, certData, innerCert);

                // 内部認証実行
                byte[] nonce = random.generateSeed(32);
                byte[] encRand = transceiveApdu(isoDep, buildEncryptedCommand(nonce));
                apdu.checkStatus(encRand, ENinshoCardExceptionType.CARD_FACE_ENCRYPTRAMDOMERROR);
                byte[] encData = Arrays.copyOfRange(encRand, 0, encRand.length - 2);
                RSAPublicKey inner_key = apdu.parseRsaPublicKey(signCert);
                if (!apdu.verifyHashSuffix(nonce, apdu.decryptRsa(inner_key, encData))) {
                    // 検証失敗
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_INNERCERTERROR);
                }
                // 通信終了
                closeIsoDep(isoDep);
                // The field is cleared after closing, so a later method that uses the shared
                // channel without connecting cannot reach this tag.
                isoDep = null;

                // セッションIDから暗号鍵を生成
                String jsessionId = sessionId.substring(sessionId.indexOf("JSESSIONID=") + 11,
                        sessionId.indexOf("JSESSIONID=") + 11 + 40);
                // The AES key comes from pw and the unpadded URL-safe Base64 form of the 40
                // characters after "JSESSIONID=" in sessionId.
                Key sessionkey = apdu.deriveAesKey(pw, Base64.encodeToString(
                        jsessionId.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
                // The card-number read and the outer object are returned both raw and encrypted,
                // and the certificate read only in encrypted form.
                return new NfcFaceAfterOutDto(mnCode, mnCardData, inData, apdu.encryptAes(sessionkey, mnCardData),
                        apdu.encryptAes(sessionkey, inData), apdu.encryptAes(sessionkey, certData));
            }
        }
        throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
    }

    /**
     * Same steps as readFaceHojo on the already-open isoDep: four text fields, certificate check
     * and internal authentication. Only the four fields are returned.
     */
    public KenmenJikoKihonYonJoho readFaceKihonInfo(Intent intent, byte[] signCert, byte[] innerCert) {
        // 選択 4情報
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_FACE_SELECTBASICDATAERROR);
        // APDU送信
        byte[] basic4Data = readBinaryChunked(isoDep, readBinaryCmd, 1024, ENinshoCardExceptionType.CARD_FACE_READBASICDATAERROR, 3);
        // 4情報解析
        byte[] tag1 = {(byte) 0xFF, (byte) 0x20};
        byte[] tag2 = {(byte) 0xDF, (byte) 0x21};
        int tagOffset = apdu.getLengthFieldSize(basic4Data, 2);
        int tlvLength = apdu.readLength(basic4Data, 2) + 2 + tagOffset;
        byte[] tag22 = {(byte) 0xDF, (byte) 0x22};
        byte[] tag23 = {(byte) 0xDF, (byte) 0x23};
        byte[] tag24 = {(byte) 0xDF, (byte) 0x24};
        byte[] tag25 = {(byte) 0xDF, (byte) 0x25};

        if (basic4Data[0] == tag1[0] && basic4Data[1] == tag1[1]) {
            int tagStart = tagOffset + 2;
            if (basic4Data[tagStart] == tag2[0] && basic4Data[tagStart + 1] == tag2[1]) {
                int highIndex = tagStart + 3;
                int high = basic4Data[highIndex] << 8;
                int lowIndex = tagStart + 4;
                int certTokenOffset = high | basic4Data[lowIndex] & 0xFF & 0xFFFF;
                Arrays.copyOfRange(basic4Data, 0, tlvLength);
                // 証明書トークン
                byte[] certToken = Arrays.copyOfRange(basic4Data, certTokenOffset, tlvLength);
                // Uses the same bytes as certTokenOffset, so the DF 22 element is also where the
                // certificate token starts.
                int offset22 = basic4Data[highIndex] << 8 | basic4Data[lowIndex] & 0xFF & 0xFFFF;
                int offset23 = basic4Data[tagStart + 5] << 8 | basic4Data[tagStart + 6] & 0xFF & 0xFFFF;
                int offset24 = basic4Data[tagStart + 7] << 8 | basic4Data[tagStart + 8] & 0xFF & 0xFFFF;
                int offset25 = basic4Data[tagStart + 9] << 8 | basic4Data[tagStart + 10] & 0xFF & 0xFFFF;
                byte[] data22 = apdu.extractData(basic4Data, offset22, tag22);
                byte[] data23 = apdu.extractData(basic4Data, offset23, tag23);
                byte[] data24 = apdu.extractData(basic4Data, offset24, tag24);
                byte[] data25 = apdu.extractData(basic4Data, offset25, tag25);
                KenmenJikoKihonYonJoho kihonYonJoho = new KenmenJikoKihonYonJoho(new String(data22), new String(data23),
                        new String(data24), new String(data25));

                // 選択（公開鍵証明書選択）
                apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x03)), ENinshoCardExceptionType.CARD_FACE_SELECTMNBASICCERTERROR);
                // ASN.1ヘッダ & 証明書本体を取得
                byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, 336, ENinshoCardExceptionType.CARD_FACE_READMNBASICCERTERROR, 3);
                apdu.verifyCertificate(certToken, certData, innerCert);
                // 内部認証実行
                byte[] nonce = random.generateSeed(32);
                byte[] encRand = transceiveApdu(isoDep, buildEncryptedCommand(nonce));
                apdu.checkStatus(encRand, ENinshoCardExceptionType.CARD_FACE_ENCRYPTRAMDOMERROR);
                byte[] encData = Arrays.copyOfRange(encRand, 0, encRand.length - 2);
                RSAPublicKey inner_key = apdu.parseRsaPublicKey(signCert);
                if (!apdu.verifyHashSuffix(nonce, apdu.decryptRsa(inner_key, encData))) {
                    // 検証失敗
                    throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_INNERCERTERROR);
                }
                // 通信終了
                closeIsoDep(isoDep);
                // Reached only after authentication succeeded and the channel was closed.
                return kihonYonJoho;
            }
        }
        throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_CERTERROR);
    }

    /**
     * Opens the tag and runs the license steps in a fixed order: select, first PIN, second PIN,
     * then six file reads into one ApplicationDocument. Each PIN must be verified before the
     * reads, and each step throws on failure, so a document is returned only when all of them
     * passed.
     */
    public ApplicationDocument readLicense(Intent intent, String pin1, String pin2) {
        // 結果データ作成
        ApplicationDocument document = new ApplicationDocument();
        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = IsoDep.get(tag);
            isoDep = tech;
        } catch (Exception e) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_NFC_TAGGETERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    tag.toString(), exceptionType.getMsg());
        }

        if (tech == null) {
            // 成功しなければ例外スロー
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_NFC_TAGGETERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    tag.toString(), exceptionType.getMsg());
        }

        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        // The helpers called after this point use the shared isoDep set above rather than the
        // local tech.
        isoDep.setTimeout(20000); // タイムアウト設定

        // 1. AID select
        selectLicenseApp();
        // 2. 暗証番号確認1
        verifyLicensePin1(pin1);
        // 3. 暗証番号確認2
        verifyLicensePin2(pin2);
        // 4. 記載事項読み込み
        document = readLicenseContent1(document);
        // 5. 記載事項読み込み2
        document = readLicenseContent2(document);
        // 6. 記載事項変更等1
        document = readLicenseContentModify1(document);
        // 7. 記載事項変更等2
        document = readLicenseContentModify2(document);
        // 8. 顔写真読み込み
        document = readLicensePicture(document);
        // 9. 電子署名
        document = readLicenseSignature(document);

        // The channel is not closed here, so it stays connected after the last read.
        return document;
    }

    /**
     * Probes the card with checkResidenceCard, reopens the tag, and derives a session key by
     * mutual authentication with the PIN. It then verifies the PIN under that key and reads the
     * front side, the picture, the content fields, the status text and the signature file into one
     * VerifiedCardRecord, closing the channel at the end.
     */
    public VerifiedCardRecord readResidenceCard(Intent intent, String pin) {
        // checkResidenceCard closes its connection, so the same tag is fetched and connected again
        // below.
        checkResidenceCard(intent);
        VerifiedCardRecord cardRecord = new VerifiedCardRecord();
        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = IsoDep.get(tag);
            isoDep = tech;
        } catch (Exception e) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_NFC_TAGGETERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    tag.toString(), exceptionType.getMsg());
        }
        if (tech == null) {
            ENinshoCardExceptionType exceptionType = ENinshoCardExceptionType.CARD_NFC_TAGGETERROR;
            throw new ENinshoCardException(exceptionType.getStatusCode(), exceptionType.getErrorCode(),
                    tag.toString(), exceptionType.getMsg());
        }
        // コネクト開始
        connectIsoDep(tech);
        isoDep.setTimeout(20000); // 通信のタイムアウト設定

        // セッションキーの生成
        byte[] sessionKey = establishSessionKey(pin);

        // 照合の実行
        if (!verifyPinSession(pin, sessionKey)) {
            // verifyPinSession either returns true or throws, so this branch is a guard that does
            // not run.
            closeIsoDep(isoDep);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_RESIDENCE_VERIFYPIN_ACCESSCARD_ERROR);
        }
        // 券面情報
        cardRecord.setSignature(readFrontSideData(sessionKey));
        // 顔写真
        cardRecord.setPicture(readPictureData(sessionKey));
        // 券面事項
        Map<Integer, String> dmap = readResidenceContent1();
        // Keys match the tags decoded in readResidenceContent1, so every key is present, possibly
        // as empty text.
        cardRecord.setAddress(dmap.get(0xD2));
        cardRecord.setNote(dmap.get(0xD3));
        cardRecord.setCheckDate(dmap.get(0xD4));
        // ステータスコード
        cardRecord.setStatusCode(readResidenceContent2());
        // 電子署名(タグ含む)
        cardRecord.setSealImage(readResidenceSignature());

        // 通信終了
        closeIsoDep(isoDep);
        return cardRecord;
    }

    /**
     * Selects faceAppAid, reads a 12-byte token from EF 0003 and requires isTypeB, then verifies
     * the PIN held at EF 0012. On success it reads the public-key certificate, reads the face data
     * sized from its header, authenticates the card with the key found in that data, and splits
     * the fields. On failure it closes and maps the status.
     */
    public NfcFaceAppOutDto readFaceApp(Intent intent, String pin) {
        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        connectIsoDep(tech);
        isoDep.setTimeout(20000);

        // AID select
        apdu.checkStatus(transceiveApdu(isoDep, faceAppAid), ENinshoCardExceptionType.CARD_FACEAPP_AIDERROR);
        // トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x03)), ENinshoCardExceptionType.CARD_FACEAPP_READTOKENERROR);
        // headerChunkCount 1 takes the single-exchange branch, enough for a 12-byte token.
        byte[] tokenData = readBinaryChunked(isoDep, readBinaryTemplate, 12, ENinshoCardExceptionType.CARD_FACEAPP_READTOKENERROR, 1);
        if (!apdu.isTypeB(tokenData)) {
            closeIsoDep(isoDep);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_TOKENERROR);
        }
        // 暗証番号確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x12)), ENinshoCardExceptionType.CARD_FACEAPP_SELECTPWERROR);
        byte[] respData = transceiveApdu(isoDep, buildVerifyPinApdu(pin));
        if (apdu.isSuccessStatus(respData)) {
            // 公開鍵証明書
            apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x04)), ENinshoCardExceptionType.CARD_FACEAPP_SELECTPUBKEYERROR);
            byte[] pkCertificate = readBinaryChunked(isoDep, readBinaryTemplate, 568, ENinshoCardExceptionType.CARD_FACEAPP_READPUBKEYERROR, 3);
            logBytes("券面事項公開鍵証明書_K", pkCertificate);

            // 券面事項情報ヘッダ
            apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_FACEAPP_SELECTFACEAPPERROR);
            // The first 5 bytes are the tag and length of the face data, so its full size is known
            // before it is read.
            byte[] headerData = readBinaryChunked(isoDep, readBinaryTemplate, 5, ENinshoCardExceptionType.CARD_FACEAPP_READFACEAPPERROR, 3);
            // The value length comes from the header. Zero means there is no face data, and that
            // is an error.
            int infoLength = apdu.readLength(headerData, 2);
            if (infoLength == 0) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_KENMENJIKOINFOSIZEERROR);
            }
            logBytes("券面事項情報ヘッダ（5バイト）", headerData);
            int readMode;
            // readMode is used both as the assumed length-field size and as the readBinaryChunked
            // mode: lengths over 256 use the offset loop, and shorter ones a single exchange.
            if (infoLength > 256) {
                readMode = 3;
            } else {
                readMode = 1;
            }
            // Tag (2) + length field + value. A length of 2000 gives 3 + 2 + 2000 = 2005, and a
            // length of 200 gives 1 + 2 + 200 = 203.
            int totalLength = readMode + 2 + infoLength;

            // 券面事項情報
            apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_FACEAPP_SELECTFACEAPPERROR);
            // EF 0002 is selected again before this read, although it was already selected for the
            // header read.
            byte[] faceInfoData = readBinaryChunked(isoDep, readBinaryTemplate, totalLength, ENinshoCardExceptionType.CARD_FACEAPP_READFACEAPPERROR, readMode);
            logBytes("券面事項情報", faceInfoData);
            // This key comes from the face data just read, unlike the face methods that take
            // signCert from the caller.
            byte[] innerKey = extractInnerPublicKey(faceInfoData);
            logBytes("内部認証用公開鍵", innerKey);

            // 内部認証実行
            byte[] nonce = random.generateSeed(256);
            // A 256-byte challenge here, where the other face methods use 32, goes through the
            // same SHA-256 framing in buildEncryptedCommand.
            logBytes("", nonce);
            byte[] encRand = transceiveApdu(isoDep, buildEncryptedCommand(nonce));
            apdu.checkStatus(encRand, ENinshoCardExceptionType.CARD_FACEAPP_ENCRYPTRAMDOMERROR);
            byte[] encData = Arrays.copyOfRange(encRand, 0, encRand.length - 2);
            logBytes("", encData);
            RSAPublicKey inner_key = apdu.parseRsaPublicKey(innerKey);
            // The card's answer is decrypted with the extracted key and must match the challenge,
            // or the data is rejected before it is split.
            if (!apdu.verifyHashSuffix(nonce, apdu.decryptRsa(inner_key, encData))) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACEAPP_INNERCERTERROR);
            }
            NfcFaceAppOutDto dto = new NfcFaceAppOutDto();
            dto.setPkCertificate(pkCertificate);
            dto.setNfcFaceInfoData(faceInfoData);
            // The split runs while the card is still connected, and the channel closes only after
            // it succeeds.
            NfcFaceAppOutDto result = divideFaceAppData(dto);
            closeIsoDep(isoDep);
            return result;
        }
        closeIsoDep(isoDep);
        // Every non-success VERIFY status is mapped by checkFaceAppSw, which throws the matching
        // exception.
        apdu.checkFaceAppSw(respData);
        throw null;
    }

    /**
     * Connects, selects faceAid, requires isTypeA on the 31 bytes of EF 0005, and verifies the PIN
     * held at EF 0011. It then reads 537 bytes from EF 0007 and 568 bytes from EF 0004, and
     * extracts a field from the latter.
     */
    public NfcFaceOutDto readFaceInfo(Intent intent, String pin) {
        Tag tag = getTagFromIntent(intent);
        IsoDep tech;
        try {
            tech = IsoDep.get(tag);
            isoDep = tech;
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        if (tech == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        connectIsoDep(tech);
        isoDep.setTimeout(20000);
        apdu.checkStatus(transceiveApdu(isoDep, faceAid), ENinshoCardExceptionType.CARD_FACE_AIDERROR);
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x05)), ENinshoCardExceptionType.CARD_FACE_SELECTAPBASICERROR);
        byte[] apBasicData = readBinaryChunked(isoDep, readBinaryCmd, 31, ENinshoCardExceptionType.CARD_FACE_READAPBASICERROR, 3);
        if (!apdu.isTypeA(apBasicData)) {
            closeIsoDep(isoDep);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_VERSIONERROR);
        }
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x11)), ENinshoCardExceptionType.CARD_FACE_SELECTPWERROR);
        byte[] respData = transceiveApdu(isoDep, buildVerifyPinApdu(pin));
        // On failure the channel is closed before checkFaceSw throws. On success it stays open.
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkFaceSw(respData);
            throw null;
        }
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x07)), ENinshoCardExceptionType.CARD_FACE_SELECTINNERKEYERROR);
        byte[] innerKeyData = readBinaryChunked(isoDep, readBinaryCmd, 537, ENinshoCardExceptionType.CARD_FACE_READINNERKEYERROR, 3);
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x04)), ENinshoCardExceptionType.CARD_FACE_SELECTCERTKEYERROR);
        byte[] certKeyData = readBinaryChunked(isoDep, readBinaryCmd, 568, ENinshoCardExceptionType.CARD_FACE_READCERTKEYERROR, 3);
        byte[] publicKey = apdu.extractFaceField(certKeyData);
        // The channel is left connected with this application selected, so readFaceHojo,
        // readFaceKihonInfo and readFaceAfterData can follow without connecting.
        return new NfcFaceOutDto(publicKey, innerKeyData, certKeyData);
    }

    /**
     * Same as readFaceInfo, except that the PIN is verified at EF 0015 and failures go to
     * checkFaceAppSw. The channel is also left connected on success.
     */
    public NfcFaceOutDto readFaceInfoByPinB(Intent intent, String pin) {
        Tag tag = getTagFromIntent(intent);
        IsoDep tech;
        try {
            tech = IsoDep.get(tag);
            isoDep = tech;
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        if (tech == null) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        connectIsoDep(tech);
        isoDep.setTimeout(20000);
        apdu.checkStatus(transceiveApdu(isoDep, faceAid), ENinshoCardExceptionType.CARD_FACE_AIDERROR);
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x05)), ENinshoCardExceptionType.CARD_FACE_SELECTAPBASICERROR);
        byte[] apBasicData = readBinaryChunked(isoDep, readBinaryCmd, 31, ENinshoCardExceptionType.CARD_FACE_READAPBASICERROR, 3);
        if (!apdu.isTypeA(apBasicData)) {
            closeIsoDep(isoDep);
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_FACE_VERSIONERROR);
        }
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x15)), ENinshoCardExceptionType.CARD_FACE_SELECTPWERROR);
        byte[] respData = transceiveApdu(isoDep, buildVerifyPinApdu(pin));
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkFaceAppSw(respData);
            throw null;
        }
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x07)), ENinshoCardExceptionType.CARD_FACE_SELECTINNERKEYERROR);
        byte[] innerKeyData = readBinaryChunked(isoDep, readBinaryCmd, 537, ENinshoCardExceptionType.CARD_FACE_READINNERKEYERROR, 3);
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x04)), ENinshoCardExceptionType.CARD_FACE_SELECTCERTKEYERROR);
        byte[] certKeyData = readBinaryChunked(isoDep, readBinaryCmd, 568, ENinshoCardExceptionType.CARD_FACE_READCERTKEYERROR, 3);
        byte[] publicKey = apdu.extractFaceField(certKeyData);
        return new NfcFaceOutDto(publicKey, innerKeyData, certKeyData);
    }

    /**
     * Selects jpkiAid, checks the 32-byte token against expectedToken, verifies the PIN at EF
     * 001B, then reads the certificate in EF 0001 and returns the basic data parsed from it. The
     * channel stays connected afterwards.
     */
    public BasicDataDto readJpkiBasicData(Intent intent, String pin) {
        byte[] expectedToken = new byte[] {};

        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech);
        isoDep.setTimeout(20000);

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        // The same byte-by-byte token comparison as getJpkiPinRetries, but a mismatch here throws
        // without closing the channel.
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        //    3. 暗証番号確認(署名用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x1B)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] pinApdu = buildVerifyPinApdu(pin);

        byte[] respData = transceiveApdu(isoDep, pinApdu);
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiSw(respData);
            throw null;
        }

        // 署名用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        // ASN.1ヘッダを取得
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        // Certificate size is found in two steps. A 5-byte read gives the DER header, and its
        // length field at index 1 sets the size of the second read.
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        // If that length field takes 3 bytes and encodes 1626 (06 5A), the full read is 3 + 1 +
        // 1626 = 1630 bytes, the whole DER object with its tag.
        int remainingLength = apdu.readLength(asn1Header, 1);
        // ASN.1ヘッダ & 証明書本体を取得
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // 証明書から基本4情報を取得
        try {
            // Certificate parsing and I/O errors are both reported as a basic-data failure.
            return crypto.extractBasicData(crypto.parseCertificate(certData));
        } catch (CertificateException | IOException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_GETBASICDATAERROR);
        }
    }

    /**
     * Does the same as readJpkiBasicData, then reads the owner certificate from EF 0002. It builds
     * DataToSignMnAdd from lower-case hex of transIdHash, configId and configIdHash together with
     * basicData and authId, serialises it to UTF-8 JSON, and has the card sign its prefixed
     * digest.
     */
    public NfcJpkiOutDto readJpkiSignCert2(Intent intent, String pin, byte[] transIdHash, byte[] configId, byte[] configIdHash, String authId) {
        byte[] expectedToken = new byte[] {};

        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        isoDep.setTimeout(20000); // タイムアウト設定

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        //    3. 暗証番号確認(署名用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x1B)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] pinApdu = buildVerifyPinApdu(pin);

        byte[] respData = transceiveApdu(isoDep, pinApdu);
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiSw(respData);
            throw null;
        }

        // 署名用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        // ASN.1ヘッダを取得
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        int remainingLength = apdu.readLength(asn1Header, 1);
        // ASN.1ヘッダ & 証明書本体を取得
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // 証明書から基本4情報を取得
        BasicDataDto basicData;
        try {
            // The basic data from the certificate goes into the JSON below, so the signed text
            // includes the holder's details as the card reports them.
            basicData = crypto.extractBasicData(crypto.parseCertificate(certData));
        } catch (CertificateException | IOException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_GETBASICDATAERROR);
        }

        // オーナー証明書
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_JPKI_SELECTOWNERCERTERROR);
        asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);
        lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        remainingLength = apdu.readLength(asn1Header, 1);
        byte[] ownerCertData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);

        // 署名の作成
        DataToSignMnAdd dataToSign = new DataToSignMnAdd(crypto.bytesToHex(transIdHash).toLowerCase(),
                crypto.bytesToHex(configId).toLowerCase(), basicData, crypto.bytesToHex(configIdHash).toLowerCase(), authId);
        // These exact bytes are returned next to the signature, so the caller holds the same input
        // the card signed.
        byte[] signData = crypto.toSignMnAddJson(dataToSign).getBytes(StandardCharsets.UTF_8);
        // digestWithPrefix prepares the JSON bytes, and buildCommandBlock frames the result for
        // the card.
        byte[] signResp = transceiveApdu(isoDep, buildCommandBlock(crypto.digestWithPrefix(signData)));
        apdu.checkStatus(signResp, ENinshoCardExceptionType.CARD_JPKI_CERTIFICATEERROR);
        // The reply minus its two status bytes is the signature.
        int signLength = signResp.length - 2;
        byte[] signature = new byte[signLength];
        System.arraycopy(signResp, 0, signature, 0, signLength);

        return new NfcJpkiOutDto(certData, ownerCertData, signData, signature, basicData);
    }

    /**
     * Same flow as readJpkiSignCert2, but the signed JSON comes from DataToSignMn with only
     * transIdHash, configId and basicData.
     */
    public NfcJpkiOutDto readJpkiSignCertMn(Intent intent, String pin, byte[] transIdHash, byte[] configId) {
        byte[] expectedToken = new byte[] {};

        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech);
        isoDep.setTimeout(20000);

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        //    3. 暗証番号確認(署名用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x1B)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] respData = transceiveApdu(isoDep, buildVerifyPinApdu(pin));
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiSw(respData);
            throw null;
        }

        // 署名用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        int remainingLength = apdu.readLength(asn1Header, 1);
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // 証明書から基本4情報を取得
        BasicDataDto basicData;
        try {
            basicData = crypto.extractBasicData(crypto.parseCertificate(certData));
        } catch (CertificateException | IOException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_GETBASICDATAERROR);
        }

        // オーナー証明書
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_JPKI_SELECTOWNERCERTERROR);
        asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);
        lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        remainingLength = apdu.readLength(asn1Header, 1);
        byte[] ownerCertData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);

        // 署名の作成
        DataToSignMn dataToSign = new DataToSignMn(crypto.bytesToHex(transIdHash).toLowerCase(),
                crypto.bytesToHex(configId).toLowerCase(), basicData);
        // The JSON text from toSignMnJson is signed in its UTF-8 encoding.
        byte[] signData = crypto.toSignMnJson(dataToSign).getBytes(StandardCharsets.UTF_8);
        byte[] signResp = transceiveApdu(isoDep, buildCommandBlock(crypto.digestWithPrefix(signData)));
        apdu.checkStatus(signResp, ENinshoCardExceptionType.CARD_JPKI_CERTIFICATEERROR);
        int signLength = signResp.length - 2;
        byte[] signature = new byte[signLength];
        System.arraycopy(signResp, 0, signature, 0, signLength);

        return new NfcJpkiOutDto(certData, ownerCertData, signData, signature, basicData);
    }

    /**
     * Verifies the signing PIN, reads the signing certificate and basic data, then has the card
     * sign the caller's dgst as given, framed by buildCommandBlock with no digestWithPrefix step.
     * No owner certificate is read.
     */
    public SignCertInfo readJpkiSignCert3(Intent intent, String pin, byte[] dgst) {
        byte[] expectedToken = new byte[] {};

        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        isoDep.setTimeout(20000); // タイムアウト設定

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        //    3. 暗証番号確認(署名用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x1B)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] pinApdu = buildVerifyPinApdu(pin);

        byte[] respData = transceiveApdu(isoDep, pinApdu);
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiSw(respData);
            throw null;
        }

        // 署名用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        // ASN.1ヘッダを取得
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        int remainingLength = apdu.readLength(asn1Header, 1);
        // ASN.1ヘッダ & 証明書本体を取得
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // 証明書から基本4情報を取得
        BasicDataDto basicData;
        try {
            basicData = crypto.extractBasicData(crypto.parseCertificate(certData));
        } catch (CertificateException | IOException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_GETBASICDATAERROR);
        }

        // 電子署名実行
        byte[] signResp = transceiveApdu(isoDep, buildCommandBlock(dgst));
        // The signature is the reply without its status word and goes into SignCertInfo with the
        // certificate and the basic data.
        apdu.checkStatus(signResp, ENinshoCardExceptionType.CARD_JPKI_CERTIFICATEERROR);
        int signLength = signResp.length - 2;
        byte[] signDgst = new byte[signLength];
        System.arraycopy(signResp, 0, signDgst, 0, signLength);

        // 結果データ生成
        return new SignCertInfo(certData, signDgst, new KihonYonJoho(basicData.getName(), basicData.getAddress(), basicData.getGender(), basicData.getDateOfBirth(), basicData.getSubstituteCharacterOfName(), basicData.getSubstituteCharacterOfAddress()));
    }

    /**
     * マイナンバーカード 電子証明書-署名用電子証明書
     */
    public NfcJpkiOutDto readJpkiSignCert(Intent intent, String pin, byte[] transIdHash, String authId) {
        // Same as readJpkiSignCert2, but the signed JSON is DataToSignAdd built from transIdHash,
        // authId and basicData through toJson2.
        byte[] expectedToken = new byte[] {};

        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        isoDep.setTimeout(20000); // タイムアウト設定

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        //    3. 暗証番号確認(署名用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x1B)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] pinApdu = buildVerifyPinApdu(pin);

        byte[] respData = transceiveApdu(isoDep, pinApdu);
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiSw(respData);
            throw null;
        }

        // 署名用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x01)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        // ASN.1ヘッダを取得
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        int remainingLength = apdu.readLength(asn1Header, 1);
        // ASN.1ヘッダ & 証明書本体を取得
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // 証明書から基本4情報を取得
        BasicDataDto basicData;
        try {
            basicData = crypto.extractBasicData(crypto.parseCertificate(certData));
        } catch (CertificateException | IOException e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_GETBASICDATAERROR);
        }

        // 署名用証明書のオーナー証明書
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x02)), ENinshoCardExceptionType.CARD_JPKI_SELECTOWNERCERTERROR);
        asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);
        lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        remainingLength = apdu.readLength(asn1Header, 1);
        byte[] ownerCertData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);

        // 署名対象データをJSON形式に変換
        DataToSignAdd dataToSignAdd = new DataToSignAdd(crypto.bytesToHex(transIdHash).toLowerCase(), authId, basicData);
        // The UTF-8 bytes of this JSON are both signed and returned as signData.
        byte[] signData = crypto.toJson2(dataToSignAdd).getBytes(StandardCharsets.UTF_8);

        // 電子署名実行
        byte[] signResp = transceiveApdu(isoDep, buildCommandBlock(crypto.digestWithPrefix(signData)));
        // The signature and its status word come in the same reply, and the status is checked
        // before the last two bytes are dropped.
        apdu.checkStatus(signResp, ENinshoCardExceptionType.CARD_JPKI_CERTIFICATEERROR);
        int signLength = signResp.length - 2;
        byte[] signature = new byte[signLength];
        System.arraycopy(signResp, 0, signature, 0, signLength);

        // 結果データ生成
        return new NfcJpkiOutDto(certData, ownerCertData, signData, signature, basicData);
    }

    /**
     * Verifies the user PIN at EF 0018 and reads the user certificate from EF 000A. It then
     * selects EF 0017 and has the card sign the prefixed digest of transIdHashed, framed by
     * buildCommandBlock2. The channel is closed before the result is returned.
     */
    public NfcJpkiUserOutDto signJpkiUser(Intent intent, String pin, byte[] transIdHashed) {
        byte[] expectedToken = new byte[] {};

        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        isoDep.setTimeout(20000); // タイムアウト設定

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }

        //    3. 暗証番号確認(利用者証明用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x18)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        // PIN failures here are mapped by checkJpkiUserSw, unlike the signing-certificate paths,
        // which use checkJpkiSw.
        byte[] pinApdu = buildVerifyPinApdu(pin);
        byte[] respData = transceiveApdu(isoDep, pinApdu);
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiUserSw(respData);
            throw null;
        }

        // 利用者証明用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x0A)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        // ASN.1ヘッダを取得
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        int remainingLength = apdu.readLength(asn1Header, 1);
        // ASN.1ヘッダ & 証明書本体を取得
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // 秘密鍵の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x17)), ENinshoCardExceptionType.CARD_JPKIUSER_SELECTSKEYERROR);

        // 電子署名実行
        byte[] signResp = transceiveApdu(isoDep, buildCommandBlock2(crypto.digestWithPrefix(transIdHashed)));
        // The signature is the reply data in front of the status word.
        apdu.checkStatus(signResp, ENinshoCardExceptionType.CARD_JPKI_CERTIFICATEERROR);
        int signLength = signResp.length - 2;
        byte[] signature = new byte[signLength];
        System.arraycopy(signResp, 0, signature, 0, signLength);

        // This is one of the few read paths that closes the channel after a successful signature.
        closeIsoDep(isoDep);

        return new NfcJpkiUserOutDto(certData, "".getBytes(StandardCharsets.UTF_8), transIdHashed, signature);
    }

    /**
     * Same user-PIN and certificate flow as signJpkiUser, plus the owner certificate from EF 000B.
     * The data signed is the Base64 form of transIdHash, which is returned next to the signature.
     */
    public NfcJpkiOutDto readJpkiUser2(Intent intent, String pin, byte[] transIdHash) {
        byte[] expectedToken = new byte[] {};

        // タグ取得
        Tag tag = getTagFromIntent(intent);
        // 通信開始
        IsoDep tech;
        try {
            tech = isoDep = IsoDep.get(tag);
        } catch (Exception e) {
            throw new ENinshoCardException(ENinshoCardExceptionType.CARD_NFC_TAGGETERROR);
        }
        // コネクト開始
        connectIsoDep(tech); // 通信確立またはそのまま
        isoDep.setTimeout(20000); // タイムアウト設定

        // 1. AID select
        apdu.checkStatus(transceiveApdu(isoDep, jpkiAid), ENinshoCardExceptionType.CARD_JPKI_AIDERROR);

        // 2. トークン確認
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x06)), ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR);
        byte[] tokenDataArray = readBinaryChunked(isoDep, readBinaryCmd, 32, ENinshoCardExceptionType.CARD_JPKI_READTOKENERROR, 1);
        int counter = 0;
        for (byte tokenData : tokenDataArray) {
            // トークンが一致しない場合はエラー
            if (tokenData != expectedToken[counter]) {
                throw new ENinshoCardException(ENinshoCardExceptionType.CARD_JPKI_TOKENERROR);
            }
            counter++;
        }
        //    3. 暗証番号確認(利用者証明用)
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x18)), ENinshoCardExceptionType.CARD_JPKI_SELECTPWERROR);
        byte[] pinApdu = buildVerifyPinApdu(pin);

        byte[] respData = transceiveApdu(isoDep, pinApdu);
        if (!apdu.isSuccessStatus(respData)) {
            closeIsoDep(isoDep);
            apdu.checkJpkiUserSw(respData);
            throw null;
        }

        // 利用者証明用証明書の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x0A)), ENinshoCardExceptionType.CARD_JPKI_SELECTCERTERROR);
        // ASN.1ヘッダを取得
        byte[] asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);
        int lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        int remainingLength = apdu.readLength(asn1Header, 1);
        // ASN.1ヘッダ & 証明書本体を取得
        byte[] certData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READCERTERROR, 3);

        // オーナー証明書
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x0B)), ENinshoCardExceptionType.CARD_JPKI_SELECTOWNERCERTERROR);
        asn1Header = readBinaryChunked(isoDep, readBinaryCmd, 5, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);
        lengthOfLength = apdu.getLengthFieldSize(asn1Header, 1);
        remainingLength = apdu.readLength(asn1Header, 1);
        byte[] ownerCertData = readBinaryChunked(isoDep, readBinaryCmd, lengthOfLength + 1 + remainingLength, ENinshoCardExceptionType.CARD_JPKI_READOWNERCERTERROR, 3);

        // 秘密鍵の選択
        apdu.checkStatus(transceiveApdu(isoDep, buildSelectFileApdu((byte) 0x00, (byte) 0x17)), ENinshoCardExceptionType.CARD_JPKIUSER_SELECTSKEYERROR);

        // transIdHash becomes text with the platform default charset before base64Encode, so the
        // bytes signed depend on that charset.
        byte[] signData = CardCryptoUtil.base64Encode(new String(transIdHash));

        // 電子署名実行
        byte[] signResp = transceiveApdu(isoDep, buildCommandBlock2(crypto.digestWithPrefix(signData)));
        // Any status other than success is reported as a certificate error, and the channel stays
        // connected after this method.
        apdu.checkStatus(signResp, ENinshoCardExceptionType.CARD_JPKI_CERTIFICATEERROR);
        int signLength = signResp.length - 2;
        byte[] signature = new byte[signLength];
        System.arraycopy(signResp, 0, signature, 0, signLength);

        // 結果データ生成
        return new NfcJpkiOutDto(certData, ownerCertData, signData, signature);
    }
}
