/*
 * Builds each row by inflating a new CouponListItemView, setting its view type from rowType and
 * binding only company rows and coupon rows; header rows only switch the arrow in single mode, and
 * footers get nothing more. A coupon row shows either a plain coupon or a promotion receipt
 * depending on rangeKey, then wires either the issue button or a check box. Checked state lives
 * only in activeItems, so every new view restores its box from that set, and callers read the set
 * to learn which coupons are chosen.
 */
package app.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.android.volley.toolbox.ImageLoader;

import java.util.LinkedHashSet;
import java.util.List;

import app.modal.CouponDetailClickListener;
import app.model.CouponVo;
import app.util.DateFormats;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.view.CouponItemClickListener;
import jp.co.talvito.smart_receipt.view.CouponItemSecondaryClickListener;
import jp.co.talvito.smart_receipt.view.CouponListItemView;
import jp.co.talvito.smart_receipt.view.PromotionReceiptClickListener;
import listitem.CouponListItemModel;

/**
 * Adapter for a shop's coupon list. Rows are the header (1), the company (2), the coupons and
 * promotion receipts (4) and the footer (3). In single mode each coupon has an issue button; else
 * a check box, and the checked rows are kept in activeItems up to couponUseLimit (0 = no limit).
 */
public class CouponListAdapter extends ArrayAdapter<CouponListItemModel> {
    public LayoutInflater inflater;
    public int layoutId;
    /**
     * Fixed at construction; it switches every coupon row between an issue button and a check box,
     * and switches the header arrow.
     */
    public boolean single;
    /** 同時に使用できる枚数(0: 無制限) */
    public int couponUseLimit;
    /** チェックボックス押下後に呼ばれる */
    public CouponListItemView.UseClickListener checkListener;
    /** 発行ボタン押下時に呼ばれる */
    public CouponListItemView.UseClickListener issueListener;
    /** チェック済みの行(チェック順) */
    public LinkedHashSet<CouponListItemModel> activeItems = new LinkedHashSet<>();

    public CouponListAdapter(Context context, int textViewResourceId, List<CouponListItemModel> objects, boolean single) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
        this.single = single;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is reused only when it was built for this same position; otherwise a new one is
        // inflated and tagged, so a checked box never appears on another coupon's row.
        final CouponListItemView view;
        // 同じ位置のビューのみ再利用する（位置はタグに保持）
        if (null != convertView && ((Integer) convertView.getTag()).intValue() == position) {
            return convertView;
        }
        view = (CouponListItemView) inflater.inflate(layoutId, null);
        view.setTag(Integer.valueOf(position));
        final CouponListItemModel item = getItem(position);
        view.setViewType(item.rowType);

        // Row types are 1 header, 2 company and 4 coupon or promotion receipt; 3 and any other
        // value only get their view type.
        switch (item.rowType) {
            case 1:
                if (single) {
                    // 単一利用では下向きの矢印を表示する
                    view.listFlow.setVisibility(View.GONE);
                    view.listFlowSingle.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                bindCompany(view, item);
                break;
            case 4:
                bindCoupon(view, item);
                break;
            default:
                break;
        }
        return view;
    }

    private void bindCompany(CouponListItemView view, CouponListItemModel item) {
        // Logo loading is skipped for an empty URL, leaving the layout's image; the request
        // container is stored as the image tag.
        if (!TextUtils.isEmpty(item.companyVo.logoUrl)) {
            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.companyLogo,
                    R.drawable.noimg, R.drawable.noimg);
            view.companyLogo.setTag(view.imageLoader.get(item.companyVo.logoUrl, imageListener));
        }
        // A null storeVo is handled like a missing store code and shows the all-stores label.
        view.companyName.setText(item.companyVo.companyName);
        // 全店舗向けのリストは店舗コードを持たない
        if (item.storeVo == null || item.storeVo.storeCode == null) {
            view.shopName.setText(view.getContext().getString(R.string.coupon_use_all_stores));
        } else {
            view.shopName.setText(item.storeVo.storeName);
        }
    }

    private void bindCoupon(final CouponListItemView view, final CouponListItemModel item) {
        CouponVo coupon = item.coupon;
        // CouponConverter sets rangeKey only for promotion receipts, so a null key means a plain
        // coupon.
        if (coupon.rangeKey == null) {
            // クーポン
            view.couponInfo.setVisibility(View.VISIBLE);
            view.promotionWithTitle.setVisibility(View.GONE);
            view.promotionWithBackground.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(coupon.thumbnailURL)) {
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.productImage,
                        R.drawable.noimg, R.drawable.noimg);
                view.productImage.setTag(view.imageLoader.get(coupon.thumbnailURL, imageListener));
            }
            view.productTitle.setText(coupon.title);
            view.discountRate.setText(view.getDiscountPriceLabel(coupon));
            // The use end date wins; the delivery end date is shown only when useEndAt is null.
            view.expiredDate.setText(DateFormats.formatJapaneseDate(view.getContext(),
                    coupon.useEndAt != null ? coupon.useEndAt : coupon.endAt));
            view.listContainer.setOnClickListener(new CouponDetailClickListener(view, item));
        } else {
            // 個別配信レシート
            view.couponInfo.setVisibility(View.GONE);
            // With a background image the title block is hidden, and without one the title block
            // is shown, so exactly one promotion layout is visible.
            boolean hasBackground = !TextUtils.isEmpty(coupon.backgroundBitmapUrl);
            view.promotionWithBackground.setVisibility(hasBackground ? View.VISIBLE : View.GONE);
            view.promotionWithTitle.setVisibility(hasBackground ? View.GONE : View.VISIBLE);
            if (hasBackground) {
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view.backgroundImage,
                        R.drawable.noimg, R.drawable.noimg);
                view.backgroundImage.setTag(view.imageLoader.get(coupon.backgroundBitmapUrl, imageListener));
            }
            // A null message leaves whatever text the view already has instead of clearing it.
            if (coupon.message1 != null) {
                view.promotionTitle1.setText(coupon.message1);
            }
            if (coupon.message2 != null) {
                view.promotionTitle2.setText(coupon.message2);
            }
            // Each label string comes first and the formatted sales date or store phrase is
            // appended to it.
            view.salesDate.setText(view.getContext().getString(R.string.individual_promotion_receipt_list_item_sales_day_label)
                    + DateFormats.formatJapaneseDate(view.getContext(), coupon.salesDate));
            view.promotionShopName.setText(view.getContext().getString(R.string.individual_promotion_receipt_list_item_store_name_label)
                    + coupon.storePhrase);
            view.listContainer.setOnClickListener(new PromotionReceiptClickListener(view, item));
        }

        // In single mode coupons are used one at a time through the button, and activeItems is
        // never changed.
        if (single) {
            view.useCheckBox.setVisibility(View.GONE);
            view.useButton.setVisibility(View.VISIBLE);
            view.setUseBtnOnClickListener(issueListener);
            view.useButton.setOnClickListener(new CouponItemSecondaryClickListener(view, item));
        } else {
            view.useButton.setVisibility(View.GONE);
            view.useCheckBox.setVisibility(View.VISIBLE);
            // Restores the box from activeItems because the set, not the view, holds the checked
            // state.
            view.useCheckBox.setChecked(activeItems.contains(item));
            // The detail modal passes its own check box, so the row's box is set from it.
            view.setUseCheckBoxOnClickListener(new CouponListItemView.UseClickListener() {
                @Override
                public void onClick(View v, CouponListItemModel model) {
                    CheckBox checkBox = (CheckBox) v;
                    // With couponUseLimit 2 and two coupons already checked, a third check is
                    // undone on both the clicked box and the row's box and returns before the set
                    // or checkListener change; a limit of 0 skips this test.
                    if (checkBox.isChecked()) {
                        // 上限枚数に達している場合はチェックさせない
                        if (couponUseLimit != 0 && activeItems.size() >= couponUseLimit) {
                            checkBox.setChecked(false);
                            view.useCheckBox.setChecked(false);
                            return;
                        }
                        // Adding a model already in the set has no effect, and LinkedHashSet keeps
                        // first-check order for callers.
                        activeItems.add(model);
                    } else {
                        activeItems.remove(model);
                    }
                    view.useCheckBox.setChecked(checkBox.isChecked());
                    // Runs after the set is updated, so checkListener already sees activeItems
                    // with or without this model.
                    if (checkListener != null) {
                        checkListener.onClick(v, model);
                    }
                }
            });
            view.useCheckBox.setOnClickListener(new CouponItemClickListener(view, item));
        }
    }
}
