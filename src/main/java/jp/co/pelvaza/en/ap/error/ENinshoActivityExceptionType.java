/*
 * Error kinds for the external authentication app link. Besides its fixed error code, each
 * constant carries a mutable sub-code, and getByCode maps a code string back to its constant.
 */
package jp.co.pelvaza.en.ap.error;

/**
 * 外部の認証アプリ連携で発生するエラーの種別です。<br>
 * Each constant's error code equals its own name, as in {@link ENinshoAgentApExceptionType}, so
 * the code put into the "ErrorCode" extra comes back through {@link #getByCode(String)}.
 */
public enum ENinshoActivityExceptionType {

    MYNAPO_RECEIVEINTENTERROR("MYNAPO_RECEIVEINTENTERROR"),
    MYNAPO_ACCESSDENYERROR("MYNAPO_ACCESSDENYERROR"),
    MYNAPO_INTENTERROR("MYNAPO_INTENTERROR"),
    MYNAPOAPP_STARTERROR("MYNAPOAPP_STARTERROR"),
    MYNAPOAPP_NOTINSTALLERROR("MYNAPOAPP_NOTINSTALLERROR"),
    MYNAPO_RESULTINTENTERROR("MYNAPO_RESULTINTENTERROR"),
    MYNAPO_RESULTINTENTERROR_W("MYNAPO_RESULTINTENTERROR_W");

    private String errorCode;

    /**
     * The sub-code set by the last error of this type (the result code of the external app).
     */
    private String mynapoSubCode;

    private ENinshoActivityExceptionType(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMynapoSubCode() {
        return mynapoSubCode;
    }

    /**
     * The enum constant is a single shared instance, so the value set here is seen by every reader
     * until the next call. It must be set before an ENinshoActivityException is constructed from
     * this type, because the exception copies the value at that moment.
     */
    public void setMynapoSubCode(String mynapoSubCode) {
        this.mynapoSubCode = mynapoSubCode;
    }

    /**
     * エラーコードから種別を取得する。
     * @param code エラーコード
     * @return 種別（該当なしの場合はnull）
     */
    public static ENinshoActivityExceptionType getByCode(String code) {
        // This is a linear search by exact string match. An unknown code, or null, returns null,
        // so the caller must check before using the result.
        for (ENinshoActivityExceptionType type : values()) {
            if (type.getErrorCode().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
