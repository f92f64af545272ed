/*
 * Subclass of ControlNumberField whose string constructor stores only a middle slice of its input.
 */
package jp.co.pelvaza.en.ap.model;

import jp.co.pelvaza.en.ap.logic.ConvertLogic;

public class ExtendedControlNumberField extends ControlNumberField {
	public ExtendedControlNumberField() {
	}

	public ExtendedControlNumberField(String value) {
		int length = value.length();
		// With 13 or more characters, the value runs from index 7 up to five characters before the
		// end. For example, "ABCDEFGXY12345" (14 characters) gives "XY". Shorter input stores "".
		if (length >= 13) {
			String year = new ConvertLogic().changeNumFullToHalf(value.substring(0, 7));
			super.assignValue(year);

			super.setValue(value.substring(7, length - 5));
			String number = value.substring(length - 5, length);
		} else {
			super.assignValue("");
			super.setValue("");
		}
	}
}
