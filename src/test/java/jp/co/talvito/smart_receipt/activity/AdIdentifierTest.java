/*
 * Opens the advertising-id consent dialog on the tutorial screen for a logged-in member, accepts
 * it, and waits until the stub server holds an ad id for that member. The expected id is read from
 * AdvertisingIdClient on a background thread, since that call refuses to run on the main thread.
 * It must match the id the app sent.
 */
package jp.co.talvito.smart_receipt.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.Server;
import stub.server.Store;

/** After the member allows it in the consent dialog, the advertising id reaches the server. */
public class AdIdentifierTest extends AppTest {

    @Test
    public void adIdIsSentAfterConsent() throws Exception {
        loginAsMember();
        BaseActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.showAdIdAuthorizationDialog();
        // Waits until the latest dialog is the consent AlertDialog; clicking its positive button
        // then grants consent.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        idleUntil(() -> member.adId != null);
        String deviceId = Executors.newSingleThreadExecutor().submit(() -> AdvertisingIdClient.getAdvertisingIdInfo(app()).getId()).get();
        assertEquals(deviceId, member.adId);
    }
}
