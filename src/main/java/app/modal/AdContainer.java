/*
 * Hosts a banner ad in a list row. It inflates the container layout and creates an AdView whose
 * unit ID depends on the develop_mode resource flag. It also registers a global layout listener
 * that sizes and loads the ad once layout has run. The listFragment reference is later given the
 * ad height by the load listener.
 */
package app.modal;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.fragment.ReceiptListFragment;

/**
 * 広告ビュー管理クラス
 */
public class AdContainer extends RelativeLayout {

    /**
     * 画面幅より広告サイズの算出をしたら true
     */
    public boolean adInitialized = false;

    /**
     * 広告ビュー用コンテナレイアウト
     */
    public RelativeLayout adLayout;

    /**
     * 広告ビュー
     */
    public AdView adView;

    /**
     * 広告の高さを通知するリストフラグメント
     */
    public ReceiptListFragment listFragment;

    public AdContainer(MainActivity activity, ReceiptListFragment listFragment) {
        super(activity);
        this.listFragment = listFragment;

        // When a root is given, inflate returns that root, so adLayout refers to this container
        // itself.
        adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.component_custom_adview, this);
        // AbsListView parameters let the container sit in a list at full width and wrapped height.
        adLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Built with the application context and not yet attached; AdLoadListener adds it to
        // adLayout after an ad loads.
        adView = new AdView(activity.getApplicationContext());

        // レイアウト確定後に広告サイズを決定するためのリスナー登録
        adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdSizeLayoutListener(this, activity));
        if (activity.getResources().getBoolean(R.bool.develop_mode)) {
            // テスト用広告ID
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        } else {
            // 本番用広告ID
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the ad layout visible each time the container is attached to a window.
        adLayout.setVisibility(VISIBLE);
    }
}
