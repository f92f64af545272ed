/*
 * Adapter for the notice list. The constructor inserts ad placeholders into the caller's notice
 * list, in the same way as the campaign list but under the notice flags. getView returns a new
 * banner for each placeholder, with margins on its inner ad layout chosen by the banner type's
 * ordinal. Notice rows are bound with a logo, a title or subject, a date, a company, a store and a
 * message. Whenever the list has a measured height, each bound row is hidden and animated, and
 * CampaignAnimationEndListener reports the end of the last row's animation to animationListener.
 */
package app.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import app.animation.AnimationCallback;
import app.animation.ViewAnimator;
import app.model.Notice;
import app.util.DateFormats;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import jp.co.talvito.smart_receipt.view.AdBannerView;
import jp.co.talvito.smart_receipt.view.AdBannerView.AdBannerType;
import jp.co.talvito.smart_receipt.view.NewsListItemView;

public class NewsListAdapter extends ArrayAdapter<Notice> {
    /**
     * Called by CampaignAnimationEndListener when the animation of the row at the last index ends.
     */
    public AnimationCallback animationListener;
    public boolean shouldAnimate = true;
    public LayoutInflater inflater;
    public int layoutId;
    public List<Notice> newsItems;

    public NewsListAdapter(Context context, int textViewResourceId, List<Notice> objects) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
        newsItems = objects;

        Resources res = context.getResources();

        // Inserted into the caller's list at index 1 only with two or more notices; the bottom
        // check below then sees the grown size.
        if (newsItems.size() >= 2) {
            boolean insertTopFlag = res.getBoolean(R.bool.ad_notice_list_separated_top);
            if (insertTopFlag) {
                Notice noticeVo = new Notice();
                noticeVo.adviewType = AdBannerType.WIDE;
                newsItems.add(1, noticeVo);
            }
        }

        if (newsItems.size() >= 1) {
            boolean insertBottomFlag = res.getBoolean(R.bool.ad_notice_list_separated_bottom);
            if (insertBottomFlag) {
                Notice noticeVo = new Notice();
                noticeVo.adviewType = AdBannerType.RECT;
                newsItems.add(noticeVo);
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListItemView view;

        // A non-null adviewType marks an ad placeholder. Real notices leave it null.
        AdBannerType type = getItem(position).adviewType;
        if (type != null) {
            RelativeLayout adView = new AdBannerView((MainActivity) getContext(), type, "YOUR_NOTICE_AD_UNIT_ID");

            // The margins are changed on the inner ad layout's params in place. The banner is new
            // on each call, so the changes never accumulate.
            RelativeLayout adView_internal = (RelativeLayout) adView.findViewById(R.id.adview);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)adView_internal.getLayoutParams();
            // getDimension returns pixels as a float, and the cast truncates them.
            int marginPixel = (int)getContext().getResources().getDimension(R.dimen.container_horizontal_margin);
            int notice_marginPixel = (int)getContext().getResources().getDimension(R.dimen.news_advertisement_margin);
            // Ordinal 0 gets the news margin above and below. Ordinal 1 gets the container margin
            // on top and keeps its bottom margin. Any other ordinal keeps the layout's margins.
            switch (type.ordinal()) {
                case 0:
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, notice_marginPixel, marginLayoutParams.rightMargin, notice_marginPixel);
                    break;
                case 1:
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginPixel, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                    break;
                default:
                    break;
            }

            return adView;
        }
        // A recycled row view is reused when it is a notice row; every row is bound to the notice at
        // its position.
        if (convertView instanceof NewsListItemView) {
            view = (NewsListItemView) convertView;
        } else {
            // Inflated without a parent, so the layout's root must be a NewsListItemView.
            view = (NewsListItemView) inflater.inflate(layoutId, null);
        }
            Notice noticeVo = getItem(position);

            // Without an image URL no load is started and the image view shows the layout default.
            if (noticeVo.clientImageUrl != null) {
                if (view.imageLoader == null) {
                    view.imageLoader = VolleySingleton.getInstance(view.getContext().getApplicationContext()).getImageLoader();
                }
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.companyLogo, R.drawable.noimg,
                        R.drawable.noimg);
                view.imageLoader.get(noticeVo.clientImageUrl, imageListener);
            } else {
                view.companyLogo.setImageResource(R.drawable.noimg);
            }
            // The title wins over the subject. When both are empty, the text is left unchanged, so
            // a recycled row keeps the previous notice's title.
            if (!TextUtils.isEmpty(noticeVo.title)) {
                view.announceTitle.setText(noticeVo.title);
            } else if (!TextUtils.isEmpty(noticeVo.subject)) {
                view.announceTitle.setText(noticeVo.subject);
            }
            // Dates are formatted with the application context rather than the row's context.
            String postedDate = DateFormats.formatJapaneseDate(view.getContext().getApplicationContext(), noticeVo.placeStartDate);
            view.availableAt.setText(postedDate);
            // Only null triggers the maker-name fallback; an empty short name is still shown.
            view.companyName.setText(noticeVo.companyShortName != null ? noticeVo.companyShortName : noticeVo.makerName);
            view.storeName.setText(noticeVo.storePhrase);
            view.announceMessage.setText(noticeVo.message);

        // Unlike the campaign list, recycled rows are hidden and animated again each time they are
        // bound, as long as the list has a height.
        if (parent.getHeight() > 0) {
            // 画面サイズが安定しないとアニメーションが開始されないのでその処置
            view.setVisibility(View.INVISIBLE);
            new ViewAnimator(100, 200, new CampaignAnimationEndListener(this, position)).start(view, position);
        }
        new StringBuilder().append("getView() convertView = ").append(convertView)
                .append(" position = ").append(position)
                .append(" height = ").append(view.getMeasuredHeight())
                .append(" mShouldAnim = ").append(shouldAnimate);

        return view;
    }

}
