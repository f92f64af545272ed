/*
 * Shows one OCR-scanned receipt: a header with purchase date, store name and total, a collapsible
 * category list, and a WebView that loads the receipt's detail page. onCreateView reads the
 * Receipt from the arguments and builds the page and error URLs. onViewCreated then runs
 * initComponent and bindListener, and loads the page only if setmFirstSelectedFlg(true) was called
 * beforehand. The flag mIsAlreadyPageFinished is shared by the WebViewClient, the toggle button
 * and the animation listeners: it blocks the toggle until a page has finished loading, is cleared
 * on each tap, and is set again when the arrow rotation ends. Opening and closing slide the body
 * down or back up by the height from getShoppingListHeight.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DateFormats;

import app.sync2.AppUtils;

import app.model.Receipt;
import app.model.ReceiptDetail;

import app.list.ShoppingListAdapter;

import java.util.ArrayList;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ReceiptWebView;

public class OcrReceiptDetailItemViewFragment extends ReceiptDetailItemViewFragment {

	/**
	 * Argument key under which the Receipt must be passed as a Serializable; onCreateView reads it
	 * without a null check.
	 */
	public static final String RECEIPT_ITEM = "receipt_item";

	public View mSelf;

	public String mReceiptId;

	public ImageView mReceiptScan;

	public TextView mReceiptShoppingListTitle;

	public ImageView mArrowIcon;

	public ListView mShoppingList;

	public ReceiptWebView mWebView;

	public String mWebViewUrl;

	public String mErrorUrl;

	public RelativeLayout mReceiptDetailBody;

	/**
	 * Toggle gate: false until the receipt or error page finishes loading and while an open or
	 * close animation runs; set true again by a finished rotation or an onFling scheme URL.
	 */
	public boolean mIsAlreadyPageFinished;

	/**
	 * When true at view creation, the page is loaded once in onViewCreated and the flag is then
	 * cleared.
	 */
	public boolean mFirstSelectedFlg;

	public Receipt mReceiptItem;

	@Override
	public void initComponent() {
		AppUtils.logDebug("start mReceiptId : " + mReceiptId);
		// Requires onCreateView to have set mSelf and mReceiptItem, which onViewCreated guarantees
		// by calling this afterwards.
		mReceiptScan = (ImageView) mSelf.findViewById(R.id.detail_receipt_scan_logo_image);
		mReceiptScan.setImageResource(R.drawable.ocr_receipt_list_receiptscan);

		{//合計金額・店舗名・日付を入れる
			TextView textView;

			// 購入日時
			textView = (TextView) mSelf.findViewById(R.id.detail_sales_date);
			String buyDate = DateFormats
					.formatJapaneseMonthDayTime(getLifecycleActivity(), mReceiptItem.salesDate);
			textView.setText(buyDate);

			// 店舗名
			textView = (TextView) mSelf.findViewById(R.id.detail_store_name);
			textView.setText(mReceiptItem.companyAndStoreName);

			// 合計
			textView = (TextView) mSelf.findViewById(R.id.detail_total);
			String totalTxt = AppUtils.formatYen(mReceiptItem.total);
			textView.setText(totalTxt);
		}
		mReceiptShoppingListTitle = (TextView) mSelf.findViewById(R.id.receipt_detail_item_shopping_title);
		mReceiptShoppingListTitle.setText(R.string.receipt_detail_title_close);

		mArrowIcon = (ImageView) mSelf.findViewById(R.id.receipt_detail_item_shopping_image);

		{
			mShoppingList = (ListView) mSelf.findViewById(R.id.shopping_list);
			setShoppingList();
			// The list starts hidden, matching the closed title set above; openShoppingList shows
			// it and the close animation's end hides it again.
			mShoppingList.setVisibility(View.INVISIBLE);
		}

		mReceiptDetailBody = (RelativeLayout) mSelf.findViewById(R.id.receipt_detail_body);

		mWebView = (ReceiptWebView) mSelf.findViewById(R.id.receipt_detail_web_view);
		setWebView();

	}

	/**
	 * listenerを設定します。
	 */
	@Override
	public void bindListener() {

		AppUtils.logDebug("start");

		// In training mode no click listener is attached, so the list can never be opened; only
		// the title colour changes.
		if (!mReceiptItem.trainingModeFlag) {//訓練モードなら何もしない

			// ショッピングリスト開閉ボタンのイベント
			RelativeLayout shoppingButton = (RelativeLayout) mSelf.findViewById(R.id.receipt_detail_item_shopping_button);
			shoppingButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.logDebug("start");

					// WebViewが表示していないときはイベント無効
					if (!mIsAlreadyPageFinished) {
						return;
					}
					// 2重クリック防止
					mIsAlreadyPageFinished = false;

					// A nonzero translationY means openShoppingList has slid the body down, so
					// this tap closes the list; at zero it opens.
					if (mReceiptDetailBody.getTranslationY() != 0.0f) {
						// ショッピングリスト展開状態を表示している時
						((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt), getString(R.string.ga_action_tap),
								getString(R.string.ga_label_ocr_detail_summary_close));
						closeShoppingList();
					} else {
						// ショッピングリスト非展開状態を表示している時
						((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt), getString(R.string.ga_action_tap),
								getString(R.string.ga_label_ocr_detail_summary_open));
						openShoppingList();
					}
				}

			});
		} else {//訓練モードの場合は明るく
			TextView textView = (TextView) mSelf.findViewById(R.id.receipt_detail_item_shopping_title);
			textView.setTextColor(Color.parseColor("#e9e9e9"));
		}


	}

	/**
	 * Joins the site address, the OCR detail path and the receipt id with no separator added; the
	 * result becomes mWebViewUrl and is compared exactly in onPageFinished.
	 */
	@Override
	public String getReceiptWebUrl(Receipt mReceiptItem) {
		final Context context = this.getLifecycleActivity();
		return new StringBuffer().
				append(context.getString(R.string.web_address)).
				append(context.getString(R.string.url_ocr_receipts_detail)).
				append(mReceiptItem.receiptId).toString();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		AppUtils.logDebug("start");

		mSelf = inflater.inflate(R.layout.component_receipt_detail_ocr_receipt_item, container, false);

		// Throws if the arguments are missing or lack RECEIPT_ITEM, since neither is checked.
		mReceiptItem = (Receipt) getArguments().getSerializable(RECEIPT_ITEM);
		mReceiptId = mReceiptItem.receiptId;
		mWebViewUrl = this.getReceiptWebUrl(mReceiptItem);
		mErrorUrl = getString(R.string.error_html);

		// Keeps the toggle disabled until a page load finishes.
		mIsAlreadyPageFinished = false;

		AppUtils.logDebug("mReceiptId : " + mReceiptId);

		return mSelf;
	}

	@Override
	public void setShoppingList() {

		AppUtils.logDebug("start");

		// Builds new ReceiptDetail objects holding only code, name and price, so the adapter never
		// receives the receipt's own detail objects.
		ArrayList<ReceiptDetail> categories = new ArrayList<>();

		for (ReceiptDetail detail : mReceiptItem.categories) {

			ReceiptDetail copyDetail = new ReceiptDetail();

			copyDetail.categoryCode = detail.categoryCode;
			copyDetail.categoryName = detail.categoryName;
			copyDetail.categoryPrice = detail.categoryPrice;

			// The same resource value is read on every iteration and marks each row as a list
			// item.
			int type = mSelf.getResources().getInteger(R.integer.receipt_category_type_list_item);
			copyDetail.categoryItem.type = type;

			categories.add(copyDetail);

		}

		ShoppingListAdapter adapter = new ShoppingListAdapter(mSelf.getContext(),categories);
		mShoppingList.setAdapter(adapter);

		//高さを変更する
		ViewGroup.LayoutParams layoutParams = mShoppingList.getLayoutParams();
		// The list gets a fixed height from getShoppingListHeight, so it shows up to three rows
		// and scrolls internally for more.
		layoutParams.height = getShoppingListHeight(mShoppingList);
		mShoppingList.setLayoutParams(layoutParams);
		mShoppingList.requestLayout();
		mShoppingList.setScrollbarFadingEnabled(true);
	}


	@Override
	public void closeShoppingList() {

		AppUtils.logDebug("start");

		// Slides the body from the list height back to zero; the height is recomputed here rather
		// than read from the current translation.
		ObjectAnimator mover = ObjectAnimator
				.ofFloat(mReceiptDetailBody, "translationY", getShoppingListHeight(mShoppingList), 0.0f);
		mover.setDuration(300);
		mover.start();
		mReceiptShoppingListTitle.setText(R.string.receipt_detail_title_close);

		// 矢印アイコンのアニメーション 上->下
		// 回転アニメーション
		RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
				mArrowIcon.getWidth() / 2,
				mArrowIcon.getHeight() / 2);
		rotateAnimation.setDuration(300);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AppUtils.logDebug("start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				AppUtils.logDebug("start");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// クローズ時、リスト領域を非表示にする
				AppUtils.logDebug("start");
				// The list is hidden and the toggle re-enabled only after the 300 ms rotation, so
				// taps during it are ignored.
				mShoppingList.setVisibility(View.INVISIBLE);
				mIsAlreadyPageFinished = true;
			}
		});
		mArrowIcon.startAnimation(rotateAnimation);

	}

	@Override
	public int getShoppingListHeight(ListView mShoppingList) {
		// ListViewのAdapterを取得
		AppUtils.logDebug("start");

		// Each row is built straight from the adapter with no recycled view and measured at most
		// as wide as the list, with height spec 0 (UNSPECIFIED) so it takes its natural height.
		BaseAdapter listAdapter = (BaseAdapter) mShoppingList.getAdapter();

		int totalHeight = 0;
		int listViewWidth = mShoppingList.getWidth();
		int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(listViewWidth, android.view.View.MeasureSpec.AT_MOST);
		int itemHeight = 0;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mShoppingList); // List Viewから項目Viewを直接生成
			listItem.measure(widthSpec, 0); // 項目Viewのサイズ計算
			totalHeight += listItem.getMeasuredHeight();

			// Only the last row's height survives the loop; it is used for the four-or-more case
			// below.
			itemHeight = listItem.getMeasuredHeight();
		}

		// Example with 40 px rows and 2 px dividers: two rows give 80 + 1 * 2 = 82; five rows fall
		// to the else branch and give 3 * 40 + 2 * 2 = 124.
		if (listAdapter.getCount() < 4) {
			int dividerHeight = mShoppingList.getDividerHeight();
			totalHeight = totalHeight + (listAdapter.getCount() - 1) * dividerHeight;
		} else {
			totalHeight = itemHeight * 3 + mShoppingList.getDividerHeight() * 2;
		}

		return totalHeight;

	}

	@Override
	public void loadWebView() {
		// Skipped when there is no receipt id or the WebView has not been found yet.
		AppUtils.logDebug("start mReceiptId : " + mReceiptId);

		// WebViewにURLを設定
		if (mReceiptId != null && mWebView != null) {
			AppUtils.logDebug("User-Agent :" + mWebView.getSettings().getUserAgentString());
			AppUtils.logDebug("url :" + mWebViewUrl);
			mWebView.loadUrl(mWebViewUrl);
		}
	}

	@Override
	public void onResume() {
		AppUtils.logDebug("start mReceiptId : " + mReceiptId);
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		AppUtils.logDebug("start mReceiptId : " + mReceiptId);

		super.onViewCreated(view, savedInstanceState);
		initComponent();
		bindListener();

		// Only the first selected page loads here; other loads go through loadWebView when called
		// from elsewhere.
		if (mFirstSelectedFlg) {
			this.loadWebView();
			mFirstSelectedFlg = false;
		}
	}

	@Override
	public void openShoppingList() {
		AppUtils.logDebug("start");

		// ショッピングリスト領域を表示化する
		mShoppingList.setVisibility(View.VISIBLE);

		ObjectAnimator mover = ObjectAnimator
				.ofFloat(mReceiptDetailBody, "translationY", 0.0f, getShoppingListHeight(mShoppingList));
		mover.setDuration(300);
		mover.start();
		mReceiptShoppingListTitle.setText(R.string.receipt_detail_title_open);

		// 矢印アイコンのアニメーション 上->下
		// 回転アニメーション
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
				mArrowIcon.getWidth() / 2,
				mArrowIcon.getHeight() / 2);
		rotateAnimation.setDuration(300);
		// Fill-after keeps the arrow at 180 degrees after opening, which is where the close
		// rotation starts.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AppUtils.logDebug("start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AppUtils.logDebug("start");
				mIsAlreadyPageFinished = true;
			}
		});
		mArrowIcon.startAnimation(rotateAnimation);

	}

	@Override
	public void setMenuVisibility(boolean menuVisibile) {
		AppUtils.logDebug("start mReceiptId : " + mReceiptId);
		super.setMenuVisibility(menuVisibile);
	}

	@Override
	public void setWebView() {
		AppUtils.logDebug("start mReceiptId : " + mReceiptId);
		//JavaScriptを有効にする
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);

		mWebView.setInitialScale(1);
		mWebView.setFocusable( true );


		//viewportタグで指定
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		AppUtils.setFixedTextZoom(mWebView);

		// UserAgentを設定
		String userAgent = mWebView.getSettings().getUserAgentString();
		// The default user agent string is passed through AppUtils.buildAppUrl and the returned
		// string replaces it.
		userAgent = AppUtils.buildAppUrl(userAgent, getLifecycleActivity());
		mWebView.getSettings().setUserAgentString(userAgent);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppUtils.logDebug("start mReceiptId : " + mReceiptId);
				AppUtils.logDebug("url : " + url);


				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				AppUtils.logDebug("start mReceiptId : " + mReceiptId);
				AppUtils.logDebug("url : " + url);
				// The receipt page and the error page enable the toggle once they have loaded.
				if (url.equals(mErrorUrl) || url.equals(mWebViewUrl)) {
					mIsAlreadyPageFinished = true;
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				AppUtils.logDebug("start mReceiptId : " + mReceiptId);
				AppUtils.logDebug("url : " + failingUrl);
				AppUtils.logDebug("errorCode : " + errorCode);
				AppUtils.logDebug("description : " + description);


				if (failingUrl.startsWith("sma://")) {
					return;
				}

				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error page's onPageFinished matches mErrorUrl, so the toggle is enabled even
				// after a failed load.
				mWebView.loadUrl(mErrorUrl);

			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				AppUtils.logDebug("start");

				Uri uri = request.getUrl();

				String url = uri.toString();

				AppUtils.logDebug("start mReceiptId : " + mReceiptId);
				AppUtils.logDebug("url : " + url);

				// Fragmentが破棄されている場合、処理は行わない
				if (!isAdded()) {
					return false;
				}

				//WebViewのスクロール中はグローバルのタッチイベントを止めるための処理
				if(url.startsWith("sma://onFling?view_id")) {

					mIsAlreadyPageFinished = true;

					return true;
				}

				//webviewからnativeの処理呼び出し
				if (url.startsWith("sma://")) {
					return true;
				}

				// ログインAPIが無効な場合のログインフォームへ
				if (url.equals(getString(R.string.web_address) + getString(R.string.url_login_web_view))) {
					((MainActivity) getLifecycleActivity()).showModalLoginView();
					return true;
				}

				// 自サイトのURLの場合はブラウザ起動しないようにする
				if (url.startsWith(getString(R.string.web_address))) {
					// スタンプクッキーなど、表示したい場合はモーダルウィンドウでwebviewを開く
					((MainActivity) getLifecycleActivity()).showStampDetailModalWindow(url);
					return true;
				}
				// Any other URL goes to an external app; if none can handle it the failure is only
				// logged, and returning true still keeps the WebView from navigating.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					AppUtils.logDebug("no activity for url : " + url);
				}

				return true;
			}

		});
	}

	/**
	 * Must be called before onViewCreated to take effect, since the flag is only read there.
	 */
	@Override
	public void setmFirstSelectedFlg(boolean mFirstSelectedFlg) {
		this.mFirstSelectedFlg = mFirstSelectedFlg;
	}

}
