package app.work;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

/**
 * A {@link Runnable} that hands the given {@link WorkSpec} to the tracker's scheduler.
 * 将后置工作(Work)通过调度器进行调度
 *
 */
public class ScheduleWorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final WorkSpec workSpec;

    public ScheduleWorkRunnable(DelayedWorkTracker tracker, WorkSpec workSpec) {
        this.tracker = tracker;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        Logger.get().debug(
                DelayedWorkTracker.TAG,
                String.format("Scheduling work %s", workSpec.id));
        // Work is only handed to the scheduler here; nothing in this runnable removes its entry
        // from the tracker's runnables map.
        tracker.workScheduler.schedule(workSpec);
    }
}
