/*
 * Runs off the main thread and blocks on Firebase's token request. On success it stores the token
 * and the app's current version in shared preferences under fixed keys; on failure it only prints
 * the stack trace.
 */
package jp.co.talvito.smart_receipt.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import app.sync2.AppUtils;
import app.util.AppVersionUtil;
import app.util.SharedPrefs;

/**
 * FCM登録タスク
 * プッシュ通知のトークンを取得し、登録したアプリのバージョンとともに保存する。
 * 取得に失敗した場合は何も保存せず、次回起動時に再度登録する。
 */
public class GcmRegister extends AsyncTask<Void, Void, Void> {

    private final Context mContext;

    public GcmRegister(Context context) {
        // Only the application context is kept, so a running task never holds on to an activity
        // that may finish before the token arrives.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppUtils.logDebug("start");
        try {
            // Blocking with Tasks.await is acceptable only because doInBackground runs on a worker
            // thread. A failed or interrupted task throws here, which skips both saves.
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            SharedPrefs.saveStringValue(mContext, "fcm_registration_id", token);
            SharedPrefs.saveStringValue(mContext, "fcm_registered_app_ver", AppVersionUtil.getAppVersion(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
