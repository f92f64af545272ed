/*
 * Robolectric tests that drive the settlement web screens against a stub server store. Links and
 * forms are found by their visible text in pages fetched through WebPages. Each screen's posts go
 * through the PostingWebView shadow, whose last URL and page text stand for what the screen shows.
 * Each test starts from a logged-in MainActivity and registers a code with setPasscode through the
 * setting modal and the pin pad. Assertions read the member record in the store directly, so
 * server state is checked alongside the view layers. The modal and pad helpers take the last
 * matching child of a layer, so they assume newer views are added after older ones.
 */
package app.modal;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.memberMain;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.openOther;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.tap;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PasscodeErrorDialog;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.WebPages;
import jp.co.talvito.smart_receipt.fragment.CustomizedWebViewFragment;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import stub.server.Server;
import stub.server.Store;

/**
 * The settlement screen, through its pages' links and forms: the page's payment device id is kept, a passcode is
 * set with it (PASSCODE), a wrong passcode is refused and counted, the right one unlocks (PASSCODE_CONFIRM) the
 * payment number in the barcode modal; the tries used up, the passcode is reset and set again; reset from the pin
 * pad, no layer is left over the screen. Each modal's close posts the top page again, which then offers what the
 * passcode now allows.
 */
@Config(shadows = WebPages.PostingWebView.class)
public class PasscodeTest extends AppTest {

    /**
     * Sets 1234, enters a wrong code once and expects one try used, the error dialog shown and the
     * pad kept open. The right code then closes the pad and restores the full count, and the
     * unlocked barcode modal shows the member's srId.
     */
    @Test
    public void passcodeIsSetThenUnlocksWhileAWrongOneIsRefused() throws IOException {
        MainActivity main = memberMain();
        // The member is read from the store so the test can compare server-side fields with what
        // the app saved.
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // Opened as Home's settlement button opens it: with the component id instead of a page address.
        main.moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.OTHER_MENU_SETTLEMENT,
                app().getString(R.string.js_location_component_id_to_settlement_top)));
        // Fragment changes and view creation happen asynchronously, so the test idles until the
        // new fragment is on top and has a view.
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);

        // The link is taken from the page text the screen currently shows, so it matches what the
        // user would tap.
        tap(page, WebPages.link(topUrl(page), settlementTop(page), "この端末を支払いに使う"));
        // The device ID the app keeps is expected to be "PD" followed by the member's srId.
        assertEquals("PD" + member.srId, SharedPrefs.getPaymentDeviceId(app()));

        setPasscode(main, page, "1234");
        // Setting the passcode is what sends the device ID to the server, which then holds the
        // same value.
        assertEquals("PD" + member.srId, member.paymentDeviceIdentifier);

        tap(page, WebPages.link(topUrl(page), settlementTop(page), "ロックを解除する"));
        // The pin pad for unlocking is looked up in the first modal layer.
        PasscodeDialog unlock = pad(main.findViewById(R.id.modal_view));
        enter(unlock, "9999");
        // The error dialog is found by its fragment tag, which proves the wrong entry reached the
        // server and came back refused.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("passcode_error_dialog") instanceof PasscodeErrorDialog);
        // One wrong entry leaves one try fewer than PASSCODE_ATTEMPTS in the store.
        assertEquals(Store.PASSCODE_ATTEMPTS - 1, member.acceptCount);
        // The pad's middle message must quote the same remaining count, tying the screen to the
        // server.
        assertTrue(unlock.middleMessage.getText().toString().contains(String.valueOf(Store.PASSCODE_ATTEMPTS - 1)));
        // The pad stays open after a wrong entry.
        assertTrue(main.isShowingPassCodeInputView);

        enter(unlock, "1234");
        // The right code makes the activity drop the pad.
        idleUntil(() -> !main.isShowingPassCodeInputView);
        // A correct entry puts the counter back to the full PASSCODE_ATTEMPTS.
        assertEquals(Store.PASSCODE_ATTEMPTS, member.acceptCount);

        // Unlocked, the top page's barcode modal shows the payment number; its close button closes it.
        assertTrue(tap(page, WebPages.link(topUrl(page), settlementTop(page), "支払いバーコードを表示")));
        // The barcode page is the newest child of the modal layer.
        ModalWebView barcode = modalPage(main);
        WebPages.started(barcode.webView, barcode.initialUrl);
        // The page is fetched again on its own to check that the payment number appears in it.
        assertTrue(WebPages.open(barcode.initialUrl, null).contains("<p>" + member.srId + "</p>"));
        barcode.findViewById(R.id.dialog_header_close_button).performClick();
        // Waiting until the layer is hidden proves the close button dismissed the modal.
        idleUntil(() -> !main.findViewById(R.id.modal_view).isShown());
    }

    /**
     * Reaches the settlement screen through the other menu, spends every try with wrong codes,
     * resets through the setting page's reset form, and checks that a new code can be set with the
     * full count.
     */
    @Test
    public void passcodeIsSetUsedUpResetAndSetAgainFromTheOtherMenu() throws IOException {
        MainActivity main = memberMain();
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // The menu URL is built the same way the app builds it, so the link lookup parses the page
        // the other menu shows.
        String menu = app().getString(R.string.web_address) + app().getString(R.string.url_other);
        tap(openOther(main), WebPages.link(menu, WebPages.open(menu, null), "スマート決済"));
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);
        setPasscode(main, page, "1234");

        tap(page, WebPages.link(topUrl(page), settlementTop(page), "ロックを解除する"));
        PasscodeDialog unlock = pad(main.findViewById(R.id.modal_view));
        // For example, with attempts n, the loop runs for left = n-1 down to 0. That is n wrong
        // entries, ending with no tries left.
        for (int left = Store.PASSCODE_ATTEMPTS - 1; left >= 0; left--) {
            // The loop variable is copied into an effectively final local so the lambda can read
            // it.
            int count = left;
            enter(unlock, "9999");
            // Each round also waits for the pad to clear its digits, so the next four taps start a
            // new entry.
            idleUntil(() -> member.acceptCount == count && unlock.enteredCodes.isEmpty());
        }

        // Locked: the setting page leads to the reset, whose completion closes the modal.
        tap(page, WebPages.link(topUrl(page), settlementTop(page), "パスコードの設定"));
        ModalWebView setting = modalPage(main);
        String resetUrl = WebPages.link(setting.initialUrl, WebPages.open(setting.initialUrl, null), "パスコードを再設定する");
        // The plain reset link and the form post are expected to give opposite results from
        // follow.
        assertFalse(WebPages.follow(setting, resetUrl));
        WebPages.Form reset = WebPages.form(resetUrl, WebPages.open(resetUrl, null), "パスコードを再設定する");
        assertTrue(WebPages.follow(setting, WebPages.post(reset.action, reset.fields)));
        idleUntil(() -> !main.findViewById(R.id.modal_view).isShown());
        // After the reset, the store holds no passcode for the member.
        assertNull(member.passcode);

        setPasscode(main, page, "5678");
        // Setting a new code after the lockout gives back the full number of tries.
        assertEquals(Store.PASSCODE_ATTEMPTS, member.acceptCount);
    }

    /**
     * Resets a forgotten code from the pin pad's message link and checks that the top page asks
     * for a new code. It then checks that a real touch on the action bar's back button reaches it,
     * proving no modal layer still covers the screen.
     */
    @Test
    public void aForgottenPasscodeIsResetFromThePadAndTheScreenAnswersTapsAgain() throws IOException {
        MainActivity main = memberMain();
        main.moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.OTHER_MENU_SETTLEMENT,
                app().getString(R.string.js_location_component_id_to_settlement_top)));
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);
        setPasscode(main, page, "1234");
        tap(page, WebPages.link(topUrl(page), settlementTop(page), "ロックを解除する"));

        // Tapping the pad's message text is the forgotten-code entry point; it raises a
        // confirmation AlertDialog.
        pad(main.findViewById(R.id.modal_view)).messageText.performClick();
        // The positive button of this dialog opens the reset page in the second modal layer.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling with an always-true condition just runs the pending tasks once, so the reset page
        // is attached before it is read.
        idleUntil(() -> true);
        ViewGroup sub = main.findViewById(R.id.sub_modal_view);
        // The reset page is the newest child of the sub modal layer.
        ModalWebView reset = (ModalWebView) sub.getChildAt(sub.getChildCount() - 1);
        WebPages.Form form = WebPages.form(reset.initialUrl, WebPages.open(reset.initialUrl, null), "パスコードを再設定する");
        assertTrue(WebPages.follow(reset, WebPages.post(form.action, form.fields)));
        // The store is read afresh here because the reset replaces the member's passcode on the
        // server.
        assertNull(Server.store().find(Store.DEMO_LOGIN_ID).passcode);
        // Without a passcode, the top page offers setting one again.
        assertTrue(settlementTop(page).contains("パスコードを設定する"));

        // No layer is left over the screen: a finger's tap on its back button reaches it and leaves the screen. (Robolectric
        // draws no frames, so the test ends the layers' animations, which the device's frames run out.)
        View back = ((ActionBarView) top(main).getView().findViewById(R.id.action_bar)).getBackBtn();
        // The back button's window position is used so the touch goes through normal hit testing,
        // where any leftover layer would take it first.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // Clearing animations ends them immediately. Otherwise layers that are still animating
        // could count as present and swallow the touch.
        for (int layer : new int[] {R.id.modal_view, R.id.sub_modal_view, R.id.sub_sub_modal_view}) {
            main.findViewById(layer).clearAnimation();
        }
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the button's centre, sent to the decor view, make a full tap,
            // the same path a finger would take.
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        // Leaving the settlement fragment proves the back button received the tap.
        idleUntil(() -> !(top(main) instanceof CustomizedWebViewFragment));
    }

    /** The settlement top page's address, which the screen posted the device's payment id to. */
    private static String topUrl(WebView screen) {
        // The shadow records the last URL the screen loaded, which is the top page it posted to.
        return ((WebPages.PostingWebView) Shadow.extract(screen)).getLastLoadedUrl();
    }

    /** The top page as the screen shows it: the answer to its last post. */
    private static String settlementTop(WebView screen) {
        // The shadow's page field holds the HTML answer to the last post.
        return ((WebPages.PostingWebView) Shadow.extract(screen)).page;
    }

    /**
     * The top page's link opens the setting page in a modal, whose form hands the passcode to the pin pad; confirmed
     * there, it is registered and the completion dialog is closed; the modal's 閉じる leaves the top page offering the
     * unlock.
     */
    private static void setPasscode(MainActivity main, WebView top, String code) throws IOException {
        // The flow starts from a top page that offers setting a passcode, so the caller must not
        // already have one set.
        tap(top, WebPages.link(topUrl(top), settlementTop(top), "パスコードを設定する"));
        ModalWebView setting = modalPage(main);
        WebPages.Form form = WebPages.form(setting.initialUrl, WebPages.open(setting.initialUrl, null), "パスコードを設定");
        // The code goes into the form's settlement_initial_passcode field before the form is
        // followed.
        form.fields.put("settlement_initial_passcode", code);
        assertTrue(WebPages.follow(setting, form.url()));
        // During setup the pin pad appears in the third modal layer, not the first.
        enter(pad(main.findViewById(R.id.sub_sub_modal_view)), code);
        String done = app().getString(R.string.dialog_message_passcode_setting_complete);
        // The wait checks the message text, not just any dialog, because an earlier dialog can
        // still be the latest one while the registration is in flight.
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message_text);
            return message != null && done.contentEquals(message.getText());
        });
        // The store is checked before the dialog is dismissed, so the registration is known to be
        // done.
        assertEquals(code, Server.store().find(Store.DEMO_LOGIN_ID).passcode);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the completion dialog also removes the pin pad.
        idleUntil(() -> !main.isShowingPassCodeInputView);
        // The setting modal's close link must be followed, and the modal hidden, before the top
        // page is checked.
        assertTrue(WebPages.follow(setting, WebPages.link(setting.initialUrl, WebPages.open(setting.initialUrl, null), "閉じる")));
        idleUntil(() -> !main.findViewById(R.id.modal_view).isShown());
        // The top page now offers the unlock, which the callers tap next.
        assertTrue(settlementTop(top).contains("ロックを解除する"));
    }

    private static ModalWebView modalPage(MainActivity main) {
        ViewGroup modal = main.findViewById(R.id.modal_view);
        // The newest child of the modal layer is taken, which is assumed to be a ModalWebView; any
        // other view fails the cast.
        return (ModalWebView) modal.getChildAt(modal.getChildCount() - 1);
    }

    private static PasscodeDialog pad(ViewGroup modal) {
        // The search runs from the last child so the topmost pin pad wins when several are
        // stacked.
        for (int i = modal.getChildCount() - 1; i >= 0; i--) {
            if (modal.getChildAt(i) instanceof PasscodeDialog) {
                return (PasscodeDialog) modal.getChildAt(i);
            }
        }
        throw new AssertionError("no pin pad shown");
    }

    /**
     * Index i holds the view ID of key i, so a digit maps straight to its key.
     */
    private static final int[] KEYS = {R.id.pass_lock_keys_0, R.id.pass_lock_keys_1, R.id.pass_lock_keys_2, R.id.pass_lock_keys_3,
            R.id.pass_lock_keys_4, R.id.pass_lock_keys_5, R.id.pass_lock_keys_6, R.id.pass_lock_keys_7, R.id.pass_lock_keys_8, R.id.pass_lock_keys_9};

    /** Taps the digits on the pin pad and waits until the entry is sent. */
    private static void enter(PasscodeDialog pad, String digits) {
        for (char digit : digits.toCharArray()) {
            // For example, '7' minus '0' is 7, which picks pass_lock_keys_7. A non-digit character
            // gives an index outside the array and throws.
            pad.findViewById(KEYS[digit - '0']).performClick();
        }
        // The wait assumes four-digit codes: it ends once four digits are held and the pad is no
        // longer submitting.
        idleUntil(() -> pad.enteredCodes.size() == 4 && !pad.submitting);
    }
}
