/*
 * Builds a shared action bar by inflating component_action_bar into this RelativeLayout and
 * keeping its child views in public fields. The constructor also makes the sub-menu area clickable
 * and gives it a click handler built from this view and the inflated root. Screens call
 * applyScreen with a numeric screen type, which sets the title, the sub-menu label and its text
 * size, and the sub-menu icon. setSubMenuClickListener stores a callback in a public field, which
 * the click handler can reach through the ActionBarView it was given. The getters hand out the
 * back, close and download buttons so callers can attach their own handlers.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;

/**
* 共通アクションバーコンポーネント
* TOP：会社選択画面
* TOP：店舗選択画面
* レシート画像一覧画面
* おトクタブ画面
* その他画面
* オートロック解除画面
*
*/
public class ActionBarView extends RelativeLayout {

	/**
	 * 背景レイアウト
	 */
	public RelativeLayout actionBarBackground;

	/**
	 * タイトルテキスト
	 */
	public TextView titleText;

	/**
	 * 戻るボタン
	 */
	public ImageButton backButton;

	/**
	 * 閉じるボタン
	 */
	public Button closeButton;

	/**
	 * ダウンロードボタン
	 */
	public ImageButton downloadButton;

	/**
	 * サブメニューアイコン
	 */
	public ImageView subMenuIcon;

	/**
	 * サブメニュー名
	 */
	public TextView subMenuTitleText;

	/**
	 * サブメニューエリア
	 */
	public LinearLayout clickableArea;

    /**
     * contextを保持
     */
    public Context context;

    /**
     * サブメニューのクリックリスナー
     */
    public SubMenuClickListener subMenuClickListener;

	/**
	 * The two-argument constructor is the one Android uses when the view is declared in an XML
	 * layout; attrs goes straight to RelativeLayout.
	 */
	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

        // Kept so that applyScreen can resolve string resources after construction.
        this.context = context;
		LayoutInflater layoutInflater =
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this view and the
		// returned view is this view itself; the lookups below therefore search this view's own
		// subtree.
		View view = layoutInflater.inflate(R.layout.component_action_bar, this, true);

		// Each lookup is cast to the widget type the layout should hold at that id; a missing id
		// leaves the field null, and a wrong widget type throws ClassCastException here.
		actionBarBackground = (RelativeLayout) view.findViewById(R.id.action_bar_background);
		titleText = (TextView) view.findViewById(R.id.action_bar_title_text);
		backButton = (ImageButton) view.findViewById(R.id.action_bar_back_button);
		closeButton = (Button) view.findViewById(R.id.action_bar_close_button);
		downloadButton = (ImageButton) view.findViewById(R.id.action_bar_download_button);
		subMenuIcon = (ImageView) view.findViewById(R.id.action_bar_sub_menu_icon);
		subMenuTitleText = (TextView) view.findViewById(R.id.action_bar_sub_menu_title_text);
		clickableArea = (LinearLayout) view.findViewById(R.id.liner_layout_area);

        // クリック可能な領域を設定
        clickableArea.setClickable(true);

        // クリックリスナーを設定
        clickableArea.setOnClickListener(new ActionBarSubMenuClickListener(this, view));
	}

    /**
     * 該当画面用にアクションバーを装飾する
     *
     * @param type 装飾する画面タイプ
     */
    public void applyScreen(int type) {
        // Every case sets the title, resets the sub-menu text and decides the icon, so one call
        // fully restyles these parts. For example, type 4 gives the receipt-list title, the
        // monthly-summary label at 12sp and a visible summary icon. Type 8 gives the log-out label
        // at 14sp with no icon. Types outside 1 to 21 fall to default.
        switch (type) {

            // 会社選択画面
            case 1:
                setTitle(context.getString(R.string.action_bar_title_company));
                setSubMenuTitle(context.getString(R.string.action_bar_title_my_store), false);
                subMenuIcon.setImageResource(R.drawable.action_bar_my_store_icon);
                subMenuIcon.setVisibility(VISIBLE);
                break;

            // 店舗選択画面
            case 2:
                setTitle(context.getString(R.string.action_bar_title_shop) + "");
                setSubMenuTitle(context.getString(R.string.action_bar_title_my_store), false);
                subMenuIcon.setImageResource(R.drawable.action_bar_my_store_icon);
                subMenuIcon.setVisibility(VISIBLE);
                break;

            // クーポンタブ一覧画面
            case 3:
                setTitle(context.getString(R.string.action_bar_title_coupon));
                // An empty label clears any text left by an earlier call, and passing false
                // returns the size to 12sp.
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // レシート一覧画面
            case 4:
                setTitle(context.getString(R.string.action_bar_title_receipt_list));
                setSubMenuTitle(context.getString(R.string.action_bar_title_monthly_summery), false);
                subMenuIcon.setImageResource(R.drawable.monthly_summary_icon);
                subMenuIcon.setVisibility(VISIBLE);
                break;

            // おトクタブ画面
            case 5:
                setTitle(context.getString(R.string.action_bar_title_otoku));
                setSubMenuTitle(context.getString(R.string.action_bar_title_my_store), false);
                subMenuIcon.setImageResource(R.drawable.action_bar_my_store_icon);
                subMenuIcon.setVisibility(VISIBLE);
                break;

            // (ﾆｭｰｽ)ｷｬﾝﾍﾟｰﾝ詳細画面
            case 6:
                setTitle(context.getString(R.string.action_bar_title_campaign_detail));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // (ﾆｭｰｽ)ﾆｭｰｽ詳細画面
            case 7:
                setTitle(context.getString(R.string.action_bar_title_news_detail));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // その他画面
            case 8:
                setTitle(context.getString(R.string.action_bar_title_other));
                // This is the only case that passes true, so only this screen gets the larger 14sp
                // sub-menu text.
                setSubMenuTitle(context.getString(R.string.action_bar_title_log_out), true);
                subMenuIcon.setVisibility(GONE);
                break;

            // パスコードロック画面
            case 9:
                setTitle(context.getString(R.string.action_bar_title_pass_lock));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // レシート詳細画面
            case 10:
                setTitle(context.getString(R.string.action_bar_title_receipt_detail));
                setSubMenuTitle("", false);
                // Here the sub-menu icon slot shows the download image; downloadButton itself is
                // not touched by applyScreen.
                subMenuIcon.setImageResource(R.drawable.download);
                subMenuIcon.setVisibility(VISIBLE);
                break;

            // Same title as type 5, but with no sub-menu label and no icon.
            case 11:
            setTitle(context.getString(R.string.action_bar_title_otoku));
            setSubMenuTitle("", false);
            subMenuIcon.setVisibility(GONE);
                break;

            // マイストア画面
            case 12:
                setTitle(context.getString(R.string.action_bar_title_my_store));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // レシート一覧画面
            case 13:
                setTitle(context.getString(R.string.action_bar_title_receipt_list));
                setSubMenuTitle("", false);
                subMenuIcon.setImageResource(R.drawable.monthly_summary_icon);
                subMenuIcon.setVisibility(GONE);
                break;

            // The title comes from the self_medical string, with an empty sub-menu and no icon.
            case 14:
                setTitle(context.getString(R.string.self_medical));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // Types 15, 17 and 20 behave the same: receipt-detail title, empty sub-menu and hidden
            // icon. Unlike type 10, they load no download image.
            case 15:
                setTitle(context.getString(R.string.action_bar_title_receipt_detail));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // Types 16, 18 and 21 behave like type 13: receipt-list title and empty sub-menu. The
            // summary image is loaded into the icon, but the icon stays hidden.
            case 16:
                setTitle(context.getString(R.string.action_bar_title_receipt_list));
                setSubMenuTitle("", false);
                subMenuIcon.setImageResource(R.drawable.monthly_summary_icon);
                subMenuIcon.setVisibility(GONE);
                break;

            case 17:
                setTitle(context.getString(R.string.action_bar_title_receipt_detail));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            case 18:
                setTitle(context.getString(R.string.action_bar_title_receipt_list));
                setSubMenuTitle("", false);
                subMenuIcon.setImageResource(R.drawable.monthly_summary_icon);
                subMenuIcon.setVisibility(GONE);
                break;

            // Same result as type 4: receipt-list title, monthly-summary label and visible summary
            // icon.
            case 19:
                setTitle(context.getString(R.string.action_bar_title_receipt_list));
                setSubMenuTitle(context.getString(R.string.action_bar_title_monthly_summery), false);
                subMenuIcon.setImageResource(R.drawable.monthly_summary_icon);
                subMenuIcon.setVisibility(VISIBLE);
                break;

            // Same result as types 15 and 17.
            case 20:
                setTitle(context.getString(R.string.action_bar_title_receipt_detail));
                setSubMenuTitle("", false);
                subMenuIcon.setVisibility(GONE);
                break;

            // Same result as types 13, 16 and 18.
            case 21:
                setTitle(context.getString(R.string.action_bar_title_receipt_list));
                setSubMenuTitle("", false);
                subMenuIcon.setImageResource(R.drawable.monthly_summary_icon);
                subMenuIcon.setVisibility(GONE);
                break;

            // An unknown type changes nothing, so the bar keeps whatever the layout or an earlier
            // call set.
            default:
                break;
        }
    }

	/**
	 * サブメニュータイトルを設定します。
	 * @param titleText サブメニュータイトル
	 * @param isLarge true: 文字サイズ大　false: 文字サイズ小
	 */
	public void setSubMenuTitle(String titleText, boolean isLarge) {
		// 文字サイズ設定
		if (isLarge) {
			// The single-float setTextSize uses scaled pixels (sp), so both sizes follow the
			// user's font-scale setting.
			subMenuTitleText.setTextSize(14.0F);
		} else {
			subMenuTitleText.setTextSize(12.0F);
		}
		subMenuTitleText.setText(titleText);
	}

	/**
	 * アクションバー背景レイアウトを取得します。
	 */
	public RelativeLayout getmBackground() {
		// Returns the same object as the public actionBarBackground field.
		return actionBarBackground;
	}

	/**
	 * タイトルを設定します。
	 * @param titleText タイトル文字列
	 */
	public void setTitle(String titleText) {
		// The this. prefix is required because the parameter shadows the titleText field.
		this.titleText.setText(titleText);
	}

	/**
	 * 閉じるボタンを取得します。
	 */
	public Button getCloseBtn() {
		// This class sets no listener on the close button, so callers attach their own through
		// this getter.
		return closeButton;
	}

	/**
	 * 戻るボタンを取得します。
	 */
	public ImageButton getBackBtn() {
		// The constructor attaches no handler to the back button; callers add their own behaviour
		// through this getter.
		return backButton;
	}

	/**
	 * ダウンロードボタンを取得します。
	 */
	public ImageButton getDownloadBtn() {
		// Returns the download button as found in the layout, with no listener set by this class.
		return downloadButton;
	}

	/**
	 * サブメニューのクリックリスナーを登録します。
	 */
	public void setSubMenuClickListener(SubMenuClickListener subMenuClickListener) {
		// Replaces any earlier listener; passing null stores null.
		this.subMenuClickListener = subMenuClickListener;
	}

	/**
	 * サブメニューのクリックリスナー
	 */
	public interface SubMenuClickListener {
		/**
		 * サブメニューがクリックされた時に呼ばれます。
		 * @param actionBarView アクションバーコンポーネント
		 */
		void onSubMenuClick(ActionBarView actionBarView);
	}

}
