/*
 * Hosts the point screens as WebView fragments in point_container, building each page URL from
 * string resources plus last-open dates kept in SharedPrefs. On a fresh start it pushes the point
 * home fragment and then, if the destination_code extra is set, pushes a second fragment for
 * histories, item purchases or questionnaires on top. moveToNextFragment, moveToBackFragment and
 * canMoveToBackFragment share the back stack, and popping stops at the bottom entry. onBackKeyDown
 * closes overlays one level per press in a fixed order.
 */
package jp.co.talvito.smart_receipt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.SharedPrefs;

import app.modal.ModalWebView;

import app.sync2.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.fragment.CustomizedPointViewFragment;

/** ポイントモジュールクラス
 *  画面タイトル：ポイント
 *  メニューから「ポイント」を選択後に表示される画面。
 */
public class PointActivity extends BaseActivity {

    /**
     * Only logs; it runs last in onCreate.
     */
    private void initComponents() {
        AppUtils.logDebug("start");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        super.onCreate(savedInstanceState);


        // ポイント画面
        StringBuffer url = new StringBuffer();

        // アプリのURLを取得
        url.append(PointActivity.this.getString(R.string.web_address));
        // ポイントのURLを付加
        url.append(PointActivity.this.getString(R.string.point));
        // ポイントホームのURL付加
        url.append(PointActivity.this.getString(R.string.point_home));

        // 保存された日付情報をパラメータとして連携
        String itemPurchaseDate = SharedPrefs.getStringPref(this, "item_purchase_updated", null);
        String questionnaireDate = SharedPrefs.getStringPref(this, "questionnaire_updated", null);
        // The home URL gets a query string only for dates that are stored: both give
        // itemPurchaseLastOpenDate and questionnaireLastOpenDate joined by an ampersand, one gives
        // just its own parameter, and none leaves the URL bare.
        if (itemPurchaseDate != null && questionnaireDate != null) {
            url.append("?");
            try {
                // Values are URL-encoded as UTF-8, a charset every Java runtime must support; the
                // checked exception is wrapped in a RuntimeException.
                url.append("itemPurchaseLastOpenDate" + "=" + URLEncoder.encode(itemPurchaseDate, "UTF-8"));
                url.append("&");
                url.append("questionnaireLastOpenDate" + "=" + URLEncoder.encode(questionnaireDate, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else if (itemPurchaseDate != null) {
            url.append("?");
            try {
                url.append("itemPurchaseLastOpenDate" + "=" + URLEncoder.encode(itemPurchaseDate, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else if (questionnaireDate != null) {
            url.append("?");
            try {
                url.append("questionnaireLastOpenDate" + "=" + URLEncoder.encode(questionnaireDate, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        // The layout must be set before any fragment transaction targets point_container.
        setContentView(R.layout.activity_point);
        CustomizedPointViewFragment pointViewFragment = CustomizedPointViewFragment.newInstanceWithFullUrl(url.toString());
        // After recreation the fragment manager restores the existing back stack, so fragments are
        // pushed only when there is no saved state.
        if (savedInstanceState == null) {
            moveToNextFragment(pointViewFragment);
        }

        //  呼び出し元から、ポイントジャンプ元を取得する。
        String jumpFrom = (String)getIntent().getStringExtra("destination_code");

        //  jumpFromがnullの時は、何もしない。
        if(jumpFrom != null && savedInstanceState == null){

            // The jump URL starts from web_address plus point; destination_code is parsed with
            // Integer.valueOf, so a non-numeric value throws. 20 adds point_histories, 21 adds
            // point_item_purchases with the item date, 22 adds point_questionnaires with the
            // questionnaire date, and any other number leaves the bare point base URL.
            StringBuffer jumpFragment = new StringBuffer();
            jumpFragment.append(PointActivity.this.getString(R.string.web_address));
            jumpFragment.append(PointActivity.this.getString(R.string.point));

            //  jumpFromの値に応じて、次画面のURLを変化させる
            switch(Integer.valueOf(jumpFrom)){
                case 20:
                    jumpFragment.append(PointActivity.this.getString(R.string.point_histories));
                    break;
                case 21:
                    jumpFragment.append(PointActivity.this.getString(R.string.point_item_purchases));
                    // 保存された日付情報をパラメータとして連携
                    if (itemPurchaseDate != null) {
                        // Only the date that belongs to this page is passed, unlike the home URL,
                        // which may carry both.
                        jumpFragment.append("?");
                        try {
                            jumpFragment.append("itemPurchaseLastOpenDate" + "=" + URLEncoder.encode(itemPurchaseDate, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    break;
                case 22:
                    jumpFragment.append(PointActivity.this.getString(R.string.point_questionnaires));
                    // 保存された日付情報をパラメータとして連携
                    if (questionnaireDate != null) {
                        jumpFragment.append("?");
                        try {
                            jumpFragment.append("questionnaireLastOpenDate" + "=" + URLEncoder.encode(questionnaireDate, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Pushed on top of the home fragment, so the back stack then holds two entries and
            // canMoveToBackFragment returns true.
            CustomizedPointViewFragment e4ViewFragment = CustomizedPointViewFragment.newInstanceWithFullUrl(jumpFragment.toString());
            moveToNextFragment(e4ViewFragment);

        }

        initComponents();
    }

    //画面表示時に呼ばれる
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppUtils.logDebug("start");
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();
    }

    @Override
    public void onPause() {
        AppUtils.logDebug("start");

        super.onPause();
    }

    /**
     * バックキー押下時に、表示中のモーダルやチュートリアル画面を閉じる。
     */
    @Override
    public void onBackKeyDown() {
        AppUtils.logDebug("start");
        super.onBackKeyDown();

        FrameLayout currentSubView ;

        // Overlays close innermost first: the sub-sub modal, then the sub modal, then the tutorial
        // container or the main modal. These views, outAnimation and closeModalView are inherited
        // from BaseActivity.
        if(currentSubSubModalView != null &&
            ((FrameLayout)findViewById(R.id.sub_sub_modal_view)).getVisibility() != View.GONE
          ){
            //  subSubModalViewを消す。
            currentSubSubModalView.startAnimation(outAnimation);
            currentSubSubModalView.setVisibility(View.GONE);
        }

        else if(currentSubModalView != null &&
                    ((FrameLayout)findViewById(R.id.sub_modal_view)).getVisibility() != View.GONE
               ){
            //  subModalViewを消す。
            currentSubModalView.startAnimation(outAnimation);
            currentSubModalView.setVisibility(View.GONE);
        }

        else {
            // When the tutorial container is visible, an open modal over it closes first;
            // otherwise the tutorial itself is hidden and showingRegistrationFragment is reset.
            currentSubView = (FrameLayout)findViewById(R.id.tutorial_external_view_container);
            if(currentSubView != null && currentSubView.getVisibility() != View.GONE){
                if (currentModalView != null && currentModalView.getVisibility() != View.GONE) {
                    closeModalView(false);
                } else {
                    // チュートリアル画面を閉じる
                    currentSubView.startAnimation(outAnimation);
                    currentSubView.setVisibility(View.GONE);
                    showingRegistrationFragment = false;
                }
            }else if (currentModalView != null && currentModalView.getVisibility() != View.GONE) {
                // For a modal holding an external web view, back first steps through the web
                // history and closes the modal only when no history remains and its header is
                // visible. A modal without that view closes directly when its header is visible; a
                // hidden header leaves it open.
                RelativeLayout modalHeaderContainer = currentModalView.findViewById(R.id.dialog_header_container);
                    // モーダルを非表示にする
                    if (currentModalView.getChildAt(0) != null &&
                            currentModalView.getChildAt(0).findViewById(R.id.external_web_view) != null) {
                        ModalWebView modalWebView = (ModalWebView) currentModalView.getChildAt(0);
                        WebView webView = (WebView)modalWebView.findViewById(R.id.external_web_view);
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else if (modalHeaderContainer != null && modalHeaderContainer.getVisibility() == View.VISIBLE) {
                            closeModalView(false);
                            showingRegistrationFragment = false;
                        }
                    } else if (modalHeaderContainer != null && modalHeaderContainer.getVisibility() == View.VISIBLE) {
                        closeModalView(false);
                        showingRegistrationFragment = false;
                    }
            }

        }
    }

    /**
     * 現在表示中のFragmentを破棄し、次のFragmentへ移行する。
     */
    public void moveToNextFragment(Fragment nextFragment) {
        //  遷移時の例外は無視する。
        try {
            // Any exception from the transaction is caught and dropped, so a failed commit leaves
            // the current fragment showing.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // replace removes the fragment now in point_container and adds nextFragment; with the
            // back stack entry, popping it brings the previous fragment back.
            transaction.replace(R.id.point_container, nextFragment);

            //  バックスタックに登録する
            transaction.addToBackStack(null);
            //  commitする
            transaction.commit();
        }catch(Exception e){
        }
    }

    /**
     * 現在表示中のFragmentを一つ前のFragmentへ戻す（現在表示中のFragmentを破棄）
     */
    public void moveToBackFragment(){
        AppUtils.logDebug("start");

        // Pops only when more than one entry exists, so the first pushed fragment is never removed
        // here.
        if( canMoveToBackFragment() ){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
            //  popBackStack()は非同期処理であるがゆえ直ぐにList取らせてもまだBackスタックがそのまま入ることに注意。
        }
    }

    /**
     * ポイント画面を終了させる処理。
     */
    public void closePointView(){
        // Finishes the activity whatever the back stack holds.
        finish();
    }

    /**
     * 現在のFragmentがStack上にまだあるかどうかを確認するメソッド、
     * @return true / バックできるもの残っている false / バックできるものなし。
     */
    public boolean canMoveToBackFragment(){
        FragmentManager transaction;

        transaction = getSupportFragmentManager();

        // More than one entry is required so that the bottom entry, the first fragment pushed in
        // onCreate, always stays.
        if( transaction.getBackStackEntryCount() > 1 ){
            return true;
        }else{
            return false;
        }
    }
}
