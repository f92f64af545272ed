/*
 * Maps small integer codes to fixed strings through switch tables; any code not listed yields
 * null, so callers must check for it.
 */
package androidx.room;

/**
 * 列挙値の番号から名前を得る変換です。
 */
public final class a_2 {

	private a_2() {
	}

	/**
	 * JOIN種別の番号(1から)の名前を応答します。
	 * @param joinType 1:LEFT 2:OUTER 3:INNER 4:CROSS
	 * @return JOIN種別の名前
	 */
	public static String d(int joinType) {
		switch (joinType) {
			case 1:
				return "LEFT";
			case 2:
				return "OUTER";
			case 3:
				return "INNER";
			case 4:
				return "CROSS";
			default:
				return null;
		}
	}

	/**
	 * 日付書式の番号(DateFormats.createFormat)の書式文字列を応答します。
	 * @param pattern 3:年月 5:年 7:月 9:日 11:月日に続く時刻 12:時刻
	 * @return SimpleDateFormatの書式
	 */
	public static String g(int pattern) {
		switch (pattern) {
			case 3:
				return "yyyyMM";
			case 5:
				return "yyyy";
			case 7:
				return "M";
			case 9:
				return "d";
			case 11:
				// The leading space lets this pattern be appended straight after a date pattern.
				return " HH:mm";
			case 12:
				return "HH:mm";
			default:
				return null;
		}
	}
}
