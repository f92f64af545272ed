/*
 * Provides the search bar under the action bar: a header row summarising the current condition and
 * an arrow button that shows or hides a separate condition view with animations. Construction
 * inflates the layout, binds child views and attaches the toggle. An initConditionViewMode method
 * must then supply the condition view and build a ConditionViewHelper, setting its rows from
 * values saved in SharedPrefs and wiring the clear and search listeners. setCurrentListType fills
 * the header texts, and event-bus registration while attached lets posted header data and dialog
 * selections reach the view.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.SearchConditionDialog;
import com.squareup.otto.Subscribe;
import app.model.CompanyVo;
import app.model.Sponsor;
import app.receipt.search.CampaignClearListener;
import app.receipt.search.CampaignSearchListener;
import app.receipt.search.CampaignSortListener;
import app.receipt.search.ConditionViewHelper;
import app.receipt.search.NoticeClearListener;
import app.receipt.search.NoticeSearchListener;
import app.receipt.search.ReceiptClearListener;
import app.receipt.search.ReceiptFilterListener;
import app.receipt.search.ReceiptSearchListener;
import app.receipt.search.ReceiptSortListener;
import app.holder.SearchHeaderData;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.SharedPrefs;

import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;

/**
 * 検索バーViewクラス
 */
public class SearchBarView extends LinearLayout {

    /**
     * List type codes stored in mCurrentListType; they choose the header binding in
     * setCurrentListType and the analytics screen and category, and are handed to
     * ConditionViewHelper.
     */
    public static final int LIST_TYPE_NOTICE = 0;
    public static final int LIST_TYPE_CAMPAIGN = 1;
    public static final int LIST_TYPE_RECEIPT = 2;

    //条件記載部分に表示するテキストView
    private TextView mSelectedShowConditionText;

    //条件記載部分に表示するテキストView(並び順)
    private TextView mSelectedSortConditionText;

    //条件記載部分に表示するテキストView(並び順)タイトル
    private TextView mSearchOrderTitle;

    //条件記載部分 並び順表示LinearLayout
    private LinearLayout mSearchOrderTitleView;

    //矢印イメージのImageView
    private ImageView mArrowIcon;

    //ActionBar下に表示する検索条件を指定するViewのラッパーLayout
    public LinearLayout mOpenLayout;

    //ActionBar下に表示する検索条件を指定するView
    public View mConditionView;

    //リストのタイプを表す。
    public int mCurrentListType;

    /**
     * Created anew by each initConditionViewMode call and null before the first one, so
     * setCompanies and onSearchConditionSelect need such a call to have happened.
     */
    public ConditionViewHelper mConditionViewHelper;

    /**
     * Loaded in bindOpenLayout; the in animation plays when the condition view is shown and the
     * out animation when it is hidden.
     */
    private Animation mInAnimation;
    private Animation mOutAnimation;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public SearchBarView(Context context) {
        super(context);
        // initComponent must run before bindListener, because bindListener attaches the toggle to
        // mOpenLayout, which is only looked up during initComponent.
        this.initComponent();
        this.bindListener();
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   属性情報
     */
    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same order as the single-argument constructor, for the same reason.
        this.initComponent();
        this.bindListener();
    }

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    属性情報
     * @param defStyle デフォルトのスタイル
     */
    public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same order again: layout and bindings first, then the toggle listener.
        this.initComponent();
        this.bindListener();
    }

    /**
     * Attaching ToggleClickListener to the open button means both user taps and the callOnClick in
     * onDoSetSearchHeader toggle the condition view.
     */
    public void bindListener() {
        //クリックをリスナーに紐づけ
        this.mOpenLayout.setOnClickListener(new SearchBarView.ToggleClickListener());
    }

    /**
     * Viewのメンバにレイアウトをバインドする
     *
     * @param view
     */
    public void bindOpenLayout(View view) {
        //ActionBar下に表示する検索条件を指定するViewのラッパーLayout
        this.mOpenLayout = (LinearLayout) view.findViewById(jp.co.talvito.smart_receipt.R.id.search_condition_open_detail_button);
        //矢印イメージのImageView
        this.mArrowIcon = (ImageView) view.findViewById(jp.co.talvito.smart_receipt.R.id.search_condition_open_detail_button_item);

        // A subclass that overrides initComponent must still call this method so the toggle has
        // its button, its arrow and both animations.
        this.mInAnimation = AnimationUtils.loadAnimation(this.getContext(), jp.co.talvito.smart_receipt.R.anim.search_view_in_animation);
        this.mOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.search_view_out_animation);
    }

    /**
     * Viewのメンバにレイアウトをバインドする
     *
     * @param view ActionBar下に表示する検索条件のViewのルートView
     */
    public void bindSearchOrder(View view) {
        //条件記載部分に表示するテキストView(並び順)タイトル
        this.mSearchOrderTitle = (TextView) view.findViewById(R.id.search_condition_title_sort_order);
        //条件記載部分 並び順表示LinearLayout
        this.mSearchOrderTitleView = (LinearLayout) view.findViewById(R.id.search_condition_sort_order);
        //条件記載部分に表示するテキストView(並び順)
        this.mSelectedSortConditionText = (TextView) view.findViewById(R.id.search_condition_sort_order_text);
    }

    /**
     * Viewのメンバにレイアウトをバインドする
     *
     * @param view ActionBar下に表示する検索条件のViewのルートView
     */
    public void bindShowConditionLayout(View view) {
        // This text shows the selected company or sponsor name, filled by
        // bindSelectedShowConditionText or by posted header data.
        this.mSelectedShowConditionText = (TextView) view.findViewById(R.id.search_condition_item_name_text);
    }

    /**
     * レイアウト初期化
     */
    public void initComponent() {
        //レイアウトxml設定
        View view = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(jp.co.talvito.smart_receipt.R.layout.component_search_bar, this, true);
        // Each bind only looks up ids in the inflated layout and sets distinct fields, so their
        // order does not matter; all must finish before bindListener runs.
        this.bindOpenLayout(view);
        this.bindShowConditionLayout(view);
        this.bindSearchOrder(view);
    }

    /**
     * Event handler; the event bus finds it through registration in onAttachedToWindow.
     */
    @Subscribe
    public void onDoSetSearchHeader(SearchHeaderData searchHeaderData) {
        // The key becomes the left condition text; the value replaces the sort text only when
        // non-empty, so header data with an empty value keeps the previous sort label.
        this.mSelectedShowConditionText.setText(searchHeaderData.key);
        if (!TextUtils.isEmpty(searchHeaderData.value)) {
            this.mSelectedSortConditionText.setText(searchHeaderData.value);
        }
        // Simulates a tap on the open button: the condition view closes if showing and opens if
        // hidden, and nothing happens while no condition view is set.
        this.mOpenLayout.callOnClick();
    }

    @Subscribe
    public void onSearchConditionSelect(SearchConditionDialog.SearchCondition searchCondition) {
        AppUtils.logDebug("start");
        // Hands the dialog's choice to the helper, which exists only after an
        // initConditionViewMode call.
        this.mConditionViewHelper.onConditionSelected(searchCondition);
    }

    /**
     * お知らせリスト用の設定
     */
    public void initConditionViewModeNews(View view, List<Sponsor> sponsors) {
        this.mConditionView = view;
        // The helper keeps mCurrentListType as it is at this call; if setCurrentListType was never
        // called the field is still 0, the notice type.
        this.mConditionViewHelper = new ConditionViewHelper(this.mConditionView, (BaseActivity) getContext(), this.mCurrentListType);

        AppUtils.logDebug("start. sponsorVoList.size : " + sponsors.size());
        this.mConditionViewHelper.sponsors = sponsors;

        // スポンサーの設定
        this.mConditionViewHelper.sponsorContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sponsor);
        // In notice mode only the sponsor row is visible and clickable; the status, company and
        // sort rows are still looked up so the helper holds their views, but they are hidden.
        this.mConditionViewHelper.sponsorContainer.setOnClickListener(mConditionViewHelper.new SponsorClickListener());
        this.mConditionViewHelper.sponsorContainer.setVisibility(View.VISIBLE);
        this.mConditionViewHelper.sponsorView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sponsor_text);
        String defaultValue = this.mConditionViewHelper.activity.getString(R.string.search_condition_default);
        // Falls back to the default label when nothing is stored; bindConditionHeaderNotice reads
        // the same key for the header text.
        String sponsorName = SharedPrefs.getStringPref(this.mConditionViewHelper.activity.getApplicationContext(), "search_condition_notice_sponsor_name", defaultValue);
        AppUtils.logDebug("sponsorName : " + sponsorName);
        this.mConditionViewHelper.sponsorView.setText(sponsorName);

        // 参加状態
        this.mConditionViewHelper.statusContainer = (LinearLayout) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_entry_status);
        this.mConditionViewHelper.statusView = (TextView) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_entry_status_text);
        this.mConditionViewHelper.statusContainer.setVisibility(View.GONE);

        // ブランド
        this.mConditionViewHelper.companyContainer = (LinearLayout) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_company);
        this.mConditionViewHelper.companyView = (TextView) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_company_text);
        this.mConditionViewHelper.companyContainer.setVisibility(View.GONE);

        // 並び順設定
        this.mConditionViewHelper.sortContainer = (LinearLayout) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_sort);
        this.mConditionViewHelper.sortView = (TextView) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_sort_text);
        this.mConditionViewHelper.sortContainer.setVisibility(View.GONE);

        // クリアボタン
        TextView clear = (TextView) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_clear_text);
        // Clear and search get the notice variants of the listeners, both working on this helper.
        clear.setOnClickListener(new NoticeClearListener(mConditionViewHelper));

        // 更新
        Button updateBtn = (Button) this.mConditionViewHelper.rootView.findViewById(R.id.search_button);
        updateBtn.setOnClickListener(new NoticeSearchListener(mConditionViewHelper));
    }

    /**
     * レシートリスト用の設定
     */
    public void initConditionViewModeReceipt(View view, List<CompanyVo> companyVoList) {
        this.mConditionView = view;
        // Any previous helper is replaced, so rows set up by an earlier mode call are rebuilt from
        // the saved values below.
        this.mConditionViewHelper = new ConditionViewHelper(this.mConditionView, (BaseActivity) getContext(), this.mCurrentListType);

        AppUtils.logDebug("start. companyVoList.size : " + companyVoList.size());
        this.mConditionViewHelper.companies = companyVoList;

        // ブランド設定
        mConditionViewHelper.companyContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_company);
        mConditionViewHelper.companyContainer.setVisibility(View.VISIBLE);
        mConditionViewHelper.companyContainer.setOnClickListener(mConditionViewHelper.new StoreClickListener());
        Context applicationContext = mConditionViewHelper.activity.getApplicationContext();

        // Company name and code default to empty strings; an empty name is shown as the default
        // label just below, while the code stays empty.
        mConditionViewHelper.selectedCompanyName = SharedPrefs.getStringPref(applicationContext, "search_condition_receipt_brand", "");
        mConditionViewHelper.selectedCompanyCode = SharedPrefs.getStringPref(applicationContext, "search_condition_receipt_brand_code", "");

        LogAppendUtil.appendAndLog(new StringBuilder("mSelectedCompanyName : ").append(mConditionViewHelper.selectedCompanyName).append(" mSelectedCompanyCode : "), mConditionViewHelper.selectedCompanyCode);

        mConditionViewHelper.companyView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_company_text);
        if (TextUtils.isEmpty(mConditionViewHelper.selectedCompanyName)) {
            mConditionViewHelper.companyView.setText(mConditionViewHelper.activity.getString(R.string.search_condition_default));
        } else {
            mConditionViewHelper.companyView.setText(mConditionViewHelper.selectedCompanyName);
        }

        // 並び順設定
        mConditionViewHelper.sortContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sort);
        mConditionViewHelper.sortContainer.setVisibility(View.VISIBLE);
        // The sort and type rows get receipt-specific listeners that work through the same helper.
        mConditionViewHelper.sortContainer.setOnClickListener(new ReceiptSortListener(mConditionViewHelper));

        mConditionViewHelper.sortOptions = new CharSequence[]{mConditionViewHelper.activity.getString(R.string.campaign_search_condition_sort_by_new),
                mConditionViewHelper.activity.getString(R.string.receipt_search_condition_sort_by_old)};
        // The saved value is an index into sortOptions and must be 0 or 1, the array's two
        // entries; for example 1 selects the receipt_search_condition_sort_by_old label.
        int sort = SharedPrefs.getIntPref(mConditionViewHelper.activity.getApplicationContext(), "search_condition_receipt_sort_by", 0);
        String sortBy = mConditionViewHelper.sortOptions[sort].toString();
        mConditionViewHelper.sortView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sort_text);
        mConditionViewHelper.sortView.setText(sortBy);

        // 参加状態・スポンサー制御
        mConditionViewHelper.statusContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_entry_status);
        mConditionViewHelper.statusView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_entry_status_text);
        mConditionViewHelper.statusContainer.setVisibility(View.GONE);
        // Entry status and sponsor rows do not apply to receipts, so they are hidden, but their
        // views are still stored on the helper.
        mConditionViewHelper.sponsorContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sponsor);
        mConditionViewHelper.sponsorView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sponsor_text);
        mConditionViewHelper.sponsorContainer.setVisibility(View.GONE);

        // 種別設定
        mConditionViewHelper.storeContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_type);
        // The type filter row is kept in storeContainer and its text in brandView.
        mConditionViewHelper.storeContainer.setVisibility(View.VISIBLE);
        mConditionViewHelper.storeContainer.setOnClickListener(new ReceiptFilterListener(mConditionViewHelper));

        mConditionViewHelper.filterLabels = new CharSequence[]{
                mConditionViewHelper.activity.getString(R.string.search_condition_default),
                mConditionViewHelper.activity.getString(R.string.receipt_search_condition_type_receipt),
                mConditionViewHelper.activity.getString(R.string.receipt_search_condition_type_warranty),
                mConditionViewHelper.activity.getString(R.string.receipt_search_condition_type_other_receipt),
                mConditionViewHelper.activity.getString(R.string.receipt_search_condition_type_deleted_receipt)};
        // The saved type is an index into the five filterLabels and must lie in 0 to 4; 0 gives
        // the default label.
        int typeBy = SharedPrefs.getIntPref(mConditionViewHelper.activity.getApplicationContext(), "search_condition_receipt_type", 0);
        String type = mConditionViewHelper.filterLabels[typeBy].toString();
        mConditionViewHelper.brandView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_type_text);
        mConditionViewHelper.brandView.setText(type);

        // クリアボタン
        TextView clear = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_clear_text);
        // Clear and search use the receipt variants of the listeners.
        clear.setOnClickListener(new ReceiptClearListener(mConditionViewHelper));

        // 更新
        Button updateBtn = (Button) mConditionViewHelper.rootView.findViewById(R.id.search_button);
        updateBtn.setOnClickListener(new ReceiptSearchListener(mConditionViewHelper));
    }

    public void setCompanies(List<CompanyVo> companies) {
        // Replaces the company list on the current helper without rebuilding any rows; an earlier
        // initConditionViewMode call must have created the helper.
        this.mConditionViewHelper.companies = companies;
    }

    /**
     * キャンペーンリスト用の設定
     */
    public void initConditionViewModeCampaign(View view, List<CompanyVo> companyVoList) {
        this.mConditionView = view;
        this.mConditionViewHelper = new ConditionViewHelper(this.mConditionView, (BaseActivity) getContext(), this.mCurrentListType);

        AppUtils.logDebug("start. companyVoList.size : " + companyVoList.size());
        this.mConditionViewHelper.companies = companyVoList;

        // 参加状態の設定
        this.mConditionViewHelper.statusContainer = (LinearLayout) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_entry_status);
        this.mConditionViewHelper.statusContainer.setVisibility(View.VISIBLE);
        // Campaign mode shows the entry status row with three labels, the default label first.
        this.mConditionViewHelper.statusContainer.setOnClickListener(this.mConditionViewHelper.new StatusClickListener());

        String allDialogs = this.mConditionViewHelper.activity.getString(R.string.search_condition_default);
        this.mConditionViewHelper.statusLabels = new CharSequence[]{
                allDialogs,
                this.mConditionViewHelper.activity.getString(R.string.campaign_search_condition_status_buy),
                this.mConditionViewHelper.activity.getString(R.string.campaign_search_condition_status_anyone)
        };
        Context applicationContext = this.mConditionViewHelper.activity.getApplicationContext();

        this.mConditionViewHelper.statusView = (TextView) this.mConditionViewHelper.rootView.findViewById(R.id.search_condition_entry_status_text);
        // The status is stored as a string: "1" maps to the buy label, "2" to the anyone label,
        // and any other value, including the default label returned when nothing is stored, leaves
        // the default label; for example a stored "2" shows
        // campaign_search_condition_status_anyone.
        String conditionEntryStatus = SharedPrefs.getStringPref(applicationContext, "search_condition_entry_status", allDialogs);
        Context context = this.mConditionViewHelper.activity.getApplicationContext();
        String defaultStatus = context.getString(R.string.search_condition_default);
        if ("1".equals(conditionEntryStatus)) {
            defaultStatus = context.getString(R.string.campaign_search_condition_status_buy);
        } else if ("2".equals(conditionEntryStatus)) {
            defaultStatus = context.getString(R.string.campaign_search_condition_status_anyone);
        }
        this.mConditionViewHelper.statusView.setText(this.mConditionViewHelper.activity.getString(R.string.search_condition_default) + "");
        this.mConditionViewHelper.statusView.setText(defaultStatus + "");

        // 企業設定
        mConditionViewHelper.companyContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_company);
        mConditionViewHelper.companyContainer.setVisibility(View.VISIBLE);
        mConditionViewHelper.companyContainer.setOnClickListener(mConditionViewHelper.new StoreClickListener());
        // Campaign mode keeps company name and code under its own keys, so the receipt and
        // campaign filters are saved independently.
        mConditionViewHelper.selectedCompanyName = SharedPrefs.getStringPref(applicationContext, "search_condition_campaign_company", "");
        mConditionViewHelper.selectedCompanyCode = SharedPrefs.getStringPref(applicationContext, "search_condition_campaign_company_code", "");
        LogAppendUtil.appendAndLog(new StringBuilder("mSelectedCompanyName : ").append(mConditionViewHelper.selectedCompanyName).append(" mSelectedCompanyCode : "), mConditionViewHelper.selectedCompanyCode);

        mConditionViewHelper.companyView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_company_text);
        if (TextUtils.isEmpty(mConditionViewHelper.selectedCompanyName)) {
            mConditionViewHelper.companyView.setText(mConditionViewHelper.activity.getString(R.string.search_condition_default));
        } else {
            mConditionViewHelper.companyView.setText(mConditionViewHelper.selectedCompanyName);
        }

        // 並び順設定
        mConditionViewHelper.sortContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sort);
        mConditionViewHelper.sortContainer.setVisibility(View.VISIBLE);
        mConditionViewHelper.sortContainer.setOnClickListener(new CampaignSortListener(mConditionViewHelper));

        mConditionViewHelper.sortOptions = new CharSequence[]{mConditionViewHelper.activity.getString(R.string.campaign_search_condition_sort_by_new),
                mConditionViewHelper.activity.getString(R.string.campaign_search_condition_sort_by_limit_date)};
        // The campaign sort index uses the key search_condition_sort_by, separate from the receipt
        // key, and must also be 0 or 1.
        int sort = SharedPrefs.getIntPref(mConditionViewHelper.activity.getApplicationContext(),
                "search_condition_sort_by", 0);
        String sortBy = mConditionViewHelper.sortOptions[sort].toString();
        mConditionViewHelper.sortView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sort_text);
        mConditionViewHelper.sortView.setText(sortBy);

        // スポンサー設定
        mConditionViewHelper.sponsorContainer = (LinearLayout) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sponsor);
        mConditionViewHelper.sponsorView = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_sponsor_text);
        // Unlike receipt mode, this method does not look up the type row, so storeContainer,
        // brandView and filterLabels are not assigned on this helper.
        mConditionViewHelper.sponsorContainer.setVisibility(View.GONE);

        // クリアボタン
        TextView clear = (TextView) mConditionViewHelper.rootView.findViewById(R.id.search_condition_clear_text);
        clear.setOnClickListener(new CampaignClearListener(mConditionViewHelper));

        Button updateBtn = (Button) mConditionViewHelper.rootView.findViewById(R.id.search_button);
        // Clear and search use the campaign variants of the listeners.
        updateBtn.setOnClickListener(new CampaignSearchListener(mConditionViewHelper));
    }

    /**
     * レシートリストタイトルの設定
     */
    private void bindConditionHeaderReceipt() {
        // The brand name comes from search_condition_receipt_brand, and the sort label from the
        // same index key as the receipt condition view: 1 gives the old-order label and any other
        // value the new-order label.
        bindSelectedShowConditionText("search_condition_receipt_brand");

        String itemText = "";
        if (1 == SharedPrefs.getIntPref(getContext().getApplicationContext(), "search_condition_receipt_sort_by", 0)) {
            itemText = getContext().getString(R.string.receipt_search_condition_sort_by_old);
        } else {
            itemText = getContext().getString(R.string.campaign_search_condition_sort_by_new);
        }
        mSelectedSortConditionText.setText(itemText);
    }

    /**
     * お知らせリストタイトルの設定
     */
    private void bindConditionHeaderNotice() {
        bindSelectedShowConditionText("search_condition_notice_sponsor_name");
        // The notice list has no sort, so the sort text, its title and its row are hidden; nothing
        // in this class makes them visible again.
        goneSortCondition();
    }

    /**
     * キャンペーンリストタイトルの設定
     */
    private void bindConditionHeaderCampaign() {
        //選択項目名幅を取得
        Resources resources = getResources();
        // The left text gets a fixed pixel width from resources and full height; LayoutParams here
        // resolves to LinearLayout.LayoutParams because this class extends LinearLayout.
        int selectedItemWidth = resources.getDimensionPixelSize(R.dimen.search_bar_condition_left_item_width);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(selectedItemWidth, LayoutParams.MATCH_PARENT);
        mSelectedShowConditionText.setLayoutParams(layoutParams);
        bindSelectedShowConditionText("search_condition_campaign_company");

        String itemText = "";
        // A saved index of 1 shows the limit-date label and any other value the new-order label,
        // matching the two sortOptions used in campaign mode.
        if (1 == SharedPrefs.getIntPref(getContext().getApplicationContext(), "search_condition_sort_by", 0)) {
            itemText = getContext().getString(R.string.campaign_search_condition_sort_by_limit_date);
        } else {
            itemText = getContext().getString(R.string.campaign_search_condition_sort_by_new);
        }
        mSelectedSortConditionText.setText(itemText);
    }

    private void bindSelectedShowConditionText(String sharedPrefsKey) {
        String defaultValue = getContext().getString(R.string.search_condition_default);
        // When the key is unset, the default label is shown.
        String storeName = SharedPrefs.getStringPref(getContext().getApplicationContext(), sharedPrefsKey, defaultValue);
        this.mSelectedShowConditionText.setText(storeName);
    }

    /**
     * Animationを作成してセットする。
     *
     * @param fromDegrees
     * @param toDegrees
     * @param fillAfter
     */
    private void setRotateAnimation(float fromDegrees, float toDegrees, boolean fillAfter) {
        // The pivot is the arrow's centre in pixels, using integer halves of its current size;
        // before layout that size is 0, which puts the pivot at the top-left corner.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                mArrowIcon.getWidth() / 2,
                mArrowIcon.getHeight() / 2);
        // Each arrow turn lasts 300 ms.
        rotateAnimation.setDuration(300);
        // Opening passes fillAfter true so the arrow stays turned 180 degrees; closing runs 180 to
        // 360 without it, so afterwards the arrow returns to its unrotated pose, which looks the
        // same as 360.
        if (fillAfter) {
            rotateAnimation.setFillAfter(fillAfter);
        }
        rotateAnimation.setFillEnabled(true);
        mArrowIcon.startAnimation(rotateAnimation);
    }

    /**
     * 検索条件Viewを閉じる。
     */
    public void viewClose() {
        // Until an initConditionViewMode call sets the condition view there is nothing to close.
        if (this.mConditionView == null) {
            return;
        }
        // Closes the same way as the toggle's close branch but sends no analytics event, and does
        // nothing if the view is already hidden.
        if (this.mConditionView.getVisibility() == View.VISIBLE) {
            mConditionView.startAnimation(mOutAnimation);
            this.mConditionView.setVisibility(View.GONE);

            setRotateAnimation(180, 360, false);
        }
    }

    /**
     * Reports the search dialog screen name for the list type; an unknown type sends nothing.
     */
    private void sendGa(final int listType) {
        switch (listType) {
            case LIST_TYPE_NOTICE:
                ((BaseActivity) getContext()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_search_dialog_notice_list));
                break;
            case LIST_TYPE_CAMPAIGN:
                ((BaseActivity) getContext()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_search_dialog_campaign_list));
                break;
            case LIST_TYPE_RECEIPT:
                ((BaseActivity) getContext()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_search_dialog_receipt_list));
                break;
            default:
                break;
        }
    }

    /**
     * Open and close events share the category for the list type and the tap action and differ
     * only in label; an unknown type returns before sending anything.
     */
    private void sendOpenEventGa(final int listType) {
        String category = "";
        switch (listType) {
            case LIST_TYPE_NOTICE:
                category = getContext().getString(R.string.ga_category_notice);
                break;
            case LIST_TYPE_CAMPAIGN:
                category = getContext().getString(R.string.ga_category_campaign);
                break;
            case LIST_TYPE_RECEIPT:
                category = getContext().getString(R.string.ga_category_receipt);
                break;
            default:
                return;
        }
        ((BaseActivity) getContext()).sendGoogleAnalyticsEvent(category, getContext().getString(R.string.ga_action_tap), getContext().getString(R.string.ga_label_search_open));
    }

    private void sendCloseEventGa(final int listType) {
        String category = "";
        switch (listType) {
            case LIST_TYPE_NOTICE:
                category = getContext().getString(R.string.ga_category_notice);
                break;
            case LIST_TYPE_CAMPAIGN:
                category = getContext().getString(R.string.ga_category_campaign);
                break;
            case LIST_TYPE_RECEIPT:
                category = getContext().getString(R.string.ga_category_receipt);
                break;
            default:
                return;
        }
        ((BaseActivity) getContext()).sendGoogleAnalyticsEvent(category, getContext().getString(R.string.ga_action_tap), getContext().getString(R.string.ga_label_search_close));
    }

    public class ToggleClickListener implements OnClickListener {
        /*
         * (非 Javadoc)
         *
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Taps are ignored until a condition view has been set.
            if (SearchBarView.this.mConditionView == null) {
                return;
            }

            // A visible view is closed, with a close event, the out animation and the arrow turned
            // back; a hidden view is opened, with the screen name, an open event, the in animation
            // and the arrow held at 180 degrees.
            if (SearchBarView.this.mConditionView.getVisibility() == View.VISIBLE) {
                sendCloseEventGa(mCurrentListType);
                SearchBarView.this.mConditionView.startAnimation(mOutAnimation);
                SearchBarView.this.mConditionView.setVisibility(View.GONE);

                setRotateAnimation(180, 360, false);
            } else {
                sendGa(mCurrentListType);
                sendOpenEventGa(mCurrentListType);
                SearchBarView.this.mConditionView.startAnimation(mInAnimation);
                SearchBarView.this.mConditionView.setVisibility(View.VISIBLE);
                setRotateAnimation(0, 180, true);
            }
        }
    }

    /**
     * Only the campaign and notice types rebind the header texts; the receipt type and any other
     * value are just stored for later initConditionViewMode calls and the analytics switches.
     */
    public void setCurrentListType(int typeCampaign) {
        this.mCurrentListType = typeCampaign;
        // レシートリストの場合はヘッダーを設定しない
        if (typeCampaign == LIST_TYPE_CAMPAIGN) {
            bindConditionHeaderCampaign();
        } else if (typeCampaign == LIST_TYPE_NOTICE) {
            bindConditionHeaderNotice();
        }
    }

    private void goneSortCondition() {
        mSelectedSortConditionText.setVisibility(View.GONE);
        mSearchOrderTitleView.setVisibility(View.GONE);
        mSearchOrderTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means posted SearchHeaderData and
        // SearchCondition events reach this view only while it is in a window.
        CacheHolder.cache.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CacheHolder.cache.unregister(this);
    }
}
