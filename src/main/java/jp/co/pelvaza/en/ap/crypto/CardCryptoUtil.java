/*
 * Helper routines for card data. They cover byte concatenation, Base64 and hex conversion, SHA-256
 * hashing and building an SHA-256 DigestInfo, X.509 parsing, reading the basic attributes from a
 * signature certificate's otherName alternative names into BasicDataDto, and Gson serialisation of
 * the sign-data objects. A DigestInfo is built by digestWithPrefix, which hashes with sha256 and
 * then passes the result to prependDigestInfo to add the fixed 19-byte header. concat and
 * decodeCharCodes are static. The other methods are instance methods, but the class has no
 * instance fields, so every instance behaves the same.
 */
package jp.co.pelvaza.en.ap.crypto;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;

import jp.co.pelvaza.en.ap.card.logic.entity.BasicDataDto;
import jp.co.pelvaza.en.ap.card.logic.entity.CodeExChangeTable;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignAdd;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignMn;
import jp.co.pelvaza.en.ap.card.logic.entity.DataToSignMnAdd;

/**
 * バイト列・文字列・証明書の変換ユーティリティクラス
 */
public class CardCryptoUtil {

    /** SHA-256用DigestInfoの先頭情報(19バイト分、KotekiKojinNinshoInfoHandlerActivityと同じ) */
    private static final byte[] SHA256_DIGEST_INFO = {
        0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01,
        0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20
    };

    /** 署名用電子証明書の代替名に記録された基本4情報のOID */
    private static final String OID_NAME = "1.2.392.200149.8.5.5.1";
    /**
     * Each OID here selects one BasicDataDto setter in extractBasicData. An otherName entry with
     * any other OID is read but ignored.
     */
    private static final String OID_NAME_SUBSTITUTE = "1.2.392.200149.8.5.5.2";
    private static final String OID_GENDER = "1.2.392.200149.8.5.5.3";
    private static final String OID_DATE_OF_BIRTH = "1.2.392.200149.8.5.5.4";
    private static final String OID_ADDRESS = "1.2.392.200149.8.5.5.5";
    private static final String OID_ADDRESS_SUBSTITUTE = "1.2.392.200149.8.5.5.6";

    /**
     * バイト列を連結する。
     * @param a 前半
     * @param b 後半
     * @return 連結したバイト列
     */
    public static byte[] concat(byte[] a, byte[] b) {
        // copyOf allocates the full combined length with the tail zero-filled, and arraycopy then
        // overwrites that tail with b. For example, a 19-byte header joined to a 32-byte digest
        // gives 51 bytes, with the digest starting at index 19. A null argument throws
        // NullPointerException.
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * 文字列(既定の文字コード)をBase64エンコードしたバイト列を返す。
     * @param data 対象文字列
     * @return Base64文字列のバイト列
     */
    public static byte[] base64Encode(String data) {
        // getBytes() with no argument uses the runtime's default charset, so the encoded bytes
        // depend on it. NO_WRAP keeps the output on a single line.
        return Base64.encode(data.getBytes(), Base64.NO_WRAP);
    }

    /**
     * JIS X 0208の2バイトコード列を文字列に変換する。変換表にないコードは読み飛ばす。
     * @param data JISコードのバイト列
     * @return 変換した文字列
     */
    public static String decodeCharCodes(byte[] data) {
        // The conversion map is rebuilt on every call.
        Map<String, String> table = CodeExChangeTable.createMap();
        StringBuilder builder = new StringBuilder();
        // The loop reads two bytes at a time and stops while a full pair remains, so an odd
        // trailing byte is dropped. For example, 5 bytes give the pairs (0,1) and (2,3), and byte
        // 4 is ignored.
        for (int i = 0; i + 1 < data.length; i += 2) {
            // The key is four lowercase hex digits. The & 0xFF mask keeps a negative byte such as
            // -1 as "ff" rather than sign-extending it. Codes missing from the table are skipped,
            // so the result can be shorter than data.length / 2.
            String value = table.get(String.format("%02x%02x", data[i] & 0xFF, data[i + 1] & 0xFF));
            if (value != null) {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * バイト列を16進文字列(大文字)に変換する。
     * @param data 対象データ
     * @return 16進文字列
     */
    public String bytesToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes exactly two uppercase digits. For example, {0x0A, (byte) 0xFF}
            // gives "0AFF".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * 16進文字列をUTF-8の文字列に変換する。
     * @param hex 16進文字列
     * @return 変換した文字列
     */
    public String hexToText(String hex) {
        // The length is halved with integer division, so an odd-length string drops its last
        // digit: "414" gives one byte. A non-hex pair throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * バイト列(ASCII)を文字列に変換する。
     * @param data 対象データ
     * @return 変換した文字列
     */
    public String bytesToString(byte[] data) {
        // Bytes above 0x7F cannot be decoded as US-ASCII and become the replacement character.
        return new String(data, StandardCharsets.US_ASCII);
    }

    /**
     * バイト列の一部を取り出す。
     * @param src 元データ
     * @param offset 開始位置
     * @param length 長さ
     * @return 取り出したデータ
     */
    public byte[] subArray(byte[] src, int offset, int length) {
        // If offset + length runs past the end of src, copyOfRange pads the result with zero
        // bytes. A negative offset, or one beyond src.length, throws an exception.
        return Arrays.copyOfRange(src, offset, offset + length);
    }

    /**
     * SHA-256ハッシュ値を求める。取得できない場合はnullを返す。
     * @param data データ
     * @return ハッシュ値
     */
    public byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // On an unavailable algorithm the method returns null rather than throwing, so callers
            // must check the result.
            return null;
        }
    }

    /**
     * データのSHA-256ハッシュをDigestInfo形式(51バイト)にする。
     * @param data ハッシュ対象のデータ
     * @return DigestInfo
     */
    public byte[] digestWithPrefix(byte[] data) {
        // If sha256 returns null, concat throws NullPointerException instead of this method
        // returning null.
        return prependDigestInfo(sha256(data));
    }

    /**
     * SHA-256ハッシュ値の前にDigestInfoの先頭情報を付ける。
     * @param digest ハッシュ値
     * @return DigestInfo
     */
    public byte[] prependDigestInfo(byte[] digest) {
        // The digest length is not checked. A 32-byte SHA-256 digest gives 19 + 32 = 51 bytes.
        return concat(SHA256_DIGEST_INFO, digest);
    }

    /**
     * X.509証明書を読み込む。
     * @param certData 証明書データ(DER)
     * @return 証明書
     * @throws CertificateException 証明書として読み込めない場合
     */
    public X509Certificate parseCertificate(byte[] certData) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // The cast assumes the X.509 factory returns an X509Certificate. Bytes that do not form a
        // certificate throw CertificateException.
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certData));
    }

    /**
     * 署名用電子証明書の代替名から基本4情報とその代替文字を取り出す。
     * @param cert 証明書
     * @return 基本4情報
     * @throws CertificateException 代替名を取得できない場合
     * @throws IOException 代替名を解析できない場合
     */
    public BasicDataDto extractBasicData(X509Certificate cert) throws CertificateException, IOException {
        BasicDataDto dto = new BasicDataDto();
        // Each entry is a two-element list: an Integer name type, then a value whose form depends
        // on that type.
        Collection<List<?>> names = cert.getSubjectAlternativeNames();
        if (names == null) {
            // With no subjectAltName extension, the method returns a DTO with every field null.
            return dto;
        }
        for (List<?> name : names) {
            // 0 = otherName: DER of [0] { type-id OID, [0] EXPLICIT value }
            if (((Integer) name.get(0)) != 0 || !(name.get(1) instanceof byte[])) {
                continue;
            }
            ASN1Primitive primitive = ASN1Primitive.fromByteArray((byte[]) name.get(1));
            if (primitive instanceof ASN1TaggedObject) {
                // The outer [0] tag is removed so that ASN1Sequence.getInstance receives the
                // SEQUENCE of type-id and value.
                primitive = ((ASN1TaggedObject) primitive).getBaseObject().toASN1Primitive();
            }
            ASN1Sequence sequence = ASN1Sequence.getInstance(primitive);
            String oid = ASN1ObjectIdentifier.getInstance(sequence.getObjectAt(0)).getId();
            ASN1Encodable value = sequence.getObjectAt(1);
            // Explicit tags can be nested, so the loop peels them until it reaches the inner
            // value.
            while (value instanceof ASN1TaggedObject) {
                value = ((ASN1TaggedObject) value).getBaseObject();
            }
            // A value that is not an ASN.1 string falls back to its toString() form rather than
            // failing.
            String text = value instanceof ASN1String ? ((ASN1String) value).getString() : value.toString();
            // If two entries share an OID, the later one overwrites the earlier setter call.
            if (OID_NAME.equals(oid)) {
                dto.setName(text);
            } else if (OID_NAME_SUBSTITUTE.equals(oid)) {
                dto.setSubstituteCharacterOfName(text);
            } else if (OID_GENDER.equals(oid)) {
                dto.setGender(text);
            } else if (OID_DATE_OF_BIRTH.equals(oid)) {
                dto.setDateOfBirth(text);
            } else if (OID_ADDRESS.equals(oid)) {
                dto.setAddress(text);
            } else if (OID_ADDRESS_SUBSTITUTE.equals(oid)) {
                dto.setSubstituteCharacterOfAddress(text);
            }
        }
        return dto;
    }

    /**
     * 署名対象データ(ADD)をJSONに変換する。
     */
    public String toJson2(DataToSignAdd data) {
        // A new Gson instance is created on every call, and the object's field names become the
        // JSON keys. The same applies to the two methods below.
        return new Gson().toJson(data);
    }

    /**
     * 署名対象データ(MN)をJSONに変換する。
     */
    public String toSignMnJson(DataToSignMn data) {
        return new Gson().toJson(data);
    }

    /**
     * 署名対象データ(MN+ADD)をJSONに変換する。
     */
    public String toSignMnAddJson(DataToSignMnAdd data) {
        return new Gson().toJson(data);
    }
}
