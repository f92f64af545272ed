/*
 * Lookup from a Java type name to the SQLite storage class used when columns are declared;
 * booleans map to INTEGER, matching the 1/0 that TypeConverter writes.
 */
package app.db.sql;

import java.util.HashMap;
import java.util.Map;

/**
 * Javaの型名とSQLiteの列の型の対応です。
 */
public final class ColumnTypeMap {

	public enum ColumnType {
		INTEGER, REAL, TEXT, BLOB
	}

	public static final Map<String, ColumnType> types = new HashMap<>();

	static {
		// Keys are Class.getName() strings, so primitives appear as "int" or "boolean", boxed
		// types under their full names and byte[] as "[B"; a type not listed, such as Date or
		// char, gives null from get.
		types.put(byte.class.getName(), ColumnType.INTEGER);
		types.put(short.class.getName(), ColumnType.INTEGER);
		types.put(int.class.getName(), ColumnType.INTEGER);
		types.put(long.class.getName(), ColumnType.INTEGER);
		types.put(boolean.class.getName(), ColumnType.INTEGER);
		types.put(float.class.getName(), ColumnType.REAL);
		types.put(double.class.getName(), ColumnType.REAL);
		types.put(Byte.class.getName(), ColumnType.INTEGER);
		types.put(Short.class.getName(), ColumnType.INTEGER);
		types.put(Integer.class.getName(), ColumnType.INTEGER);
		types.put(Long.class.getName(), ColumnType.INTEGER);
		types.put(Boolean.class.getName(), ColumnType.INTEGER);
		types.put(Float.class.getName(), ColumnType.REAL);
		types.put(Double.class.getName(), ColumnType.REAL);
		types.put(String.class.getName(), ColumnType.TEXT);
		types.put(byte[].class.getName(), ColumnType.BLOB);
	}

	private ColumnTypeMap() {
	}
}
