/*
 * Catalogs the agent-level error conditions as enum constants. Each constant carries four strings:
 * a five-character group code, an eight-character error code, a two-digit status code and a
 * Japanese message for the user. Callers pick a constant and read its strings through the getters.
 * The setters replace a value on the constant itself, so any later read anywhere in the process
 * sees the change.
 */
package jp.co.pelvaza.en.ap.error;

/**
 * Each constant's name equals its error code, and its agent status equals that code's first five
 * characters. For example, AE010004 belongs to group AE010. The constructor does not check this,
 * so each new constant must be written to keep it.
 */
public enum ENinshoAgentApExceptionType {

    /**
     * Declaration order is not code order: AW030004 comes before AW030002, and groups such as
     * AE010 appear in more than one place. So values() and ordinal() are not sorted by code, and
     * code that needs a sorted or grouped list must sort or filter on getErrorCode() or
     * getAgentStatus() itself.
     */
    AW010001("AW010", "AW010001", "00","ネットワークエラーが発生しました。ネットワーク状態を確認して再度お手続きください。"),
    AE010001("AE010", "AE010001", "27","この個人番号カードは利用できません。"),
    AE010002("AE010", "AE010002", "28","この個人番号カードは利用できません。"),
    AE010003("AE010", "AE010003", "29","この個人番号カードは利用できません。"),
    AE050001("AE050", "AE050001", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE050002("AE050", "AE050002", "00","システムメンテナンス中です。もう一度初めからお手続きください。(Intent作成におけるActivityが指定されていません。)"),
    AE030015("AE030", "AE030015", "99","システムメンテナンス中です。もう一度初めからお手続きください。(Intent作成においてその他の例外が発生しました。)"),
    AW030001("AW030", "AW030001", "00","パスワードは入力必須項目です。"),
    AW030003("AW030", "AW030003", "00","パスワードは半角数字4桁です。"),
    AW030004("AW030", "AW030004", "00","パスワードは半角数字4桁です。"),
    AW030002("AW030", "AW030002", "00","パスワードは入力必須項目です。"),
    AW030005("AW030", "AW030005", "00","パスワードは半角英数字6～16桁です。"),
    AW030006("AW030", "AW030006", "00","パスワードは半角英数字6～16桁です。"),
    AW030007("AW030", "AW030007", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030008("AW030", "AW030008", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030009("AW030", "AW030009", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030010("AW030", "AW030010", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030011("AW030", "AW030011", "00","券面事項の読取を先に実施して下さい。"),
    AW030012("AW030", "AW030012", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030013("AW030", "AW030013", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030014("AW030", "AW030014", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030015("AW030", "AW030015", "00","会社コート予備は13文字以内の半角英数字を入力してください。"),
    AW030016("AW030", "AW030016", "00","会社コート予備は13文字以内の半角英数字を入力してください。"),
    AW030017("AW030", "AW030017", "00","組織コードは6文字以内の半角英数字を入力してください。"),
    AW030018("AW030", "AW030018", "00","組織コードは6文字以内の半角英数字を入力してください。"),
    AW030019("AW030", "AW030019", "00","個人コードは20文字以内の半角英数字を入力してください。"),
    AW030020("AW030", "AW030020", "00","個人コードは20文字以内の半角英数字を入力してください。"),
    AW030021("AW030", "AW030021", "00","個人コードは入力必須項目です。"),
    AW030022("AW030", "AW030022", "00","個人コード予備は2文字以内の半角英数字を入力してください。"),
    AW030023("AW030", "AW030023", "00","個人コード予備は2文字以内の半角英数字を入力してください。"),
    AW030024("AW030", "AW030024", "00","会社コート予備は入力不可です。"),
    AW030025("AW030", "AW030025", "00","組織コードは入力不可です。"),
    AW030026("AW030", "AW030026", "00","個人コードは入力不可です。"),
    AW030027("AW030", "AW030027", "00","個人コード予備は入力不可です。"),
    AW030028("AW030", "AW030028", "00","特定キー情報は入力不可です。"),
    AW030029("AW030", "AW030029", "00","署名対象データのサイズ閾値（1MB）超過エラー。"),
    AW030030("AW030", "AW030030", "00","署名対象データの種別チェックエラー。※署名対象データの種別がtext、json、xml、pdf以外で発生"),
    AE020001("AE020", "AE020001", "99","接続が中断されました。もう一度初めからお手続きください。"),
    AE030001("AE030", "AE030001", "00","接続が中断されました。もう一度初めからお手続きください。"),
    /**
     * Many constants share one message and one status code, like these AE030 entries with status
     * 99. So neither the message nor the status code identifies a constant; only the error code is
     * distinct for each.
     */
    AE030002("AE030", "AE030002", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE030003("AE030", "AE030003", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE030004("AE030", "AE030004", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE030006("AE030", "AE030006", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE030007("AE030", "AE030007", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE030008("AE030", "AE030008", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE030009("AE030", "AE030009", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW040010("AW040", "AW040010", "00","現在、混み合っております。再度お手続きをお願いいたします。"),
    AE040001("AE040", "AE040001", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE040002("AE040", "AE040002", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE050010("AE050", "AE050010", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE050011("AE050", "AE050011", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE050012("AE050", "AE050012", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE050013("AE050", "AE050013", "00","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW010002("AW010", "AW010002", "00","リクエストタイムアウトが発生しました。ネットワーク状態を確認して再度お手続きください。"),
    AE010004("AE010", "AE010004", "10","個人番号カードの利用者用電子証明書が失効しています。公的個人認証サービスポータルサイトをご確認の上、電子証明書の更新手続きを行ってください。"),
    AE010005("AE010", "AE010005", "11","個人番号カードの利用者用電子証明書の有効期限が切れています。公的個人認証サービスポータルサイトをご確認の上、電子証明書の更新手続きを行ってください。"),
    AE010006("AE010", "AE010006", "12","この個人番号カードは利用できません。"),
    AE010007("AE010", "AE010007", "13","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE010008("AE010", "AE010008", "14","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE010009("AE010", "AE010009", "15","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AE010010("AE010", "AE010010", "99","システムメンテナンス中です。もう一度初めからお手続きください。"),
    AW030031("AW030", "AW030031", "00","在留カード番号は必須項目です。"),
    AW030032("AW030", "AW030032", "00","在留カード番号は半角英数字12桁です。"),
    AW030033("AW030", "AW030033", "00","在留カード番号は半角英数字12桁です。"),
    AW030083("AW030", "AW030083", "00","パスワードは入力必須項目です。"),
    AW030084("AW030", "AW030084", "00","パスワードは半角数字14桁です。"),
    AW030085("AW030", "AW030085", "00","パスワードは半角数字14桁です。"),
    AE030010("AE030", "AE030010", "00","カード情報の取得に失敗しました。"),
    AW030086("AW030", "AW030086", "00","申請書チェックエラー(未入力)"),
    AW030087("AW030", "AW030087", "00","申請書種別チェックエラー(未入力)"),
    AW030088("AW030", "AW030088", "00","同意有無チェックエラー(未入力)"),
    AW030089("AW030", "AW030089", "00","同意有無チェックエラー(同意申請時に同意有無が全て未同意)"),
    AW030090("AW030", "AW030090", "00","最新利用者情報提供同意申請書作成を先に実施して下さい。"),
    AW030091("AW030", "AW030091", "00","最新利用者情報確認を先に実施して下さい。");
	
	
	/**
	 * These fields are not final, and each enum constant is a single instance. A value set through
	 * a setter therefore stays in place, and every holder of that constant sees it until it is set
	 * again.
	 */
	private String agentStatus;
	private String errorCode;
	private String statusCode;
	private String errorMessage;
	
	/**
	 * Takes its arguments in the order agent status, error code, status code, message. Because all
	 * four are Strings, swapping any two would still compile, so new entries must keep this order.
	 */
	private ENinshoAgentApExceptionType(String agentStatus, String errorCode,String statusCode, String errorMessage) {
		this.agentStatus = agentStatus;
		this.errorCode = errorCode;
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the five-character group prefix, which lets a caller treat every code in one group
	 * alike, such as all AW030 entries.
	 */
	public String getAgentStatus() {
		return agentStatus;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the status as text with its leading zero kept, for example "00" rather than 0.
	 * Compare it with equals, not as a number.
	 */
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * Each setter writes straight into the shared constant without any check. A null is accepted
	 * and is then returned by the matching getter.
	 */
	public void setAgentStatus(String agentStatus) {
		this.agentStatus = agentStatus;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Changing the status code here also changes it for code that fetched this constant earlier,
	 * since every reference points to the same instance.
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	

}
