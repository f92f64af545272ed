/*
 * Robolectric tests of PointActivity, whose point pages are CustomizedPointViewFragment web views
 * in point_container. The helpers build page addresses from string resources and find the web view
 * of the fragment on top. Because the WebView loads nothing here, the tests drive it by hand: they
 * fetch pages through WebPages, tell the app's WebViewClient a page has started, and follow links
 * through it. They then check the back stack depth and the last URL the shadow recorded. The three
 * paths covered are Home's point panel, the login page reached from a point page, and a
 * destination code in the start intent.
 */
package jp.co.talvito.smart_receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;

import org.junit.Test;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.fragment.CustomizedPointViewFragment;
import jp.co.talvito.smart_receipt.fragment.HomeFragment;
import jp.co.talvito.smart_receipt.fragment.OtherScreens;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import stub.server.Server;
import stub.server.Store;

/**
 * PointActivity: opened from Home's point panel on the point home page (the member's points, linking its pages), or
 * by a destination code on its page.
 */
public class PointActivityTest extends AppTest {

    /**
     * Builds an address as web_address + point + the given page's string; for example
     * point(R.string.point_histories) is the histories page address.
     */
    private static String point(int page) {
        return app().getString(R.string.web_address) + app().getString(R.string.point) + app().getString(page);
    }

    private static WebView page(PointActivity activity) {
        // The web view of whichever point fragment is on top of point_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.point_container).getView().findViewById(R.id.customized_web_view);
    }

    @Test
    public void homePointPanelOpensThePointHome() throws IOException {
        // OtherScreens.memberMain() gives the member's MainActivity; the wait also needs the point
        // panel shown, since it is not clickable until then.
        MainActivity main = OtherScreens.memberMain();
        idleUntil(() -> OtherScreens.top(main) instanceof HomeFragment && main.findViewById(R.id.home_point_view).isShown());
        main.findViewById(R.id.home_point_view).performClick();
        // nextIntent() takes the intent the click started without starting it, so the test checks
        // its target and then starts it itself.
        Intent intent = nextIntent();
        assertEquals(PointActivity.class.getName(), intent.getComponent().getClassName());

        PointActivity point = (PointActivity) start(intent);
        idleUntil(() -> point.getSupportFragmentManager().findFragmentById(R.id.point_container) instanceof CustomizedPointViewFragment);
        String home = shadowOf(page(point)).getLastLoadedUrl();
        // startsWith allows for anything the app appends after the home address.
        assertTrue(home.startsWith(point(R.string.point_home)));

        // The home shows the member's points; its histories link opens the histories over it.
        String html = WebPages.open(home, null);
        // The page is fetched with the WebView's cookies and must show the member's point count as
        // the server store holds it.
        assertTrue(html, html.contains("保有ポイント " + Server.store().find(Store.DEMO_LOGIN_ID).srPointCount + " pt"));
        // The client is first told the home page started, so the link below is followed from the
        // home page.
        WebPages.started(page(point), home);
        assertTrue(WebPages.follow(page(point), WebPages.link(home, html, "ポイント履歴")));
        // A depth of 2 means the histories fragment was pushed over the home fragment, not put in
        // its place.
        idleUntil(() -> point.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertEquals(point(R.string.point_histories), shadowOf(page(point)).getLastLoadedUrl());
    }

    /** A point page that reaches the login page (session ended) opens the login modal over PointActivity. */
    @Test
    public void loginPageOpensTheLoginModal() {
        // No login is done here, and no page is fetched; the test tells the client directly that
        // the login page started.
        PointActivity point = (PointActivity) start(new Intent(app(), PointActivity.class));
        idleUntil(() -> point.getSupportFragmentManager().findFragmentById(R.id.point_container) instanceof CustomizedPointViewFragment);
        WebView page = page(point);
        shadowOf(page).getWebViewClient().onPageStarted(page, app().getString(R.string.web_address) + app().getString(R.string.url_login_web_view), null);
        // The login modal counts as open once modal_view is shown and holds an external_web_view.
        idleUntil(() -> point.findViewById(R.id.modal_view).isShown() && point.findViewById(R.id.external_web_view) != null);
    }

    @Test
    public void destinationCodeOpensItsPageOverTheHome() {
        // Code "20" pushes the histories page over the home page, which the depth of 2 shows.
        PointActivity point = (PointActivity) start(new Intent(app(), PointActivity.class).putExtra("destination_code", "20"));
        idleUntil(() -> point.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertEquals(point(R.string.point_histories), shadowOf(page(point)).getLastLoadedUrl());

        // The back button of the action bar inside the top point fragment.
        View back = ((ActionBarView) point.findViewById(R.id.point_container).findViewById(R.id.action_bar)).getBackBtn();
        back.performClick();
        idleUntil(() -> point.getSupportFragmentManager().getBackStackEntryCount() == 1);
        // After the pop, the remaining fragment's screen_url argument shows it is the home page.
        String shown = point.getSupportFragmentManager().findFragmentById(R.id.point_container).getArguments().getString("screen_url");
        assertTrue(shown.startsWith(point(R.string.point_home)));
    }
}
