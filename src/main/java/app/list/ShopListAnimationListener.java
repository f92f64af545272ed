/*
 * Holds the shop adapter and a row position for a row animation. Neither the start nor the end of
 * the animation triggers any action, even when the row is at the last index.
 */
package app.list;

import app.animation.AnimationCallback;

public class ShopListAnimationListener implements AnimationCallback {
    public final ShopListAdapter adapter;
    public final int position;

    public ShopListAnimationListener(ShopListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        // 最後のアニメーションの終了を検知したい
        if (position + 1 == adapter.shopItems.size()) {
        }
    }
}
