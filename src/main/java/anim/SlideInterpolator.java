/*
 * Quadratic curve 1-(1-t)^2, so 0.5 maps to 0.75; inputs outside 0..1 are not clamped.
 */
package anim;

import android.animation.TimeInterpolator;

/**
 * 画面スライド用の補間：速く動き始め、終わりに向けて減速する
 */
public class SlideInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float remaining = 1.0F - input;
        return 1.0F - remaining * remaining;
    }
}
