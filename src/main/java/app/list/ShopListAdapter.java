/*
 * Adapter for the shop and coupon list. Each row's kind comes from shopInfo.type and selects what
 * is bound: a company logo and name, a store with its coupon count, or an all-stores row with the
 * company's total coupon count. A convertView is reused only when its Integer tag equals the
 * requested position; otherwise a fresh row is inflated, bound and tagged. Rows of the coupon
 * kinds, and of any other kind except the two company kinds, are hidden and animated only when
 * created with no convertView at all.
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

import app.animation.ViewAnimator;
import vo.CouponCompanyVo;
import vo.CouponItemList;
import app.shop.ShopItem;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.view.ShopListItemView;

public class ShopListAdapter extends ArrayAdapter<ShopItem> {

    /**
     * These codes are compared with shopInfo.type. A company-name-only row gets only setViewType
     * here, with no data bound.
     */
    public final static int SHOP_LIST_ITEM_TYPE_COMPANY_NAME_ONLY = 1; // 会社のみ（領収書と保証書の境界)
    public final static int SHOP_LIST_ITEM_TYPE_COMPANY = 2; // 会社または店舗名＋枚数
    public final static int SHOP_LIST_ITEM_TYPE_COUPON = 3; // クーポン選択
    public final static int SHOP_LIST_ITEM_TYPE_COUPON_ALL = 4; // クーポン全店舗選択

    public LayoutInflater inflater;
    public int layoutId;
    public List<ShopItem> shopItems;

    public ShopListAdapter(Context context, int textViewResourceId, List<ShopItem> objects) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
        shopItems = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShopListItemView view = null;

        // 同じ位置のビューのみ再利用する（位置はタグに保持）
        if( null == convertView || ((Integer)convertView.getTag()).intValue() != position )
        {
            // A convertView tagged with another position is discarded rather than rebound. Any
            // convertView must carry an Integer tag, or the cast above fails.
            view = (ShopListItemView) inflater.inflate(layoutId, null);

            ShopItem shopItem = getItem(position);
            view.setViewType(shopItem.shopInfo.type);
            int type = shopItem.shopInfo.type;
            if (type == SHOP_LIST_ITEM_TYPE_COMPANY)
            {
                CouponCompanyVo company = shopItem.company;
                String logoUrl = company.logoUrl;
                if (!TextUtils.isEmpty(logoUrl))
                {
                    ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.companyLogoImage,
                            R.drawable.noimg, R.drawable.noimg);
                    // This adapter never assigns view.imageLoader, so it uses whatever loader the
                    // row view holds. The returned image container is kept as the logo view's tag.
                    view.companyLogoImage.setTag(view.imageLoader.get(logoUrl, imageListener));
                }
                view.companyNameText.setText(company.companyName);
            }
            else if (type == SHOP_LIST_ITEM_TYPE_COUPON)
            {
                CouponItemList couponItemList = shopItem.couponItemList;
                view.targetFlag.setImageResource(R.drawable.shop_target_active_flag);
                view.shopNameText.setText(couponItemList.storeName);
                view.shopNameText.setEllipsize(TextUtils.TruncateAt.END);
                view.shopNameText.setSingleLine();
                int shopCount = couponItemList.coupons.size();
                // Counts cap at "99+": 99 coupons show "99", and 100 or more show "99+".
                if (shopCount >= 100)
                {
                    view.couponNumText.setText("99+");
                }
                else
                {
                    view.couponNumText.setText(String.valueOf(shopCount));
                }
            }
            else if (type == SHOP_LIST_ITEM_TYPE_COUPON_ALL)
            {
                CouponCompanyVo company = shopItem.company;
                view.targetFlag.setImageResource(R.drawable.shop_target_not_active_flag);
                view.shopNameText.setText(view.getContext().getString(R.string.coupon_use_all_stores));
                // The all-stores count comes from the company's allItems, not from a single store.
                int shopCount = company.allItems.coupons.size();
                if (shopCount >= 100)
                {
                    view.couponNumText.setText("99+");
                }
                else
                {
                    view.couponNumText.setText(String.valueOf(shopCount));
                }
            }

            ShopItem currentItem = getItem(position);
            // A row inflated because a convertView had a different position is not animated. Only
            // rows built with no convertView at all are.
            if ( null == convertView )
            {
                int itemType = currentItem.shopInfo.type;
                if ( itemType != SHOP_LIST_ITEM_TYPE_COMPANY_NAME_ONLY &&
                        itemType != SHOP_LIST_ITEM_TYPE_COMPANY &&
                        parent.getHeight() > 0)
                {
                    // 画面サイズが安定しないとアニメーションが開始されないのでその処置
                    view.setVisibility(View.INVISIBLE);
                    new ViewAnimator(100, 200, new ShopListAnimationListener(this, position)).start(view, position);
                }
            }

            // This tag is what the reuse check above compares against.
            view.setTag(Integer.valueOf(position));
        }
        else
        {
            // A reused row is returned without rebinding, so if the item at this position changes,
            // the row keeps showing the old content.
            view = (ShopListItemView) convertView;
        }

        return view;
    }
}
