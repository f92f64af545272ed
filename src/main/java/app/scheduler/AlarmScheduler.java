/*
 * Schedules exact wake-up alarms for WorkManager work specs, keeping one alarm id per work spec in
 * the WorkDatabase. setAlarm either reuses the stored id, cancelling any alarm already registered
 * under it, or takes a new id from a persisted counter and records the mapping, then calls
 * scheduleAlarm. cancelAlarm and scheduleAlarm build their PendingIntent with the same request
 * code and intent call, so a later cancel can find the alarm that was set.
 */
package app.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.utils.IdGenerator;

/**
 * {@link android.app.AlarmManager}を使用してWorkSpecの実行をスケジュールします。<br/>
 */
public class AlarmScheduler {

    /**
     * Tag for the debug message logged when an existing alarm is cancelled.
     */
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * 指定したWorkSpecのアラームを登録します。<br/>
     * 登録済みのアラームIDがあればそれを使い、無ければ新しいアラームIDを採番して保存します。
     *
     * @param context           PendingIntentを作成するために使用するコンテキスト。
     * @param schedulerContext  データベースを保持するSchedulerContext
     * @param workSpecId        スケジュールされるWorkSpec本体のID。
     * @param scheduleAtEpochMs アラームを発火させるUTCのタイムスタンプ。
     */
    public static void setAlarm(
            Context context,
            WorkManagerImpl      schedulerContext,
            String             workSpecId,
            long               scheduleAtEpochMs) {

        final WorkDatabase workDatabase = schedulerContext.getWorkDatabase();
        final SystemIdInfoDao workSpecDao = workDatabase.systemIdInfoDao();

        // A stored entry means this work spec was scheduled before, so its alarm id is kept
        // instead of drawing a new one.
        SystemIdInfo systemIdInfo = workSpecDao.getSystemIdInfo(workSpecId);
        int alarmId = 0;
        if (systemIdInfo != null) {
            alarmId = systemIdInfo.systemId;
            // SystemIdInfoが登録されていた場合。
            // 既に登録済みのアラームをキャンセルしてから再登録します。
            cancelAlarm(context, workSpecId, alarmId);
        }else{
            // ID allocation is serialized on IdGenerator.class so that two callers in this process
            // cannot read the same next ID.
            synchronized (IdGenerator.class) {
                // systemIdInfoが登録されていない場合。
                // Store the next alarmManagerId in the database.
                workDatabase.beginTransaction();
                try {
                    PreferenceDao idGenerator = workDatabase.preferenceDao();

                    // The preference holds the next id to hand out; a missing value starts the
                    // sequence at 0.
                    Long nextAlarmManagerIdValue = idGenerator.getLongValue(
                            "next_alarm_manager_id");
                    alarmId = (nextAlarmManagerIdValue != null) ? nextAlarmManagerIdValue.intValue() : 0;
                    // Stores alarmId + 1 for the next caller and wraps to 0 at Integer.MAX_VALUE
                    // so the addition cannot overflow: stored 7 yields id 7 and stores 8, missing
                    // yields 0 and stores 1, MAX_VALUE yields MAX_VALUE and stores 0.
                    if (alarmId != Integer.MAX_VALUE) {
                        idGenerator.insertPreference(new Preference(
                                "next_alarm_manager_id",
                                alarmId + 1));
                    } else {
                        idGenerator.insertPreference(new Preference("next_alarm_manager_id", 0));

                    }

                    workDatabase.setTransactionSuccessful();
                } finally {
                    // If reading or writing the counter throws, setTransactionSuccessful is
                    // skipped and ending the transaction rolls the counter change back.
                    workDatabase.endTransaction();
                }
            }
            systemIdInfo = new SystemIdInfo(workSpecId, alarmId);
            // Recording the mapping makes the next setAlarm for this work spec take the reuse
            // branch; it is written outside the lock and the transaction.
            workSpecDao.insertSystemIdInfo(systemIdInfo);
        }

        scheduleAlarm(context, workSpecId, alarmId, scheduleAtEpochMs);

    }

    /**
     * 登録済みのアラームがあればキャンセルします。<br/>
     * ({@link PendingIntent#FLAG_NO_CREATE}と{@link PendingIntent#FLAG_IMMUTABLE}の混合Flagです)
     *
     * @param context   呼び出し元のコンテキスト
     * @param workSpecId    スケジュールされるWorkSpec本体のID。
     * @param alarmId　アラームID
     */
    public static void cancelAlarm(Context context, String workSpecId, int alarmId) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches this
        // request code and intent, so cancel runs only for an alarm that exists.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        alarmId,
                        androidx.work.impl.background.systemalarm.a_2.c(context, workSpecId),
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent != null && alarmManager != null) {

            Logger.get().debug(TAG,
                    String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                            workSpecId,
                            alarmId));

            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 指定した時刻にWorkSpecを実行するアラームを登録します。<br/>
     *
     * @param context             呼び出し元のコンテキスト
     * @param workSpecId          スケジュールされるWorkSpec本体のID。
     * @param alarmId             アラームID
     * @param delayUntilMillis   アラームを発火させるUTCのタイムスタンプ。
     */
    public static void scheduleAlarm(
            Context context, String workSpecId, int alarmId, long delayUntilMillis) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so
        // rescheduling under the same id replaces the earlier alarm rather than adding one.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        alarmId,
                        androidx.work.impl.background.systemalarm.a_2.c(context, workSpecId),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            // RTC_WAKEUP takes a wall-clock time in epoch milliseconds and wakes the device; if
            // the AlarmManager service is unavailable nothing is scheduled.
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    delayUntilMillis,
                    pendingIntent);
        }
    }

}
