/*
 * Pager adapter that creates one detail fragment per receipt. The fragment class depends on which
 * range key the receipt has, and the receipt goes to the fragment as a serializable "receipt_item"
 * argument. Saved state is cleared of per-page fragment states. Every page is reported as
 * POSITION_NONE, so the pager rebuilds its pages whenever the data set changes.
 */
package app.list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.model.Receipt;
import jp.co.talvito.smart_receipt.fragment.OcrReceiptDetailItemViewFragment;
import jp.co.talvito.smart_receipt.fragment.OtherReceiptDetailItemViewFragment;
import jp.co.talvito.smart_receipt.fragment.ReceiptDetailItemViewFragment;
import jp.co.talvito.smart_receipt.fragment.WarrantyDetailItemViewFragment;

public class ReceiptDetailPagerAdapter extends FragmentStatePagerAdapter {
    public int pageCount;
    public List<Receipt> receiptItems;

    public ReceiptDetailPagerAdapter(FragmentManager fm, int pageCount, List<Receipt> receiptItems) {
        super(fm);
        this.pageCount = pageCount;
        this.receiptItems = receiptItems;
    }

    @Override
    public int getCount() {
        // The page count is set by the caller apart from the list; a count above
        // receiptItems.size() makes getItem throw IndexOutOfBoundsException.
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item;

        Receipt receiptItem = receiptItems.get(position);
        // The keys are checked in this order and the first non-null one wins. A deleted receipt
        // reuses the normal receipt fragment, and a receipt with no key gets the OCR fragment.
        if (receiptItem.receiptRangeKey != null) {
            item = new ReceiptDetailItemViewFragment();
        } else if (receiptItem.otherReceiptRangeKey != null) {
            item = new OtherReceiptDetailItemViewFragment();
        } else if (receiptItem.warrantyRangeKey != null) {
            item = new WarrantyDetailItemViewFragment();
        } else if (receiptItem.deletedReceiptRangeKey != null) {
            item = new ReceiptDetailItemViewFragment();
        } else {
            item = new OcrReceiptDetailItemViewFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("receipt_item", receiptItems.get(position));
        item.setArguments(bundle);
        return item;
    }

    @Override
    public Parcelable saveState() {
        // フラグメントの状態は保存しない
        Bundle state = (Bundle)super.saveState();
        // super may return null when there is nothing to save, so an empty Bundle is used instead.
        if (state == null) {
            state = new Bundle();
        }
        state.putParcelableArray("states", null);
        return state;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate each page on notifyDataSetChanged, so
        // changed receipts are shown with fresh arguments.
        return POSITION_NONE;
    }
}
