/*
 * Holds one month's receipts, two totals and a SummaryItem, with value-based equals, hashCode and
 * toString over all five fields. Serializing an instance also needs the contained Receipt objects
 * and the SummaryItem to be serializable.
 */
package app.summary;

import app.model.Receipt;

import stats.SummaryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 月维度详情
 *
 */
public class MonthlySummaryItem implements Serializable {
	/**
	 * 月份
	 */
	public String monthText;

	/**
	 * 小票
	 */
	public List<Receipt> receipts = new ArrayList<>();

	/**
	 * 小票总金额
	 */
	public int totalAmount;
	/**
	 * 小票省下的总金额
	 */
	public int totalCouponPrice;

	/**
	 * Created empty with each instance, like receipts, so it is non-null unless reassigned.
	 */
	public SummaryItem monthSummaryListItem = new SummaryItem();


	@Override
	public String toString() {
		return "MonthVo(monthText=" + this.monthText + ", receipts=" + this.receipts + ", totalAmount=" + this.totalAmount + ", totalCouponPrice=" + this.totalCouponPrice + ", monthSummaryListItem=" + this.monthSummaryListItem + ")";
	}

	/**
	 * Compares monthText, receipts, both totals and monthSummaryListItem, treating two nulls as
	 * equal; the other object's canEqual must also accept this, so a subclass can refuse equality
	 * with the base class.
	 */
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof MonthlySummaryItem)) return false;
		final MonthlySummaryItem other = (MonthlySummaryItem) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$monthText = this.monthText;
		final Object other$monthText = other.monthText;
		if (this$monthText == null ? other$monthText != null : !this$monthText.equals(other$monthText)) return false;
		final Object this$receipts = this.receipts;
		final Object other$receipts = other.receipts;
		if (this$receipts == null ? other$receipts != null : !this$receipts.equals(other$receipts)) return false;
		if (this.totalAmount != other.totalAmount) return false;
		if (this.totalCouponPrice != other.totalCouponPrice) return false;
		final Object this$monthSummaryListItem = this.monthSummaryListItem;
		final Object other$monthSummaryListItem = other.monthSummaryListItem;
		if (this$monthSummaryListItem == null ? other$monthSummaryListItem != null : !this$monthSummaryListItem.equals(other$monthSummaryListItem))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof MonthlySummaryItem;
	}

	/**
	 * Folds each field in with multiplier 59, using 43 for a null field. Example: a null monthText
	 * and an empty receipts list give 1*59+43=102, then 102*59+1=6019, before the totals are
	 * added.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $monthText = this.monthText;
		result = result * PRIME + ($monthText == null ? 43 : $monthText.hashCode());
		final Object $receipts = this.receipts;
		result = result * PRIME + ($receipts == null ? 43 : $receipts.hashCode());
		result = result * PRIME + this.totalAmount;
		result = result * PRIME + this.totalCouponPrice;
		final Object $monthSummaryListItem = this.monthSummaryListItem;
		result = result * PRIME + ($monthSummaryListItem == null ? 43 : $monthSummaryListItem.hashCode());
		return result;
	}

}
