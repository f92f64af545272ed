/*
 * Unchecked exception for errors in the link with the external authentication app. The constructor
 * copies the error code and the sub-code from the enum constant into final fields, so a later
 * change to the constant's mutable sub-code does not alter an exception that has already been
 * created.
 */
package jp.co.pelvaza.en.ap.error;

/**
 * 
 * 外部の認証アプリ連携のエラー時の情報を保持します。
 *
 */
public class ENinshoActivityException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;
	private final String mynapoSubCode;

	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param type 例外タイプ
	 */
	public ENinshoActivityException(ENinshoActivityExceptionType type) {
		// The error code is also used as the Throwable message, so getMessage() returns the same
		// string as getErrorCode().
		super(type.getErrorCode());
		this.errorCode = type.getErrorCode();
		this.mynapoSubCode = type.getMynapoSubCode();
	}

	/**
	 * エラーコードを返却します。
	 * @return エラーコード
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 認証アプリのサブコードを返却します。
	 * @return サブコード
	 */
	public String getMynapoSubCode() {
		return mynapoSubCode;
	}
}
