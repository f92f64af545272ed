/*
 * ArrayAdapter that inflates a CompanyListItemView per row and fills company rows with logo, name
 * and coupon count, while header rows only get their view type. Views are tagged with their
 * position and reused only for that same position, so each view is bound once for a single
 * company.
 */
package app.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import jp.co.talvito.smart_receipt.view.CompanyListItemView;
import vo.CouponCompanyVo;

/**
 * Adapter for the coupon company list. The first entry is a header row (CouponCompanyVo(1) or
 * (2)); the others are companies with the number of their coupons.
 */
public class CompanyListAdapter extends ArrayAdapter<CouponCompanyVo> {
    public LayoutInflater inflater;
    public int layoutId;

    public CompanyListAdapter(Context context, int textViewResourceId, List<CouponCompanyVo> objects) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view from another position is dropped and a new one inflated, so header and
        // company rows never share a view and a reused view always shows the company it was built
        // for.
        CompanyListItemView view;
        // 同じ位置のビューのみ再利用する（位置はタグに保持）
        if (null == convertView || ((Integer) convertView.getTag()).intValue() != position) {
            view = (CompanyListItemView) inflater.inflate(layoutId, null);
            CouponCompanyVo company = getItem(position);
            view.setViewType(company.header);

            if (company.header == 0) {
                // The image loader is fetched lazily from the app-wide Volley instance using the
                // application context rather than the activity.
                if (view.imageLoader == null) {
                    view.imageLoader = VolleySingleton.getInstance(view.getContext().getApplicationContext()).getImageLoader();
                }
                if (!TextUtils.isEmpty(company.logoUrl)) {
                    ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.logoImage,
                            R.drawable.noimg, R.drawable.noimg);
                    // The returned request container is kept as the image's tag; an empty URL
                    // skips loading and leaves the layout's image.
                    view.logoImage.setTag(view.imageLoader.get(company.logoUrl, imageListener));
                }
                view.nameText.setText(company.companyName);
                // A company with no item set counts as 0 coupons; 150 coupons show as "99+" and 99
                // shows as "99".
                int couponCount = company.allItems == null ? 0 : company.allItems.coupons.size();
                // Counts of 100 or more are shown as "99+", as in the shop list.
                view.couponNum.setText(couponCount >= 100 ? "99+" : String.valueOf(couponCount));
            }
            view.setTag(Integer.valueOf(position));
        } else {
            view = (CompanyListItemView) convertView;
        }
        return view;
    }
}
