// Stand-in access to WorkManager's ConstraintTrackingWorker: reads its package-private lock, flag and future for app.work2.
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public final class ConstraintTrackingWorkerFields {

    private ConstraintTrackingWorkerFields() {
    }

    public static Object lock(ConstraintTrackingWorker worker) {
        return worker.mLock;
    }

    public static boolean areConstraintsUnmet(ConstraintTrackingWorker worker) {
        return worker.mAreConstraintsUnmet;
    }

    public static void setFutureRetry(ConstraintTrackingWorker worker) {
        worker.setFutureRetry();
    }

    public static SettableFuture<ListenableWorker.Result> future(ConstraintTrackingWorker worker) {
        return worker.mFuture;
    }
}
