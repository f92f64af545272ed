/*
 * Receives Firebase data messages and turns each one into a notification. The data's
 * destination_code and message are copied into a GcmMessageItem. The notification shows the
 * message text under the app name, and tapping it opens SplashActivity with the destination code
 * as an extra.
 */
package jp.co.talvito.smart_receipt.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.sync2.AppUtils;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.SplashActivity;
import jp.co.talvito.smart_receipt.model.GcmMessageItem;

/**
 * プッシュ通知受信サービス
 * 受信したメッセージを通知に表示し、タップでSplashActivityを遷移先コード付きで起動する。
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppUtils.logDebug("start");
        // Only the data payload is read. A missing key yields null, which then travels as a null
        // message text or destination code.
        Map<String, String> data = remoteMessage.getData();
        GcmMessageItem item = new GcmMessageItem();
        item.setDestination_code(data.get("destination_code"));
        item.setMessage(data.get("message"));

        // 通知ごとに別のIDとし、タップ時の遷移先コードが後の通知で上書きされないようにする
        int notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("destination_code", item.getDestination_code());
        // NEW_TASK is needed because a service has no task of its own to start an activity in.
        // CLEAR_TOP drops activities above an existing SplashActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The per-notification request code keeps each PendingIntent distinct. Without it,
        // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification.
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // On Android 8 and later the notification is shown only if a channel with this ID has
        // already been created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                .setSmallIcon(R.drawable.head_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(item.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the same ID for notify ties the visible notification to its own PendingIntent.
        manager.notify(notificationId, builder.build());
    }
}
