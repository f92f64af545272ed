/*
 * Feeds a push message to PushMessageService and follows its notification through app start. It
 * checks that exactly one notification is shown on the app's channel with the message text. Its
 * tap intent must target SplashActivity, and starting that intent must make the splash forward the
 * same destination code to MainActivity.
 */
package jp.co.talvito.smart_receipt.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.SplashActivity;
import jp.co.talvito.smart_receipt.testing.AppTest;

/** A push message shows a notification whose tap starts the app at the screen its code names. */
public class PushMessageServiceTest extends AppTest {

    @Test
    public void pushNotificationOpensSplashWithItsDestinationCode() {
        Bundle data = new Bundle();
        data.putString("destination_code", "2");
        data.putString("message", "新しいキャンペーンが始まりました");
        // setupService builds the service with its lifecycle run, so onMessageReceived can be
        // called directly with a message made from the data bundle.
        Robolectric.setupService(PushMessageService.class).onMessageReceived(new RemoteMessage(data));

        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app().getString(R.string.channel_id), notification.getChannelId());
        assertEquals("新しいキャンペーンが始まりました", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent reads the intent held by the PendingIntent without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        start(tap);
        Intent main = nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The destination code passes from the push data to MainActivity unchanged, as a string
        // extra.
        assertEquals("2", main.getStringExtra("destination_code"));
    }
}
