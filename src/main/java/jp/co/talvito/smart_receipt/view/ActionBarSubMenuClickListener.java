/*
 * Forwards a sub-menu click to the subMenuClickListener held by the given ActionBarView, passing
 * the stored view cast to ActionBarView rather than the clicked view; nothing happens while that
 * listener is null.
 */
package jp.co.talvito.smart_receipt.view;

import android.view.View;

/**
 * サブメニューのクリックリスナー
 */
public class ActionBarSubMenuClickListener implements View.OnClickListener {
    public final ActionBarView actionBarView;
    public final View view;

    public ActionBarSubMenuClickListener(ActionBarView actionBarView, View view) {
        this.actionBarView = actionBarView;
        this.view = view;
    }

    /* （非 Javadoc）
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (actionBarView.subMenuClickListener != null) {
            actionBarView.subMenuClickListener.onSubMenuClick((ActionBarView) view);
        }
    }
}
