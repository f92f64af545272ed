/*
 * Tests the member's Home screen. It checks the barcode built from the SR id, the points and
 * buttons that the server's answers fill in, the announcement and settlement pages, the point
 * screen, and the member tutorial that is shown once. Every test calls loginAsMember before
 * home(), so the launch leads to MainActivity with HomeFragment in the main container. Several
 * tests wait for the digital passport button because the request chain ends there, so earlier
 * panels are already filled. Values are compared against the demo member held in Server.store().
 */
package jp.co.talvito.smart_receipt.fragment;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import app.modal.TutorialView;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.PointActivity;
import jp.co.talvito.smart_receipt.activity.WebPages;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import stub.server.Server;
import stub.server.Store;

/** Home of a member: barcode, the panels the server's answers switch on, the point panel, the member tutorial. */
public class HomeFragmentTest extends AppTest {

    private static MainActivity home() {
        // The cast of next() assumes the launch ends on MainActivity, which is why every caller
        // logs in first.
        launch();
        MainActivity main = (MainActivity) next();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        return main;
    }

    private static String text(MainActivity main, int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMembersBarcodeAndTheServersPanels() {
        loginAsMember();
        MainActivity main = home();
        FrameLayout barcode = main.findViewById(R.id.home_sr_id_barcode);
        // The request chain ends with the digital passports, after the points.
        idleUntil(() -> barcode.getChildCount() > 0 && main.findViewById(R.id.digital_passport_button).isShown());

        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // The barcode is the frame's first child, which is only checked after the wait above has
        // seen a child appear.
        ImageView image = (ImageView) barcode.getChildAt(0);
        // CODE_128 over the screen width, 6:1.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, bitmap.getWidth());
        // The height is the width divided by 6 in integers; for example, a width of 1080 gives a
        // height of 180 and a width of 1081 also gives 180.
        assertEquals(bitmap.getWidth() / 6, bitmap.getHeight());
        String id = member.srId;
        // The SR id is shown in groups of four, so "1234567890123456" reads "1234 5678 9012 3456".
        // The last group is whatever follows index 12, and substring throws for ids shorter than
        // 12 characters.
        assertEquals(id.substring(0, 4) + " " + id.substring(4, 8) + " " + id.substring(8, 12) + " " + id.substring(12), text(main, R.id.home_sr_id_code_text));
        assertEquals(member.srPointCount + "pt", text(main, R.id.home_point_count));
        assertEquals(main.getString(R.string.home_point_detail), text(main, R.id.home_point_detail_button));
        assertTrue(main.findViewById(R.id.home_settlement_button).isShown());
        assertTrue(main.findViewById(R.id.home_camera_receipt_button).isShown());
        // For this member the camera receipt button shows and the scan button does not.
        assertFalse(main.findViewById(R.id.home_scan_receipt_button).isShown());
        // Home asks for the notification permission when the member tutorial is not due.
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // A tap on the barcode brightens the screen for the scanner.
        image.performClick();
        // 1.0f is full brightness, and a delta of 0 requires the exact value.
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0f);

        // The announcement bar shows the member's guidance.
        assertEquals(member.guidanceTitle, text(main, R.id.home_announcement_button_with_arrow));
    }

    @Test
    @Config(shadows = WebPages.PostingWebView.class)
    public void guidanceAndSettlementOpenTheirPages() throws Exception {
        loginAsMember();
        MainActivity main = home();
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // Home's requests end with the digital passports, after the guidance.
        idleUntil(() -> main.findViewById(R.id.digital_passport_button).isShown());

        // The announcement bar opens the member's guidance page.
        main.findViewById(R.id.home_announcement_button).performClick();
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        String guidance = shadowOf((WebView) top(main).getView().findViewById(R.id.customized_web_view)).getLastLoadedUrl();
        String page = WebPages.open(guidance, null);
        // The URL is passed as the message, so a failure shows which page lacked the guidance
        // title.
        assertTrue(guidance, page != null && page.contains(member.guidanceTitle));
        ((ActionBarView) top(main).getView().findViewById(R.id.action_bar)).getBackBtn().performClick();
        // Back must return to Home before the settlement button can be found and tapped.
        idleUntil(() -> top(main) instanceof HomeFragment);

        // 決済 posts to the settlement top page, which offers this device for payment.
        main.findViewById(R.id.home_settlement_button).performClick();
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebPages.PostingWebView settlement = Shadow.extract(top(main).getView().findViewById(R.id.customized_web_view));
        page = settlement.page;
        // The device id is "PD" followed by the SR id; an SR id of 1234 gives
        // payment_device_id=PD1234.
        assertTrue(settlement.getLastLoadedUrl(), page != null && page.contains("payment_device_id=PD" + member.srId));
    }

    @Test
    public void pointPanelOpensThePointScreen() {
        loginAsMember();
        MainActivity main = home();
        main.findViewById(R.id.home_point_view).performClick();
        Intent point = nextIntent();
        assertEquals(PointActivity.class.getName(), point.getComponent().getClassName());
    }

    @Test
    public void firstOpenShowsTheMemberTutorialOnce() {
        loginAsMember();
        // Setting the flag forces the member tutorial. The read below defaults to true, so it
        // passes only if Home actively stored false.
        SharedPrefs.putBoolean(app(), "show_member_tutorial", true);
        MainActivity main = home();

        FrameLayout modal = main.findViewById(R.id.modal_view);
        assertTrue(modal.getChildAt(0) instanceof TutorialView);
        assertFalse(SharedPrefs.getBooleanPref(app(), "show_member_tutorial", true));
        WebView page = modal.getChildAt(0).findViewById(R.id.dialog_web_view);
        assertEquals(main.getString(R.string.web_address) + main.getString(R.string.url_info_member_tutorial),
                shadowOf(page).getLastLoadedUrl());

        // The page's close link closes it and then asks for the notification permission.
        assertTrue(WebPages.follow(page, main.getString(R.string.js_location) + main.getString(R.string.js_location_component_id)
                + main.getString(R.string.js_location_close)));
        // Closing hides the whole modal container, not only the tutorial view.
        assertEquals(View.GONE, modal.getVisibility());
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
