/*
 * Drives the Other tab's account actions (logout, withdraw and local data reset) through the app's
 * own screens for the demo member, and checks the result on both sides: the app's cookies, prefs
 * and tables, and the Server's Store. Each test starts from OtherScreens.memberMain and openOther.
 * rememberMe reads the session token so the server-side session can be looked up before and after
 * the action, and okOnLatestDialog accepts the confirmation that each action raises. Logout and
 * withdraw must both end in an Intent for TutorialActivity. The reset must empty the tables but
 * keep the device and member identifiers.
 */
package jp.co.talvito.smart_receipt.fragment;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.memberMain;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.openOther;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.tap;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.repository.EntityAdapter;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.TutorialActivity;
import jp.co.talvito.smart_receipt.activity.WebPages;
import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.Server;
import stub.server.Store;

/** The Other tab's account actions: logout, withdraw and delete local data. */
public class AccountActionsTest extends AppTest {

    @Test
    public void logoutEndsTheSessionAndReturnsToTheTutorial() {
        MainActivity main = memberMain();
        openOther(main);
        // Read while the session is live, so the same token can be looked up on the server again
        // after the logout and shown to be gone.
        String rememberMe = rememberMe();
        assertTrue(Server.store().member(null, rememberMe) != null);

        // Intents started before the logout (such as the notification permission request) are passed over.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
        // The test treats liner_layout_area of the top fragment as the logout control; nothing is
        // ended until its confirmation dialog is accepted.
        top(main).getView().findViewById(R.id.liner_layout_area).performClick();
        okOnLatestDialog();

        Intent tutorial = nextIntent();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // Passing false as the default means a missing extra fails the check, so the flag must be
        // set explicitly.
        assertTrue(tutorial.getBooleanExtra(TutorialActivity.KEY_DO_LOGOUT, false));
        assertNull(Server.store().member(null, rememberMe));
    }

    /** The profile page's form ends the membership on the server and leads to the app's withdrawal. */
    @Test
    public void withdrawEndsTheMembershipAndWipesCookiesDatabaseAndPrefs() throws IOException {
        MainActivity main = memberMain();
        // The table read through EntityAdapter(11) must hold rows after the sync; otherwise the
        // emptiness check at the end would prove nothing.
        assertFalse(new EntityAdapter(11).findAll().isEmpty());
        String rememberMe = rememberMe();
        assertTrue(Server.store().member(null, rememberMe) != null);
        WebView menu = openOther(main);
        tap(menu, app().getString(R.string.web_address) + app().getString(R.string.url_member_info_setting));
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);
        // The form is taken from the URL the profile WebView actually loaded, not from a URL built
        // by the test.
        String profile = shadowOf(page).getLastLoadedUrl();

        // WebPages.form fetches the page and picks the form whose button reads 退会する; its action
        // and fields are then handed to the WebView client as a tapped POST.
        WebPages.Form withdraw = WebPages.form(profile, WebPages.open(profile, null), "退会する");
        assertTrue(tap(page, WebPages.post(withdraw.action, withdraw.fields)));
        okOnLatestDialog();
        // The account, its password login and its remember-me session must all be gone on the
        // server.
        assertNull(Server.store().find(Store.DEMO_LOGIN_ID));
        assertNull(Server.login(Store.DEMO_LOGIN_ID, Store.DEMO_PASSWORD));
        assertNull(Server.store().member(null, rememberMe));

        assertEquals(TutorialActivity.class.getName(), nextIntent().getComponent().getClassName());
        // After withdrawal the site's cookies, the stored SR id and the table must all be empty.
        assertTrue(TextUtils.isEmpty(CookieManager.getInstance().getCookie(app().getString(R.string.web_address))));
        assertTrue(TextUtils.isEmpty(SharedPrefs.getBeforeSmareceId(app())));
        assertTrue(new EntityAdapter(11).findAll().isEmpty());
    }

    @Test
    public void deleteLocalDataEmptiesTheTablesAndKeepsTheIds() {
        MainActivity main = memberMain();
        // These two prefs are written before the reset, and srId and token are captured, so the
        // asserts after the reset can show that all four values survive it.
        SharedPrefs.putEncryptedString(app(), "payment_device_id", "PD1");
        SharedPrefs.putEncryptedString(app(), "ad_id_authorization_type", "optIn");
        String srId = SharedPrefs.getBeforeSmareceId(app());
        String token = SharedPrefs.getFcmRegistrationId(app());
        assertFalse(TextUtils.isEmpty(srId));
        WebView menu = openOther(main);

        // The page's own js_location request starts the reset; tap idles afterwards, so the
        // deletion has run before the checks.
        tap(menu, app().getString(R.string.js_location) + "component_id=component_id_reset_local_data");

        assertTrue(new EntityAdapter(11).findAll().isEmpty());
        // The sync marker that memberMain waited on is cleared together with the tables.
        assertNull(SharedPrefs.getDatePref(app(), "ocr_receipt_last_update"));
        assertEquals(srId, SharedPrefs.getBeforeSmareceId(app()));
        assertEquals(token, SharedPrefs.getFcmRegistrationId(app()));
        assertEquals("PD1", SharedPrefs.getPaymentDeviceId(app()));
        assertEquals("optIn", SharedPrefs.getAdIdAuthorizationType(app()));
        // Only local data goes: the member's receipts on the server are untouched.
        assertFalse(Server.store().find(Store.DEMO_LOGIN_ID).receipts.isEmpty());
        // OtherFragment hears LocalDataDeletedEvent and lets the page show its completion dialog.
        assertEquals("javascript:openResetLocalDataCompletedDialog()", shadowOf(menu).getLastLoadedUrl());
    }

    /** The remember-me cookie the WebView's store holds. */
    private static String rememberMe() {
        String rememberMe = null;
        // The Cookie header is split on ';' plus any spaces. If the name appears more than once,
        // the last match wins, and null is returned when none matches. Everything after the first
        // '=' is kept, so a value that contains '=' stays whole.
        for (String cookie : CookieManager.getInstance().getCookie(app().getString(R.string.web_address)).split(";\\s*")) {
            if (cookie.startsWith(Server.COOKIE_REMEMBER_ME + "=")) {
                rememberMe = cookie.substring(cookie.indexOf('=') + 1);
            }
        }
        return rememberMe;
    }

    private static void okOnLatestDialog() {
        // Waits until the newest dialog is an AlertDialog that is showing, then clicks its
        // positive button, so a dialog that is still being built is never clicked.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
