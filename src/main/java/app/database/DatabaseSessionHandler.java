/*
 * Contract for an object that takes a SQLite session and reports a name.
 */
package app.database;

public interface DatabaseSessionHandler {
    void attachSession(SqliteSession sqliteSession);

    String  getName();
}
