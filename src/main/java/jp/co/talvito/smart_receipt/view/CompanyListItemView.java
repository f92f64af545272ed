/*
 * Company list row that finds its children in onFinishInflate and uses setViewType to switch
 * between three layouts: a flow-arrow image, the company content container, and a header for users
 * with no registered mystore. The logo, name and coupon-count fields are public so that callers
 * can fill them.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import jp.co.talvito.smart_receipt.R;

/**
 * 会社一覧画面アイテムコンポーネント
 *
 */
public class CompanyListItemView extends FrameLayout {

    /** 画像ロード用クラス */
    public ImageLoader imageLoader;
    /** ロゴ画像 */
    public ImageView logoImage;
    /** 会社名 */
    public TextView nameText;
    /** クーポン枚数 */
    public TextView couponNum;
    /** リストフロー */
    public ImageView companyListFlow;
    /** リストコンテナ */
    public LinearLayout listContainer;
    /** mystore未登録ヘッダー */
    public LinearLayout noMystoreHeader;

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    アトリビュート
     */
    public CompanyListItemView(Context context, AttributeSet attrs) {
        // Children are looked up in onFinishInflate rather than here, because they are attached
        // only after XML parsing.
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 画面部品をロードする。
     * </p>
     */
    @Override
    public void onFinishInflate() {
        // リストフロー
        companyListFlow = (ImageView) findViewById(R.id.company_list_flow);
        // 会社リストコンテナ
        listContainer = (LinearLayout) findViewById(R.id.company_list_container);
        // mystore未登録ヘッダー
        noMystoreHeader = (LinearLayout) findViewById(R.id.company_no_mystore_data_header);
        // ロゴ画像
        logoImage = (ImageView) findViewById(R.id.company_logo_image);
        // 会社名
        nameText = (TextView) findViewById(R.id.company_list_name_text);
        // クーポン枚数
        couponNum = (TextView) findViewById(R.id.company_list_coupon_num);
    }

    /**
     * 行毎のタイプをセットします。
     *
     * @param type 行毎のタイプ
     */
    public void setViewType(int type) {
        // Call this only after onFinishInflate, or the fields are null. Types 1 and 3 give the
        // same result: arrow shown, container and header hidden. Type 2 shows only the header and
        // returns early. Any other value, such as 0, shows the container and hides the arrow and
        // header.
        switch (type) {
            case 1:
                companyListFlow.setVisibility(VISIBLE);
                listContainer.setVisibility(GONE);
                break;

            case 2:
                companyListFlow.setVisibility(GONE);
                listContainer.setVisibility(GONE);
                noMystoreHeader.setVisibility(VISIBLE);
                // 「mystoreの登録がない人」向け表示時はヘッダー形態であるためここで処理終了
                return;

            case 3:
                companyListFlow.setVisibility(VISIBLE);
                listContainer.setVisibility(GONE);
                break;

            default:
                companyListFlow.setVisibility(GONE);
                listContainer.setVisibility(VISIBLE);
                break;
        }
        // Every type except 2 reaches this line, so a row reused after showing the header gets the
        // header hidden again.
        noMystoreHeader.setVisibility(GONE);
    }
}
