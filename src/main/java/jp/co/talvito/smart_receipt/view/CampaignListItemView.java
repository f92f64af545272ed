/*
 * List row for the campaign list. After its XML children are inflated, onFinishInflate looks them
 * up by id and stores them in public fields for callers to fill. Each row also creates its own
 * CampaignRepository. Unlike CouponListItemView, this class does not assign imageLoader.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import app.database.table.ReceiptRecord;
import jp.co.talvito.smart_receipt.R;
import app.repository.CampaignRepository;

/**
 * キャンペーン一覧画面アイテムコンポーネント
 *
 */
public class CampaignListItemView extends LinearLayout {

    /** 画像ロード用クラス */
    public ImageLoader imageLoader;
    /** 商品アイコン */
    public ImageView productIcon;
    /** スポンサーフレーズ */
    public TextView sponsorPhrase;
    /** キャンペーンタイトル */
    public TextView campaignTitle;
    /** ステータス */
    public TextView itemStatus;
    /** 店舗名 */
    public TextView storeName;
    /** 終了日時 */
    public TextView endAt;
    /** 対象日時レイアウト */
    public LinearLayout targetAtLinear;
    /** 対象日時開始日時 */
    public TextView targetStartAt;
    /** 対象日時終了日時 */
    public TextView targetEndAt;
    /**
     * A new instance is made for every row view, so rows do not share it.
     */
    public CampaignRepository itemState = new CampaignRepository();

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param attrs    アトリビュート
     */
    public CampaignListItemView(Context context, AttributeSet attrs) {
        // Child views do not exist yet when the constructor runs; they are attached only after the
        // XML is parsed, which is why the lookups happen in onFinishInflate.
        super(context, attrs);
        new ReceiptRecord();
    }

    /**
     * {@inheritDoc}
     * <p>
     * 画面部品をロードする。
     * </p>
     */
    @Override
    public void onFinishInflate() {
        // 商品アイコン
        productIcon = (ImageView) findViewById(R.id.product_icon);
        // These fields stay null until onFinishInflate runs, and any id missing from the layout
        // also leaves its field null, so callers must wait for inflation to finish before using
        // them.
        sponsorPhrase = (TextView) findViewById(R.id.sponsor_phrase);
        campaignTitle = (TextView) findViewById(R.id.campaign_title);
        itemStatus = (TextView) findViewById(R.id.item_status);
        storeName = (TextView) findViewById(R.id.store_name);
        endAt = (TextView) findViewById(R.id.end_at);
        targetStartAt = (TextView) findViewById(R.id.target_start_at);
        targetEndAt = (TextView) findViewById(R.id.target_end_at);
        TextView targetAtValue = (TextView) findViewById(R.id.target_at_value);
        TextView targetAtCron = (TextView) findViewById(R.id.target_at_cron);
        TextView targetAtFrom = (TextView) findViewById(R.id.target_at_from);

        // The row for the target period is kept as a layout so that callers can show or hide the
        // whole block at once.
        targetAtLinear = (LinearLayout) findViewById(R.id.target_at_linear);
    }
}
