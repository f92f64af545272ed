/*
 * Reacts to one shop's my-store switch in the company list. Unless the item view is busy with an
 * all-shops change or an earlier sync, it logs an on or off analytics tap and shows progress. It
 * then marks the item as syncing and calls MyStoreListItemView.updateMyStoreSwitch with this
 * company code and store code.
 */
package app.modal;

import android.widget.CompoundButton;
import android.widget.Switch;

import app.dto.CompanyData;
import app.dto.ShopData;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.MyStoreListItemView;

/**
 * マイストア詳細のスイッチ変化時リスナー
 */
public class ShopSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final MyStoreListItemView itemView; // マイストア構造
    public final CompanyData store; // 会社dto
    public final ShopData shop; // 店舗dto
    public final Switch detailSwitch; // マイストアの店舗スイッチ

    /**
     * コンストラクタ
     *
     * @param pItemView     マイストアリストアイテム構造
     * @param pCompanyData  会社DTO
     * @param pShopData     店舗DTO
     * @param pDetailSwitch マイストアの店舗スイッチ
     */
    public ShopSwitchChangeListener(final MyStoreListItemView pItemView, final CompanyData pCompanyData,
                                    final ShopData pShopData, final Switch pDetailSwitch) {
        itemView = pItemView;
        store = pCompanyData;
        shop = pShopData;
        detailSwitch = pDetailSwitch;
    }

    /**
     * スイッチ変更処理
     * GAイベントを送信し、店舗のマイストア設定を更新する
     *
     * @param buttonView スイッチ操作箇所view
     * @param isChecked  スイッチの状態
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Any change made while allSwitchBusy is set is ignored, with no log and no analytics.
        if (!itemView.allSwitchBusy) {
            AppUtils.logDebug("onCheckedChanged");
            // syncingAll blocks further switch changes while it is set; this listener only sets it
            // and never clears it.
            if (!itemView.syncingAll) // 処理していない時のみ通す
            {
                if (isChecked) {
                    ((BaseActivity) itemView.getContext()).sendGoogleAnalyticsEvent(itemView.getContext().getString(R.string.ga_category_other),
                            itemView.getContext().getString(R.string.ga_action_tap),
                            itemView.getContext().getString(R.string.ga_label_detail_on));
                } else {
                    ((BaseActivity) itemView.getContext()).sendGoogleAnalyticsEvent(itemView.getContext().getString(R.string.ga_category_other),
                            itemView.getContext().getString(R.string.ga_action_tap),
                            itemView.getContext().getString(R.string.ga_label_detail_off));
                }
                ((MainActivity) itemView.getContext()).showProgress();
                // Set before the update call, so switch changes fired while the update runs are
                // skipped.
                itemView.syncingAll = true;
                // Passes the switch's current checked state, the detail switch, and false as the
                // last argument.
                MyStoreListItemView.updateMyStoreSwitch(itemView, store.companyCode, shop.storeCode,
                        buttonView.isChecked(), detailSwitch, false);
            }
        }

    }
}
