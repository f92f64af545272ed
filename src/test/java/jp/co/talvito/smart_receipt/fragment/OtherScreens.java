/*
 * Holds the static steps shared by the Other tab tests. memberMain logs in and starts MainActivity
 * until the sync has stored the member's data. openOther switches to the Other tab and returns its
 * WebView. top reads the main container's fragment, and tap feeds a URL to the WebView's client as
 * a user tap. Every helper waits through AppTest.idleUntil, so the caller sees settled state.
 */
package jp.co.talvito.smart_receipt.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Map;

import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.testing.AppTest;

/** Test steps shared by the Other tab's tests: the member's main screen, the Other tab, a tapped web link. */
public final class OtherScreens {

    /**
     * The constructor is private because the class offers only static helpers.
     */
    private OtherScreens() {
    }

    /** MainActivity for the demo member once the sync chain has stored the member's data. */
    public static MainActivity memberMain() {
        AppTest.loginAsMember();
        MainActivity main = (MainActivity) AppTest.start(new Intent(AppTest.app(), MainActivity.class));
        // A stored ocr_receipt_last_update is the sign that the sync chain has finished.
        AppTest.idleUntil(() -> SharedPrefs.getDatePref(AppTest.app(), "ocr_receipt_last_update") != null);
        return main;
    }

    /** Taps the Other tab and returns its page's WebView. */
    public static WebView openOther(MainActivity main) {
        main.findViewById(R.id.home_nav_other_btn).performClick();
        AppTest.idleUntil(() -> top(main) instanceof OtherFragment && top(main).getView() != null);
        // The WebView is returned only after OtherFragment is on top with a view, so it is never
        // null at this point.
        return top(main).getView().findViewById(R.id.other_web_view);
    }

    /** The fragment shown on top of the main container. */
    public static Fragment top(MainActivity main) {
        // The result may be null before any fragment is added to main_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The page taps a link: the WebView's client decides, as it does for a real tap. */
    public static boolean tap(WebView view, String url) {
        // The request is made to look like a user tapping a main-frame link with GET and no
        // headers. The return value is whatever the app's client decides, and true means the
        // client took the URL over.
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        // An always-true condition gives the work posted by the tap a turn before the caller
        // checks results.
        AppTest.idleUntil(() -> true);
        return handled;
    }
}
