package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView（横幅に対しての高さ固定）
 */
public class FixedRatioWebView extends WebView {
    public FixedRatioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 縦横比を指定
    private static final float AspectRatio = 0.5607477F;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixedWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates, so the height is rounded down.
        int fixedHeight = (int) (fixedWidth * AspectRatio);

        setMeasuredDimension(fixedWidth, fixedHeight);

        // Exact modes are used with the new sizes, so WebView measures its content against
        // the fixed box.
        int wSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);

        // WebView's own measure may set dimensions again, so the height it reports depends on the
        // modes passed here.
        super.onMeasure(wSpec, hSpec);
    }
}
