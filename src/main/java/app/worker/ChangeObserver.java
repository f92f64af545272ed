/*
 * Content observer built with no Handler, plus a shared static list whose emptiness hasObservers
 * reports.
 */
package app.worker;

import android.database.ContentObserver;

import java.util.ArrayList;
import java.util.List;

public class ChangeObserver extends ContentObserver {
	public static List<ChangeObserver> observers = new ArrayList<>();

	public static boolean hasObservers() {
		return !observers.isEmpty();
	}

	protected ChangeObserver() {
		super(null);
	}
}
