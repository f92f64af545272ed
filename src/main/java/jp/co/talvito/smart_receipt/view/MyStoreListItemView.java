/*
 * Shows one company row of the my-store list: its short name, a logo fetched through Volley, and a
 * collapsible shop container. When the company has shops, the container holds an "all shops"
 * switch row first, then one switch row per shop. onFinishInflate must run before bind, because
 * bind writes into the views it looks up. Tapping the row flips the container between VISIBLE and
 * GONE, rotates the row icon, sends an analytics event and posts a ToggleEvent to
 * CacheHolder.cache. The all-shops switch goes through updateMyStoreSwitch, which installs a
 * MyStoreSwitchCallback on the MyStoreSwitcher and then queues a company-wide request.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import app.sync2.AppUtils;
import app.api.ApiEndpoint;
import app.sync.MyStoreSwitcher;
import app.util.CacheHolder;
import app.modal.CategoryItemView;
import app.modal.ShopSwitchChangeListener;

import com.android.volley.toolbox.ImageLoader;

import app.dto.CompanyData;
import app.dto.ShopData;

import java.util.HashMap;
import java.util.List;

import event.MyStoreChangeEvent;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import jp.co.talvito.smart_receipt.api.listener.MyStoreSwitchListener;
import jp.co.talvito.smart_receipt.api.request.MyStoreSwitchRequest;

/**
 * マイストア画面のリストビュー用クラス
 */
public class MyStoreListItemView extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;

    /** 企業名表示用TextView */
    public TextView companyName;

    /** 企業ロゴ表示用ImageView */
    public ImageView companyImage;
    /**
     * Set lazily in setCompanyImage from VolleySingleton the first time a logo URL is present, and
     * then reused; it stays null while no logo has been requested.
     */
    public ImageLoader imageLoader;

    /** リスト表示用コンテナ */
    public LinearLayout itemContainer;

    /** ショップリスト表示用コンテナ */
    public LinearLayout shopsContainer;

    /**
     * コンストラクタ
     * @param context 使用するコンテキスト
     * @param attrs 属性セット
     */
    public MyStoreListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ユーザインターフェイスをアタッチした時のコールバック
     */
    @Override
    public void onFinishInflate() {
        // These lookups run once, after the XML children exist; until then every view field is
        // null.
        companyName = (TextView)findViewById(R.id.my_store_list_company_name);
        companyImage = (ImageView)findViewById(R.id.my_store_list_company_image);
        itemContainer = (LinearLayout)findViewById(R.id.my_store_list_item_container);
        shopsContainer = (LinearLayout)findViewById(R.id.my_store_list_shops);
    }

    /**
     * 企業のクリック処理設定
     */
    public void bind(final CompanyData company) {
        // Expects a freshly inflated row. Shop rows are only appended to shopsContainer and
        // nothing here removes earlier ones, so binding the same view twice would list the shops
        // twice.
        AppUtils.logDebug("Start");
        // 企業名表示
        companyName.setText(company.companyShortName);
        // 企業ロゴ設定
        setCompanyImage(company);

        // ショップを追加していきます。
        List<ShopData> shops = company.shops;
        // company.shops must be non-null. With an empty list neither the all-shops row nor any
        // shop row is added, but the click listener below is still installed.
        if (!shops.isEmpty()) {
            // 全てのショップ選択用項目を設定
            setSelectAllView(company);

            AppUtils.logDebug("Start");
            // The size is read once so the last row can be detected. For example, with 3 shops
            // only i == 2 hides its bottom border.
            int size = shops.size();
            for(int i = 0 ; i < size; ++i) {
                ShopData shop = shops.get(i);

                // Built with argument 1 here and 2 for the all-shops row; the views looked up in
                // each differ (my_store_item_switch here, my_store_all_switch there).
                final CategoryItemView shop_categoryView = new CategoryItemView(getContext(), 1);
                final TextView shop_name = (TextView)shop_categoryView.findViewById(R.id.my_store_shop_name);
                shop_name.setText(shop.storeName);

                // ショップ毎にswitchへcompanyCodeとshopCodeを設定し、処理の振り分けを行う
                final Switch shop_Switch = (Switch) shop_categoryView.findViewById(R.id.my_store_item_switch);
                // Only a my-store shop is checked; the others keep the switch's default state.
                // This happens before the listener is attached at the line below, so the initial
                // state does not reach ShopSwitchChangeListener.
                if (shop.myStore) {
                    shop_Switch.setChecked(true);
                }
                // 最後のアイテム判定
                if (size - 1 == i) {
                    // 一番下のグレイの線を消す
                    shop_categoryView.findViewById(R.id.my_store_border_bottom).setVisibility(GONE);
                }
                // Each shop switch gets its own listener carrying this view, the company, the shop
                // and the switch itself.
                shop_Switch.setOnCheckedChangeListener(new ShopSwitchChangeListener(this, company, shop, shop_Switch));
                shopsContainer.addView(shop_categoryView);
            }
        }

        // クリックリスナ設定
        itemContainer.setOnClickListener(new OnClickListener() {
            // The clicked view is itemContainer, so the icon is looked up inside it. The context
            // is cast to BaseActivity, so the row must live in one.
            @Override
            public void onClick(View view) {
                // 自身のビューを一旦取得して処理への受け渡しにします
                ImageView categoryImage = view.findViewById(R.id.my_store_list_item_icon);

                // The container's visibility is the open/closed state. Anything other than VISIBLE
                // (GONE or INVISIBLE) is treated as closed, and the tap opens it.
                if (shopsContainer.getVisibility() == VISIBLE) {
                    ((BaseActivity) getContext()).sendGoogleAnalyticsEvent(
                            getContext().getString(R.string.ga_category_other),
                            getContext().getString(R.string.ga_action_tap),
                            getContext().getString(R.string.ga_label_company_close));
                    playCloseAnimation(MyStoreListItemView.this, categoryImage);
                    shopsContainer.setVisibility(GONE);
                } else {
                    ((BaseActivity) getContext()).sendGoogleAnalyticsEvent(
                            getContext().getString(R.string.ga_category_other),
                            getContext().getString(R.string.ga_action_tap),
                            getContext().getString(R.string.ga_label_company_open));
                    playOpenAnimation(MyStoreListItemView.this, categoryImage);
                    shopsContainer.setVisibility(VISIBLE);
                }
                // 開閉イベントを通知
                CacheHolder.cache.process(new ToggleEvent(true));
            }
        });
    }

    // 開閉時に通知するEventオブジェクト
    public class ToggleEvent { public ToggleEvent(boolean hasVisible) {} }

    /**
     * マイストア切り替え完了時に通知するEventオブジェクト（サーバの結果はローカルDBへ反映済み）
     */
    public class AllSwitchTask extends MyStoreChangeEvent {
        /** 切り替え後の状態 */
        public final boolean checked;

        /**
         * Carries the state the all-shops switch was set to.
         */
        public AllSwitchTask(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * 企業ロゴ設定
     */
    private void setCompanyImage(CompanyData company) {
        // With a null logo URL nothing is requested and companyImage keeps whatever image it
        // already shows.
        AppUtils.logDebug("Start");
        if (company.companyLogoUrl != null) {
            // ロゴ画像ダウンロード
            if (imageLoader == null) {
                imageLoader = VolleySingleton.getInstance(getContext().getApplicationContext()).getImageLoader();
            }
            // noimg is used both while the image loads and when loading fails.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(companyImage,
                        R.drawable.noimg, R.drawable.noimg);
            imageLoader.get(company.companyLogoUrl, listener);
        }
    }

    /**
     * 閉じるアニメーション表示
     */
    public static void playCloseAnimation(MyStoreListItemView view, ImageView categoryImage) {
        // The static helpers only forward to the row's private animation methods, so callers
        // outside the instance can trigger them.
        view.setCloseAnimation(categoryImage);
    }

    /**
     * 開くアニメーション表示
     */
    public static void playOpenAnimation(MyStoreListItemView view, ImageView categoryImage) {
        view.setOpenAnimation(categoryImage);
    }

    /**
     * 閉じるアニメーション表示
     */
    private void setCloseAnimation(ImageView image) {
        // The pivot is the icon's centre in pixels. Before layout the width and height are 0,
        // which moves the pivot to the top-left corner. Without fillAfter, the icon returns to its
        // unrotated drawing when the animation ends.
        RotateAnimation animation = new RotateAnimation(
                getResources().getInteger(R.integer.receipt_list_close_from),
                getResources().getInteger(R.integer.receipt_list_close_to),
                image.getWidth() / 2,
                image.getHeight() / 2);
        // Both directions run for 300 ms.
        animation.setDuration(300);
        image.startAnimation(animation);
    }

    /**
     * 開くアニメーション表示
     */
    private void setOpenAnimation(ImageView image) {
        RotateAnimation animation = new RotateAnimation(
                getResources().getInteger(R.integer.receipt_list_open_from),
                getResources().getInteger(R.integer.receipt_list_open_to),
                image.getWidth() / 2,
                image.getHeight() / 2);
        animation.setDuration(300);
        // fillAfter together with fillEnabled keeps the icon at the open_to angle after the
        // animation ends, until another animation replaces it.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        image.startAnimation(animation);
    }

    /** 全てのショップ選択用ビュー */
    public CategoryItemView selectAllView;

    /** 全店舗切り替え中フラグ */
    public boolean syncingAll = false;

    /** 全店舗スイッチ操作フラグ */
    public boolean allSwitchBusy = false;

    /**
     * 全てのショップ選択用項目を設定
     * @param company 企業データ
     */
    private void setSelectAllView(final CompanyData company) {
        // Called from bind before the shop loop, so this row is added to shopsContainer first and
        // appears above every shop. Each call replaces the selectAllView field.
        AppUtils.logDebug("Start");

        // 全選択項目View初期化
        selectAllView = new CategoryItemView(getContext(), 2);

        final Switch allSwitch = (Switch) selectAllView.findViewById(R.id.my_store_all_switch);
        // The listener is attached while the switch is still unchanged, so only later user or
        // programmatic changes reach it.
        allSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // While syncingAll is true every change is ignored, including setChecked calls
                // made by code, so no second company-wide request is sent.
                AppUtils.logDebug("onCheckedChanged");
                // 全選択中は送信しない
                if(syncingAll) return;

                ((BaseActivity) getContext()).sendGoogleAnalyticsEvent(
                        getContext().getString(R.string.ga_category_other),
                        getContext().getString(R.string.ga_action_tap),
                        getContext().getString((checked) ? R.string.ga_label_allcheck_on : R.string.ga_label_allcheck_off));

                ((MainActivity) getContext()).showProgress();
                // Both flags are raised before the request is queued, so any change arriving while
                // it runs is dropped by the check above. This class only ever sets them to true.
                allSwitchBusy = true;
                syncingAll = true;
                // Passing a null shopCode with isAll true selects the company-wide branch.
                updateMyStoreSwitch(MyStoreListItemView.this, company.companyCode, null, checked, allSwitch, true);
            }
        });

        shopsContainer.addView(selectAllView);

    }

    /**
     * 指定企業・ショップのマイストア有効／無効を切り替え
     * @param myStoreListItemView 対象のビュー
     * @param companyCode 企業コード
     * @param shopCode ショップコード
     * @param checked ON/OFF
     * @param switchView 操作されたスイッチ
     * @param isAll 全店舗ON/OFFの場合はtrueを指定
     */
    public static void updateMyStoreSwitch(MyStoreListItemView myStoreListItemView, String companyCode, String shopCode, boolean checked, Switch switchView, boolean isAll) {
        // The callback is assigned to the switcher before either kind of update starts, so the
        // result of this call is reported to it.
        MyStoreSwitcher myStoreSwitcher = (MyStoreSwitcher) ServiceLocator.getInstance().getLogic(ApiEndpoint.MY_STORE_SWITCH);
        myStoreSwitcher.listener = new MyStoreSwitchCallback(myStoreListItemView, switchView, checked, isAll);
        // On this branch shopCode is ignored and the request covers the whole company.
        if (isAll) {
            AppUtils.logDebug("start");
            // 全店更新
            AppUtils.logDebug("start");
            // The request uses the context held by ServiceLocator, not the row's context.
            Context context = (Context) ServiceLocator.getInstance().context;

            AppUtils.logDebug("start");
            MyStoreSwitchListener listener = new MyStoreSwitchListener(myStoreSwitcher);
            AppUtils.logDebug("start");
            // The request body is a single flag. For example, turning the all-shops switch on
            // sends {myStoreValidFlag=true}.
            HashMap<String, Boolean> map = new HashMap<>();
            map.put("myStoreValidFlag", checked);

            MyStoreSwitchRequest request = new MyStoreSwitchRequest(context, listener, companyCode, map);
            // The request is only queued here, so the method returns before the server answers and
            // the outcome arrives through the listener.
            myStoreSwitcher.requestQueue.add(request);
        } else {
            // 個別更新
            myStoreSwitcher.switchMyStore(companyCode, shopCode, checked);
        }
    }
}
