/*
 * A WebView that shows or hides the activity's mystore_footer as the page scrolls vertically. It
 * shows the footer at the top, hides it once scrolled down, and leaves a footer that is GONE
 * untouched.
 */
package jp.co.talvito.smart_receipt.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import jp.co.talvito.smart_receipt.R;

/**
 * 電子レシート用のWebView.<br>
 *
 * <p>
 *     縦方向のスクロール位置に応じてフッターの表示を切り替える
 * </p>
 */
public class ReceiptWebView extends WebView {

    public ReceiptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * WebView内動作(縦方向のスクロールの状態を取得)
     *
     * @param dx 横方向の座標
     * @param dy 縦方向の座標
     * @param sx old横方向の座標
     * @param sy old縦方向の座標
     */
    @Override
    public void onScrollChanged(int dx, int dy, int sx, int sy) {
        // super runs first so the WebView's own scroll handling is kept. By Android's contract, dx
        // and dy here are the new horizontal and vertical scroll positions, not deltas.
        super.onScrollChanged(dx, dy, sx, sy);

        // コンテキストが取得出来なかったら処理を抜ける
        Activity activity = (Activity) this.getContext();
        // Without a context there is no activity to search, so the footer is left alone.
        if (activity == null) {
            return;
        }

        // フッターの取得
        RelativeLayout myStoreLayout = (RelativeLayout) activity.findViewById(R.id.mystore_footer);
        // A layout without mystore_footer is skipped. When present, a GONE footer is ignored. At
        // dy 0 (page top) it becomes VISIBLE; for example at dy 120 it becomes INVISIBLE rather
        // than GONE, so scrolling back to the top can show it again.
        if (myStoreLayout == null) {
            return;
        }
        // フッターが非表示の場合は無視
        if (myStoreLayout.getVisibility() == View.GONE) return;

        // フッターを出す or 隠す
        if (dy == 0) {
            // ページがトップにある場合
            myStoreLayout.setVisibility(View.VISIBLE);
        } else if (dy > 0) {
            // スクロールされている場合
            myStoreLayout.setVisibility(View.INVISIBLE);
        }
    }
}
