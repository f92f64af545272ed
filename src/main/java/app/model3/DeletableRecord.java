/*
 * Base class for persisted records that look up their own table info and send four operations
 * through it. sync either runs a key-filtered ClassQuery at once, resets the row id and notifies
 * observers, or puts a ModelAction on the WorkerHub queue. save, update and insert hand the record
 * to ModelWriter while holding the lock of the Table object.
 */
package app.model3;

import receipt.mapping.FlowManager;

import app.model2.ModelAction;
import app.model2.ModelBuilder;

import app.query.ClassQuery;
import app.query.QueryBase;

import app.database.table.EntityTableAdapter;

import app.worker.ChangeObserver;
import app.worker.SaveToken;
import app.worker.WorkerHub;

import writer.ModelWriter;

import java.util.UUID;

public abstract class DeletableRecord implements Model {
    /**
     * Looked up from the runtime class when each instance is created; the direct path of sync
     * casts it to EntityTableAdapter.
     */
    public Table tableInfo = FlowManager.getTable(getClass());

    @Override
    public void sync(boolean useWorker) {
        final Table table = tableInfo;
        if (!useWorker) {
            QueryBase queryBase = new QueryBase();
            EntityTableAdapter adapter = (EntityTableAdapter) table;
            new ClassQuery<>(queryBase, adapter.getEntityClass()).where(adapter.getKeyOf(this)).execute();
            // After the query the row id is set to 0; the change notification goes out only if
            // observers are registered.
            adapter.setRowId(this, 0L);
            if (ChangeObserver.hasObservers()) {
                ModelWriter.notifyChange(adapter.getEntityClass(), 4);
            }
        } else {
            WorkerHub workerHub = WorkerHub.getInstance();
            ModelBuilder of = ModelBuilder.of(this);
            SaveToken saveToken = new SaveToken();
            saveToken.version = 5;
            // A random UUID gives each queued action its own token.
            saveToken.token = "fetch " + UUID.randomUUID().toString();
            of.identity = saveToken;
            workerHub.enqueue(new ModelAction<>(of, 3));
        }
    }

    @Override
    public void save(boolean runInWorker) {
        final Table table = tableInfo;
        synchronized (table) {
            ModelWriter.save(runInWorker, this, table, table);
        }
    }

    @Override
    public void update(boolean runInWorker) {
        final Table table = tableInfo;
        synchronized (table) {
            ModelWriter.update(runInWorker, this, table, table);
        }
    }

    @Override
    public void insert(boolean runInWorker) {
        final Table table = tableInfo;
        synchronized (table) {
            ModelWriter.insert(runInWorker, this, table, table);
        }
    }
}
