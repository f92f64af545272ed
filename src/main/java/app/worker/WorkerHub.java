/*
 * Lazily created shared hub that owns a background QueueWorker thread, queues tasks for it without
 * duplicates, posts to the main thread through handler, and offers a database transaction helper.
 */
package app.worker;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.sync2.AppUtils;

import app.task.BaseTransaction;

import java.util.ArrayList;

public class WorkerHub {
	public String name;

	public QueueWorker worker;

	public static WorkerHub instance;

	public static WorkerHub getInstance() {
		if (instance == null) {
			instance = new WorkerHub(WorkerHub.class.getSimpleName(), true);
		}
		return instance;
	}

	public Handler handler = new Handler(Looper.getMainLooper());
	public final boolean background;

	public QueueWorker getWorker() {
		if (worker == null) {
			// A non-background hub borrows the shared hub's worker instead of starting its own.
			worker = background ? new QueueWorker(name) : WorkerHub.getInstance().worker;
		}
		return worker;
	}

	/**
	 * Commits only when action returns normally; if it throws, endTransaction runs without success
	 * marked, which rolls back.
	 */
	public static void runInTransaction(SQLiteDatabase db, Runnable action) {
		db.beginTransaction();
		try {
			action.run();
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	public WorkerHub(String name, boolean background) {
		this.name = name;
		this.background = background;
		if (AppUtils.cachedDevices == null) {
			AppUtils.cachedDevices = new ArrayList<>();
		}
		AppUtils.cachedDevices.add(this);
		// A borrowed worker is already running, and starting a thread twice throws
		// IllegalThreadStateException.
		if (!getWorker().isAlive()) {
			getWorker().start();
		}
	}

	public void enqueue(BaseTransaction task) {
		var worker = getWorker();
		// contains uses equals, so an equal task already queued is not added again.
		if (!worker.queue.contains(task)) {
			worker.queue.add(task);
		}
	}
}
