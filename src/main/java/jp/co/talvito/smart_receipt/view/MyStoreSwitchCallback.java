package jp.co.talvito.smart_receipt.view;

import android.widget.Switch;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import app.util.CacheHolder;

/**
 * My store switch API callback.
 *
 * <pre>
 * 利用する店舗設定の店舗切り替えAPI完了時のコールバッククラス.
 * </pre>
 */
public class MyStoreSwitchCallback implements AbstractApiHandler.LogicEndListener {

    /** StoreItemへの参照. */
    public final MyStoreListItemView storeItemView;

    /** 対象のスイッチ. */
    public final Switch storeSwitch;

    /** 切り替え状態. */
    public final boolean checked;

    /** 全店舗のスイッチに反映させるか. */
    public final boolean resetItems;

    /**
     * Instantiates a new my store switch callback.
     *
     * @param storeItemView the store item view
     * @param storeSwitch the store switch
     * @param checked the checked
     * @param resetItems the reset items
     */
    public MyStoreSwitchCallback(
        final MyStoreListItemView storeItemView,
        final Switch storeSwitch, final boolean checked,
        final boolean resetItems) {

        // checked is the state the switch was set to; on failure it is flipped back.
        this.storeItemView = storeItemView;
        this.storeSwitch = storeSwitch;
        this.checked = checked;
        this.resetItems = resetItems;
    }

    /*
     * @see app.api.AbstractApiHandler.LogicEndListener#onLogicEnd(int, java.lang.Object)
     */
    @Override
    public void onLogicEnd(final int result, final Object data) {
        // Any non-zero result counts as failure.
        if (result != 0) {
            // チェックを戻す
            storeSwitch.setChecked(!checked);

            // allSwitchBusy is only cleared when this call was the all-stores switch.
            if (resetItems) {
                storeItemView.allSwitchBusy = false;
            }

            // 状態フラグ
            storeItemView.syncingAll = false;

            // ProgressDialog非表示化
            ((MainActivity)storeItemView.getContext()).dismissProgress();

            // On failure the cache is not updated.
            return;
        }

        // 成功時の場合...

        if (resetItems) {
            // 先頭以外の各店舗のスイッチへチェックを反映させる
            AppUtils.logDebug("Start");
            // Child 0 is skipped, as the comment above states.
            int childCount = storeItemView.shopsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Each child other than the first must contain my_store_item_switch, or the cast
                // call fails.
                if (i != 0) {
                    ((Switch) storeItemView.shopsContainer.getChildAt(i).findViewById(R.id.my_store_item_switch))
                        .setChecked(checked);
                }
            }

            // 状態フラグ
            storeItemView.allSwitchBusy = false;
        }

        // ローカルキャッシュへ反映させる
        CacheHolder.cache.enqueue(storeItemView.new AllSwitchTask(checked));

        // 状態フラグ
        storeItemView.syncingAll = false;
    }
}
