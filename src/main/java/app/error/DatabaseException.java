/*
 * Unchecked exception that pairs a message with a numeric code.
 */
package app.error;

/**
 * データベースの設定の誤りを表す例外です。
 */
public class DatabaseException extends RuntimeException {

    public final int code;

    public DatabaseException(String message, int code) {
        super(message);
        this.code = code;
    }
}
