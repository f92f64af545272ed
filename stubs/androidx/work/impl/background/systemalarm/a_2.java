// Stand-in for WorkManager's command handler under its minified name: builds the delay-met intent of the real CommandHandler.
package androidx.work.impl.background.systemalarm;

import android.content.Context;
import android.content.Intent;

public class a_2 {

    /**
     * The intent that tells SystemAlarmService the delay of the given WorkSpec has passed.
     */
    public static Intent c(Context context, String workSpecId) {
        return CommandHandler.createDelayMetIntent(context, workSpecId);
    }
}
