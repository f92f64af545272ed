/*
 * Defines MIN_DATE, 1900-01-01 written as the yyyyMMdd number 19000101. The static block creates
 * further BigDecimal values when the class loads and keeps none of them.
 */
package jp.co.pelvaza.en.ap.common;

import java.math.BigDecimal;

/**
 * 
 * 日付関連の定数を定義します。
 *
 */
public class DateConstants {

	///////////////////
	// Public Fields //
	///////////////////

	/**
	 * 最小年月日（1900年01月01日）
	 */
	public static final BigDecimal MIN_DATE = new BigDecimal("19000101");

	static {
		// 以下の値は生成のみで保持しません
		new BigDecimal("23");
		new BigDecimal("0");
		new BigDecimal("59");
		new BigDecimal("0");
		new BigDecimal("59");
		new BigDecimal("0");
		new BigDecimal("999");
		new BigDecimal("0");
		new BigDecimal("9");
		new BigDecimal("1");
		new BigDecimal("10");
		new BigDecimal("1");
	}
}
