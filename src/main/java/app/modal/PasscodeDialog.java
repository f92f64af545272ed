/*
 * A passcode pin pad that collects four digits and then acts on them according to mode after a
 * short delay. Each key goes through setPassCode, which records it and marks its input. On the
 * fourth key it schedules a single PassCodeCompletionTask, guarded by submitting. The task moves
 * its work onto the view's handler, clears the inputs and joins the digits. In mode 2 it queues a
 * confirm request; in mode 1 it queues an update request when the entry matches newCode, or else
 * reports a mismatch and closes the sub-modal. The static helpers show the completion dialog, run
 * a page transition in modal web views and close the passcode view.
 */
package app.modal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.api.ApiEndpoint;
import app.sync2.AppUtils;
import app.sync.PlaceholderSyncTaskB;
import app.sync.PlaceholderSyncTaskA;
import app.util.CacheHolder;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.api.listener.PassCodeListener;
import jp.co.talvito.smart_receipt.api.listener.PasscodeConfirmListener;
import jp.co.talvito.smart_receipt.api.request.PassCodeRequest;
import jp.co.talvito.smart_receipt.api.request.PasscodeConfirmRequest;

/**
 * Builds on PinPadView, which supplies the inputs, enteredCodes, mode, newCode and updateInput
 * used below.
 */
public class PasscodeDialog extends PinPadView {
    public TextView messageText;
    public static final int DEFAULT_INDEX = 0;
    /**
     * 入力完了後の処理中を表す。
     */
    public boolean submitting;

    /**
     * mode picks the completion branch: 2 sends a passcode confirm request, 1 sends a passcode
     * update; any other value only clears the inputs.
     */
    public PasscodeDialog(Context context, int mode, String userIdentifier) {
        super(context, mode, userIdentifier);
    }

    /**
     * A Timer runs its tasks on its own background thread, so run only posts the real work to the
     * view's handler, where view updates are allowed.
     */
    public class PassCodeCompletionTask extends TimerTask {

        @Override
        public void run() {
            // View.getHandler returns null while the view is detached, so the dialog must still be
            // attached when the delay ends.
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    // すべてのビューを未設定状態にする
                    for (int i = 0; i < inputs.size(); i++) {
                        updateInput(i, false);
                    }

                    // 入力された値を連結する
                    final StringBuffer passCode = new StringBuffer();
                    // Digits join in entry order; keys 1, 2, 3, 4 give "1234".
                    for (String e : enteredCodes) {
                        passCode.append(e);
                    }

                    // モードに応じて処理を選択
                    if (mode == 2) {
                        String enteredPasscode = passCode.toString();
                        int index = DEFAULT_INDEX;
                        // The confirm handler comes from the service locator and is given a
                        // callback bound to this dialog and the entered code before the request is
                        // queued.
                        PlaceholderSyncTaskB mPasscodeConfirmHandler = (PlaceholderSyncTaskB) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.PASSCODE_CONFIRM);
                        mPasscodeConfirmHandler.listener = new PasscodeConfirmCallback(PasscodeDialog.this, enteredPasscode);
                        AppUtils.logDebug("start");
                        RequestQueue requestQueue = mPasscodeConfirmHandler.requestQueue;
                        AppUtils.logDebug("start");
                        Context context = (Context) androidx.lifecycle.ServiceLocator.getInstance().context;
                        AppUtils.logDebug("start");
                        // The request's listener is built around the same handler whose listener
                        // field was just set.
                        PasscodeConfirmListener listener = new PasscodeConfirmListener(mPasscodeConfirmHandler);
                        AppUtils.logDebug("start");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("passcode", enteredPasscode);
                        params.put("paymentDeviceIdentifier", SharedPrefs.getPaymentDeviceId((Context) androidx.lifecycle.ServiceLocator.getInstance().context));
                        // Adding to the handler's Volley queue sends the request asynchronously;
                        // the outcome arrives through the listener, not here.
                        requestQueue.add(new PasscodeConfirmRequest(context, listener, params));
                    } else if (mode == 1) {
                        String enteredPasscode = passCode.toString();
                        int index = DEFAULT_INDEX;

                        // 入力した値に齟齬がなければ登録を試みる
                        if (enteredPasscode.equals(newCode)) {
                            AppUtils.logDebug("start");
                            PlaceholderSyncTaskA mPasscodeRegistHandler = (PlaceholderSyncTaskA) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.PASSCODE_UPDATE);
                            mPasscodeRegistHandler.listener = new PasscodeUpdateCallback(PasscodeDialog.this);
                            String newPasscode = newCode;
                            AppUtils.logDebug("start");
                            RequestQueue requestQueue = mPasscodeRegistHandler.requestQueue;
                            AppUtils.logDebug("start");
                            Context context = (Context) androidx.lifecycle.ServiceLocator.getInstance().context;
                            AppUtils.logDebug("start");
                            PassCodeListener listener = new PassCodeListener(mPasscodeRegistHandler);
                            AppUtils.logDebug("start");
                            HashMap<String, String> params = new HashMap<>();
                            // Only the new passcode and the device ID carry values; the previous
                            // passcode is sent as null.
                            params.put("passcodeBeforeUpdate", null);
                            params.put("passcodeAfterUpdate", newPasscode);
                            params.put("paymentDeviceIdentifier", SharedPrefs.getPaymentDeviceId((Context) androidx.lifecycle.ServiceLocator.getInstance().context));
                            requestQueue.add(new PassCodeRequest(context, listener, params));
                        } else {
                            // 不一致メッセージを通知する
                            CacheHolder.cache.post(PasscodeDialog.this.new ModalMessage("6"));

                            // メイン画面のパスコード入力チェック用変数を設定
                            ((MainActivity) getContext()).isShowingPassCodeInputView = false;

                            // サブモーダルを閉じる
                            ((MainActivity) getContext()).closeSubModalPasscodeView();

                        }
                    }

                    // Cleared after whichever branch ran, so a later fourth key can schedule a new
                    // task; by this point any request has only been queued, not answered.
                    submitting = false;
                }
            });
        }

    }

    /**
     * Accepts at most four keys: targetIndex is the slot the new key fills, and keys after the
     * fourth return at once.
     */
    private void setPassCode(final String key) {
        int targetIndex = enteredCodes.size();
        if (targetIndex >= 4) {
            return;
        }
        enteredCodes.add(key);
        updateInput(targetIndex, true);

        // Only the key that brings the count to exactly four starts completion.
        if (enteredCodes.size() == 4) {

            // Stops a second task from being scheduled while one is still pending.
            if (submitting) {
                return;
            }
            submitting = true;
            // The 500 ms delay gives the fourth input time to show as set before the task clears
            // all inputs; the Timer thread is not a daemon.
            new Timer(false).schedule(new PassCodeCompletionTask(), 500);
        }
    }

    /**
     * モーダルへ通知するメッセージ（"6": 確認入力の不一致）
     */
    public class ModalMessage {
        /**
         * Type code of the message; "6" is posted when the confirming entry does not match.
         */
        public String type;

        public ModalMessage(String type) {
            this.type = type;
        }
    }

    /**
     * モーダルへの画面要求（8: パスコードリセット）
     */
    public class ModalRequest {
        /**
         * Code of the screen request; PasscodeResetOkListener posts 8 with the dialog's mode and a
         * null count.
         */
        public int type;
        public int mode;
        public String count;

        public ModalRequest(int type, int mode, String count) {
            this.type = type;
            this.mode = mode;
            this.count = count;
        }
    }

    /**
     * Static entry point for key input; it goes through setPassCode, so the four-key limit and the
     * submit guard still apply.
     */
    public static void enterPassCode(PasscodeDialog dialog, final String key) {
        dialog.setPassCode(key);
    }


    /**
     * パスコード変更・設定完了メッセージダイアログを表示する
     */
    public static void showPasscodeSetDialog(PasscodeDialog dialog) {
        AppUtils.logDebug("start");

        // Builds an OK-only message dialog whose OK button runs PasscodeSettingOkListener, which
        // closes the passcode sub-modal.
        LayoutInflater layoutInflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given because the view is handed to the AlertDialog builder rather than a
        // layout.
        @SuppressLint("InflateParams") View messageView = layoutInflater.inflate(R.layout.dialog_message, null);
        TextView messageText = messageView.findViewById(R.id.dialog_message_text);
        messageText.setText(dialog.getContext().getString(R.string.dialog_message_passcode_setting_complete));

        AlertDialog.Builder messageDialog = new AlertDialog.Builder(dialog.getContext());
        messageDialog.setView(messageView)
                .setCancelable(false)
                .setPositiveButton(dialog.getContext().getString(R.string.dialog_button_ok), new PasscodeSettingOkListener(dialog));

        Dialog passcodeCompletionMessageDialog = messageDialog.create();
        // Set on the built dialog as well as on the builder, so neither back nor a tap outside
        // dismisses it.
        passcodeCompletionMessageDialog.setCanceledOnTouchOutside(false);
        passcodeCompletionMessageDialog.setCancelable(false);
        passcodeCompletionMessageDialog.show();
    }

    /**
     * 表示中のモーダルWebViewに画面遷移用のJavaScriptを実行させる
     */
    public static void applyPageTransition(PasscodeDialog dialog) {
        AppUtils.logDebug("start");
        // Does nothing when no modal view is open.
        if (((MainActivity) dialog.getContext()).currentModalView != null) {
            // Each child of the current modal view gets the script; a child that is not a
            // ModalWebView throws ClassCastException, which is logged, and the loop goes on to the
            // next child.
            for (int i = 0; i < ((MainActivity) dialog.getContext()).currentModalView.getChildCount(); i++) {
                try {
                    ModalWebView modalWebView = (ModalWebView) ((MainActivity) dialog.getContext()).currentModalView.getChildAt(i);
                    String functionName = "setPageTransition()";
                    AppUtils.logDebug("javascript : " + functionName);
                    // Loading a javascript: URL runs setPageTransition() in the page already shown
                    // instead of navigating away.
                    modalWebView.getmWebView().loadUrl("javascript:" + functionName);

                } catch (ClassCastException e) {
                    // ModalWebViewでないものがあったら何もしない
                    AppUtils.logDebug("ClassCastException : " + e);
                }
            }
        }

    }


    /**
     * パスコード入力画面を閉じる
     */
    public static void dismissPasscodeView(PasscodeDialog dialog, boolean refresh) {
        // メイン画面のパスコード入力チェック用変数を設定
        ((MainActivity) dialog.getContext()).isShowingPassCodeInputView = false;
        ((MainActivity) dialog.getContext()).closeModalViewWithNotRefresh(refresh);
    }
}
