/*
 * Gesture listener for the coupon web view: a confirmed single tap calls brightControl on the
 * hosting activity and consumes the event.
 */
package app.modal;

import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.talvito.smart_receipt.activity.CouponUseActivity;
import jp.co.talvito.smart_receipt.view.BrightControlWebView;

/**
 * シングルタップ確定時に実行される処理
 */
public class BrightControlGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BrightControlWebView webView;

    public BrightControlGestureListener(BrightControlWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ((CouponUseActivity) webView.getContext()).brightControl();
        // Returning true marks the tap as handled; the cast above requires the web view's context
        // to be a CouponUseActivity.
        return true;
    }
}
