/*
 * Opens every entry of the Other tab's web menu in turn and checks three things for each: the
 * ScreenType the new fragment received, the URL its WebView loaded, and that the server answers
 * 200 with the member's cookies. Each round ends with the back button and a wait for an empty back
 * stack, so the next tap starts from the same menu. status makes a real HTTP request carrying the
 * cookies the WebView would send.
 */
package jp.co.talvito.smart_receipt.fragment;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.memberMain;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.openOther;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.tap;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.fragment.CustomizedWebViewFragment.ScreenType;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.ActionBarView;

/** Each entry of the Other tab's menu opens its own screen with its page from the server stand-in; back returns to the menu. */
public class OtherMenuTest extends AppTest {

    /**
     * Each row pairs the string resource of a path below web_address with the ScreenType its
     * screen must receive. Object[][] allows the mix of Integer and enum, and the rows are tapped
     * in this order.
     */
    private static final Object[][] MENU = {
            {R.string.url_push_notification_setting, ScreenType.OTHER_NOTIFICATION_SETTING},
            {R.string.url_member_info_setting, ScreenType.OTHER_PROFILE},
            {R.string.url_point_card_list, ScreenType.OTHER_CONNECT_MEMBER_CARDS},
            {R.string.url_data_cooperation_service_list, ScreenType.OTHER_DATA_COOPERATION_SERVICE},
            {R.string.url_send_search, ScreenType.OTHER_EXPORT_RECEIPT_DATA},
            {R.string.url_send_selfmedication_search, ScreenType.OTHER_EXPORT_SELFMEDICATION_DATA},
            {R.string.url_signup_shops, ScreenType.OTHER_MENU_STORE},
            {R.string.url_guidance, ScreenType.OTHER_MENU_INFORMATION},
            {R.string.url_signup_how_to_use, ScreenType.OTHER_MENU_HOW_TO_USE},
            {R.string.url_signup_faq, ScreenType.OTHER_MENU_FAQ},
            {R.string.url_signup_about, ScreenType.OTHER_MENU_SMART_RECEIPT},
            {R.string.url_signup_model_change, ScreenType.OTHER_MENU_MODEL_CHANGE},
            {R.string.url_signup_terms, ScreenType.OTHER_MENU_TERMS_OF_USE},
            {R.string.url_signup_management_company, ScreenType.OTHER_MENU_OPERATING_COMPANY},
            {R.string.url_settlement, ScreenType.OTHER_MENU_SETTLEMENT},
            {R.string.url_open_source_license, ScreenType.OTHER_MENU_OPEN_SOURCE_LICENSE}};

    @Test
    public void eachMenuEntryOpensItsPage() throws Exception {
        MainActivity main = memberMain();
        WebView menu = openOther(main);
        String site = app().getString(R.string.web_address);
        for (Object[] entry : MENU) {
            String url = site + app().getString((Integer) entry[0]);
            assertTrue(tap(menu, url));
            // The wait ends as soon as any fragment other than OtherFragment is on top and has a
            // view.
            idleUntil(() -> !(top(main) instanceof OtherFragment) && top(main).getView() != null);
            Fragment screen = top(main);
            // The URL is used as the assert message, so a failure names the menu entry.
            assertEquals(url, entry[1], screen.getArguments().getSerializable("screen_type"));
            WebView page = screen.getView().findViewById(R.id.customized_web_view);
            String loaded = shadowOf(page).getLastLoadedUrl();
            // The store menu opens the nearby stores page instead of the tapped one.
            assertEquals(entry[1] == ScreenType.OTHER_MENU_STORE ? site + app().getString(R.string.url_signup_near_stores) : url, loaded);
            assertEquals(loaded, 200, status(loaded));
            // The page loads as the WebView would report it.
            shadowOf(page).getWebViewClient().onPageStarted(page, loaded, null);
            shadowOf(page).getWebViewClient().onPageFinished(page, loaded);

            ((ActionBarView) screen.getView().findViewById(R.id.action_bar)).getBackBtn().performClick();
            // Waiting for an empty back stack ensures the next round taps the menu itself and not
            // a stacked screen.
            idleUntil(() -> top(main) instanceof OtherFragment && main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        }
    }

    /** The page as the WebView would fetch it, with the member's cookies. */
    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The cookies are copied from the WebView's CookieManager, so the request is made as the
        // logged-in member.
        connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try {
            // getResponseCode sends the request. The finally block disconnects even when reading
            // the code throws.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
