/*
 * Shows the user's stores grouped by company in a ListView whose height is set by hand, so that
 * every row, including expanded shop rows, is laid out. Loading waits for the slide-in animation:
 * its end callback calls initComponents, which shows progress and calls getMyStoreListData. The
 * loader's callback stores the company groups in mCompanyVos, and setMyStoreList builds the
 * CompanyData models, the adapter, the row heights and the info text. Heights are kept in
 * mItemSizeList, filled by calcListViewHeight and summed by setListViewHeight, which never goes
 * below the activity's fragment height. While resumed, the fragment is registered on the
 * CacheHolder registry and receives MyStoreChangeEvent and ToggleEvent, which refresh the info
 * text and the heights.
 */
package jp.co.talvito.smart_receipt.fragment;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ServiceLocator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.MyStoreListAdapter;
import app.model.CompanyVo;
import app.model.MyStore;
import app.sync.MyStoreLoader;
import app.sync2.AppUtils;
import app.util.CacheHolder;

import app.dto.CompanyData;
import app.dto.ShopData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import jp.co.talvito.smart_receipt.view.MyStoreListItemView;

import com.squareup.otto.Subscribe;

import anim.SlideInterpolator;

import event.MyStoreChangeEvent;
import event.OtherMenuCloseEvent;

public class MyStoreListFragment extends BaseFragment {

    /** Fragement表示状態. */
    private boolean isOpen;

    /** マイ店舗リストView. */
    private ListView mMyStoreListView;

    /** 店舗を持ってる時のレイアウト. */
    private LinearLayout mHaveListLayout;

    /** 店舗を持ってない時のレイアウト. */
    private LinearLayout mNothingListLayout;

    /** マイ店舗情報表示. */
    private TextView mListInfo;

    /** 会社一覧情報. */
    private List<CompanyVo> mCompanyVos;

    /** SwipeRefreshLayout.  */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /** アイテムのサイズ一覧. */
    private List<Integer> mItemSizeList = null;

    /**
     * マイ店舗情報更新押下イベント.
     * @param event マイ店舗情報更新イベント
     */
    @Subscribe
    public void onMyStoreSwitchChanged(MyStoreChangeEvent event) {
        AppUtils.logDebug("Start");
        // The text is rebuilt from the local store data, not from the event. The cast below means
        // this fragment must be hosted by MainActivity.
        mListInfo.setText(getInfoText(event));
        ((MainActivity)getLifecycleActivity()).dismissProgress();
    }

    /**
     * サーバからデータを取得.
     */
    private void getMyStoreListData() {
        // The listener is assigned before requestMyStores, so the callback is in place when the
        // request finishes.
        final MyStoreLoader myStoreListLogic =
                (MyStoreLoader) ServiceLocator.getInstance().getLogic(
                        ApiEndpoint.MY_STORE_LIST);
        myStoreListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int resultCode, Object obj) {
                BaseActivity activity;
                // If the fragment has left its activity, the callback returns without touching any
                // view or the progress indicator.
                if (getLifecycleActivity() == null) {
                    return;
                }
                // Result codes 0 and 2 are both treated as success and fill the list. Any other
                // code only stops the refresh spinner and dismisses the progress indicator.
                if (0 == resultCode
                        || 2 == resultCode) {
                    mCompanyVos = myStoreListLogic.loadMyStoreGroups();
                    setMyStoreList();
                    // Success casts to MainActivity and failure to BaseActivity; both paths end in
                    // dismissProgress. On success, setMyStoreList stops the refresh spinner.
                    activity = (MainActivity) getLifecycleActivity();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    activity = (BaseActivity) getLifecycleActivity();
                }
                activity.dismissProgress();
            }
        };
        myStoreListLogic.requestMyStores();
    }

    /**
     * SQLite上の商店値をModelに設定.
     *
     * @param companyVoList 会社VOリスト
     * @param companyList 会社リスト
     * @return モデルリスト
     */
    private List<CompanyData> setDataToModel(final List<CompanyVo> companyVoList, final List<CompanyData> companyList) {

        // Each CompanyVo becomes a new CompanyData with its own ShopData list, one entry per
        // MyStore, in the same order. For example, two companies with 3 and 1 stores add two
        // CompanyData holding 3 and 1 ShopData. The result is appended to the list passed in, and
        // that same list is returned, so callers pass an empty list to avoid duplicates. An empty
        // input leaves the list unchanged.
        for (CompanyVo companyVo : companyVoList) {
            List<ShopData> shopDatas = new ArrayList<>();
            CompanyData companyData = new CompanyData();
            companyData.companyCode = companyVo.companyCode;
            companyData.companyShortName = companyVo.companyShortName;
            companyData.companyLogoUrl = companyVo.companyLogoUrl;

            for (MyStore myStoreVo : companyVo.myStores) {
                ShopData storeData = new ShopData();
                storeData.storeCode = myStoreVo.storeCode;
                storeData.storeName = myStoreVo.storeName;
                storeData.myStore = myStoreVo.myStore;

                shopDatas.add(storeData);
            }
            companyData.shops = shopDatas;
            companyList.add(companyData);
        }
        return companyList;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The screen width in pixels is the slide distance for each of the four animators below.
        DisplayMetrics metrics = new DisplayMetrics();
        getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // fragmenをセットする前処理
            View view = this.getView();
            if (enter) {
                // Entering on open slides in from the right edge. On a 1080 px wide screen, x goes
                // from 1080 to 0.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x",
                        metrics.widthPixels, 0);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 処理なし
                    }

                    // Data loading hangs on this callback: no other method in this class calls
                    // initComponents, so the list is fetched only after the slide-in has finished.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // fragmenを開く
                        initComponents();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // 処理なし
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // 処理なし
                    }
                });
                return animator;
            } else {
                // Leaving on open slides the old view out to the left, from 0 to minus the width.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", 0,
                        -metrics.widthPixels);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
                return animator;
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            View view = this.getView();
            if (enter) {
                // Coming back on close slides in from the left, mirroring the open exit.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x",
                        -metrics.widthPixels, 0);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
                return animator;
            } else {
                // Leaving on close slides out to the right.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x",0,
                        metrics.widthPixels);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());

                // The close event is posted when the exit animator is created, before the slide
                // has run.
                CacheHolder.registry.post(new OtherMenuCloseEvent());
                return animator;
            }
        }
        // Any other transition gets no custom animator, so the framework's default handling
        // applies.
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheHolder.registry.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so events are not handled while the fragment is paused.
        CacheHolder.registry.register(this);
        // GAスクリーン名の送信
        ((BaseActivity)getLifecycleActivity()).sendGoogleAnalyticsScreenName(getLifecycleActivity().
                getApplicationContext().getString(R.string.ga_screen_id_mystore));

    }

    /**
     * マイ店舗情報表示更新.
     *
     * @param event 切り替えイベント
     * @return マイ店舗情報表示更新
     */
    private String getInfoText(MyStoreChangeEvent event) {
        AppUtils.logDebug("Start");
        // A null event throws NullPointerException here. Apart from that, the event's contents are
        // not used.
        Objects.requireNonNull(event);
        // 切り替え結果はMyStoreSwitcherがローカルDBへ保存済みのため、DBから読み直して判定する
        MyStoreLoader myStoreListLogic = (MyStoreLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.MY_STORE_LIST);
        // Builds a fresh model list from the stored groups and delegates to the list overload.
        return getInfoText(setDataToModel(myStoreListLogic.loadMyStoreGroups(), new ArrayList<CompanyData>()));
    }

    /**
     * マイ店舗情報表示更新.
     *
     * @param shopDataList 店舗リスト
     * @return マイ店舗情報表示更新
     */
    private String getInfoText(List<CompanyData> shopDataList) {
        // Starts from the "no store" text and switches as soon as any ShopData has myStore set.
        // For example, companies [A: false, false] and [B: true] give my_store_information, and an
        // empty list keeps the "no" text. The break leaves only the inner loop, but the result
        // cannot switch back.
        int myStoreInfo = R.string.my_store_information_no;

        for (final CompanyData clr : shopDataList) {
            for (final ShopData cvr : clr.shops) {
                if (cvr.myStore) {
                    myStoreInfo = R.string.my_store_information;
                    break;
                }
            }
        }
        return getString(myStoreInfo);
    }


    /**
     * 各コンポーネントの初期設定を行う.
     */
    private void initComponents() {
        // 2重アニメーションを防ぐ
        if (isOpen) {
            // クリックをリセット
            isOpen = false;
            return;
        }
        isOpen = true;
        ((MainActivity)getLifecycleActivity()).showProgress();

        getMyStoreListData();
    }

    /**
     * インスタンス生成メソッド.
     *
     * @return MyStoreListFragmentクラス
     */
    public static MyStoreListFragment newInstance() {
        // The empty bundle is set so that getArguments returns a non-null value.
        MyStoreListFragment fragment = new MyStoreListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * リストのサイズを設定する.
     */
    private void setListViewHeight() {
        // Sums every recorded height and needs mItemSizeList to have been filled by
        // calcListViewHeight. For example, entries 120, 60 and 60 give 240; if the fragment height
        // is 900, the list is set to 900.
        int resHeight = 0;
        for (Integer itemHeight : mItemSizeList) {
            resHeight += itemHeight;
        }
        ViewGroup.LayoutParams params = mMyStoreListView.getLayoutParams();
        params.height = resHeight;

        int fragHeight = ((MainActivity)getLifecycleActivity()).getMFragmentHeight();
        if (params.height < fragHeight) {
            params.height = fragHeight;
        }
        mMyStoreListView.setLayoutParams(params);
    }

    /**
     * ビューを設定する.
     */
    private void setMyStoreList() {
        // The spinner is stopped first, so a pull to refresh ends even when the result is empty.
        mSwipeRefreshLayout.setRefreshing(false);
        List<CompanyData> companyDatas = new ArrayList<>();
        if (mCompanyVos.size() > 0) {
            mListInfo.setVisibility(View.VISIBLE);
            companyDatas = setDataToModel(mCompanyVos, companyDatas);
            MyStoreListAdapter storeListAdapter = new MyStoreListAdapter(
                    getLifecycleActivity(), R.layout.component_mystore_list_item, companyDatas);
            mMyStoreListView.setAdapter(storeListAdapter);
            // Called after setAdapter, because calcListViewHeight reads the adapter back from the
            // view.
            calcListViewHeight();
            mListInfo.setText(getInfoText(companyDatas));
        } else {
            // With no companies, the refresh layout and the info text are hidden and only the
            // empty layout is shown.
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mListInfo.setVisibility(View.GONE);
            // マイ店舗が0件の場合
            mNothingListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ListViewの高さを計算する.
     * 子にViewがある場合、その子についても再計算を行う
     * すべての中身を表示するためにListViewより高さを取得し、リサイズを行う
     */
    public void calcListViewHeight() {
        ListView listView = getView().findViewById(R.id.my_store_list);
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the method returns early, and the earlier heights and list size stay
        // as they were.
        if (listAdapter == null) {
            return; // アダプターが取得できない場合、何もしない
        }
        // adapterのサイズを判定
        if (mItemSizeList == null || mItemSizeList.size() != listAdapter.getCount()) {
            mItemSizeList = null;
            mItemSizeList = new ArrayList<>();
        } else {
            mItemSizeList = new ArrayList<>();
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so each row is measured in
            // its current state.
            View listItem = listAdapter.getView(i, null, mMyStoreListView);
            // UNSPECIFIED on both axes measures the row at its natural size, with no limit from
            // the list.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // totalHeight holds only the height just measured, not a running total;
            // setListViewHeight does the summing.
            totalHeight = listItem.getMeasuredHeight();
            mItemSizeList.add(totalHeight);

            // 会社名のビュー
            LinearLayout linearLayout =
                    listItem.findViewById(R.id.my_store_list_shops);
            linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Each child of the shops layout adds its own entry. A company row whose shops layout
            // has 3 children adds 4 entries in all.
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                View linearListItem = linearLayout.getChildAt(j);
                linearListItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight = linearListItem.getMeasuredHeight();
                mItemSizeList.add(totalHeight);
            }
        }
        setListViewHeight();
    }

    /**
     * 会社名をタッピングし、会社以下の店舗が展開・閉じられる際、リストViewのサイズを調整する.
     *
     * @param tapEvent　タッピングイベント
     */
    @Subscribe
    public void onClickedCompanyContainer(MyStoreListItemView.ToggleEvent tapEvent) {
        // Expanding or collapsing a company changes its child heights, so all entries are measured
        // again.
        calcListViewHeight();
    }

    /**
     * Viewの個別計算する.
     * 子にViewがある場合、その子についても再計算を行う
     *
     * @param convertView　行view
     * @param position 場所
     */
    public void calcListViewHeight(View convertView, final int position) {
        ListAdapter listAdapter = mMyStoreListView.getAdapter();
        // Reuses the given row view to measure the row at position in its current state.
        View listItem = listAdapter.getView(position, convertView, mMyStoreListView);
        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int childHeight = listItem.getMeasuredHeight();
        // 子Viewの会社名を開いたり、閉じたりする場合、リストサイズを変更必要
        mItemSizeList.set(position, childHeight);
        setListViewHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初期化処理
        isOpen = false;

        // Inflated against the container without attaching it; the fragment manager adds the view
        // itself.
        View view = inflater.inflate(R.layout.fragment_my_store_list, container, false);
        // タップイベントを横取りする
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Do Nothing
            }
        });

        ActionBarView actionBar = view.findViewById(R.id.action_bar);
        actionBar.applyScreen(12);
        // 戻るボタン設定
        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        // Sends the back analytics event first, then pops the fragment on MainActivity.
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GAカテゴリー(その他)：アクション(タップ)でイベントを送信する
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_other),
                        getString(R.string.ga_action_tap), getString(R.string.ga_label_mystore_back_header));
                ((MainActivity)getLifecycleActivity()).moveToBackFragment();
            }
        });
        // マイ店舗リストを表示
        mMyStoreListView = view.findViewById(R.id.my_store_list);
        mHaveListLayout = view.findViewById(R.id.my_store_list_have_list);
        mNothingListLayout = view.findViewById(R.id.my_store_list_nothing);

        mListInfo = view.findViewById(R.id.my_store_list_information);
        mSwipeRefreshLayout = view.findViewById(R.id.my_store_swipe_refresh_layout);
        // A pull to refresh shows no progress indicator; it relies on the spinner, which the load
        // callback stops.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh refetches from the server. The spinner is stopped when the
                // result arrives, whether it is a success or not.
                mSwipeRefreshLayout.setRefreshing(true);
                getMyStoreListData();
            }
        });
        return view;
    }
}
