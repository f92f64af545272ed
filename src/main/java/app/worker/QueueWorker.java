package app.worker;

import android.os.Looper;
import android.os.Process;

import app.task.BaseTransaction;

import receipt.mapping.AppState;

import java.util.concurrent.PriorityBlockingQueue;

public class QueueWorker extends Thread {
	public final PriorityBlockingQueue<BaseTransaction> queue = new PriorityBlockingQueue<>();

	public QueueWorker(String name) {
		super(name);
	}

	@Override
	public void run() {
		// Prepares a Looper so code run by tasks can create Handlers bound to this worker thread.
		Looper.prepare();
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			try {
				// Blocks until a task arrives; tasks are taken in their natural priority order.
				BaseTransaction task = queue.take();
				try {
					if (task.hasWork()) {

						if (AppState.isActive(AppState.ThreadMode.ACTIVE)) {
							int queueSize = queue.size();
							AppState.isActive(AppState.ThreadMode.ACTIVE);
						}

						Object result = task.execute();
						if (task.publishProgress(result)) {
							WorkerHub hub = WorkerHub.getInstance();
							// deliver the result on the main thread
							Runnable dispatch = () -> task.publishResult(result);
							synchronized (hub) {
								hub.handler.post(dispatch);
							}
						}
					}
				}
				catch (Throwable e) {
					// Any failure in a task is reported, and this worker thread goes on with later
					// tasks.
					e.printStackTrace();
				}
			}
			catch (InterruptedException e) {
				// continue
			}
		}
	}
}
