/*
 * A receipt list row holding year, month and day sections. bindReceipt picks which one to show by
 * comparing receiptListItem.type with integer resources. A year row shows only the year text. A
 * month row shows the month label and a yen-formatted total, and keeps the receipt, the full list
 * and the expanded flag in public fields for later use. Every bind stores the list position as the
 * view's tag.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Receipt;
import app.sync2.AppUtils;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import jp.co.talvito.smart_receipt.R;

/**
 * レシート一覧画面のリストビュー用クラス
 */
public class ReceiptListItemView extends FrameLayout {

    /** 年用レイアウト */
    public LinearLayout yearLayout;

    /** 月用レイアウト */
    public LinearLayout monthLayout;

    /** 日用レイアウト */
    public LinearLayout dayLayout;

    /** 月別レシートデータ */
    public Receipt receiptData;

    /** レシートデータリスト */
    public List<Receipt> receipts;

    /** 月開閉フラグ */
    public boolean isMonthExpanded;

    public boolean isSelected;

    public boolean isChecked;

    public boolean isDisabled;

    public boolean isHighlighted;

    public boolean isPending;

    /** Volley イメージローダー */
    public ImageLoader imageLoader;

    /**
     * コンストラクタ
     * @param context 使用するコンテキスト
     * @param attrs 属性セット
     */
    public ReceiptListItemView(Context context, AttributeSet attrs) {
        // The section layouts are found in onFinishInflate, which must finish before bindReceipt
        // is called.
        super(context, attrs);
    }

    /**
     * ユーザインターフェイスをアタッチした時のコールバック
     */
    @Override
    public void onFinishInflate() {
        // These fields are null until inflation finishes.
        yearLayout = (LinearLayout)findViewById(R.id.receipt_list_item_year);
        monthLayout = (LinearLayout)findViewById(R.id.receipt_list_item_month);
        dayLayout = (LinearLayout)findViewById(R.id.receipt_list_item_day);
    }

    /**
     * リストへのバインディング処理を行う
     * @param receipt 月別レシート
     */
    public void bindReceipt(Receipt receipt, int position, List<Receipt> receipts, boolean isExpanded) {

        // The type is compared with resource integers on every bind, and dayLayout is hidden in
        // both handled cases. A type matching neither leaves all visibilities as the previous bind
        // set them, though the position tag is still updated.
        if(receipt.receiptListItem.type == getContext().getResources().getInteger(R.integer.receipt_list_type_year)) {
            // 年のセクション表示
            yearLayout.setVisibility(VISIBLE);
            monthLayout.setVisibility(GONE);
            dayLayout.setVisibility(GONE);
            TextView year = (TextView)yearLayout.findViewById(R.id.receipt_list_item_year_text);
            // toString is called on year, so it must be non-null for a year row.
            year.setText(receipt.receiptListItem.year.toString());

        } else if(receipt.receiptListItem.type == getContext().getResources().getInteger(R.integer.receipt_list_type_month)) {
            // 月のセクション表示
            yearLayout.setVisibility(GONE);
            monthLayout.setVisibility(VISIBLE);
            dayLayout.setVisibility(GONE);
            TextView month = (TextView)monthLayout.findViewById(R.id.receipt_list_month);
            month.setText(receipt.receiptListItem.month);
            TextView total = (TextView)monthLayout.findViewById(R.id.receipt_list_item_month_total_text);
            // The raw total is formatted as yen by AppUtils.formatYen before display.
            total.setText(AppUtils.formatYen(receipt.receiptListItem.total));

            // 月別レシートリスト保持
            receiptData = receipt;
            // レシートデータリスト
            this.receipts = receipts;
            // 月開閉フラグ
            isMonthExpanded = isExpanded;

        }
        // 位置をタグに設定
        setTag(position);
    }
}
