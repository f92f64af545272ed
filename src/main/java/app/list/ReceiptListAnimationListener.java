/*
 * Animation callback for receipt rows. When the row at the last index of the adapter's receipt
 * list finishes animating, it notifies the adapter's listener and turns further row animation off.
 */
package app.list;

import app.animation.AnimationCallback;

public class ReceiptListAnimationListener implements AnimationCallback {

    public final ReceiptListAdapter adapter;
    public final int position;

    public ReceiptListAnimationListener(ReceiptListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        // 最後のアニメーションの終了を検知したい
        if (position + 1 == adapter.receiptItems.size()) {
            AnimationCallback animationListener = adapter.animationListener;
            if (animationListener != null) {
                animationListener.onAnimationEnd();
                // The flag is cleared only when a listener is set; without one, rows go on
                // animating on every bind.
                adapter.shouldAnimate = false;
            }
        }
    }

}
