/*
 * Receipt-list variant of the search bar that inflates its own layout and, on posted header data,
 * only toggles the condition view without changing the header texts; condition selections go to
 * the helper just as in the parent.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog.SearchConditionDialog;
import com.squareup.otto.Subscribe;
import app.holder.SearchHeaderData;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;

/**
 * レシートリスト検索バーViewクラス
 */
public class SearchBarViewReceiptList extends SearchBarView {
    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   属性情報
     */
    public SearchBarViewReceiptList(Context context, AttributeSet attrs) {
        // The parent constructor calls the overridden initComponent, so it inflates and binds the
        // receipt-list layout once.
        super(context, attrs);
    }

    /**
     * レイアウト初期化
     */
    @Override
    public void initComponent() {
        //レイアウトxml設定
        View view = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(jp.co.talvito.smart_receipt.R.layout.component_search_bar_receiptlist, this, true);
        // The receipt-list layout must provide the same ids as the parent layout, since
        // bindListener in the parent constructor attaches the toggle to the bound open button
        // right after this.
        this.bindOpenLayout(view);
        this.bindShowConditionLayout(view);
        this.bindSearchOrder(view);
    }

    @Override
    @Subscribe
    public void onDoSetSearchHeader(SearchHeaderData searchHeaderData) {
        this.mOpenLayout.callOnClick();
    }

    @Override
    @Subscribe
    public void onSearchConditionSelect(SearchConditionDialog.SearchCondition searchCondition) {
        AppUtils.logDebug("start");
        this.mConditionViewHelper.onConditionSelected(searchCondition);
    }
}
