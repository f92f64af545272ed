/*
 * Loading indicator that, each time it is attached to a window, sets the loading drawable as the
 * background of its loading_img child and runs it as a repeating frame animation.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.talvito.smart_receipt.R;

/**
 * 読み込み画面表示
 *
 */
public class LoadingView extends FrameLayout {

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    アトリビュート
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     * <p>
     * アニメーションを開始する。
     * </p>
     */
    @Override
    public void onAttachedToWindow() {
        // The child must already exist in this view's layout by the time it is attached, or
        // findViewById returns null here.
        super.onAttachedToWindow();
        ImageView loadingImg = (ImageView) findViewById(R.id.loading_img);
        // アニメーションをロード
        loadingImg.setBackgroundResource(R.drawable.loading);
        // 読み込み中は繰り返し
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImg.getBackground();
        // The cast above works only if the loading drawable is a frame animation.
        // setOneShot(false) makes it loop instead of stopping on the last frame.
        loadingAnimation.setOneShot(false);

        // アニメーションを開始
        loadingAnimation.start();
    }
}
