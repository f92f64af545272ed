/*
 * Intercepts key events on a view and sends only the back key's press to
 * CustomizedWebViewFragment.onClickBackButton. Every other key is left to the view's normal
 * handling.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener that routes the hardware back key to the fragment's own back handling instead of
 * the default.
 */
class WebViewBackKeyListener implements View.OnKeyListener {

    public final CustomizedWebViewFragment fragment;

    public WebViewBackKeyListener(CustomizedWebViewFragment customizedWebViewFragment) {
        this.fragment = customizedWebViewFragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's key-down is handled, so the key-up of the same press is left
        // unconsumed and the handler fires once per press.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            // Returning false leaves other keys, and the back key's release, to the view's default
            // handling.
            return false;
        }
        this.fragment.onClickBackButton();
        // Consuming the press keeps the default back action from also running after the fragment's
        // own handling.
        return true;
    }
}
