/*
 * Closeable handle for an open database, adding no members of its own.
 */
package app.database;

import java.io.Closeable;

public interface DatabaseCloseable extends Closeable {

}
