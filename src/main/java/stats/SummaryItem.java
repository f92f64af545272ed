package stats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.ReceiptDetail;

/**
 * 月の集計(カテゴリ別の金額、割引額、レシート件数)
 */
public class SummaryItem implements Serializable {

    /** 年 */
    public String year;

    /** カテゴリ別の金額 */
    public List<ReceiptDetail> categoryItems = new ArrayList<>();

    /** 割引額 */
    public Integer discount;

    /** レシート件数 */
    public int receiptCount;

    /** レシートの有無 */
    public boolean hasReceipts;
}
