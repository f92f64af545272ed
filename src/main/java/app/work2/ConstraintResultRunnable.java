package app.work2;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Runs under the worker's lock: when the worker's flag is set it calls the worker's b(),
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
     * Takes the lock on worker.d, so the check of worker.e and the call that follows cannot
     * interleave with other code that holds the same lock.
     */
    @Override
    public void run() {
        synchronized (worker.d) {
            // When e is set, b() is called and the given future is not passed on.
            if (worker.e) {
                worker.b();
            } else {
                worker.f.k(future);
            }
        }
    }
}
