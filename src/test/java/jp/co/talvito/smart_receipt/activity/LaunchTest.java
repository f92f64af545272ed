/*
 * Starts the app from the launcher and follows the first started intent, once for a new user and
 * once for a logged-in member. For the new user it also checks what the splash step stored before
 * moving on: an FCM registration id, the app version that registration was made under, and the
 * tutorial contents address.
 */
package jp.co.talvito.smart_receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.junit.Test;

import app.util.AppVersionUtil;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.testing.AppTest;

/** From the launcher: version check → FCM registration → contents → tutorial or main. */
public class LaunchTest extends AppTest {

    @Test
    public void newUserGoesFromLauncherToTutorial() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);

        Intent next = nextIntent();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(SharedPrefs.getFcmRegistrationId(app())));
        assertEquals(AppVersionUtil.getAppVersion(app()), SharedPrefs.getStringPref(app(), "fcm_registered_app_ver", null));
        assertFalse(TextUtils.isEmpty(SharedPrefs.getStringPref(app(), "contents_urls_tutorial", null)));

        Activity tutorial = start(next);
        // The registration button is shown to a user who is not logged in.
        assertTrue(tutorial.findViewById(R.id.tutorial_registration).isShown());
    }

    @Test
    public void memberGoesFromLauncherToMain() {
        loginAsMember();
        launch();
        // A logged-in member skips the tutorial and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
