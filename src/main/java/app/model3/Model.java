/*
 * Declares sync, save, update and insert, each with a flag choosing worker execution.
 */
package app.model3;

public interface Model extends com.raizlabs.android.dbflow.structure.Model {
    void sync(boolean runInWorker);
    void save(boolean runInWorker);
    void update(boolean runInWorker);
    void insert(boolean runInWorker);
}
