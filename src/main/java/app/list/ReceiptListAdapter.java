/*
 * Adapter for the receipt list that inflates or reuses receipt rows and binds each one through the
 * row's own bindReceipt method. It passes the row the full list and a flag that marks the last
 * item. While shouldAnimate is set and the list has a measured height, each bound row is hidden
 * and animated. ReceiptListAnimationListener clears the flag after the last row's animation ends.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import app.animation.AnimationCallback;
import app.animation.ViewAnimator;
import app.model.Receipt;
import jp.co.talvito.smart_receipt.view.ReceiptListItemView;

public class ReceiptListAdapter extends ArrayAdapter<Receipt> {
    public AnimationCallback animationListener;
    public boolean shouldAnimate = true;
    public LayoutInflater inflater;
    public int layoutId;
    public List<Receipt> receiptItems;

    public ReceiptListAdapter(Context context, int textViewResourceId, List<Receipt> objects) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
        receiptItems = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptListItemView view;
        if (null == convertView) {
            view = (ReceiptListItemView) inflater.inflate(layoutId, null);

            ListView listView = (ListView) parent;
            int receiptListTopScrollPos = -1;
            if (listView.getTag() != null) {
                receiptListTopScrollPos = ((Integer) listView.getTag()).intValue();
            }

        } else {
            view = (ReceiptListItemView) convertView;
        }
        // 奥付アニメーション対処
        boolean isSpecialSeparator = position == receiptItems.size() - 1;
        // Recycled rows are bound again, so they show the item of their new position.
        view.bindReceipt(getItem(position), position, receiptItems, isSpecialSeparator);

        // Once ReceiptListAnimationListener has cleared shouldAnimate, later binds, including
        // scrolling, show rows at once without hiding them.
        if (shouldAnimate && parent.getHeight() > 0) {
            // 画面サイズが安定しないとアニメーションが開始されないのでその処置
            view.setVisibility(View.INVISIBLE);
            new ViewAnimator(0, 200, new ReceiptListAnimationListener(this, position)).start(view, position);
        }

        return view;
    }
}
