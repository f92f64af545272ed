/*
 * Converts the receipt search form into saved conditions and a posted ReceiptCondition. The sort
 * view becomes a sort code, the brand view becomes a receipt type number, and the company chooser
 * becomes a brand code from the chosen CompanyVo. The values are saved to shared preferences
 * before the header data and condition are posted to CacheHolder.cache.
 */
package app.receipt.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.model.CompanyVo;
import app.search.event.ReceiptCondition;
import app.holder.SearchHeaderData;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.R;

public class ReceiptSearchListener implements View.OnClickListener {
    public final ConditionViewHelper owner;


    public ReceiptSearchListener(ConditionViewHelper conditionViewHelper) {
        this.owner = conditionViewHelper;
    }

    @Override
    public void onClick(View v) {
        owner.activity.sendGoogleAnalyticsEvent(owner.activity.getApplicationContext().getString(R.string.ga_category_receipt),
                owner.activity.getApplicationContext().getString(R.string.ga_action_tap),
                owner.activity.getApplicationContext().getString(R.string.ga_label_search_filter));
        String selectedName = "", companyCode = "";
        int sortBy = 0, type = 0;
        AppUtils.logDebug("start");
        String sortNew = owner.activity.getString(R.string.campaign_search_condition_sort_by_new);
        // 1 : new, 0 : old
        int sortFlag = TextViewUtils.textEquals(owner.sortView,sortNew) ? 1 : 0;
        // sortBy inverts the flag, so "new" text gives sortFlag 1 and sortBy 0, and any other text
        // gives sortBy 1; only sortBy is saved and posted.
        sortBy = sortFlag == 1 ? 0 : 1;
        String receiptType = owner.activity.getString(R.string.search_condition_default);
        // The brand view text is tested against each type label in turn: default is 0, receipt 1,
        // warranty 2, other receipt 3 and deleted receipt 4, and text matching none of them also
        // gives 0.
        if (TextViewUtils.textEquals(owner.brandView, receiptType)) {
            type = 0;
        } else {
            receiptType = owner.activity.getString(R.string.receipt_search_condition_type_receipt);
            if (TextViewUtils.textEquals(owner.brandView, receiptType)) {
                type = 1;
            } else {
                receiptType = owner.activity.getString(R.string.receipt_search_condition_type_warranty);
                if (TextViewUtils.textEquals(owner.brandView, receiptType)) {
                    type = 2;
                } else {
                    receiptType = owner.activity.getString(R.string.receipt_search_condition_type_other_receipt);
                    if (TextViewUtils.textEquals(owner.brandView, receiptType)) {
                        type = 3;
                    } else {
                        receiptType = owner.activity.getString(R.string.receipt_search_condition_type_deleted_receipt);
                        if (TextViewUtils.textEquals(owner.brandView, receiptType)) {
                            type = 4;
                        } else {
                            type = 0;
                        }
                    }
                }
            }
        }
        Context context = owner.activity.getApplicationContext();
        // The sort value goes through the SharedPrefs.putInt helper, while the type uses an editor
        // that is committed directly.
        SharedPrefs.putInt(context, "search_condition_receipt_sort_by", sortBy);
        SharedPreferences.Editor editor = SharedPrefs.getEditor(context);
        editor.putInt("search_condition_receipt_type",type);
        editor.commit();
        //お買い物
        //ブランド
        selectedName = owner.companyView.getText().toString();

        AppUtils.logDebug("start. mCompanySelectedWhich : " + owner.selectedCompanyIndex);
        // The code is read from brandCode, not companyCode, of the chosen CompanyVo; index 0
        // leaves it empty, and index 1 reads companies.get(0).
        if(owner.selectedCompanyIndex != 0){
            CompanyVo sc = owner.companies.get(owner.selectedCompanyIndex - 1);
            companyCode = sc.brandCode;
        }
        AppUtils.logDebug("end. brandCode : " + companyCode);


        // The brand name and brand code are committed separately, each through a fresh editor.
        editor = SharedPrefs.getEditor(context);
        editor.putString("search_condition_receipt_brand", selectedName);
        editor.commit();
        editor = SharedPrefs.getEditor(context);
        editor.putString("search_condition_receipt_brand_code", companyCode);
        editor.commit();
        CacheHolder.cache.post(new SearchHeaderData(selectedName,owner.sortView.getText().toString()));

        // The posted condition carries sortBy rather than sortFlag, so 0 means new here.
        CacheHolder.cache.post(new ReceiptCondition(selectedName, companyCode, sortBy, type));

        AppUtils.logDebug(new StringBuilder().append("end. selectedName : ")
                .append(selectedName).append(" companyCode : ").append(companyCode)
                .append(" sort : ").append(sortBy)
                .append(" type : ").append(type).toString());
    }

}
