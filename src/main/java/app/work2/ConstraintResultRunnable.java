package app.work2;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.impl.workers.ConstraintTrackingWorkerFields;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Runs under the worker's lock: when the worker's flag is set it calls its setFutureRetry(),
 * otherwise the worker's own future is set from the given future.
 */
public class ConstraintResultRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture future;

    public ConstraintResultRunnable(final ConstraintTrackingWorker worker,
            final ListenableFuture future) {
        this.worker = worker;
        this.future = future;
    }

    /**
     * Takes the worker's lock, so the check of its unmet flag and the call that follows cannot
     * interleave with other code that holds the same lock.
     */
    @Override
    public void run() {
        synchronized (ConstraintTrackingWorkerFields.lock(worker)) {
            // When the flag is set, setFutureRetry() is called and the given future is not passed on.
            if (ConstraintTrackingWorkerFields.areConstraintsUnmet(worker)) {
                ConstraintTrackingWorkerFields.setFutureRetry(worker);
            } else {
                ConstraintTrackingWorkerFields.future(worker).setFuture(future);
            }
        }
    }
}
