package app.receipt.search;

import android.widget.TextView;

public final class TextViewUtils {
    /**
     *
     * @param textView the view whose text is compared
     * @param text the text to compare with
     * @return true , the content of the text view equals text parameter
     */
    public static boolean textEquals(TextView textView, String text) {
        // Throws if text is null; an empty text matches only an empty view.
        return text.equals(textView.getText().toString());
    }
}
