/*
 * Robolectric tests of the version check run when the app is launched. Server.fail sets how the
 * server answers the version API, or the server is stopped altogether. The tests then launch and
 * wait for the dialog or fragment the start-up chain shows, and check its message or tag. The
 * forced-update test changes the Store's version fields between two launches.
 */
package jp.co.talvito.smart_receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.Server;
import stub.server.Store;

/** The version check at start-up: its error dialogs and the forced update. */
public class VersionCheckTest extends AppTest {

    /**
     * The path that Server.fail matches, so only the version request gets the error status.
     */
    private static final String VERSION = "/api/application-version";

    /** Launches with the version check answering the status and returns the message of the dialog shown. */
    private String launchAndReadDialog(int status) {
        // The failure is set before launch, so the first version request of the start-up gets it.
        Server.fail(VERSION, status);
        launch();
        // Waits for a dialog that is actually showing, not just created.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialog_message_text)).getText().toString();
    }

    @Test
    public void maintenance() {
        // 503 shows the maintenance message.
        assertEquals(app().getString(R.string.dialog_message_maintenance), launchAndReadDialog(503));
    }

    @Test
    public void oldApiVersion() {
        // 404 shows the old API version message.
        assertEquals(app().getString(R.string.dialog_message_old_api_version), launchAndReadDialog(404));
    }

    @Test
    public void otherErrorShowsSystemError() {
        Server.fail(VERSION, 500);
        BaseActivity splash = (BaseActivity) launch();
        // A 500 is not mapped to a message dialog; it raises the system error dialog fragment,
        // found by its tag.
        idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag(BaseActivity.SYSTEM_ERROR_DIALOG_TAG) != null);
        // No activity is started after the error, so the start-up stops there.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void noNetwork() {
        // The server is stopped before the helper sets its status, so the launch meets no server
        // and the network error message is shown.
        Server.stop();
        try {
            assertEquals(app().getString(R.string.dialog_message_network_error), launchAndReadDialog(0));
        } finally {
            // finally restarts the server on PORT even when the assertion fails, so later tests
            // still have it.
            Server.start(PORT);
        }
    }

    /** A newer forced version on the server stops at the update dialog; an older one lets the start go on. */
    @Test
    public void forcedUpdateOnlyWhenTheServerIsNewer() {
        Store store = Server.store();
        // 1.0.1 must compare newer than the app's own version for the start to stop at the update
        // dialog.
        store.forceUpdate = true;
        store.latestVersion = "1.0.1";
        BaseActivity splash = (BaseActivity) launch();
        idleUntil(() -> splash.getSupportFragmentManager().findFragmentByTag(BaseActivity.UPDATE_DIALOG_TAG) != null);

        // The same store is changed without a restart; with 0.9.9 as the latest version the next
        // launch goes on and starts the next activity.
        store.latestVersion = "0.9.9";
        launch();
        assertNotNull(nextIntent());
    }
}
