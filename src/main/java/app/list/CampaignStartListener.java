/*
 * One instance per row; the campaign count is read when the animation ends, not when the listener
 * is created, so rows added in the meantime move the last position.
 */
package app.list;

import app.animation.AnimationCallback;

/**
 * Forwards the end of the last campaign row's animation to the adapter's listener; rows other than
 * the last are ignored.
 */
public class CampaignStartListener implements AnimationCallback {
    public final CampaignListAdapter adapter;
    public final int position;

    public CampaignStartListener(CampaignListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAnimationStart() {
    }

    /**
     * With 5 campaigns only position 4 passes, since 4 + 1 equals the size; the adapter's listener
     * may be null and is then skipped.
     */
    @Override
    public void onAnimationEnd() {
        // 最後のアニメーションの終了を検知したい
        if (position + 1 == adapter.campaigns.size()) {
            AnimationCallback animationListener = adapter.animationListener;
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    }
}
