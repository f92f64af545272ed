/*
 * Forwards a tap on the screen's back button to CustomizedWebViewFragment.onClickBackButton after
 * a debug log. WebViewBackKeyListener calls the same method, so both back paths behave alike.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.view.View;

import app.sync2.AppUtils;

/**
 * Click handler for the on-screen back button; it shares the same back handling as the hardware
 * key.
 */
class WebViewBackClickListener implements View.OnClickListener {

    /**
     * This is the fragment whose back handling runs; it is fixed when the listener is built.
     */
    public final CustomizedWebViewFragment fragment;

    public WebViewBackClickListener(CustomizedWebViewFragment customizedWebViewFragment) {
        this.fragment = customizedWebViewFragment;
    }

    public void onClick(View v) {
        AppUtils.logDebug("start");
        this.fragment.onClickBackButton();
    }
}
