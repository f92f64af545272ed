/*
 * A list row view that inflates one of two layouts chosen by a numeric type, and turns two-digit
 * category codes into a label or an icon. Type 1 inflates the detail layout and type 2 the
 * all-stores layout. Any other type inflates nothing and leaves the view empty. The two mapping
 * methods know the same eleven codes, 01 to 09, 90 and 92; an unknown code leaves the target view
 * as it was.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;

/**
 * Callers pass the TextView or ImageView to fill, because the view keeps no references to its
 * inflated children.
 */
public class CategoryItemView extends LinearLayout {

    //constructor
    public CategoryItemView(Context $context, int $checkType) {
        super($context);

        ///表示項目を置き換えるために、inflaterを使いlayoutの設定
        if($checkType == 1)
        {
            // Type 1 uses the detail layout, attached to this view as its root.
            LayoutInflater inflater = (LayoutInflater) $context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.component_mystore_list_item_detail,this,true);
        }
        else if($checkType == 2)
        {
            // Type 2 uses the all-items layout; any other value leaves this LinearLayout with no
            // children.
            LayoutInflater inflater = (LayoutInflater) $context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.component_my_store_list_item_all,this,true);
        }
    }

    /**
     * A null categoryCode throws NullPointerException, because a Java switch on a String calls
     * methods on it.
     */
    public void setCategoryName(Context $context, String $categoryCode,TextView $textView) {
        switch ($categoryCode) {
            case "01":
                $textView.setText($context.getString(R.string.summary_category_food));
                break;
            case "02":
                $textView.setText($context.getString(R.string.summary_category_life_goods));
                break;
            case "03":
                $textView.setText($context.getString(R.string.summary_category_housing));
                break;
            case "04":
                $textView.setText($context.getString(R.string.summary_category_entertainment));
                break;
            case "05":
                $textView.setText($context.getString(R.string.summary_category_education));
                break;
            case "06":
                $textView.setText($context.getString(R.string.summary_category_medical));
                break;
            case "07":
                $textView.setText($context.getString(R.string.summary_category_fashion));
                break;
            case "08":
                $textView.setText($context.getString(R.string.summary_category_car));
                break;
            case "09":
                $textView.setText($context.getString(R.string.summary_category_etc));
                break;
            // Code 90 is the discount category and gets its own label outside the 01 to 09 run.
            case "90":
                $textView.setText($context.getString(R.string.summary_category_discount));
                break;
            // Code 92 maps to the receipt-scan label.
            case "92":
                $textView.setText($context.getString(R.string.summary_category_receipt_scan));
                break;
            // An unmatched code does not clear the TextView, so any earlier text stays.
            default:
                //Do nothing...
        }
    }

    /**
     * Uses the same code set as setCategoryName; adding a category means adding a case to both
     * switches.
     */
    public void setCategoryImage(String $categoryCode, ImageView $imageView) {
        switch ($categoryCode) {
            case "01":
                $imageView.setImageResource(R.drawable.receipt_detail_01);
                break;
            case "02":
                $imageView.setImageResource(R.drawable.receipt_detail_02);
                break;
            case "03":
                $imageView.setImageResource(R.drawable.receipt_detail_03);
                break;
            case "04":
                $imageView.setImageResource(R.drawable.receipt_detail_04);
                break;
            case "05":
                $imageView.setImageResource(R.drawable.receipt_detail_05);
                break;
            case "06":
                $imageView.setImageResource(R.drawable.receipt_detail_06);
                break;
            case "07":
                $imageView.setImageResource(R.drawable.receipt_detail_07);
                break;
            case "08":
                $imageView.setImageResource(R.drawable.receipt_detail_08);
                break;
            case "09":
                $imageView.setImageResource(R.drawable.receipt_detail_09);
                break;
            case "90":
                $imageView.setImageResource(R.drawable.receipt_detail_90);
                break;
            case "92":
                $imageView.setImageResource(R.drawable.receipt_detail_92);
                break;
            // An unmatched code keeps whatever image the ImageView already had.
            default:
                //Do nothing...
        }
    }
}
