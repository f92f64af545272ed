/*
 * Closeable session type with no members beyond close.
 */
package app.database;

import java.io.Closeable;

public interface SqliteSession extends Closeable {
}
