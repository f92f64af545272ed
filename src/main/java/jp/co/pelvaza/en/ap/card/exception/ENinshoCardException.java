package jp.co.pelvaza.en.ap.card.exception;

/**
 * 
 * 電子署名のエラー時の情報を保持します。
 *
 */
public class ENinshoCardException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message lives in its own field and getMessage() is overridden to return it, so super()
	 * is called without a message.
	 */
	private final String statusCode;
	private final int errorCode;
	private final String detail;
	private final String message;

	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param statusCode ステータスコード
	 * @param errorCode エラーコード
	 * @param detail エラーコメント
	 * @param message エラーメッセージ
	 */
	public ENinshoCardException(String statusCode, int errorCode, String detail, String message) {
		super();
		this.statusCode = statusCode;
		this.errorCode = errorCode;
		this.detail = detail;
		this.message = message;
	}
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param type 例外タイプ
	 */
	public ENinshoCardException(ENinshoCardExceptionType type) {
		super();
		// The type supplies all four values, so a null type throws NullPointerException here.
		this.statusCode = type.getStatusCode();
		this.errorCode = type.getErrorCode();
		this.detail = type.getDetail();
		this.message = type.getMsg();
	}
	
	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param type 電子認証エージェントエラーの種別
	 * @param cause 原因となった例外
	 */
	public ENinshoCardException(ENinshoCardExceptionType type, Throwable cause) {
		// The cause is passed to super, so getCause() on an exception built here returns it.
		super(cause);
		this.statusCode = type.getStatusCode();
		this.errorCode = type.getErrorCode();
		this.detail = type.getDetail();
		this.message = type.getMsg();
	}

	/**
	 * エラーコメントを返却します。
	 * @return エラーコメント
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * エラーコードを返却します。
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * エラーメッセージを返却します。
	 * @return エラーメッセージ
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * ステータスコードを返却します。
	 * @return ステータスコード
	 */
	public String getStatusCode() {
		return statusCode;
	}

}
