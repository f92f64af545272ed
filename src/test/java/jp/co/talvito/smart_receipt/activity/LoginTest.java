/*
 * Walks the tutorial's login, registration and password-reissue web flows without a real browser.
 * WebPages.started, post and follow drive page starts, form submissions and link clicks inside a
 * ModalWebView. Each test launches the app to reach TutorialActivity and opens a modal: login in
 * modal_view, registration in the external container, reissue and FAQ in the sub layers. It then
 * checks which layer is visible after each step. Posting a form returns a completion link, or null
 * when the server refuses it. Following that link on the modal makes the activity react, and the
 * tests then read the started intent, the stored preferences and the cookies.
 */
package jp.co.talvito.smart_receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import app.modal.ModalWebView;
import app.util.CookieKey;
import app.util.CookieUtils;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.fragment.RegistrationWithPhoneFragment;
import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.Server;
import stub.server.Store;

/** A new user on the tutorial: the login modal, registration, and a refused login. */
public class LoginTest extends AppTest {

    private static TutorialActivity tutorial() {
        // launch reaches the splash screen, and next starts what it opens, which for a new user is
        // the tutorial.
        launch();
        return (TutorialActivity) next();
    }

    /** The login modal the "already a member" link opens, with its page started as the WebView starts it. */
    private static ModalWebView openLogin(TutorialActivity tutorial) {
        tutorial.findViewById(R.id.tutorial_already_member).performClick();
        FrameLayout modal = tutorial.findViewById(R.id.modal_view);
        assertEquals(View.VISIBLE, modal.getVisibility());
        // The modal holds the login ModalWebView as its first child.
        ModalWebView login = (ModalWebView) modal.getChildAt(0);
        String url = shadowOf(login.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(tutorial.getString(R.string.web_address) + tutorial.getString(R.string.url_login)));
        // Reports the start of the loaded page to the modal the way a WebView load would, so links
        // followed later are handled against that page.
        WebPages.started(login.webView, url);
        return login;
    }

    /**
     * Reads the arguments as key, value pairs in insertion order; an odd count throws on the last
     * key.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    @Test
    public void loginReachesMainWithTheMembersIds() throws Exception {
        TutorialActivity tutorial = tutorial();
        ModalWebView login = openLogin(tutorial);
        // The login modal's initial address is the login page followed by the web-view logout
        // path.
        assertEquals(tutorial.getString(R.string.web_address) + tutorial.getString(R.string.url_login)
                + tutorial.getString(R.string.url_logout_web_view), login.initialUrl);
        // A registration screen opened and closed before does not count the login as a registration.
        tutorial.findViewById(R.id.tutorial_registration).performClick();
        idleUntil(() -> tutorial.getSupportFragmentManager().findFragmentById(R.id.tutorial_external_view_container) != null);
        tutorial.getSupportFragmentManager().findFragmentById(R.id.tutorial_external_view_container).getView()
                .findViewById(R.id.dialog_header_close_button).performClick();

        // A valid id and password yield the completion link, and following it on the modal
        // completes the login.
        String done = WebPages.post(login.initialUrl, form("id", Store.DEMO_LOGIN_ID, "password", Store.DEMO_PASSWORD));
        assertTrue(WebPages.follow(login, done));

        Intent splash = nextIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Login sends the user back through the splash screen and closes the tutorial.
        assertTrue(tutorial.isFinishing());
        start(splash);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // srId must reach both the preference and the cookie, and the account id cookie holds the
        // id as decimal text.
        assertEquals(member.srId, SharedPrefs.getBeforeSmareceId(app()));
        assertEquals(member.srId, CookieUtils.getCookieValue(app(), CookieKey.KEY_COOKIES_KEY_SMARECE_ID));
        assertEquals(String.valueOf(member.accountId), CookieUtils.getCookieValue(app(), CookieKey.KEY_COOKIES_KEY_ACCOUNT_ID));
        assertTrue(CookieUtils.getCookieValue(app(), CookieKey.KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE).length() > 0);
        assertFalse(SharedPrefs.getBooleanPref(app(), "show_member_tutorial", false));
    }

    @Test
    public void emptyOrWrongLoginIsRefusedAndTheModalStays() throws Exception {
        TutorialActivity tutorial = tutorial();
        ModalWebView login = openLogin(tutorial);

        // An empty password, an empty id and a wrong password are each refused with null.
        assertNull(WebPages.post(login.initialUrl, form("id", Store.DEMO_LOGIN_ID, "password", "")));
        assertNull(WebPages.post(login.initialUrl, form("id", "", "password", Store.DEMO_PASSWORD)));
        assertNull(WebPages.post(login.initialUrl, form("id", Store.DEMO_LOGIN_ID, "password", "wrong-password")));

        idleUntil(() -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.modal_view).getVisibility());
        // No member id was stored, so the getter returns the empty string.
        assertEquals("", SharedPrefs.getBeforeSmareceId(app()));
    }

    @Test
    public void registrationOpensFromTheTutorialAndFromLogin() {
        TutorialActivity tutorial = tutorial();
        FrameLayout container = tutorial.findViewById(R.id.tutorial_external_view_container);

        tutorial.findViewById(R.id.tutorial_registration).performClick();
        idleUntil(() -> tutorial.getSupportFragmentManager().findFragmentById(R.id.tutorial_external_view_container) != null);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The registration page is the fragment's root view, which is itself a ModalWebView.
        ModalWebView page = (ModalWebView) tutorial.getSupportFragmentManager()
                .findFragmentById(R.id.tutorial_external_view_container).getView();
        String registration = tutorial.getString(R.string.web_address) + tutorial.getString(R.string.url_registration_with_mobile_number);
        assertEquals(registration, shadowOf(page.webView).getLastLoadedUrl());

        // Its close button hides it; the login page's registration link shows it again.
        page.findViewById(R.id.dialog_header_close_button).performClick();
        assertEquals(View.GONE, container.getVisibility());
        ModalWebView login = openLogin(tutorial);
        // Following the registration link from the login page hides the login modal and shows the
        // registration container again.
        assertTrue(WebPages.follow(login, registration));
        assertEquals(View.GONE, tutorial.findViewById(R.id.modal_view).getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(tutorial.getSupportFragmentManager().findFragmentById(R.id.tutorial_external_view_container)
                instanceof RegistrationWithPhoneFragment);
    }

    @Test
    public void registrationLogsTheNewMemberInAndAsksForTheMemberTutorial() throws Exception {
        TutorialActivity tutorial = tutorial();
        tutorial.findViewById(R.id.tutorial_registration).performClick();
        idleUntil(() -> tutorial.getSupportFragmentManager().findFragmentById(R.id.tutorial_external_view_container) != null);
        ModalWebView page = (ModalWebView) tutorial.getSupportFragmentManager()
                .findFragmentById(R.id.tutorial_external_view_container).getView();
        // The page start is reported before posting, so the completion link followed below is
        // handled by this page.
        WebPages.started(page.webView, page.initialUrl);

        // Registers a new member whose id is a phone number; the server then knows the member
        // under that id.
        String done = WebPages.post(page.initialUrl, form("id", "09012345678", "password", "pass1234", "sex", "2",
                "birthDate", "19900101", "address", "東京都千代田区", "agree", "1"));
        assertTrue(WebPages.follow(page, done));

        assertEquals(SplashActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(Server.store().find("09012345678").srId, SharedPrefs.getBeforeSmareceId(app()));
        // Unlike a login, a registration asks for the member tutorial.
        assertTrue(SharedPrefs.getBooleanPref(app(), "show_member_tutorial", false));
    }

    @Test
    public void passwordReissueAndFaqOpenOverTheLoginModal() throws Exception {
        TutorialActivity tutorial = tutorial();
        ModalWebView login = openLogin(tutorial);
        String web = tutorial.getString(R.string.web_address);

        // The login page's links: the FAQ in the second sub layer, the password reissue in the first.
        assertTrue(WebPages.follow(login, web + tutorial.getString(R.string.url_signup_faq_with_modal_param)));
        FrameLayout faq = tutorial.findViewById(R.id.sub_sub_modal_view);
        assertEquals(View.VISIBLE, faq.getVisibility());
        faq.findViewById(R.id.dialog_header_close_button).performClick();
        assertEquals(View.GONE, faq.getVisibility());

        String reissueUrl = web + tutorial.getString(R.string.url_password_reissue);
        // The reissue link opens in sub_modal_view, with its address as the page's initial URL.
        assertTrue(WebPages.follow(login, reissueUrl));
        FrameLayout sub = tutorial.findViewById(R.id.sub_modal_view);
        assertEquals(View.VISIBLE, sub.getVisibility());
        ModalWebView reissue = (ModalWebView) sub.getChildAt(0);
        assertEquals(reissueUrl, reissue.initialUrl);

        // Its completion link closes it and shows the login again, where the new password works.
        String done = WebPages.post(reissueUrl, form("id", Store.DEMO_LOGIN_ID, "password", "newpass99"));
        assertTrue(WebPages.follow(reissue, done));
        assertEquals(View.GONE, sub.getVisibility());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.modal_view).getVisibility());
        assertTrue(WebPages.post(login.initialUrl, form("id", Store.DEMO_LOGIN_ID, "password", "newpass99")).startsWith("sma://"));
    }
}
