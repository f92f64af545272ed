/*
 * Shows the user's my-store list grouped by company and keeps it refreshable. The constructor
 * shows a progress dialog, inflates the layout, wires pull-to-refresh and starts a load. The
 * loader's callback converts CompanyVo groups into CompanyData and ShopData rows, sets the
 * adapter, sizes the ListView to its measured content and picks the info text, or shows the empty
 * view when there are no groups. The firstLoad flag makes the first response close the progress
 * dialog and later ones stop the refresh spinner. The view registers on CacheHolder.cache at
 * construction and unregisters when detached.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.dto.CompanyData;
import app.dto.ShopData;
import app.list.MyStoreListAdapter;
import app.model.CompanyVo;
import app.model.MyStore;
import app.sync.MyStoreLoader;
import app.util.CacheHolder;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * マイストア一覧画面
 */
public class MyStoreView extends LinearLayout {

    /**
     * Filled with the measured height of each company row followed by the heights of that row's
     * shop views; their sum becomes the ListView height.
     */
    public List<Integer> itemHeights; //各項目の高さを保持するリスト
    /**
     * True until the first response; decides whether the progress dialog or the refresh
     * spinner is dismissed.
     */
    public boolean firstLoad; // 初回ロードフラグ

    /**
     * Assigned only when a non-empty response arrives and stays null before that.
     */
    public ListView listView; // マイストアリストview
    public TextView infoText; // お知らせの文言
    public SwipeRefreshLayout refreshLayout; // マイストア画面のリフレッシュ
    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public MyStoreView(Context context) {
        super(context);
        final Context mContext = getContext();
        firstLoad = true;

        ((MainActivity) getContext()).showProgress();

        // The progress shown above is dismissed by the first load response, whether it succeeds
        // or fails.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_mystore_list, this, true);
        final TextView headerTitle = findViewById(R.id.dialog_header_title);
        headerTitle.setText(getContext().getString(R.string.action_bar_title_my_store));
        infoText = findViewById(R.id.my_store_list_information);
        refreshLayout = findViewById(R.id.my_store_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new MyStoreRefreshListener(this));
        getMyStoreData();
        // Registered after the first request has been sent; onDetachedFromWindow undoes this.
        CacheHolder.cache.register(this);
        ((BaseActivity) mContext).sendGoogleAnalyticsScreenName(((BaseActivity) mContext).getApplicationContext().getString(R.string.ga_screen_id_mystore));

    }


    /**
     * マイストアデータの取得
     */
    private void getMyStoreData() {
        // Assigning listener below replaces any listener the loader held before.
        final MyStoreLoader loader = (MyStoreLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.MY_STORE_LIST);
        loader.listener = new AbstractApiHandler.LogicEndListener() {

            @Override
            public void onLogicEnd(final int pId, final Object pParam) {
                // Result ids 0 and 2 are both treated as success and read the stored groups from
                // the loader; any other id is handled as a system error.
                if (pId == 0 || 2 == pId) {
                    List<CompanyVo> companyVoList = loader.loadMyStoreGroups();
                    List<CompanyData> companyDataList = new ArrayList<>();
                    if (companyVoList.size() > 0) { // マイストアがある場合
                        // The information line is made visible only when at least one company is
                        // returned.
                        infoText.setVisibility(LinearLayout.VISIBLE);
                        List<ShopData> shopDataList;
                        CompanyData companyData;
                        /*
                          取得した会社情報を表示用データに変換する
                         */
                        for (final CompanyVo list : companyVoList) {
                            // Each company gets its own new shop list, so rows never share a list.
                            shopDataList = new ArrayList<>();
                            companyData = new CompanyData();
                            companyData.companyCode = list.companyCode;
                            companyData.companyShortName = list.companyShortName;
                            companyData.companyLogoUrl = list.companyLogoUrl;
                            // Copies only the store code, the store name and the myStore flag for
                            // each store.
                            for (final MyStore myStore : list.myStores) {
                                final ShopData shopData = new ShopData();
                                shopData.storeCode = myStore.storeCode;
                                shopData.storeName = myStore.storeName;
                                shopData.myStore = myStore.myStore;
                                shopDataList.add(shopData);
                            }
                            companyData.shops = shopDataList;
                            companyDataList.add(companyData);
                        }
                        listView = findViewById(R.id.my_store_list);
                        // Each response builds a new adapter from the converted list, replacing
                        // the previous one.
                        MyStoreListAdapter adapter = new MyStoreListAdapter(getContext(), R.layout.component_mystore_list_item, companyDataList);
                        listView.setAdapter(adapter);
                        //各項目と店舗の高さを計測してリストビューの高さを設定する
                        ListAdapter listAdapter = listView.getAdapter();
                        View targetItemView;
                        if (listAdapter != null) {
                            if (itemHeights == null || itemHeights.size() != listAdapter.getCount()) {
                                itemHeights = new ArrayList<>();
                            }
                            View item;
                            LinearLayout shopListLayout;
                            for (int counter = 0, l = listAdapter.getCount(); counter < l; counter++) {
                                // Each row is built fresh from the adapter and measured with
                                // UNSPECIFIED specs, which gives its natural, unconstrained
                                // height.
                                item = listAdapter.getView(counter, null, listView);
                                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                itemHeights.add(item.getMeasuredHeight());
                                // The shop views inside the row are measured too, and their
                                // heights are added on top of the row's own height.
                                shopListLayout = item.findViewById(R.id.my_store_list_shops);
                                shopListLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                for (int layoutCounter = 0; layoutCounter<shopListLayout.getChildCount(); layoutCounter++) {
                                    targetItemView = shopListLayout.getChildAt(layoutCounter);
                                    targetItemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                    itemHeights.add(targetItemView.getMeasuredHeight());
                                }
                            }
                            // Example: rows of 100 and 120 with three shop views of 40 pixels each
                            // total 340; on a 500-pixel fragment the clamp below raises the height
                            // to 500.
                            int totalHeight = 0;
                            for (Integer height : itemHeights) {
                                totalHeight += height;
                            }
                            ViewGroup.LayoutParams params = listView.getLayoutParams();
                            //高さを設定しOSの描写タイミングで調整をかけてもらう
                            params.height = totalHeight;
                            //フラグメントレイアウトの高さ
                            int fragmentHeight = ((MainActivity) getContext()).getMFragmentHeight();
                            //コンテンツ高さが画面サイズより小さい場合はフラグメントのサイズに置き換える
                            if (params.height < fragmentHeight) {
                                params.height = fragmentHeight;
                            }
                            listView.setLayoutParams(params);
                        }

                        // Scans shops in order. Each non-my-store shop sets the "no" text until
                        // the first my-store shop sets the information text, and the labeled break
                        // then ends both loops. With shops false, false, true the final text is
                        // my_store_information; with no shops at all the text is left unchanged.
                        outer:
                        for (CompanyData companyDatum : companyDataList) {
                            for (ShopData shopDatum : companyDatum.shops) {
                                if (shopDatum.myStore) {
                                    infoText.setText(getContext().getString(R.string.my_store_information));
                                    break outer;
                                } else {
                                    infoText.setText(getContext().getString(R.string.my_store_information_no));
                                }
                            }
                        }
                    } else {
                        // With no groups, the refresh layout is hidden and the empty-state view is
                        // shown instead.
                        refreshLayout.setVisibility(GONE);
                        final LinearLayout nothing = findViewById(R.id.my_store_list_nothing);
                        nothing.setVisibility(VISIBLE);
                    }

                    // Reached on success whether or not any groups were found.
                    if (firstLoad) {
                        firstLoad = false;
                        ((MainActivity) getContext()).dismissProgress();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } else { // システムエラー発生
                    // Errors release the same progress UI as success before the system error
                    // dialog appears, so neither the progress dialog nor the spinner stays up.
                    if (firstLoad) {
                        firstLoad = false;
                        ((MainActivity) getContext()).dismissProgress();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                    ((BaseActivity) getContext()).showSystemErrorDialog();
                }
            }
        };
        // Sent only after the listener is assigned, so a response cannot arrive without one.
        loader.requestMyStores();
    }

    /**
     * 画面から外れた時にイベント登録を解除する
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops bus delivery to a view that has left the window.
        CacheHolder.cache.unregister(this);
    }

    /**
     * マイストアデータの再読み込み
     *
     * @param pModel 再読み込み対象のview
     */
    public static void reload(final MyStoreView pModel) {
        // Lets MyStoreRefreshListener reach the private loader method.
        pModel.getMyStoreData();
    }
}
