/*
 * Reads a long from the cursor's current row and returns it passed through the converter.
 */
package app.database.table;

import android.database.Cursor;

import app.converter.TypeConverter;

public final class LongColumnReader {

	public static Object read(final Cursor cursor, int columnIndex, TypeConverter converter) {
		return converter.convert(cursor.getLong(columnIndex));
	}
}
