/*
 * A ViewPager subclass that adds only the XML inflation constructor and otherwise behaves as
 * ViewPager.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * レシート詳細用のViewPager
 */
public class ReceiptDetailViewPager extends ViewPager {
    public ReceiptDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
