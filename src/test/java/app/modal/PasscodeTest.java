package app.modal;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.memberMain;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.tap;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PasscodeErrorDialog;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.fragment.CustomizedWebViewFragment;
import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.Server;
import stub.server.Store;

/**
 * The settlement screen: the page's payment device id is kept, a passcode is set with it (PASSCODE), a wrong
 * passcode is refused and counted, the right one unlocks (PASSCODE_CONFIRM).
 */
public class PasscodeTest extends AppTest {

    @Test
    public void passcodeIsSetThenUnlocksWhileAWrongOneIsRefused() {
        MainActivity main = memberMain();
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // Opened as Home's settlement button opens it: with the component id instead of a page address.
        main.moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.OTHER_MENU_SETTLEMENT,
                app().getString(R.string.js_location_component_id_to_settlement_top)));
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);
        String settlementTop = app().getString(R.string.js_location) + "view_id=view_id_val_settlement_top&component_id=";

        tap(page, settlementTop + "component_id_save_payment_device_id&payment_device_id=PD" + member.srId);
        assertEquals("PD" + member.srId, SharedPrefs.getPaymentDeviceId(app()));

        // The first passcode from the page is confirmed on the pin pad and registered.
        main.showlnitialPasscodeEnterView(1, "1234");
        enter(pad(main.findViewById(R.id.sub_sub_modal_view)), "1234");
        idleUntil(() -> "1234".equals(member.passcode) && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("PD" + member.srId, member.paymentDeviceIdentifier);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !main.isShowingPassCodeInputView);

        tap(page, settlementTop + "component_id_input_passcode&accept_count=" + member.acceptCount);
        PasscodeDialog unlock = pad(main.findViewById(R.id.modal_view));
        enter(unlock, "9999");
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("passcode_error_dialog") instanceof PasscodeErrorDialog);
        assertEquals(Store.PASSCODE_ATTEMPTS - 1, member.acceptCount);
        assertTrue(unlock.middleMessage.getText().toString().contains(String.valueOf(Store.PASSCODE_ATTEMPTS - 1)));
        assertTrue(main.isShowingPassCodeInputView);

        enter(unlock, "1234");
        idleUntil(() -> !main.isShowingPassCodeInputView);
        assertEquals(Store.PASSCODE_ATTEMPTS, member.acceptCount);
    }

    @Test
    public void aForgottenPasscodeOpensTheResetPage() {
        MainActivity main = memberMain();
        main.moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.OTHER_MENU_SETTLEMENT,
                app().getString(R.string.js_location_component_id_to_settlement_top)));
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);
        tap(page, app().getString(R.string.js_location) + "view_id=view_id_val_settlement_top&component_id=component_id_input_passcode&accept_count=5");

        pad(main.findViewById(R.id.modal_view)).messageText.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        ViewGroup sub = main.findViewById(R.id.sub_modal_view);
        ModalWebView reset = (ModalWebView) sub.getChildAt(sub.getChildCount() - 1);
        assertTrue(org.robolectric.Shadows.shadowOf(reset.webView).getLastLoadedUrl().endsWith(app().getString(R.string.url_settlement_passcode_reset)));
    }

    private static PasscodeDialog pad(ViewGroup modal) {
        for (int i = modal.getChildCount() - 1; i >= 0; i--) {
            if (modal.getChildAt(i) instanceof PasscodeDialog) {
                return (PasscodeDialog) modal.getChildAt(i);
            }
        }
        throw new AssertionError("no pin pad shown");
    }

    private static final int[] KEYS = {R.id.pass_lock_keys_0, R.id.pass_lock_keys_1, R.id.pass_lock_keys_2, R.id.pass_lock_keys_3,
            R.id.pass_lock_keys_4, R.id.pass_lock_keys_5, R.id.pass_lock_keys_6, R.id.pass_lock_keys_7, R.id.pass_lock_keys_8, R.id.pass_lock_keys_9};

    /** Taps the digits on the pin pad and waits until the entry is sent. */
    private static void enter(PasscodeDialog pad, String digits) {
        for (char digit : digits.toCharArray()) {
            pad.findViewById(KEYS[digit - '0']).performClick();
        }
        idleUntil(() -> pad.enteredCodes.size() == 4 && !pad.submitting);
    }
}
