/*
 * Tutorial screen offering sign-up and login. initComponents shows the first tutorial URL stored
 * by the splash contents step, scaled to screen width, or a bundled default image, and wires the
 * two buttons. Sign-up places a registration fragment in an overlay container. Bus events open
 * nested sub-modals for password reissue and FAQ pages, or switch from login to sign-up. The
 * inherited showingRegistrationFragment flag steers onBackKeyDown through closing one layer at a
 * time, and a completed login restarts SplashActivity with the push code and deeplink.
 */
package jp.co.talvito.smart_receipt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.modal.ModalWebView;
import app.sync2.AppUtils;
import app.util.SharedPrefs;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import jp.co.talvito.smart_receipt.fragment.RegistrationWithPhoneFragment;

import com.squareup.otto.Subscribe;

import event.CloseAllModalsEvent;
import event.LoginCompletedEvent;
import event.LoginStateEvent;
import event.ModalUrlEvent;
import event.PasswordReissueEvent;

/**
 * 初回起動用のチュートリアルのアクティビティ
 */
public class TutorialActivity extends BaseActivity {

    /**
     * Intent extra: when true, the login modal opens at once instead of waiting for a tap.
     */
    public static final String KEY_FROM_MAIN = "key_from_main";

    /**
     * Intent extra read only when KEY_FROM_MAIN is true; it selects the not-authenticated login
     * variant.
     */
    public static final String KEY_DO_LOGOUT = "key_do_logout";

    /**
     * The push code and deeplink are kept here only to forward them to SplashActivity after login.
     */
    private String mPushCode;
    private String deeplinkData;

    private ImageView mTutorialImage;

    private Button mRegistrationBtn;
    private RelativeLayout mAlreadyMemberBtn;

    /**
     * Created lazily from the Volley singleton the first time a tutorial URL is present.
     */
    private ImageLoader mImageLoader;
    /**
     * Request code for the policy screen; a RESULT_OK reply with it finishes this activity.
     */
    private final int ACTIVITY_RESULT_CODE_POLICY = 10;

    /**
     * コンポーネント初期化
     */
    private void initComponents() {
        AppUtils.logDebug("start");

        //チュートリアル画像
        mTutorialImage = (ImageView) findViewById(R.id.tutorial_image);

        //ボタンコンポーネント
        mRegistrationBtn = (Button) findViewById(R.id.tutorial_registration);
        mAlreadyMemberBtn = (RelativeLayout) findViewById(R.id.tutorial_already_member);

        // チュートリアル画像
        SharedPreferences sharedPreferences = getApplicationContext().getApplicationContext().getSharedPreferences("SharedPreference", Context.MODE_PRIVATE);
        // Emptiness is checked against the raw SharedPreference file; the URL string itself is
        // then read through SharedPrefs with the same key.
        String contentsUrlsString = sharedPreferences.getString("contents_urls_tutorial", "");
        boolean isNotExistTutorialContents = TextUtils.isEmpty(contentsUrlsString);
        if(isNotExistTutorialContents) {
            // コンテンツ画像が存在しない
            mTutorialImage.setImageResource(R.drawable.tutorial_default);
        } else {
            // コンテンツ画像が存在する場合、その画像を読み込む
            contentsUrlsString = SharedPrefs.getStringPref(getApplicationContext(), "contents_urls_tutorial", null);
            List<String> contentsUrls = new ArrayList<>();
            // The string joined by the splash step is split on the same separator resource, and
            // only the first URL is loaded; for a and b joined, a is shown.
            contentsUrls = Arrays.asList(contentsUrlsString.split(getString(R.string.separator_comma)));
            if(mImageLoader == null) {
                mImageLoader = VolleySingleton.getInstance(getApplicationContext()).getImageLoader();
            }
            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // エラー時
                    // デフォルト画像を表示する
                    mTutorialImage.setImageResource(R.drawable.tutorial_default);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader can call onResponse with a null bitmap before the image
                    // arrives, so only a non-null bitmap is applied.
                    Bitmap imageBitmap = response.getBitmap();
                    if(imageBitmap != null) {
                        // コンテンツ画像を表示する
                        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), response.getBitmap());
                        mTutorialImage.setImageDrawable(backgroundDrawable);

                        // 画像リサイズ用変数セット
                        Bitmap bmp = ((BitmapDrawable)mTutorialImage.getDrawable()).getBitmap();
                        // 画面サイズを取得
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // 拡大倍率
                        float scale = (float) metrics.widthPixels/ (float) bmp.getWidth();
                        // 画面サイズに合わせて画像をリサイズする
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(metrics.widthPixels, (int) ((float) bmp.getHeight() * scale));
                        // The view takes the screen width and the bitmap height times the width
                        // ratio: a 540x960 image on a 1080-pixel-wide screen gives scale 2.0 and a
                        // 1080x1920 view.
                        mTutorialImage.setLayoutParams(param);
                        // 画像の表示倍率を調整
                        Matrix matrixB = mTutorialImage.getImageMatrix();
                        // Resetting first keeps a later callback from multiplying the scale onto
                        // the previous matrix.
                        matrixB.reset();
                        matrixB.postScale(scale, scale);
                        mTutorialImage.setImageMatrix(matrixB);
                    }
                }
            };
            // 画像取得、表示
            mImageLoader.get(contentsUrls.get(0), listener);
        }

        //既に会員登録済みの場合ログインモーダルを表示
        mAlreadyMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //GA連携
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_tutorial),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_already_registered));

                // The view's context is cast to this activity, so the button must be inflated by
                // TutorialActivity.
                TutorialActivity activity = (TutorialActivity) v.getContext();
                activity.showModalView(ModalType.LOG_IN);
            }
        });

        //会員登録ボタン
        mRegistrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //GA連携
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_tutorial),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_register));

                showRegistration();
            }
        });

        //メイン画面から遷移した場合はログインモーダルを表示
        Bundle bundle = getIntent().getExtras();

        // getBoolean returns false for missing keys, so extras without these keys open nothing.
        if(bundle != null) {
            boolean fromMain = bundle.getBoolean(KEY_FROM_MAIN);
            //ログアウトによる遷移かどうか
            boolean doLogout = bundle.getBoolean(KEY_DO_LOGOUT);

            // The flag is cleared so that back presses while this login modal is open go to the
            // finish-app confirmation rather than the layered close path.
            if(fromMain) {
                showingRegistrationFragment = false;

                //ログインモーダル表示
                showModalView(doLogout ? ModalType.LOG_IN_NOT_AUTHENTICATED : ModalType.LOG_IN);
            }
        }
    }

    /**
     * 会員登録画面を表示する
     */
    private void showRegistration() {
        AppUtils.logDebug("start");

        //モーダルの呼び出し
        RegistrationWithPhoneFragment fragment = RegistrationWithPhoneFragment.newInstance(R.id.tutorial_external_view_container);

        // The fragment is given the ID of the container it is placed in; replace swaps out any
        // fragment already there.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.tutorial_external_view_container, fragment);
        transaction.commit();

        // The container is animated in and shown after the commit is queued; the flag set at the
        // end routes back presses into the layered close path.
        FrameLayout modalView = (FrameLayout)findViewById(R.id.tutorial_external_view_container);
        //モーダル表示時のアニメーション
        modalView.startAnimation(inAnimation);

        //モーダルを表示させる
        modalView.setVisibility(View.VISIBLE);

        //会員登録画面表示中にする
        showingRegistrationFragment = true;
    }

    /**
     * パスワード変更画面をサブモーダルで表示する
     */
    @Subscribe
    public void onChangePassword(PasswordReissueEvent event) {
        AppUtils.logDebug("start");

        // モーダルWebViewを表示
        if(currentSubModalView == null) {
            // The sub-modal container is looked up once and cached in the inherited field that
            // onBackKeyDown also checks.
            currentSubModalView = (FrameLayout)findViewById(R.id.sub_modal_view);
        }

        showSubModalWindow(event.url, event.title, currentSubModalView);
    }

    /**
     * パスワード変更時のFAQを2段目のサブモーダルで表示する
     */
    @Subscribe
    public void onShowFaqOnChangePassword(ModalUrlEvent event) {
        AppUtils.logDebug("start");

        // 2段目のサブモーダル
        if(currentSubSubModalView == null) {
            // Second-level container, cached the same way; onBackKeyDown closes it before the
            // first level.
            currentSubSubModalView = (FrameLayout)findViewById(R.id.sub_sub_modal_view);
        }
        showSubModalWindow(event.url, event.title, currentSubSubModalView);
    }

    /**
     * ログインから会員登録画面を表示する
     */
    @Subscribe
    public void onToRegistFromLogin(LoginStateEvent event) {
        AppUtils.logDebug("start");

        // Only state 1 switches from login to sign-up, and other states are ignored. The flag is
        // cleared before showRegistration sets it again.
        if(event.state == 1) {
            // ログインモーダルを閉じる
            closeModalView(false);

            showingRegistrationFragment = false;

            // 会員登録、エントリー画面を表示
            showRegistration();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logDebug("start");

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITY_RESULT_CODE_POLICY && resultCode == RESULT_OK) {
            //規約画面の結果がOKの場合は終了
            finish();
            // The flag is cleared after finish is requested; finish does not end this method.
            showingRegistrationFragment = false;
        }

    }

    @Override
    public void onBackKeyDown() {
        AppUtils.logDebug("start");

        // The base handler runs first; the branches below close one layer per press, innermost
        // first.
        super.onBackKeyDown();

        // 会員登録画面を表示中の場合
        if (showingRegistrationFragment) {
            // Closing order: sub-sub modal, then sub modal, then a modal inside the registration
            // container, then the container itself.
            if (currentSubSubModalView != null && ((FrameLayout) findViewById(R.id.sub_sub_modal_view)).getVisibility() != View.GONE) {
                // 2段目のサブモーダルを閉じる
                currentSubSubModalView.startAnimation(outAnimation);
                currentSubSubModalView.setVisibility(View.GONE);
                return;

            } else if (currentSubModalView != null && ((FrameLayout) findViewById(R.id.sub_modal_view)).getVisibility() != View.GONE) {
                // 1段目のサブモーダルを閉じる
                currentSubModalView.startAnimation(outAnimation);
                currentSubModalView.setVisibility(View.GONE);
                return;

            } else {
                FrameLayout modalView = (FrameLayout) findViewById(R.id.tutorial_external_view_container);
                if (modalView != null && modalView.getVisibility() != View.GONE) {
                    if (currentModalView != null && currentModalView.getVisibility() != View.GONE) {
                        // モーダルが出ている場合はモーダルを閉じる
                        closeModalView(false);
                        return;
                    }
                    // 会員登録画面を閉じる
                    modalView.startAnimation(outAnimation);
                    modalView.setVisibility(View.GONE);
                } else {
                    // With the registration container hidden, only a visible current modal is
                    // handled; otherwise the press does nothing and the flag stays set.
                    if (currentModalView == null || currentModalView.getVisibility() == View.GONE) {
                        return;
                    }
                    RelativeLayout dialogHeader = (RelativeLayout) currentModalView.findViewById(R.id.dialog_header_container);

                    // A WebView modal first walks back its page history; it closes only when no
                    // history remains and its header is visible.
                    if (currentModalView.getChildAt(0) != null && currentModalView.getChildAt(0).findViewById(R.id.external_web_view) != null) {
                        // WebViewのモーダルの場合
                        ModalWebView mwv = (ModalWebView) currentModalView.getChildAt(0);
                        WebView wv = (WebView) mwv.findViewById(R.id.external_web_view);
                        if (wv.canGoBack()) {
                            wv.goBack();
                            return;

                        } else if (dialogHeader != null && dialogHeader.getVisibility() == View.VISIBLE) {
                            // モーダルを閉じる（遷移履歴が無い場合）
                            closeModalView(false);
                        } else {
                            return;
                        }
                    } else if (dialogHeader != null && dialogHeader.getVisibility() == View.VISIBLE) {
                        // モーダルを閉じる（WebViewのモーダルでない場合）
                        closeModalView(false);
                    } else {
                        return;
                    }
                }
            }

            // 会員登録画面表示中フラグをfalseにする
            showingRegistrationFragment = false;

        } else {
            // Outside the registration flow, back asks for confirmation to finish the app rather
            // than closing the activity directly.
            showFinishAppConfirmDialog();
        }
    }

    /**
     * パスワード変更完了後、モーダルを閉じる
     */
    @Subscribe
    public void onChangedPassword(CloseAllModalsEvent event) {
        AppUtils.logDebug("start");

        // Passes true, whereas every other closeModalView call in this class passes false.
        closeModalView(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);

        //プッシュ通知とディープリンクの遷移先を取得
        mPushCode = getIntent().getStringExtra("destination_code");
        deeplinkData = getIntent().getStringExtra("destination");

        // The flag starts false, so back before sign-up opens shows the finish confirmation.
        showingRegistrationFragment = false;

        // Views are bound after setContentView and after the forwarded extras are read.
        initComponents();
    }

    /**
     * ログインイベント
     */
    @Subscribe
    public void onLogin(LoginCompletedEvent event) {
        AppUtils.logDebug("start");

        // Login restarts the splash startup chain, which checks membership again and picks the
        // next screen, with the push code and deeplink forwarded only when non-empty.
        Intent splashIntent = new Intent(TutorialActivity.this, SplashActivity.class);

        //プッシュ通知から遷移した場合それ以降の遷移に使用するため、存在してた場合に受け渡す
        if (!TextUtils.isEmpty(mPushCode)) {
            splashIntent.putExtra("destination_code", mPushCode);
        }
        if (!TextUtils.isEmpty(deeplinkData)) {
            splashIntent.putExtra("destination", deeplinkData);
        }

        startActivity(splashIntent);
        finish();
    }

    @Override
    public void onPause() {
        AppUtils.logDebug("start");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();

        // The analytics screen name is sent on every resume, not only after creation.
        sendGoogleAnalyticsScreenName(getString(R.string.ga_screen_id_tutorial));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppUtils.logDebug("start");
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Public entry that opens the not-authenticated login variant, the same one used when arriving
     * from main after a logout.
     */
    public void showModalLoginView() {
        AppUtils.logDebug("Login_Modal_start");

        showModalView(ModalType.LOG_IN_NOT_AUTHENTICATED);
    }
}
