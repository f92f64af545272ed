/*
 * Adapts a list of CompanyData into MyStoreListItemView rows, one row per company. The constructor
 * keeps the row layout id and an inflater, and getView inflates that layout and hands the company
 * at the position to the row's bind.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.dto.CompanyData;
import jp.co.talvito.smart_receipt.view.MyStoreListItemView;

/**
 * マイストア一覧のアダプター（1行が1企業、その下に店舗スイッチを並べる）
 */
public class MyStoreListAdapter extends ArrayAdapter<CompanyData> {

    public LayoutInflater inflater;
    public int layoutId;

    public MyStoreListAdapter(Context context, int textViewResourceId, List<CompanyData> objects) {
        super(context, textViewResourceId, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
    }

    /**
     * bind adds the shop rows to the row, so a row is built once per position and reused only
     * for that position (the position is kept in the tag).
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used only when its tag equals this position. A view tagged 2 that is
        // offered for position 5, or a view with no tag, is dropped and a fresh row is inflated.
        if (convertView != null && Integer.valueOf(position).equals(convertView.getTag())) {
            return convertView;
        }
        MyStoreListItemView view = (MyStoreListItemView) inflater.inflate(layoutId, parent, false);
        view.setTag(position);
        view.bind(getItem(position));
        return view;
    }
}
