package app.work;

import androidx.lifecycle.n_2;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the {@link WorkScheduler} and the pending runnables of delayed work.
 * 保存调度器及延迟工作的待执行任务
 *
 */
public class DelayedWorkTracker {

    public final WorkScheduler workScheduler;
    public final n_2 runnableScheduler;
    /**
     * Pending runnables keyed by string; a HashMap, so duplicate keys replace the earlier runnable
     * and access is not synchronized.
     */
    public final Map<String, Runnable> runnables;

    public static final String TAG = Logger.tagFor("DelayedWorkTracker");

    public DelayedWorkTracker(WorkScheduler workScheduler, n_2 runnableScheduler) {
        this.workScheduler = workScheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }
}
