/*
 * Gives fragments that extend it shared behaviour. A network-callback wrapper drops responses once
 * the fragment is detached or the result code means failure. A staggered fade-in helper can chain
 * into a follow-up animation, and there are builders for member-setting web URLs and a horizontal
 * slide for open and close transitions. onResume reports the screen name to the host activity's
 * analytics, so subclasses override getScreenName to label themselves. The host activity is cast
 * to BaseActivity in several places, so these fragments only work inside such an activity.
 */
package jp.co.talvito.smart_receipt.fragment;

import app.api.AbstractApiHandler;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

import anim.SlideInterpolator;

public class BaseFragment extends Fragment {
    public final String LOG_TAG = getClass().getSimpleName();

    private final int ALPHA_ANIMATION_DURATION = 300;
    private final int ALPHA_ANIMATION_DELAY = 100;

    /**
     * Subclasses implement only doLogicEnd. onLogicEnd calls it just after the checks in
     * preTreatment pass, so response handlers never touch the views of a fragment that has been
     * removed.
     */
    public abstract class FragmentOnLogicEnd implements AbstractApiHandler.LogicEndListener {
        // 通信時のfragmentのライフサイクルチェック
        private boolean preTreatment(int code, Object obj) {
            // isAdded is false once the fragment has left its activity, e.g. when a response
            // arrives after the user has navigated away.
            if (!isAdded()) {
                // 画面遷移後に呼ばれた場合は無視する
                return false;
            }
            // Only result codes 0 and 2 count as success; any other value stops the callback here.
            switch (code) {
                case 0:
                case 2:
                    break;
                default:
                    // 通信失敗のため、このレスポンス以降の処理は行わない
                    return false;
            }
            return true;
        }

        // レスポンス処理の詳細処理（これより詳細チェック）
        public abstract void doLogicEnd(int code, Object obj);

        @Override
        public void onLogicEnd(int code, Object obj) {
            // fragment状態による制御
            if (!preTreatment(code, obj)) {
                return;
            }

            doLogicEnd(code, obj);
        }
    }

    /**
     * Fades view from transparent to opaque over 300 ms, after a delay of id times 100 ms. So id 0
     * starts at once and id 3 waits 300 ms, and views given ids 0, 1, 2 appear one after another.
     * When isNext is true, startToNextAnimation runs once the fade ends.
     */
    public void setAlphaAnimation(final View view, int id, final boolean isNext) {
        // Hidden until the delayed fade starts, so the view does not sit at full opacity during
        // the start delay.
        view.setVisibility(View.INVISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setStartDelay(id * ALPHA_ANIMATION_DELAY);
        animator.setDuration(ALPHA_ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(isNext){
                    startToNextAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Empty hook; subclasses override it to start whatever follows a fade begun with isNext set to
     * true.
     */
    public void startToNextAnimation(){

    }

    /**
     * このフラグメントを表示しているアクティビティ（getActivity()と同じ）
     */
    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /*
                共通処理
     */
    public String getScreenName() {
        return "";
    }

    /**
     * Delegates to the host activity, which must be a BaseActivity.
     */
    public void brightControl() {((BaseActivity) getLifecycleActivity()).brightControl();
    }


    /**
     * Joins the base web address and the mail-change path from string resources; the two methods
     * below build their URLs the same way.
     */
    public String getChangeMailUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.web_address)).append(getString(R.string.url_member_change_mail));
        return buffer.toString();
    }

    public String getChangePhoneUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.web_address)).append(getString(R.string.url_member_change_phone));
        return buffer.toString();
    }

    public String getChangeMemberDetailUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.web_address)).append(getString(R.string.url_member_info_setting));
        return buffer.toString();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so it cannot be used where an
        // activity context is required; it also assumes the fragment is attached.
        return getLifecycleActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        // Reports getScreenName to analytics each time the fragment resumes; the name is empty
        // unless a subclass overrides it.
        super.onResume();
        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsScreenName(getScreenName());
    }

    /**
     * フラグメントアニメーション
     *
     * @return アニメーション
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        ObjectAnimator animator;
        SlideInterpolator interpolator = null;
        DisplayMetrics metrics = new DisplayMetrics();

        // The screen width in pixels is the slide distance, so a page moves exactly one screen.
        getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // On open, the entering view slides in from the right edge (x from width to 0) and the
        // leaving view slides out to the left (0 to minus width). Close mirrors this: the entering
        // view comes from the left and the leaving view exits right. Other transitions fall back
        // to the default animator. E.g. on a 1080 px wide screen an opening page starts at x 1080.
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                if (enter) {
                    animator = ObjectAnimator.ofFloat(getView(), "x", metrics.widthPixels, 0.0F);
                    animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                    interpolator = new SlideInterpolator();
                } else {
                    animator = ObjectAnimator.ofFloat(getView(), "x", 0.0F, 0.0F - metrics.widthPixels);
                    animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                    interpolator = new SlideInterpolator();
                }
                break;

            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                if (enter) {
                    animator = ObjectAnimator.ofFloat(getView(), "x", 0.0F - metrics.widthPixels, 0.0F);
                    animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                    interpolator = new SlideInterpolator();
                } else {
                    animator = ObjectAnimator.ofFloat(getView(), "x", 0.0F, metrics.widthPixels);
                    animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                    interpolator = new SlideInterpolator();
                }
                break;
            default:
                return super.onCreateAnimator(transit, enter, nextAnim);
        }
        animator.setInterpolator(interpolator);

        return animator;
    }

    /**
     * Returns the container unchanged; subclasses inflate their own layout in their override.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateViewで使用していないコンポーネントについては、各ページ独自のonCreateViewで個別に必ず初期化をするようにしておく。
        return container;
    }
}
