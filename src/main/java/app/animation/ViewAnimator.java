/*
 * Builds a new alpha animator on each call, fading a view from 0 to 1 after a delay that grows
 * with its list position, and reports start and end to an optional callback.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * リストの行を順番にフェードインさせるアニメーション
 * 行番号×delayミリ秒待ってから、durationミリ秒かけて表示する。
 */
public class ViewAnimator {
    private final int delay;
    private final int duration;
    private final AnimationCallback callback;

    public ViewAnimator(int delay, int duration, AnimationCallback callback) {
        this.delay = delay;
        this.duration = duration;
        this.callback = callback;
    }

    public void start(final View view, int position) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        // Widened to long before multiplying so large positions cannot overflow int; position 3
        // with delay 100 starts after 300 ms.
        animator.setStartDelay((long) position * delay);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible only once the delay has passed, so a row hidden
                // beforehand stays hidden while it waits.
                view.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
