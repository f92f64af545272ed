/*
 * Listens for page titles from the fragment's web view and writes each one straight onto the
 * ActionBarView it was built with, logging the title first.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.view.ActionBarView;

/**
 * Chrome client that keeps the action bar title in step with the page title as soon as it is
 * received.
 */
class WebViewTitleChromeClient extends WebChromeClient {

    public final CustomizedWebViewFragment fragment;

    public final ActionBarView actionBar;

    public WebViewTitleChromeClient(CustomizedWebViewFragment customizedWebViewFragment, ActionBarView actionBarView) {
        this.fragment = customizedWebViewFragment;
        // The action bar is fixed at construction, so one client instance always updates the same
        // screen's bar.
        this.actionBar = actionBarView;
    }

    /**
     * Fires before onPageFinished, so the title updates early; onPageFinished sets it again.
     */
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.logTwoParts("start", "title :", title);
        // The title is passed through unchanged, so an empty page title gives an empty action bar
        // title.
        this.actionBar.setTitle(title);
    }
}
