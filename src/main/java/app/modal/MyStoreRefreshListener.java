/*
 * Handles a pull-to-refresh on the my store list by turning on the owning MyStoreView's spinner
 * and starting its reload through MyStoreView.reload.
 */
package app.modal;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MyStoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MyStoreView owner; // マイストアリストコンポーネント

    /**
     * コンストラクタ
     *
     * @param pView マイストアリストコンポーネント
     */
    public MyStoreRefreshListener(MyStoreView pView) {
        owner = pView;
    }

    /**
     * リフレッシュ処理
     */
    @Override
    public void onRefresh() {
        // The spinner is stopped by MyStoreView only when its first load has already finished.
        owner.refreshLayout.setRefreshing(true);
        MyStoreView.reload(owner);
    }
}
