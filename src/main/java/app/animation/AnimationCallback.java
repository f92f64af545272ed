/*
 * Listener pair that ViewAnimator calls when a row's fade starts and when it ends.
 */
package app.animation;

/**
 * アニメーションの開始・終了の通知を受けるコールバック
 */
public interface AnimationCallback {

    void onAnimationStart();

    void onAnimationEnd();
}
