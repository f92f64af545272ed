/*
 * Hosts the phone-number registration web page in a ModalWebView built on the hosting activity.
 * newInstance stores the container ID, which the close button passes back to the activity when it
 * closes the registration view. While resumed, the fragment listens on the event bus for a
 * completed login and then sets the member tutorial flag.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.modal.ModalWebView;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.SharedPrefs;

import com.squareup.otto.Subscribe;

import event.LoginCompletedEvent;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

/**
 * 携帯電話番号による会員登録画面
 * <p>
 * 会員登録のWebページを、呼び出し元が指定したコンテナに表示する。
 * ページ内のリンク（ログイン完了、FAQ、規約など）は {@link ModalWebView} が処理する。
 * </p>
 */
public class RegistrationWithPhoneFragment extends BaseFragment {

    private static final String KEY_CONTAINER_ID = "key_container_id";

    /**
     * 会員登録画面を生成する
     *
     * @param containerId 表示先コンテナのID（閉じるときに隠すView）
     */
    public static RegistrationWithPhoneFragment newInstance(int containerId) {
        AppUtils.logDebug("start");
        RegistrationWithPhoneFragment fragment = new RegistrationWithPhoneFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CONTAINER_ID, containerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        // Declared final so the close listener keeps this activity and container ID.
        final BaseActivity activity = (BaseActivity) getLifecycleActivity();
        final int containerId = getArguments().getInt(KEY_CONTAINER_ID);

        // The URL is web_address followed by url_registration_with_mobile_number, with no
        // separator added.
        String url = getString(R.string.web_address) + getString(R.string.url_registration_with_mobile_number);
        // ModalWebView は JavaScript 連携のためアクティビティを context に取る
        ModalWebView view = new ModalWebView(activity, url, BaseActivity.ModalType.DEFAULT);

        // 閉じるボタンで会員登録画面を閉じる
        ImageView closeButton = (ImageView) view.findViewById(R.id.dialog_header_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeRegistrationModalView(BaseActivity.MODAL_CLOSE_TYPE_CLOSE, containerId);
            }
        });
        // The header close button is made visible explicitly for this screen.
        closeButton.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a login completed while paused is not seen here.
        CacheHolder.cache.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheHolder.cache.unregister(this);
    }

    /**
     * この会員登録画面から登録を終えてログインした場合、初回のホーム表示で会員向けチュートリアルを表示する
     * （ログイン時のCookie同期で設定がクリアされた後に保存する。閉じた登録画面は対象外）
     */
    @Subscribe
    public void onRegistered(LoginCompletedEvent event) {
        AppUtils.logDebug("start");
        // isShown is true only if this view and all its ancestors are visible, so a hidden
        // container does not set the flag.
        if (getView() != null && getView().isShown()) {
            SharedPrefs.putBoolean(getLifecycleActivity(), "show_member_tutorial", true);
        }
    }
}
