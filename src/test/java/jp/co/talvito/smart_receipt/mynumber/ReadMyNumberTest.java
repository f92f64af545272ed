package jp.co.talvito.smart_receipt.mynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.modal.ModalWebView;
import app.sync.PromotionLoader;
import jp.co.pelvaza.en.ap.KotekiKojinNinshoInfoHandler;
import jp.co.pelvaza.en.ap.card.exception.ENinshoCardExceptionType;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApExceptionType;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.ReadMyNumberActivity;
import jp.co.talvito.smart_receipt.api.entity.DigitalPassportRequirementsCheckResponse;
import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.CardVerification;

/**
 * The digital passport's My Number read: the web link, the session with the verification server stand-in,
 * the card read (up to where the library's emptied APDU constants stop it) and the requirements check.
 */
@Config(shadows = StandInCard.ShadowStandInIsoDep.class)
public class ReadMyNumberTest extends AppTest {

    /** The hand-over link the digital passport page gives (PIN entered on the page). */
    private static String link(String pin) {
        return "sma://app?view_id=view_id_val_digital_passport&component_id=component_id_mynumber_read"
                + "&digital_passport_id=1&password=" + pin
                + "&url=http://127.0.0.1:" + PORT + CardVerification.OPEN_PATH
                + "&sfn=localhost&ric=REQ0001&ked=KED01&epr=ZXBy&itv=aXR2MTIzNDU2&hav=HAV01&spm=1";
    }

    @Before
    public void nfcOn() {
        // This must come before getDefaultAdapter below, which gives null while Robolectric
        // reports no NFC hardware; the feature flag and the enabled state then make the device
        // look fully NFC-capable to the activity.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
    }

    private static ReadMyNumberActivity open(String pin) {
        Intent intent = new Intent(app(), ReadMyNumberActivity.class).setData(Uri.parse(link(pin)));
        return Robolectric.buildActivity(ReadMyNumberActivity.class, intent).setup().get();
    }

    private static String message(ReadMyNumberActivity activity) {
        // The tests compare this text with the library's error messages to learn where the read
        // stopped.
        return ((TextView) activity.findViewById(R.id.my_number_message)).getText().toString();
    }

    @Test
    public void webLinkInModalOpensReader() {
        loginAsMember();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().showModalViewWithURL(BaseActivity.ModalType.DIGITAL_PASSPORTS,
                app().getString(R.string.web_address) + app().getString(R.string.url_digital_passports));
        ModalWebView modal = (ModalWebView) main.get().currentModalView.getChildAt(0);
        WebView web = modal.webView;
        String url = link("1234");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(url)));

        // nextIntent only takes the queued startActivity request, so the reader is not actually
        // started; the PIN must reach it unchanged in the password parameter.
        Intent started = nextIntent();
        assertEquals(ReadMyNumberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1234", started.getData().getQueryParameter("password"));
    }

    /**
     * Passes once getKaishaMeisho on a new handler instance reports CardVerification.SERVICE_NAME,
     * a value the session gets from the server; otherwise idleUntil fails after 10 s.
     */
    @Test
    public void sessionOpensAgainstServer() {
        open("1234");
        // The session opens on a worker thread, so the screen does not wait for it.
        idleUntil(() -> CardVerification.SERVICE_NAME.equals(KotekiKojinNinshoInfoHandler.newInstance().getKaishaMeisho()));
    }

    @Test
    public void cardReadStopsAtEmptiedFaceApSelect() {
        ReadMyNumberActivity activity = open("1234");
        // The file is never read here, because the assertions below expect the read to end at the
        // very first command.
        StandInCard card = new StandInCard("1234").file(0x0005, new byte[31]);
        activity.onNewIntent(card.tap());

        String shown = ENinshoCardExceptionType.CARD_FACE_AIDERROR.getMsg();
        idleUntil(() -> shown.equals(message(activity)));
        // The first command is the face AP's SELECT, whose bytes the library ships empty.
        assertEquals(1, card.commands.size());
        // StandInCard answers a zero-length APDU with 6700, since it is shorter than the four
        // header bytes, and the activity reports that as CARD_FACE_AIDERROR.
        assertEquals(0, card.commands.get(0).length);
        // After the failure, the button closes the screen with RESULT_CANCELED, which is read back
        // through the shadow activity.
        activity.findViewById(R.id.my_number_button).performClick();
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void pinOfWrongLengthRefusedBeforeCardRead() {
        // A three-digit PIN against the card's four digits: the refusal must come from the
        // library's length check, not from the card.
        ReadMyNumberActivity activity = open("123");
        StandInCard card = new StandInCard("1234");
        activity.onNewIntent(card.tap());

        String shown = ENinshoAgentApExceptionType.AW030003.getErrorMessage();
        idleUntil(() -> shown.equals(message(activity)));
        assertTrue(card.commands.isEmpty());
    }

    @Test
    public void requirementsCheckAnswersMetAndUnmet() {
        loginAsMember();
        // assertTrue unboxes the result, so a null would throw; the unmet case uses assertEquals
        // with Boolean.FALSE so that a null is reported as a mismatch.
        assertTrue(check("東京都渋谷区神南1-1-1"));
        assertEquals(Boolean.FALSE, check("大阪府大阪市北区梅田1-1"));
    }

    /** The requirements check as ReadMyNumberActivity calls it. */
    private static Boolean check(String address) {
        // Holds status and result as a pair. It stays null until the listener runs on the main
        // looper, which is what idleUntil waits for.
        AtomicReference<Object[]> end = new AtomicReference<>();
        PromotionLoader logic = (PromotionLoader) ServiceLocator.getInstance()
                .getLogic(ApiEndpoint.DIGITAL_PASSPORT_REQUIREMENTS_CHECK);
        logic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object result) {
                end.set(new Object[]{status, result});
            }
        };
        // Only the address differs between the two calls, so the server's answer turns on it
        // alone.
        logic.put(1L, "2", "19900115", address);
        idleUntil(() -> end.get() != null);
        // Status 0 is the only one accepted, so a failed call stops here before the cast to the
        // response type.
        assertEquals(0, end.get()[0]);
        assertNotNull(end.get()[1]);
        return ((DigitalPassportRequirementsCheckResponse) end.get()[1]).getResult();
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no headers, as a user's tap on the page's link
        // produces; getUrl parses the string anew on each call.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
