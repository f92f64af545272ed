/*
 * Unchecked exception for agent errors. It carries the agent status, error code, status code and
 * message, all copied from an ENinshoAgentApExceptionType constant when the exception is
 * constructed.
 */
package jp.co.pelvaza.en.ap.error;

/**
 * 
 * 電子認証エージェントのエラー時の情報を保持します。
 *
 */
public class ENinshoAgentApException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The values are copied from the type when the exception is built, so a later setter call on
	 * the shared enum constant does not change an exception already thrown.
	 */
	private final String agentStatus;
	private final String errorCode;
	private final String status;
	private final String message;

	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param type 電子認証エージェントエラーの種別
	 */
	public ENinshoAgentApException(ENinshoAgentApExceptionType type) {
		// super() leaves Throwable's own detail message null. The text reported for this exception
		// therefore comes entirely from the overridden getMessage below.
		super();
		this.agentStatus = type.getAgentStatus();
		this.errorCode = type.getErrorCode();
		this.status = type.getStatusCode();
		this.message = type.getErrorMessage();
	}

	/**
	 * エージェントステータスを返却します。
	 * @return エージェントステータス
	 */
	public String getAgentStatus() {
		return agentStatus;
	}

	/**
	 * エラーコードを返却します。
	 * @return エラーコード
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * ステータスコードを返却します。
	 * @return ステータスコード
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * エラーメッセージを返却します。
	 * @return エラーメッセージ
	 */
	@Override
	public String getMessage() {
		// Throwable.toString() reaches this method through getLocalizedMessage(), so logged
		// exceptions show the type's message.
		return message;
	}
}
