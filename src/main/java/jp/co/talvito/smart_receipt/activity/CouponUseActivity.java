/*
 * Screen that takes the coupons chosen on a list and splits them into plain coupons, keyed by ID,
 * and individual promotion receipts, keyed by range key. It selects the plain coupons on the
 * server to obtain a member barcode and shows that barcode under a timer. Control runs from
 * onCreate to selectCoupons to showBarcode. When the use button is tapped, useCoupons sends one
 * request per item, and onUseResult counts the replies down to zero before showing a single finish
 * dialog. mDisplayCouponBarcodeTimer also serves as the "barcode is shown" flag for the close
 * dialog, and it is cleared on timeout, on use completion, on explicit close and on destroy.
 */
package jp.co.talvito.smart_receipt.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.dialog.CouponAlertDialog;
import app.dialog.CouponAlertListener;
import app.dialog.CouponCloseDialog;
import app.dialog.CouponUseDialog;
import app.dialog.FinishActivityDialog;
import app.model.CouponVo;
import app.sync.CompanyLoader;
import app.sync.ProductLoader;
import app.sync.ReceiptHistoryLoader;
import app.sync2.AppUtils;
import app.util.BarcodeTask;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.entity.CouponSelectResponse;
import jp.co.talvito.smart_receipt.api.entity.CouponUseResponse;
import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptUseResponse;
import jp.co.talvito.smart_receipt.view.BrightControlWebView;
import listitem.CouponListItemModel;

/**
 * クーポン利用画面
 *
 * <pre>
 * クーポン一覧で発行・チェックしたクーポン(intent_coupons)を選択(COUPON_SELECT)して、
 * 会員のバーコードを表示する。使用ボタンでクーポン(COUPON_USE)と個別配信レシート
 * (INDIVIDUAL_PROMOTION_RECEIPT_USE)を使用済みにする。
 * バーコード表示中は画面を明るくし、表示時間が過ぎると画面を閉じる。
 * </pre>
 */
public class CouponUseActivity extends BaseActivity {

    /** 選択したクーポンのID(個別配信以外) */
    private final ArrayList<Long> mCouponIds = new ArrayList<>();
    /** 選択した個別配信レシートのレンジキー */
    private final ArrayList<String> mRangeKeys = new ArrayList<>();
    /** 選択した行 */
    private final ArrayList<CouponListItemModel> mItems = new ArrayList<>();

    private FrameLayout mBarcodeLayout;
    private TextView mSrIdText;
    private Button mUseButton;
    /** バーコード表示時間のタイマー。表示中のみ null 以外 */
    private CountDownTimer mDisplayCouponBarcodeTimer;
    /** 使用結果待ちの件数 */
    private int mWaitingUseResults;
    /** 使用に失敗した場合のメッセージ */
    private String mUseErrorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        super.onCreate(savedInstanceState);
        // If the base class is already finishing, the method returns before setContentView, so
        // none of the fields below are initialised.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_coupon_use);

        // The extra is cast to LinkedHashSet, so its insertion order decides which item comes
        // first. That item supplies the detail page and the fallback barcode. If the extra is
        // missing, the value is null and the loop throws.
        LinkedHashSet<CouponListItemModel> coupons =
                (LinkedHashSet<CouponListItemModel>) getIntent().getSerializableExtra("intent_coupons");
        for (CouponListItemModel item : coupons) {
            mItems.add(item);
            // rangeKey を持つものは個別配信レシート
            if (item.coupon.rangeKey != null) {
                mRangeKeys.add(item.coupon.rangeKey);
            } else {
                mCouponIds.add(item.coupon.couponId);
            }
        }

        mBarcodeLayout = (FrameLayout) findViewById(R.id.coupon_use_barcode);
        mSrIdText = (TextView) findViewById(R.id.coupon_use_sr_id_text);
        mUseButton = (Button) findViewById(R.id.coupon_use_button);
        // The button stays disabled until showBarcode enables it, so a use request can only be
        // sent once a barcode has been shown.
        mUseButton.setEnabled(false);
        mUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon), getString(R.string.ga_action_tap), getString(R.string.ga_label_use_coupon));
                useCoupons();
            }
        });
        findViewById(R.id.coupon_use_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });

        // 先頭のクーポンの詳細を表示する(タップで画面を明るくする)
        BrightControlWebView webView = (BrightControlWebView) findViewById(R.id.coupon_use_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(AppUtils.buildAppUrl(webView.getSettings().getUserAgentString(), this));
        // This assumes at least one item was passed. An empty set throws IndexOutOfBoundsException
        // here.
        CouponVo first = mItems.get(0).coupon;
        StringBuilder url = new StringBuilder(getString(R.string.web_address));
        // A receipt's URL ends with its range key, while a coupon's URL ends with its ID followed
        // by a trailing slash.
        if (first.rangeKey != null) {
            url.append(getString(R.string.url_individual_promotion_receipt_detail)).append(first.rangeKey);
        } else {
            url.append(getString(R.string.url_coupons_detail)).append(first.couponId).append("/");
        }
        webView.loadUrl(url.toString());

        // Selection runs last so that the views it updates have already been looked up.
        selectCoupons();
    }

    /**
     * クーポンを選択(発行)する。個別配信レシートのみの場合は選択せず、そのバーコードを表示する。
     */
    private void selectCoupons() {
        AppUtils.logDebug("start");
        // When only receipts were chosen, no server call is made. The first item's first coupon
        // code is used, or null if it has none. A null code shows no image, but the button is
        // still enabled and the timer still starts.
        if (mCouponIds.isEmpty()) {
            showBarcode(mItems.get(0).coupon.couponCodes.isEmpty() ? null : mItems.get(0).coupon.couponCodes.get(0).couponCode, false);
            return;
        }
        showProgress();
        ReceiptHistoryLoader logic = (ReceiptHistoryLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_SELECT);
        logic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int what, Object result) {
                // The progress indicator is dismissed first, whatever the outcome, so it never
                // stays on screen.
                dismissProgress();
                // A non-zero result leaves the screen without a barcode and with the use button
                // disabled, so the only way out is to close. The isFinishing check keeps a closing
                // screen from showing dialogs.
                if (what != 0 || isFinishing()) {
                    return;
                }
                CouponSelectResponse response = (CouponSelectResponse) result;
                // 使えないクーポンが含まれている場合は利用させずに閉じる
                if (response.getInvalidCouponIds() != null && !response.getInvalidCouponIds().isEmpty()) {
                    CouponAlertDialog dialog = new CouponAlertDialog();
                    Bundle args = new Bundle();
                    args.putString("description", getString(R.string.coupon_use_invalid_message));
                    dialog.setArguments(args);
                    dialog.listener = new CouponAlertListener() {
                        @Override
                        public void doPositiveClickOnCouponAlert() {
                            finish();
                        }
                    };
                    showDialogFragment(dialog, "couponAlertDialog");
                    return;
                }
                // Boolean.TRUE.equals treats a null flag as false without the NullPointerException
                // that unboxing would throw.
                showBarcode(response.getSrId(), Boolean.TRUE.equals(response.getSridDisplayFlag()));
            }
        };
        logic.request(mCouponIds);
    }

    /**
     * バーコードを表示し、画面を明るくして表示時間のタイマーを開始する。
     *
     * @param code バーコードにする文字列
     * @param showCode 文字列も表示するか
     */
    private void showBarcode(String code, boolean showCode) {
        AppUtils.logDebug("start");
        // The layout is cleared first so that a repeated call does not stack a second barcode
        // image.
        mBarcodeLayout.removeAllViews();
        if (!TextUtils.isEmpty(code)) {
            // The barcode is as wide as the screen and a quarter as tall. For example, a width of
            // 1080 gives a 1080 × 270 request.
            int width = getResources().getDisplayMetrics().widthPixels;
            // BarcodeTask sets the bitmap on the image view tagged with the code
            ImageView imageView = new ImageView(this);
            // The code is stored as the view's tag before it is handed to the task.
            imageView.setTag(code);
            mBarcodeLayout.addView(imageView);
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(imageView);
            BarcodeTask task = new BarcodeTask(imageViews);
            task.execute(task.new BarcodeRequest(BarcodeFormat.CODE_128, code, width, width / 4));
        }
        // When the code is hidden, the text is emptied as well as set to GONE, so no stale code
        // remains.
        mSrIdText.setText(showCode ? code : "");
        mSrIdText.setVisibility(showCode ? View.VISIBLE : View.GONE);
        mUseButton.setEnabled(true);

        brightControl();
        int displayTime = getResources().getInteger(R.integer.coupon_barcode_display_time_milli);
        // The tick interval equals the whole display time, and onTick does nothing, so onFinish is
        // the only callback that acts.
        mDisplayCouponBarcodeTimer = new CountDownTimer(displayTime, displayTime) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // 表示時間が過ぎたら画面を閉じる
                mDisplayCouponBarcodeTimer = null;
                // The field is nulled before the dialog appears, so a later close request takes
                // the non-barcode branch of showCloseDialog.
                showFinishDialog(getString(R.string.coupon_use_display_timeout_message));
            }
        }.start();
    }

    /**
     * チェックしたクーポンと個別配信レシートを1枚ずつ使用済みにする。全ての結果が揃ったら結果を表示する。
     */
    private void useCoupons() {
        AppUtils.logDebug("start");
        // The button is disabled at once so that a second tap cannot send duplicate use requests
        // while replies are pending.
        mUseButton.setEnabled(false);
        showProgress();
        // The error message is reset so that an earlier run's message cannot leak into this
        // result.
        mUseErrorMessage = null;
        // The counter is set to the total before any request is sent. For example, 2 coupons and 1
        // receipt give 3, and the finish dialog waits for the third reply.
        mWaitingUseResults = mCouponIds.size() + mRangeKeys.size();
        if (!mCouponIds.isEmpty()) {
            ProductLoader logic = (ProductLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_USE);
            // One listener serves every coupon request on this logic object. Replies are not
            // matched to IDs, only counted.
            logic.listener = new AbstractApiHandler.LogicEndListener() {
                @Override
                public void onLogicEnd(int what, Object result) {
                    // Only a zero result is read as a server answer. Any other value is passed on
                    // as null, which onUseResult treats as a communication failure.
                    String usedResult = what == 0 ? ((CouponUseResponse) result).getUsedResult() : null;
                    onUseResult(usedResult);
                }
            };
            for (Long couponId : mCouponIds) {
                // One request is sent per ID, so the number of replies matches the count in
                // mWaitingUseResults.
                logic.request(couponId);
            }
        }
        if (!mRangeKeys.isEmpty()) {
            // Receipts are handled the same way through their own endpoint, and each reply also
            // feeds onUseResult.
            CompanyLoader logic = (CompanyLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_USE);
            logic.listener = new AbstractApiHandler.LogicEndListener() {
                @Override
                public void onLogicEnd(int what, Object result) {
                    String usedResult = what == 0 ? ((IndividualPromotionReceiptUseResponse) result).getUsedResult() : null;
                    onUseResult(usedResult);
                }
            };
            for (String rangeKey : mRangeKeys) {
                logic.request(rangeKey);
            }
        }
    }

    /**
     * 使用結果("0": 成功 "2": 期限切れ それ以外: 失敗)。通信エラーは null。
     */
    private void onUseResult(String usedResult) {
        AppUtils.logDebug("usedResult : " + usedResult);
        // The last error wins. For example, an expired reply followed by a failed one leaves the
        // failed message, and a later "0" reply does not clear either.
        if (usedResult == null) {
            mUseErrorMessage = getString(R.string.coupon_use_failed_message);
        } else if ("2".equals(usedResult)) {
            mUseErrorMessage = getString(R.string.coupon_use_expired_message);
        } else if (!"0".equals(usedResult)) {
            mUseErrorMessage = getString(R.string.coupon_use_failed_message);
        }
        // The counter is decremented for every reply, success or not, so a failure cannot leave
        // the screen waiting forever.
        mWaitingUseResults--;
        // Nothing more happens until the last reply arrives, or if the screen is already
        // finishing.
        if (mWaitingUseResults > 0 || isFinishing()) {
            return;
        }
        dismissProgress();
        // The timer is cancelled before the result dialog appears so that the timeout cannot show
        // a second dialog over it.
        cancelDisplayCouponBarcodeTimer();
        showFinishDialog(mUseErrorMessage != null ? mUseErrorMessage : getString(R.string.coupon_use_complete_message));
    }

    private void showFinishDialog(String description) {
        FinishActivityDialog dialog = new FinishActivityDialog();
        Bundle args = new Bundle();
        args.putString("description", description);
        dialog.setArguments(args);
        showDialogFragment(dialog, "finishActivityDialog");
    }

    /**
     * 閉じる確認。バーコード表示中は表示を終えるかを確認する。
     */
    private void showCloseDialog() {
        Bundle args = new Bundle();
        // A non-null timer means the barcode is still on screen, so the user is asked whether to
        // end the display rather than simply close.
        if (mDisplayCouponBarcodeTimer != null) {
            CouponUseDialog dialog = new CouponUseDialog();
            args.putString("description", getString(R.string.coupon_use_display_close_message));
            dialog.setArguments(args);
            showDialogFragment(dialog, "couponUseDialog");
        } else {
            CouponCloseDialog dialog = new CouponCloseDialog();
            args.putString("description", getString(R.string.coupon_use_close_message));
            dialog.setArguments(args);
            showDialogFragment(dialog, "couponCloseDialog");
        }
    }

    private void cancelDisplayCouponBarcodeTimer() {
        // The method can be called more than once; any call after the first does nothing, because
        // the field is null by then.
        if (mDisplayCouponBarcodeTimer != null) {
            mDisplayCouponBarcodeTimer.cancel();
            mDisplayCouponBarcodeTimer = null;
        }
    }

    /**
     * バーコードの表示を終えて画面を閉じる(CouponUseDialog のOK)。
     */
    public void cancelDisplayCouponBarcodeTimerControl() {
        // This method is public so that the close-confirmation dialog can call it.
        AppUtils.logDebug("start");
        cancelDisplayCouponBarcodeTimer();
        // Brightness is reset here on the explicit close path before the screen finishes.
        resetBrightness();
        finish();
    }

    /**
     * 戻るキーは閉じるボタンと同じく確認してから閉じる
     */
    @Override
    public void onBackKeyDown() {
        // The back key opens the same confirmation as the close button instead of leaving at once.
        showCloseDialog();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so that onFinish cannot try to show a
        // dialog on a destroyed screen.
        cancelDisplayCouponBarcodeTimer();
        super.onDestroy();
    }
}
