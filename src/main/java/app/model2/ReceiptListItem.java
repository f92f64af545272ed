package app.model2;

import java.io.Serializable;

/**
 * レシート一覧の見出し行(年・月)の情報
 */
public class ReceiptListItem implements Serializable {

    /** 行の種別 */
    public int type;

    /** 年 */
    public Integer year;

    /** 月 */
    public String month;

    /** 合計金額 */
    public int total;
}
