/*
 * Keeps the state and views of a search-condition panel and opens a SearchConditionDialog for
 * status, sponsor and company or brand choices. Each click listener builds a label list whose
 * entry 0 is the default text, works out the preselected index and calls showConditionDialog with
 * a type value. onConditionSelected then takes the chosen type, index and name, writes the name
 * into the matching view and, for companies, maps the index back to a code. filterType 2 switches
 * the company list to brand names and brand codes, and resetCondition restores the default texts
 * and clears the stored selection.
 */
package app.receipt.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.SearchConditionDialog;
import app.model.CompanyVo;
import app.model.Sponsor;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;

import java.util.List;

/**
 * 検索条件表示共通処理
 */
public class ConditionViewHelper {

    /** 実行中のActivityを保持します。 */
    public BaseActivity activity;
    /** 実行中のActivityのレイアウト */
    public View rootView;
    /** 広告主選択の一覧 */
    public List<Sponsor> sponsors;
    /** 企業選択の一覧 */
    public List<CompanyVo> companies;
    /** 広告主選択Box(選択済みの場合は名前を設定) */
    public TextView sponsorView;
    /** ステータス選択Box(選択済みの場合は名前を設定) */
    public TextView statusView;
    /** 企業選択Box(選択済みの場合は名前を設定) */
    public TextView companyView;
    /** 選択済みの企業名 */
    public String selectedCompanyName;
    /** 選択済みの企業コード */
    public String selectedCompanyCode;
    /** 選択した企業のIndex */
    public int selectedCompanyIndex = 0;
    /** 選択した広告主のIndex */
    public int selectedSponsorIndex = 0;
    /** ブランド選択Box(選択済みの場合は名前を設定) */
    public TextView brandView;

    /** ソート条件表示Box */
    public TextView sortView;
    /** 検索モード */
    public int filterType;

    /** 広告主表示エリア */
    public LinearLayout sponsorContainer;
    /** 優遇状態表示エリア */
    public LinearLayout statusContainer;
    /** 企業表示エリア */
    public LinearLayout companyContainer;
    /** ブランド表示エリア */
    public LinearLayout storeContainer;
    /** キャンペーン表示エリア */
    public LinearLayout campaignContainer;
    /** 並び順表示エリア */
    public LinearLayout sortContainer;

    public CharSequence[] sortOptions;
    /** 検索ステータス文字列 */
    public CharSequence[] statusLabels;
    public CharSequence[] filterLabels;

    /**
     * コンストラクタ
     * @param mainView 実行中のActivityのレイアウト
     * @param ba 実行中のActivityを保持
     * @param filterType 検索種別
     */
    public ConditionViewHelper(final View mainView, BaseActivity ba,
            int filterType) {
        // Only these three fields are set here; the views, lists and label arrays must be assigned
        // before resetCondition or any listener runs, or their first use throws
        // NullPointerException.
        this.rootView = mainView;
        this.activity = ba;
        this.filterType = filterType;
    }

    /**
     * 表示している検索条件を初期状態に戻します。
     *
     * @param helper 対象のヘルパー
     */
    public static void resetCondition(ConditionViewHelper helper) {
        AppUtils.logDebug("start");
        // Status, company and sponsor boxes return to the default condition text, the sort box to
        // its own default text.
        helper.statusView.setText(helper.activity.getString(R.string.search_condition_default));
        helper.companyView.setText(helper.activity.getString(R.string.search_condition_default));
        helper.sponsorView.setText(helper.activity.getString(R.string.search_condition_default));
        helper.sortView.setText(helper.activity.getString(R.string.search_sort_default));
        // brandView is only written in filterType 2, so in other modes it may stay unassigned.
        if (helper.filterType == 2) {
            helper.brandView.setText(helper.activity.getString(R.string.search_condition_default));
        }
        // Index 0 is the default entry at the top of each dialog list; clearing name and code
        // makes StoreClickListener skip its matching loop and preselect entry 0.
        helper.selectedCompanyIndex = 0;
        helper.selectedSponsorIndex = 0;
        helper.selectedCompanyName = null;
        helper.selectedCompanyCode = null;
    }

    /**
     * 条件検索ダイアログからのコールバックをハンドルします。
     *
     * @param event 表示モードやボタンの表示文言等を格納。
     */
    public void onConditionSelected(SearchConditionDialog.SearchCondition event) {
        AppUtils.logDebug("start. event.conditionType : " + event.type);
        // Types 1, 2 and 4 are the values passed by StatusClickListener, StoreClickListener and
        // SponsorClickListener; 3 and 5 only copy the name into the sort or brand box.
        switch (event.type) {
            case 1:
                statusView.setText(event.name);
                break;
            case 2:
                LogAppendUtil.appendAndLog(new StringBuilder("which : ").append(event.index)
                        .append(" conditionName : "), event.name);
                selectedCompanyIndex = event.index;
                selectedCompanyName = event.name;
                // レシート検索の場合はブランドコードを使用します。
                boolean isBrand = filterType == 2;
                // Entry 0 of the dialog list is the default text, so it maps to an empty code; any
                // other index is shifted by one into companies, e.g. index 3 reads
                // companies.get(2), so the index must not exceed companies.size().
                if (selectedCompanyIndex == 0) {
                    selectedCompanyCode = "";
                } else {
                    if (isBrand) {
                        selectedCompanyCode = companies.get(event.index - 1).brandCode;
                    } else {
                        selectedCompanyCode = companies.get(event.index - 1).companyCode;
                    }
                }
                companyView.setText(selectedCompanyName);
                break;
            case 3:
                sortView.setText(event.name);
                break;
            case 4:
                LogAppendUtil.appendAndLog(new StringBuilder("which : ").append(event.index)
                        .append(" conditionName : "), event.name);
                // Only the index is stored for sponsors; SponsorClickListener finds its
                // preselection by matching the box text, not this index.
                selectedSponsorIndex = event.index;
                sponsorView.setText(event.name);
                break;
            case 5:
                brandView.setText(event.name);
                break;
            default:
                break;
        }
    }

    /**
     * 検索ステータス用onClickListener
     */
    public class StatusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // GA送信
            activity.sendGoogleAnalyticsEvent(
                    activity.getApplicationContext().getString(R.string.ga_category_campaign),
                    activity.getApplicationContext().getString(R.string.ga_action_tap),
                    activity.getApplicationContext().getString(R.string.ga_label_filter_apply_status));
            // Looks up the displayed text among statusLabels, which must be set before a tap; if
            // none matches, the index equals statusLabels.length and is passed to the dialog
            // unchanged. The analytics event above is sent on every tap.
            int statusIndex = indexOfLabel(ConditionViewHelper.this, statusLabels, statusView.getText().toString());
            showConditionDialog(ConditionViewHelper.this,
                    statusLabels, statusIndex,
                    1);
        }
    }

    /**
     * 広告主用onClickListener
     */
    public class SponsorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stays 0, the default entry, when the box is empty or its text matches no label.
            int selectedIndex = 0;
            String sponsor = sponsorView.getText().toString();
            // With no sponsor list loaded the tap does nothing, not even the analytics event.
            if (sponsors != null) {
                // GA送信
                activity.sendGoogleAnalyticsEvent(
                        activity.getApplicationContext().getString(R.string.ga_category_notice),
                        activity.getApplicationContext().getString(R.string.ga_action_tap),
                        activity.getApplicationContext().getString(R.string.ga_label_filter_sponsor));

                // One slot more than the sponsor count, because slot 0 holds the default text;
                // sponsor k sits at slot k+1.
                CharSequence[] wSponsors = new CharSequence[sponsors.size() + 1];
                for (int i = 0; i < wSponsors.length; i++) {
                    if (i > 0) {
                        // 会社が設定されていれば会社名を表示し、無ければメーカー名を表示させる
                        if(sponsors.get(i - 1).company != null){
                            wSponsors[i] = sponsors.get(i - 1).company.companyShortName;
                        }else{
                            wSponsors[i] = sponsors.get(i - 1).maker.makerShortName;
                        }
                    } else {
                        wSponsors[i] =
                                activity.getString(R.string.search_condition_default);
                    }
                    // There is no break, so when several labels equal the box text the last one
                    // wins.
                    if (!TextUtils.isEmpty(sponsor) && sponsor.equals(wSponsors[i])) {
                        selectedIndex = i;
                    }
                }

                showConditionDialog(ConditionViewHelper.this, wSponsors, selectedIndex,
                        4);
            }
        }
    }

    /**
     * 企業用onClickListener
     */
    public class StoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One-element array holding the running preselection index.
            final int[] index = new int[1];
            AppUtils.logDebug("start. mCompanies : " + companies);
            // Without a company list the tap is ignored.
            if (companies != null) {
                // GA送信
                if(filterType == 2) {
                    // The analytics category depends on filterType; action and label are the same
                    // in both branches.
                    activity.sendGoogleAnalyticsEvent(
                            activity.getApplicationContext().getString(R.string.ga_category_receipt),
                            activity.getApplicationContext().getString(R.string.ga_action_tap),
                            activity.getApplicationContext().getString(R.string.ga_label_filter_store));
                }else{
                    activity.sendGoogleAnalyticsEvent(
                            activity.getApplicationContext().getString(R.string.ga_category_campaign),
                            activity.getApplicationContext().getString(R.string.ga_action_tap),
                            activity.getApplicationContext().getString(R.string.ga_label_filter_store));
                }

                index[0] = 0;

                // レシート検索の場合はブランド名を表示します。
                boolean isBrand = filterType == 2;
                AppUtils.logDebug("start");
                // The label list follows the index rule in onConditionSelected: slot 0 is the
                // default text and company k sits at slot k+1, showing brand names in filterType 2
                // and short company names otherwise.
                CharSequence[] wStores = new CharSequence[companies.size() + 1];
                for (int i = 0; i < wStores.length; i++) {
                    if (i > 0) {
                        CompanyVo company = companies.get(i - 1);
                        if (!isBrand) {
                            wStores[i] = company.companyShortName;
                        } else {
                            wStores[i] = company.brandName;
                        }
                    } else {
                        wStores[i] =
                                activity.getString(R.string.search_condition_default);
                    }
                }
                LogAppendUtil.appendAndLog(new StringBuilder("start. mSelectedCompanyName : ")
                        .append(selectedCompanyName).append(" mSelectedCompanyCode : "), selectedCompanyCode);

                // Matching needs both a stored name and a non-empty code; after resetCondition or
                // a choice of entry 0, which stores an empty code, the preselection stays at 0.
                if (!TextUtils.isEmpty(selectedCompanyName)
                        && !TextUtils.isEmpty(selectedCompanyCode)) {

                    for (CompanyVo company : companies) {
                        // Incremented before comparing, so a match on the k-th company leaves
                        // index k, its slot in wStores; e.g. a match on the second company gives
                        // 2. If none matches, the loop ends with the index equal to
                        // companies.size(), the last slot.
                        index[0]++;
                        StringBuilder builder = new StringBuilder();
                        builder.append("index : ");
                        builder.append(index[0]);
                        if (!isBrand) {
                            LogAppendUtil.appendAndLog(
                                    builder.append(" getCompanyShortName : ")
                                            .append(company.companyShortName).append(" getCompanyCode : "),
                                    company.companyCode);
                            // Both name and code must match, so two entries sharing a name are
                            // told apart by code.
                            if (selectedCompanyName.equals(company.companyShortName) &&
                                    selectedCompanyCode.equals(company.companyCode)) {
                                break;
                            }
                        } else {
                            LogAppendUtil.appendAndLog(
                                    builder.append(" getBrandName : ")
                                            .append(company.brandName).append(" getBrandCode : "),
                                    company.brandCode);
                            if (selectedCompanyName.equals(company.brandName) &&
                                    selectedCompanyCode.equals(company.brandCode)) {
                                break;
                            }
                        }
                    }
                }
                showConditionDialog(ConditionViewHelper.this, wStores, index[0],
                        2);
                // Reads wStores at the index passed to the dialog, within bounds since that index
                // ranges from 0 to companies.size().
                AppUtils.logDebug("End. conditionLabel : " + wStores[index[0]]
                        + " index : " + index[0]);
            }
        }
    }

    /**
     * 指定した文字列に一致するCharSequencesを検索し、そのインデックスを応答します。一致するものが無いときは配列の長さを応答します。
     *
     * @param helper 対象のヘルパー
     * @param labels Charの文字列
     * @param key    検索したい文字列
     * @return 一致したもののindex
     */
    public static int indexOfLabel(ConditionViewHelper helper, CharSequence[] labels, String key){
        // Counts labels until the first equal one; e.g. labels A, B, C with key B gives 1, while
        // key X runs past the end and gives 3.
        int wIndex = 0;
        for(CharSequence label : labels){
            if(label.toString().equals(key)) break;
            wIndex++;
        }
        return wIndex;
    }

    /**
     * 条件指定の選択ダイアログを表示します。
     * @param helper 対象のヘルパー
     * @param conditions 項目
     * @param selectedCondition 選択中の項目のindex
     * @param conditionType 条件の種別
     */
    public static void showConditionDialog(ConditionViewHelper helper,
            CharSequence[] conditions, int selectedCondition, int conditionType) {
        AppUtils.logDebug("start");
        androidx.lifecycle.n_2 holder = new androidx.lifecycle.n_2(3);
        // ソート条件設定ダイアログ
        final Bundle args = new Bundle();
        // The labels, the preselected index and the type value travel to the dialog under these
        // three keys.
        args.putSerializable("search_conditions", conditions);
        args.putInt("selected_condition", selectedCondition);
        args.putInt("condition_type", conditionType);
        final SearchConditionDialog dialog = new SearchConditionDialog();
        // 初期の引数を設定した後、検索条件の引数で上書きします。
        dialog.setArguments((Bundle) holder.b);
        dialog.setArguments(args);
        helper.activity.showDialogFragment(dialog, "");
    }
}
