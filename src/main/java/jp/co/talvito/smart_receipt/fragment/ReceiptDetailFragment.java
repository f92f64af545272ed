/*
 * Shows one receipt per page in a ViewPager, paging through the receipt list that the list screen
 * currently holds. newInstance puts that list and the tapped receipt's index into the arguments.
 * onCreateView rebuilds the pager from them, opens it at that index, and asks each selected page
 * to load its web content through loadPage. A page's fragment may not have its view yet when
 * asked, so ReceiptDetailItemViewFragment can hold the load until its view exists.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.list.ReceiptDetailPagerAdapter;
import app.model.Receipt;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import jp.co.talvito.smart_receipt.view.ReceiptDetailViewPager;

/**
 * レシート詳細画面
 * <p>一覧に表示中のレシートを左右のスワイプで切り替えます。</p>
 */
public class ReceiptDetailFragment extends BaseFragment {

    public static final String KEY_RECEIPTS = "key_receipts";
    public static final String KEY_POSITION = "key_position";

    public ReceiptDetailViewPager mPager;

    public ReceiptDetailPagerAdapter mAdapter;

    /**
     * 一覧へ戻るとき、次のレシート詳細を開けるようにする
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // This runs for both entering and exiting, but only the exit call sets the flag.
        if (!enter) {
            ((MainActivity) getLifecycleActivity()).isOpenableReceiptDetail = true;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * @param fm 一覧画面を保持するFragmentManager
     * @param receipt 選択されたレシート
     */
    public static Fragment newInstance(FragmentManager fm, Receipt receipt) {
        ArrayList<Receipt> receipts = new ArrayList<>();
        // Takes mReceipts from the ReceiptListFragment in fm. If several are present the last one
        // wins; if none is, the empty list stays and indexOf below gives -1.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof ReceiptListFragment) {
                receipts = ((ReceiptListFragment) fragment).mReceipts;
            }
        }
        // indexOf matches with Receipt.equals, so receipt must be in that list (or equal to an
        // element) to get its page; otherwise position is -1.
        int position = receipts.indexOf(receipt);
        ReceiptDetailFragment fragment = new ReceiptDetailFragment();
        Bundle args = new Bundle();
        // The whole list goes into the Bundle as a Serializable, so every Receipt in it must be
        // serializable for the arguments to survive being saved.
        args.putSerializable(KEY_RECEIPTS, receipts);
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        View view = inflater.inflate(R.layout.fragment_receipt_detail, container, false);

        ActionBarView actionBar = (ActionBarView) view.findViewById(R.id.action_bar);
        actionBar.applyScreen(15);
        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getLifecycleActivity()).moveToBackFragment();
            }
        });

        @SuppressWarnings("unchecked")
        ArrayList<Receipt> receipts = (ArrayList<Receipt>) getArguments().getSerializable(KEY_RECEIPTS);
        final int position = getArguments().getInt(KEY_POSITION);

        mPager = (ReceiptDetailViewPager) view.findViewById(R.id.receipt_detail_pager);
        // Pages are built by the child fragment manager, so the page fragments belong to this
        // fragment.
        mAdapter = new ReceiptDetailPagerAdapter(getChildFragmentManager(), receipts.size(), receipts);
        mPager.setAdapter(mAdapter);
        // setCurrentItem runs before the listener is added, so it fires no onPageSelected here;
        // the posted Runnable below loads the first page instead.
        mPager.setCurrentItem(position);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                loadPage(page);
            }
        });
        // Deferred to the view's message queue so the pager has its adapter and current item
        // settled before the first page is loaded.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                loadPage(mPager.getCurrentItem());
            }
        });
        return view;
    }

    /**
     * 表示したページのレシートを読み込む
     */
    public void loadPage(int page) {
        // Skips calls that arrive after this fragment is detached, such as a late posted run.
        // instantiateItem must return the page's ReceiptDetailItemViewFragment. If that page's
        // view is not built yet, loadWebView only marks it to load in onViewCreated.
        if (isAdded()) {
            ((ReceiptDetailItemViewFragment) mAdapter.instantiateItem(mPager, page)).loadWebView();
        }
    }

}
