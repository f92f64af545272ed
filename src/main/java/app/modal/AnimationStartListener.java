/*
 * Makes the given view visible when the animation starts and does nothing when it ends; the item
 * view argument is not stored.
 */
package app.modal;

import android.view.View;

import app.animation.AnimationCallback;
import jp.co.talvito.smart_receipt.view.ReceiptListItemView;

public class AnimationStartListener implements AnimationCallback {
    public final View view;

    public AnimationStartListener(ReceiptListItemView itemView, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd() {

    }
}
