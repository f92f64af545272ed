/*
 * Holds a main-looper handler, an executor that posts to it, and a serial executor wrapping the
 * constructor's executor.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutors implements u0.a_2 {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting only queues the command, so execute returns before the command runs on the
            // main thread.
            mainHandler.post(command);
        }
    };

    public final androidx.work.impl.utils.SerialExecutor taskExecutor;

    public MainThreadExecutors(Executor executor) {
        // SerialExecutor runs submitted tasks one at a time, in submission order, on the wrapped
        // executor.
        taskExecutor = new androidx.work.impl.utils.SerialExecutor(executor);
    }

}
