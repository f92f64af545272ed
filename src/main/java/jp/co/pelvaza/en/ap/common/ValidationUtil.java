/*
 * Static boolean checks on input values. Each check returns false on null instead of throwing, so
 * callers can chain them with && and decide for themselves how to report a failure.
 */
package jp.co.pelvaza.en.ap.common;

/**
 * 入力値のチェックを行うユーティリティクラスです。
 * 各メソッドはチェックに合格した場合にtrueを返します。
 */
public class ValidationUtil {

	/** 署名対象データのサイズ閾値（1MB） */
	private static final int MAX_SIGN_DATA_SIZE = 1024 * 1024;

	/** 署名対象データの種別 */
	private static final String[] SIGN_DATA_TYPES = {"text", "json", "xml", "pdf"};

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private ValidationUtil() {
	}

	/** 必須チェック（nullと空文字は不可） */
	public static boolean validateRequired(String value) {
		return value != null && !value.isEmpty();
	}

	/** 必須チェック（nullと長さ0は不可） */
	public static boolean validateRequired(byte[] value) {
		return value != null && value.length > 0;
	}

	/** FQDN形式チェック（英数字とハイフンのラベルをドットでつなぐ） */
	public static boolean validateFqdn(String value) {
		// matches() must cover the whole string. Each label has 1 to 63 characters and starts and
		// ends with a letter or digit, and the whole value has at most 253 characters. For
		// example, "a-b.example" passes, while "-a.com", "a..b", "host." and "" all fail.
		return value != null
				&& value.length() <= 253
				&& value.matches("([0-9a-zA-Z]([0-9a-zA-Z-]{0,61}[0-9a-zA-Z])?)(\\.[0-9a-zA-Z]([0-9a-zA-Z-]{0,61}[0-9a-zA-Z])?)*");
	}

	/** 半角英数字チェック */
	public static boolean validateAlphabetAndNumber(String value) {
		// Because the pattern uses '*', the empty string passes.
		return value != null && value.matches("[0-9a-zA-Z]*");
	}

	/** 文字数の範囲チェック */
	public static boolean validateRange(String value, int min, int max) {
		// Both bounds are inclusive and the length is counted in UTF-16 chars. With min 4 and max
		// 8, "abc" fails while "abcd" and "abcdefgh" pass.
		return value != null && value.length() >= min && value.length() <= max;
	}

	/** Base64URL形式チェック（パディングなし） */
	public static boolean validateBase64Url(String value) {
		// Only the URL-safe alphabet without '=' is checked, not the length. The empty string
		// passes.
		return value != null && value.matches("[0-9a-zA-Z_-]*");
	}

	/** バイト数の範囲チェック */
	public static boolean validateRangeForBytes(byte[] value, int min, int max) {
		return value != null && value.length >= min && value.length <= max;
	}

	/** 署名対象データのサイズチェック（1MB以下） */
	public static boolean validateSizeForBytes(byte[] value) {
		// The limit is 1048576 bytes and is inclusive, so a 1048577-byte array fails. An empty
		// array passes.
		return value != null && value.length <= MAX_SIGN_DATA_SIZE;
	}

	/** 外部アプリでの署名対象データのサイズチェック（AW030029と同じ1MB以下） */
	public static boolean validateSpSizeForBytes(byte[] value) {
		return value != null && value.length <= MAX_SIGN_DATA_SIZE;
	}

	/** 署名対象データの種別チェック（text、json、xml、pdf） */
	public static boolean validateTypeForBytes(String type) {
		// The comparison is exact and case-sensitive, so "PDF" fails. A null type returns false
		// because equals(null) is false.
		for (String signDataType : SIGN_DATA_TYPES) {
			if (signDataType.equals(type)) {
				return true;
			}
		}
		return false;
	}
}
