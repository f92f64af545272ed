/*
 * Groups a year's MonthlySummaryItem entries under a year label, with value-based equals, hashCode
 * and toString over both fields.
 */
package app.summary;

import java.util.ArrayList;
import java.util.List;

/**
 * 年的
 *
 */
public class YearVo {
	/**
	 * 年份
	 */
	public String yearText;

	public List<MonthlySummaryItem> months = new ArrayList<>();

	public YearVo() {
	}

	@Override
	public String toString() {
		return "YearVo(yearText=" + this.yearText + ", months=" + this.months + ")";
	}

	/**
	 * Equal when yearText and months match, with null equal only to null, and the other side's
	 * canEqual accepts this.
	 */
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof YearVo)) return false;
		final YearVo other = (YearVo) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$yearText = this.yearText;
		final Object other$yearText = other.yearText;
		if (this$yearText == null ? other$yearText != null : !this$yearText.equals(other$yearText)) return false;
		final Object this$months = this.months;
		final Object other$months = other.months;
		if (this$months == null ? other$months != null : !this$months.equals(other$months)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof YearVo;
	}

	/**
	 * Same 59-multiplier scheme as MonthlySummaryItem: a null yearText and empty months give
	 * 1*59+43=102, then 102*59+1=6019.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $yearText = this.yearText;
		result = result * PRIME + ($yearText == null ? 43 : $yearText.hashCode());
		final Object $months = this.months;
		result = result * PRIME + ($months == null ? 43 : $months.hashCode());
		return result;
	}

}
