/*
 * Wraps one string value, which is empty by default and changed through setValue or the parsing
 * constructor.
 */
package jp.co.pelvaza.en.ap.model;

import jp.co.pelvaza.en.ap.logic.ConvertLogic;

public class ControlNumberField {
	private String value = "";

	public ControlNumberField() {
		value = "";
	}

	public ControlNumberField(String value) {
		// With 8 or more characters, only the text from index 7 onward is kept. For example,
		// "ABCDEFGH12" gives "H12". Shorter input gives "", and null input throws.
		if (value.length() >= 8) {
			String year = new ConvertLogic().changeNumFullToHalf(value.substring(0, 7));
			this.value = value.substring(7);
		} else {
			this.value = "";
		}
	}

	public String getValue() {
		return this.value;
	}

	public void assignValue(String value) {
	}



	public void setValue(String value) {
		this.value = value;
	}
}
