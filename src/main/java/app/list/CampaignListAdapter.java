/*
 * Adapter for the campaign list. The constructor inserts ad placeholder items into the caller's
 * campaign list, and getView turns each placeholder into a new banner view. Every other item is
 * bound into a campaign row: image, texts, a status label whose text and color come from the open
 * flag, the target type and the applicant counts, the end date and an optional target period.
 * Before binding, campaigns of type "1" with target type "2" have their target type re-read from
 * the local database. Newly inflated rows start hidden and are revealed by a ViewAnimator.
 */
package app.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.HashMap;
import java.util.List;

import app.animation.AnimationCallback;
import app.animation.ViewAnimator;
import app.database.table.ReceiptRecord;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.db.query.Condition;
import app.model.CampaignVo;
import app.util.DateFormats;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import jp.co.talvito.smart_receipt.view.AdBannerView;
import jp.co.talvito.smart_receipt.view.AdBannerView.AdBannerType;
import jp.co.talvito.smart_receipt.view.CampaignListItemView;

public class CampaignListAdapter extends ArrayAdapter<CampaignVo> {
    public AnimationCallback animationListener;
    public LayoutInflater inflater;
    public int layoutId;
    /**
     * This is the same list object handed to super, so the placeholders inserted below are counted
     * and returned by getCount and getItem.
     */
    public List<CampaignVo> campaigns;

    public CampaignListAdapter(Context context, int textViewResourceId, List<CampaignVo> objects) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
        campaigns = objects;

        Resources res = context.getResources();

        // The wide ad goes in at index 1, after the first campaign, and only when there are at
        // least two campaigns: [A, B, C] becomes [A, wide, B, C].
        if (campaigns.size() >= 2) {
            boolean insertTopFlag = res.getBoolean(R.bool.ad_campaign_list_separated_top);
            if (insertTopFlag) {
                CampaignVo campaignVo = new CampaignVo();
                campaignVo.adviewType = AdBannerType.WIDE;
                // This inserts into the caller's own list, so that list holds the placeholder
                // afterwards.
                campaigns.add(1, campaignVo);
            }
        }
        // This check runs after the top insert, so its size includes any wide ad. [A] becomes [A,
        // rect]; [A, B] with both flags becomes [A, wide, B, rect]. An empty list gets no ad.
        if (campaigns.size() >= 1) {
            boolean insertBottomFlag = res.getBoolean(R.bool.ad_campaign_list_separated_bottom);
            if (insertBottomFlag) {
                CampaignVo campaignVo = new CampaignVo();
                campaignVo.adviewType = AdBannerType.RECT;
                campaigns.add(campaignVo);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CampaignListItemView view;
        // A placeholder is recognized only by a non-null adviewType; real campaigns leave it null.
        CampaignVo item = getItem(position);
        AdBannerType type = item.adviewType;
        // A banner view is built anew on every call and convertView is ignored. A type other than
        // RECT or WIDE falls through and is bound as a campaign row.
        if (type != null) {
            if (type == AdBannerType.RECT) {
                // The cast requires the adapter's context to be a MainActivity; any other context
                // throws ClassCastException.
                return new AdBannerView((MainActivity) getContext(), type, "YOUR_CAMPAIGN_RECT_AD_UNIT_ID");
            } else if (type == AdBannerType.WIDE) {
                return new AdBannerView((MainActivity) getContext(), type, "YOUR_CAMPAIGN_WIDE_AD_UNIT_ID");
            }
        }

        // A recycled row view is reused when it is a campaign row; every row is bound to the item
        // at its position.
        if (convertView instanceof CampaignListItemView) {
            view = (CampaignListItemView) convertView;
        } else {
            // Inflated without a parent, so the layout's root must be a CampaignListItemView for
            // the cast to succeed.
            view = (CampaignListItemView) inflater.inflate(layoutId, null);
        }
            CampaignVo campaignVo = getItem(position);

            // The image loader is fetched once per row view from the application-wide Volley
            // singleton and then kept on the view.
            if (view.imageLoader == null) {
                view.imageLoader = VolleySingleton.getInstance(view.getContext().getApplicationContext()).getImageLoader();
            }
            // The noimg drawable is shown both while the image loads and when loading fails.
            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.productIcon, R.drawable.noimg,
                    R.drawable.noimg);
            view.imageLoader.get(campaignVo.thumbnailUrl, imageListener);
            view.campaignTitle.setText(campaignVo.title);
            view.sponsorPhrase.setText(campaignVo.sponsorPhrase);

            String targetType = campaignVo.targetType;
            // The type.equals call is reached only when targetType is "2", so type must be
            // non-null in that case. The lookup runs synchronously on every bind of a matching
            // campaign. It overwrites targetType on the item itself, so later binds repeat it only
            // while the stored value is still "2".
            if (targetType != null && targetType.equals("2") && campaignVo.type.equals("1")) {
                // キャンペーン対象種別をDBから取得し直す
                long campaignId = campaignVo.campaignId;
                // Queries the "campaignTargetType" table with rows mapped to ReceiptRecord and
                // filtered on campaignId equal to this campaign. The single result's customerCode
                // becomes the new target type.
                Database query = new Database("campaignTargetType");
                ClassQuery classQuery = new ClassQuery<>(query, ReceiptRecord.class);
                Query filteredQuery = new Query<>(classQuery);
                Condition condition = new Condition("campaignId");
                condition.equalTo(campaignId);
                filteredQuery.addCondition(condition);
                campaignVo.targetType = ((ReceiptRecord) filteredQuery.querySingle()).customerCode;
            }

            boolean isOpen = campaignVo.isAnyoneCanEntry;
            boolean isApplied = campaignVo.AppliedFor;
            String campaignTargetType = campaignVo.targetType;
            int possibleApplicantCount = campaignVo.buyNum;
            int applicantCount = campaignVo.applyNum;
            // The map carries the chosen text and color from the branches below to the view. The
            // color is stored boxed, so its absence can be told apart from a set value.
            HashMap<String, Object> status = new HashMap<>();
            // An open campaign always gets the "anyone" color. Its text is the applied text when
            // the user has applied, otherwise the "anyone" text.
            if (isOpen) {
                status.put("statusText", view.getContext()
                        .getString(isApplied ? R.string.campaign_status_applied : R.string.campaign_status_anyone));
                status.put("statusColor",
                        new Integer(view.getResources().getColor(R.color.CampaignStatusLabelTextAnyone)));
            } else {
                // A closed campaign whose type is not "1", "2" or "3" leaves statusColor unset,
                // and the text color is then left as it is.
                if ("1".equals(campaignTargetType)) {
                    status.put("statusColor",
                            new Integer(view.getResources().getColor(R.color.CampaignStatusLabelTextClosedGoods)));
                } else if ("2".equals(campaignTargetType)) {
                    status.put("statusColor",
                            new Integer(view.getResources().getColor(R.color.CampaignStatusLabelTextClosedAmount)));
                } else if ("3".equals(campaignTargetType)) {
                    status.put("statusColor",
                            new Integer(view.getResources().getColor(R.color.CampaignStatusLabelTextClosedComplex)));
                }

                // The count text takes precedence over the type text. For example, buyNum 5 with
                // applyNum 3 shows the possible-applicants text, while buyNum 5 with applyNum 5,
                // or buyNum 0, falls through to the text for the target type.
                if (possibleApplicantCount != 0 && possibleApplicantCount != applicantCount) {
                    status.put("statusText",
                            view.getContext().getString(R.string.campaign_status_closed_possible_applicants));
                } else if ("1".equals(campaignTargetType)) {
                    status.put("statusText", view.getContext().getString(R.string.campaign_status_closed_goods));
                } else if ("2".equals(campaignTargetType)) {
                    status.put("statusText", view.getContext().getString(R.string.campaign_status_closed_amount));
                } else if ("3".equals(campaignTargetType)) {
                    status.put("statusText", view.getContext().getString(R.string.campaign_status_closed_complex));
                }
            }
            // When no branch set a text, for example a closed campaign of unknown type with a zero
            // buyNum, null is passed and the label shows empty.
            view.itemStatus.setText((String) status.get("statusText"));
            if (status.get("statusColor") != null) {
                view.itemStatus.setTextColor(((Integer) status.get("statusColor")).intValue());
            }
            view.storeName.setText(campaignVo.storePhrase);
            // The end date is always shown. Only the target period below is optional.
            view.endAt.setText(DateFormats.formatJapaneseDate(view.getContext(), campaignVo.endAt));
            // Both dates must be present. Setting GONE explicitly matters because a recycled row
            // may still be VISIBLE from an earlier campaign.
            if (campaignVo.targetStartAt != null && campaignVo.targetEndAt != null) {
                view.targetAtLinear.setVisibility(View.VISIBLE);
                view.targetStartAt.setText(DateFormats.formatJapaneseDate(view.getContext(), campaignVo.targetStartAt));
                view.targetEndAt.setText(DateFormats.formatJapaneseDate(view.getContext(), campaignVo.targetEndAt));
            } else {
                view.targetAtLinear.setVisibility(View.GONE);
            }

            // A newly inflated row is animated once the list has a measured height; the row stays
            // invisible until the animator shows it. A recycled row is shown as it is.
            if (view != convertView && parent.getHeight() > 0) {
                // 画面サイズが安定しないとアニメーションが開始されないのでその処置
                view.setVisibility(View.INVISIBLE);

                new ViewAnimator(100, 200, new CampaignStartListener(this, position)).start(view, position);

            }

        return view;
    }
}
