/*
 * Turns the campaign search form into a saved and broadcast search. It reads the sort, company and
 * status views of the shared ConditionViewHelper and maps them to a sort flag, company code and
 * status code. It writes these to shared preferences, then posts a header update and a
 * CampaignSearchEvent to CacheHolder.cache.
 */
package app.receipt.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import search.CampaignSearchEvent;
import app.holder.SearchHeaderData;
import app.model.CompanyVo;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.R;

public class CampaignSearchListener implements View.OnClickListener {
    public final ConditionViewHelper owner;

    public CampaignSearchListener(ConditionViewHelper conditionViewHelper) {
        this.owner = conditionViewHelper;
    }


    @Override
    public void onClick(View v) {
        owner.activity.sendGoogleAnalyticsEvent(owner.activity.getApplicationContext().getString(R.string.ga_category_campaign),
                owner.activity.getApplicationContext().getString(R.string.ga_action_tap),
                owner.activity.getApplicationContext().getString(R.string.ga_label_search_filter));
        String selectedName = "", companyCode = "";
        String sortNew = owner.activity.getString(R.string.campaign_search_condition_sort_by_new);
        // 0 : new, 1 : otherwise
        int sortFlag = !TextViewUtils.textEquals(owner.sortView,sortNew) ? 1 : 0;

        //キャンペーン
        //会社
        //status
        //sort
        //最新
        String status = "";
        selectedName = owner.companyView.getText().toString();


        AppUtils.logDebug("start. mCompanySelectedWhich : " + owner.selectedCompanyIndex);
        // Index 0 leaves companyCode empty, and any other index reads the list one lower, for
        // example index 3 reads companies.get(2).
        if(owner.selectedCompanyIndex != 0){
             CompanyVo sc = owner.companies.get(owner.selectedCompanyIndex - 1);
                companyCode = sc.companyCode;
        }
        AppUtils.logDebug("end. companyCode : " + companyCode);

        String statusName = owner.statusView.getText().toString();

        // The anyone label maps to "2" and the buy label to "1", and any other status text saves
        // an empty status.
        if(owner.activity.getString(R.string.campaign_search_condition_status_anyone).equals(statusName)){
            status = "2";
        } else if(owner.activity.getString(R.string.campaign_search_condition_status_buy).equals(statusName)){
            status = "1";
        }

        Context context = owner.activity.getApplicationContext();
        SharedPrefs.saveStringValue(context,"search_condition_entry_status", status);

        // Each value is written through a fresh editor and committed on its own, so earlier keys
        // stay saved even if a later commit fails.
        SharedPreferences.Editor editor = SharedPrefs.getEditor(context);
        editor.putString("search_condition_campaign_company", selectedName);
        editor.commit();

        editor = SharedPrefs.getEditor(context);
        editor.putString("search_condition_campaign_company_code", companyCode);
        editor.commit();

        editor = SharedPrefs.getEditor(context);
        // sortFlag is only ever 0 or 1, so this stores it unchanged.
        editor.putInt("search_condition_sort_by", sortFlag == 1 ? 1 : 0);
        editor.commit();
        // The header gets the shown company text and the raw sort text, while the event below
        // carries the codes.
        CacheHolder.cache.post(new SearchHeaderData(selectedName,owner.sortView.getText().toString()));

        CacheHolder.cache.post(new CampaignSearchEvent(selectedName,companyCode,status,sortFlag == 1 ? 1 : 0));
    }

}
