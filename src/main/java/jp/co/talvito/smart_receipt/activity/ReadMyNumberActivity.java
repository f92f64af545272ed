/*
 * Reads an identity card over NFC, checks the data read from it against a server-side requirement,
 * and returns the outcome to the caller. onCreate takes its parameters from the query string of
 * the launching intent's URI, shows a cancel button and, when NFC is present and on, opens the
 * agent connection on a background thread that releases a one-shot latch whether or not it
 * succeeds. onResume and onPause turn foreground dispatch on and off, so NfcB taps arrive in
 * onNewIntent, which waits on the latch, reads the card with the password and sends sex, birth
 * date and address to the requirements check. Each outcome posts a view update and swaps the
 * button listener, so the next tap sets the result (RESULT_OK only on success) and finishes.
 */
package jp.co.talvito.smart_receipt.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.sync.PromotionLoader;
import app.sync2.AppUtils;

import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

import jp.co.pelvaza.en.ap.KotekiKojinNinshoInfoHandler;
import jp.co.pelvaza.en.ap.card.exception.ENinshoCardException;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApException;
import jp.co.pelvaza.en.ap.model.MynoCardVerifiedInfo;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.entity.DigitalPassportRequirementsCheckResponse;

public class ReadMyNumberActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance, and it is assigned only in onCreate's NFC-enabled
     * branch before onNewIntent's worker uses it.
     */
    private static KotekiKojinNinshoInfoHandler kotekiKojinNinshoInfoHandler;

    /**
     * Released only by the agent thread started in onCreate. If NFC was missing or off at
     * creation, it stays closed and any await on it never returns.
     */
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    private PromotionLoader mDigitalPassportRequirementsCheckLogic;

    private NfcAdapter nfcAdapter;

    private PendingIntent pendingIntent;

    private TextView message;

    private Button button;

    /**
     * Long.valueOf throws if the digital_passport_id parameter is absent or not numeric, so
     * onCreate stops before the layout is set.
     */
    private long digitalPassportId;

    /**
     * Taken from the URI and passed unchanged to getFaceBasicVerifiedInfo when a card is read.
     */
    private String password;

    /**
     * This field and the two below are written by the card-reading worker thread and then passed
     * straight to the requirements check.
     */
    private String sexType;

    private String birthDate;

    private String address;

    private TextView title;

    private Uri uri;

    /**
     * The launching intent, kept as the result data for every exit path. Only the success path
     * adds an extra to it.
     */
    private Intent intent;

    /**
     * デジタルパスポート要件チェックAPIリクエスト
     *
     * @param digitalPassportId　デジタルパスポートID
     * @param sexType           性別
     * @param birthDate         生年月日
     * @param address           住所
     */
    private void callDigitalPassportRequirementsCheck(
            Long digitalPassportId, String sexType, String birthDate, String address, MynoCardVerifiedInfo info) {

        AppUtils.logDebug("start");
        // The logic lookup, listener set-up and request all run on the main looper, although the
        // caller is the card-reading worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {

                mDigitalPassportRequirementsCheckLogic =
                        (PromotionLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.DIGITAL_PASSPORT_REQUIREMENTS_CHECK);
                // The listener is attached before put so that the request's completion reaches it.
                // Any status other than 0 is reported as a network error.
                mDigitalPassportRequirementsCheckLogic.listener = new AbstractApiHandler.LogicEndListener() {
                    @Override
                    public void onLogicEnd(int status, Object result) {
                        if (status == 0) {
                            // A null result or a false getResult() both lead to the
                            // requirement-mismatch state.
                            if (result != null && ((DigitalPassportRequirementsCheckResponse) result).getResult()) {

                                Gson gson = new Gson();
                                // The card's getSaitoData() is serialized with Gson and returned
                                // to the caller under the "SaitoKanSetsuzokuData" extra.
                                String gsonStr = gson.toJson(info.getSaitoData());

                                changeDialogSuccessState(gsonStr);

                            } else {
                                changeDialogUnmatchRequirementState();
                            }
                        } else {
                            changeDialogFailureState(getString(R.string.dialog_message_network_error));
                        }
                    }
                };
                // Sends the passport id and the three card fields read on the worker thread.
                mDigitalPassportRequirementsCheckLogic.put(digitalPassportId, sexType, birthDate, address);

            }
        });

    }

    /**
     * 失敗時のダイアログ表示
     */
    private void changeDialogFailureState(String errMessage) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Only the text change is posted to the main looper. The listener below is replaced on the
        // calling thread.
        handler.post(() -> applyFailureState(errMessage));
        // Replaces the initial cancel listener, so the tap returns RESULT_CANCELED with the
        // failure analytics label.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED, intent);
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_digital_passport), getString(R.string.ga_action_tap), getString(R.string.ga_label_mynumber_card_reading_failure));
                finish();
            }
        });
    }

    /**
     * デジタルパスポート要件チェック成功
     */
    private void changeDialogSuccessState(String gsonStr) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted with 0, where the mismatch path posts 1.
        handler.post(new ReadMyNumberRunnable(this, 0));
        // The extra is added before any tap, so the RESULT_OK set in the listener carries the
        // JSON.
        intent.putExtra("SaitoKanSetsuzokuData", gsonStr);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, intent);
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_digital_passport), getString(R.string.ga_action_tap), getString(R.string.ga_label_mynumber_card_reading_success));
                finish();
            }
        });
    }

    /**
     * 要件不一致
     */
    private void changeDialogUnmatchRequirementState() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted with 1, where the success path posts 0.
        handler.post(new ReadMyNumberRunnable(this, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED, intent);
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_digital_passport), getString(R.string.ga_action_tap), getString(R.string.ga_label_mynumber_card_unmatch_municipality));
                finish();
            }
        });
    }

    /**
     * マイナンバーカード読み取りの終了
     */
    private void closeNFCReading() {
        // Checks for null first, because the adapter is null on devices without NFC.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * 失敗時の表示
     *
     * @param errorMessage エラーメッセージ
     */
    private void applyFailureState(String errorMessage) {
        message.setText(errorMessage);
        // All three end states hide the title and leave only the message and the button.
        title.setVisibility(View.GONE);
        button.setText(getString(R.string.dialog_button_ok));
    }

    /**
     * 成功時の表示
     */
    void applySuccessState() {
        message.setText(getString(R.string.digital_passport_mynumber_card_reading_success));
        title.setVisibility(View.GONE);
        // Uses a literal label, while the other end states use the dialog_button_ok resource.
        button.setText("OK");
    }

    /**
     * 要件不一致時の表示
     */
    void applyUnmatchRequirementState() {
        message.setText(getString(R.string.digital_passport_unmatch_requirement));
        title.setVisibility(View.GONE);
        button.setText(getString(R.string.dialog_button_ok));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taps outside the window do not dismiss it, so every exit goes through the button and
        // sets a result.
        setFinishOnTouchOutside(false);

        intent = getIntent();
        uri = intent.getData();
        this.digitalPassportId = Long.valueOf(uri.getQueryParameter("digital_passport_id"));
        this.password = uri.getQueryParameter("password");

        setContentView(R.layout.activity_read_my_number);

        // ビューの取得
        title = findViewById(R.id.my_number_title);
        message = findViewById(R.id.my_number_message);
        button = findViewById(R.id.my_number_button);

        // Until an end state replaces it, the button cancels and returns RESULT_CANCELED.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED, intent);
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_digital_passport), getString(R.string.ga_action_tap), getString(R.string.ga_label_mynumber_card_reading_cancel));
                finish();
            }
        });

        // NFCの準備
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a tag tap go to onNewIntent of this instance rather than start a new
        // one. FLAG_MUTABLE lets the system add the tag extras.
        pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE);

        // Without an adapter or with NFC off, the failure state is shown at once and no agent
        // thread runs, so the latch is never released.
        if (nfcAdapter == null) {
            AppUtils.logDebug("start");
            changeDialogFailureState(getString(R.string.digital_passport_not_supported_NFC));
        } else if (!nfcAdapter.isEnabled()){
            AppUtils.logDebug("start");
            changeDialogFailureState(getString(R.string.digital_passport_disable_NFC));
        } else {
            // A new handler instance replaces the static field each time an NFC-enabled instance
            // is created.
            kotekiKojinNinshoInfoHandler = KotekiKojinNinshoInfoHandler.newInstance();
            AppUtils.logDebug("start");
            // openApAgent runs on a worker thread. A tap that arrives first still waits on the
            // latch before reading the card.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = uri.getQueryParameter("url");
                        String sfn = uri.getQueryParameter("sfn");
                        String requestId = uri.getQueryParameter("ric");
                        String kedUrl = uri.getQueryParameter("ked");
                        String eprUrl = uri.getQueryParameter("epr");
                        String itv = uri.getQueryParameter("itv");
                        String hav = uri.getQueryParameter("hav");
                        String spm = uri.getQueryParameter("spm");

                        AppUtils.logDebug("openApAgent Call");
                        // Any missing query parameter is passed as null.
                        kotekiKojinNinshoInfoHandler.openApAgent(url, sfn, requestId, kedUrl, eprUrl, itv, hav, spm);
                        AppUtils.logDebug("openApAgent Success");

                    } catch (ENinshoAgentApException  e) {
                        AppUtils.logDebug(e.getAgentStatus() +"-"+ e.getErrorCode() +"-"+ e.getStatus() +"-"+ e.getMessage());
                    } catch (Exception e) {
                        AppUtils.logDebug(e.getMessage());
                    }
                    // Placed after both catch blocks, so the latch is released whether openApAgent
                    // succeeds or throws an Exception.
                    countDownLatch.countDown();
                }
            });
            thread.start();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        Tag myTag;

        AppUtils.logDebug("Discovered tag with intent: " + intent);

        // A null intent, a missing tag extra or a non-NfcB tag is only logged, and the dialog
        // stays as it is.
        if (intent == null) {
            AppUtils.logDebug("想定外のIntent受信です: intentがnull");
        } else if ((myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)) == null) {
            AppUtils.logDebug("想定外のIntent受信です: NFCタグがかざされたのとは異なる理由でインテントが飛んできた");
        } else if (NfcB.get(myTag) == null) {
            AppUtils.logDebug("想定外のIntent受信です: NfcBフォーマットされていないタグがかざされた");
        } else {
            // If NFC was turned off, the tap is ignored, but setIntent below still records it.
            if (nfcAdapter.isEnabled()) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> showProgress());
                        try {
                            // エージェント接続処理の完了を待つ
                            countDownLatch.await();
                            MynoCardVerifiedInfo kenmenJikoVerifiedInfo =
                                    kotekiKojinNinshoInfoHandler.getFaceBasicVerifiedInfo(intent,password);
                            sexType = kenmenJikoVerifiedInfo.getKmSeibetsu();
                            birthDate = kenmenJikoVerifiedInfo.getKmSeinenYmd();
                            address = kenmenJikoVerifiedInfo.getKmJusho();

                            AppUtils.logDebug("setCertShomeishoInfo Success");
                            AppUtils.logDebug("setCertShomeishoInfo result："+kenmenJikoVerifiedInfo.getKmJusho());

                            // Only posts to the main looper, so this thread goes on to close NFC
                            // and dismiss progress without waiting for the server's answer.
                            callDigitalPassportRequirementsCheck(digitalPassportId, sexType, birthDate, address, kenmenJikoVerifiedInfo);
                        } catch (ENinshoCardException e) {
                            AppUtils.logDebug(e.getStatusCode() +"-"+ e.getErrorCode() +"-"+ e.getDetail() +"-"+ e.getMessage());
                            e.printStackTrace();
                            // Card and agent errors show the exception's own message. Any other
                            // exception shows a fixed resource string.
                            changeDialogFailureState(e.getMessage());
                        } catch (ENinshoAgentApException e) {
                            AppUtils.logDebug(e.getAgentStatus() +"-"+ e.getErrorCode() +"-"+ e.getStatus() +"-"+ e.getMessage());
                            e.printStackTrace();
                            changeDialogFailureState(e.getMessage());
                        }catch (Exception e) {
                            AppUtils.logDebug(e.getMessage());
                            e.printStackTrace();
                            changeDialogFailureState(getString(R.string.digital_passport_mynumber_card_reading_failure));
                        }
                        // Runs on every path, so dispatch is disabled after the first NfcB read,
                        // whether it succeeded or failed.
                        runOnUiThread(() -> closeNFCReading());
                        runOnUiThread(() -> dismissProgress());
                    }
                });
                thread.start();
            }
            // getIntent() now returns this tag intent, while the intent field still holds the
            // launching intent.
            setIntent(intent);
        }
    }

    /**
     * このアプリがバックグラウンドになるときに実行される
     */
    @Override
    public void onPause() {
        AppUtils.logDebug("start");
        super.onPause();
        // Dispatch is released whenever the activity leaves the foreground and enabled again in
        // onResume.
        if (nfcAdapter != null && nfcAdapter.isEnabled()){
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * このアプリがバックグラウンドからフォアグラウンド
     */
    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();
        if (nfcAdapter != null && nfcAdapter.isEnabled()){
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in the foreground. onNewIntent then filters out non-NfcB tags.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        } else {
            AppUtils.logDebug("start");
        }
    }

}
