/*
 * Builds the notice search from the sponsor selected in the shared ConditionViewHelper. A sponsor
 * with a company supplies its company code and short name, and otherwise the sponsor's maker
 * supplies the maker code and short name. The codes and a display text are saved to shared
 * preferences, then a header update and a NoticeSearchEvent are posted to CacheHolder.cache and
 * the values are logged.
 */
package app.receipt.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import app.model.CompanyVo;
import app.model.MakerVo;
import app.model.Sponsor;
import search.NoticeSearchEvent;
import app.holder.SearchHeaderData;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.R;

public class NoticeSearchListener implements View.OnClickListener {
    public final ConditionViewHelper owner;

    public NoticeSearchListener(ConditionViewHelper conditionViewHelper) {
        this.owner = conditionViewHelper;
    }


    @Override
    public void onClick(View v) {
        owner.activity.sendGoogleAnalyticsEvent(owner.activity.getApplicationContext().getString(R.string.ga_category_notice),
                owner.activity.getApplicationContext().getString(R.string.ga_action_tap),
                owner.activity.getApplicationContext().getString(R.string.ga_label_search_filter));

        String noticeCompanyShortName = "";
        String noticeCompanyCode = "";
        String noticeMakerShortName = "";
        String noticeMakerCode = "";
        String showConditionText = "";

        // Index 0 means no sponsor and leaves every code empty, while index 2 reads
        // sponsors.get(1).
        if(owner.selectedSponsorIndex > 0){
            Sponsor sp = owner.sponsors.get(owner.selectedSponsorIndex - 1);
            CompanyVo noticeCompany = sp.company;
            // The company is used when it is present, so only one of the company and maker pairs
            // is filled and the other stays empty.
            if (noticeCompany != null) {
                noticeCompanyCode = noticeCompany.companyCode;
                noticeCompanyShortName = noticeCompany.companyShortName;
                showConditionText = noticeCompanyShortName;

            } else {
                MakerVo noticeMaker = sp.maker;
                noticeMakerCode = noticeMaker.makerCode;
                noticeMakerShortName = noticeMaker.makerShortName;
                showConditionText = noticeMakerShortName;
            }
        }
        // Empty display text, whether from no sponsor or a blank short name, falls back to the
        // default condition label.
        if (TextUtils.isEmpty(showConditionText)) {
            showConditionText = owner.activity.getString(R.string.search_condition_default);
        }

        Context context = owner.activity.getApplicationContext();
        //お知らせ
        SharedPrefs.saveStringValue(context,"search_condition_notice_sponsor_company",noticeCompanyCode);
        SharedPreferences.Editor editor = SharedPrefs.getEditor(context);
        editor.putString("search_condition_notice_sponsor_maker",noticeMakerCode);
        editor.commit();

        editor = SharedPrefs.getEditor(context);
        editor.putString("search_condition_notice_sponsor_name",showConditionText);
        editor.commit();

        // The header is posted with a null second value, unlike the campaign and receipt searches,
        // which pass the sort text.
        CacheHolder.cache.post(new SearchHeaderData(showConditionText, null));

        // The event carries both code pairs, and the empty pair shows whether the choice was a
        // company or a maker.
        CacheHolder.cache.post(new NoticeSearchEvent(noticeCompanyShortName,noticeCompanyCode,noticeMakerShortName,noticeMakerCode));


        StringBuilder sb = new StringBuilder();
        sb.append("noticeCompanyCode : ")
                .append(noticeCompanyCode)
                .append(" noticeMakerCode : ")
                .append(noticeMakerCode)
                .append(" showConditionText : ")
                .append(showConditionText);
        AppUtils.logDebug(sb.toString());
    }

}
