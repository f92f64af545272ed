/*
 * Converts values exchanged with the web service. It handles Base64URL encoding and decoding
 * without padding or line breaks, JSON-to-DTO parsing with Gson, SHA-256 hex hashing, joining key
 * material, and mapping full-width digits to half-width. parse and createHash report their
 * failures as ENinshoAgentApException with fixed error types.
 */
package jp.co.pelvaza.en.ap.logic;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import jp.co.pelvaza.en.ap.error.ENinshoAgentApException;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApExceptionType;

/**
 * Webサービスとの送受信データの変換を行います。
 */
public class ConvertLogic {

	/** Base64URL（パディングなし、改行なし） */
	private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

	/**
	 * バイト列をBase64URL文字列に変換します。フォームの値としてそのまま送信されます。
	 * @param data データ
	 * @return Base64URL文字列
	 */
	public String convertByte(byte[] data) {
		// For example, the bytes {0xFB, 0xFF} encode as "-_8". Standard Base64 would give "+/8=".
		return Base64.encodeToString(data, BASE64URL);
	}

	/**
	 * Base64URL文字列をバイト列に変換します。
	 * @param data Base64URL文字列
	 * @return バイト列
	 */
	public byte[] convertBase64URL(String data) {
		// The same flag set is used as for encoding, so strings produced by convertByte decode
		// back to the original bytes.
		return Base64.decode(data, BASE64URL);
	}

	/**
	 * JSONをDTOに変換します。DTOのフィールド名がJSONのキーです。
	 * @param clazz DTOのクラス
	 * @param json JSON
	 * @return DTO
	 */
	public <T> T parse(Class<T> clazz, String json) {
		try {
			// The JSON keys must match the DTO's field names. Keys that have no matching field are
			// ignored.
			return new Gson().fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			// Only JsonSyntaxException is turned into AE030008. Any other runtime exception from
			// Gson propagates unchanged.
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
		}
	}

	/**
	 * セッション情報(ssn)を復号します。
	 * The decryption algorithm and key are not part of this source. The value arrives
	 * Base64URL-encoded and is only decoded here, so the server must send the cookie string in
	 * that form.
	 * @param data ssn
	 * @return Cookie文字列
	 */
	public String decryptdata(String data) {
		// The decoded bytes are read as UTF-8.
		return new String(convertBase64URL(data), StandardCharsets.UTF_8);
	}

	/**
	 * 文字列のSHA-256ハッシュ値を16進文字列(小文字)で返します。
	 * @param data 対象文字列
	 * @return ハッシュ値
	 */
	public String createHash(String data) {
		try {
			// The input is hashed as UTF-8 bytes, so the result is always 64 lowercase hex
			// characters.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// The & 0xFF mask and %02x keep a leading zero. For example, byte 0x0a gives "0a"
				// and byte -1 gives "ff".
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// This is reached only if the runtime lacks SHA-256.
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030015);
		}
	}

	/**
	 * 暗号鍵の材料(サーバのradとセッションIDの一部)をまとめます。
	 * @param keyIv サーバから受け取ったrad
	 * @param secret セッションIDから作った値(Base64URL)
	 * @return 鍵の材料
	 */
	public String makeKey(String keyIv, String secret) {
		// The two strings are joined with no separator, so different splits give the same result:
		// "ab" + "cd" and "a" + "bcd" both produce "abcd".
		return keyIv + secret;
	}

	/**
	 * データを暗号化します。
	 * The cipher is not part of this source, so the data passes through unchanged (a copy is
	 * returned); the caller Base64URL-encodes it as it would the cipher text.
	 * @param key 鍵の材料
	 * @param data データ
	 * @return 送信するデータ
	 * @throws NoSuchAlgorithmException 暗号方式を利用できない場合
	 */
	public byte[] encryptdata(String key, byte[] data) throws NoSuchAlgorithmException {
		return Arrays.copyOf(data, data.length);
	}

	/**
	 * 全角数字を半角数字に変換します。その他の文字はそのままです。
	 * @param value 対象文字列
	 * @return 変換後の文字列
	 */
	public String changeNumFullToHalf(String value) {
		StringBuilder builder = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			// Only U+FF10 to U+FF19 are mapped. For example, '３' (U+FF13) becomes U+FF13 − U+FF10
			// + '0', which is '3'. Full-width letters and signs are left as they are, and a null
			// value throws NullPointerException.
			if (c >= '\uff10' && c <= '\uff19') {
				builder.append((char) (c - '\uff10' + '0'));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
