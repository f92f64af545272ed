/*
 * Holds what delayed work scheduling needs: the GreedyScheduler that receives work, the
 * RunnableScheduler that runs tasks, and a map of pending runnables keyed by string, which starts
 * empty for each tracker.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the {@link GreedyScheduler} and the pending runnables of delayed work.
 * 保存调度器及延迟工作的待执行任务
 *
 */
public class DelayedWorkTracker {

    public final GreedyScheduler workScheduler;
    public final RunnableScheduler runnableScheduler;
    public final Map<String, Runnable> runnables;

    /**
     * This log tag is shared with ScheduleWorkRunnable, which logs under it before it schedules
     * work.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public DelayedWorkTracker(GreedyScheduler workScheduler, RunnableScheduler runnableScheduler) {
        this.workScheduler = workScheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }
}
