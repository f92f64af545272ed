/*
 * Base Handler for API responses, where msg.what carries a status and msg.obj the response. A zero
 * status runs process inside a write transaction on the database registered as "SmartReceipt",
 * then hands buildResult's value to the listener. Any other status goes straight to the listener
 * with a null result. Subclasses override process and buildResult, and may replace
 * processInTransaction. The listener and requestQueue are public fields that nothing here assigns.
 */
package app.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.ServiceLocator;

import app.error.DatabaseException;

import app.sync2.AppUtils;

import app.util.DateFormats;
import app.util.SharedPrefs;

import com.android.volley.RequestQueue;

import java.util.Date;
import java.util.HashMap;

import receipt.mapping.DatabaseHandle;
import receipt.mapping.DatabaseHolder;
import receipt.mapping.FlowManager;

abstract public class AbstractApiHandler extends Handler {

    public interface LogicEndListener {
        void onLogicEnd(int what, Object result);
    }

    public Context context = (Context) ServiceLocator.getInstance().context;
    public LogicEndListener listener;
    public RequestQueue requestQueue;

    /**
     * Parses value as an ISO-8601 string and stores the resulting Date under key.
     */
    public void savePreference(String key, String value) {
        Context context = (Context) ServiceLocator.getInstance().context;

        Date convertedDate = DateFormats.parseIso8601(value);

        SharedPrefs.putDate(context, key, convertedDate);
    }

    public void process(Object param) {

    }

    public void processInTransaction(Object param) {
        AppUtils.logDebug("start");
        FlowManager.ensureLoaded();
        DatabaseHandle db = (DatabaseHandle) ((HashMap) DatabaseHolder.databases).get("SmartReceipt");
        if (db == null) {
            throw new DatabaseException("The specified databaseSmartReceipt was not found. Did you forget the @Database annotation?",1);
        }
        SQLiteDatabase database = db.getWritableDatabase();
        // setTransactionSuccessful is reached only if process returns normally. If process throws,
        // endTransaction rolls the writes back and the exception still leaves handleMessage, so
        // the listener is not called.
        database.beginTransaction();
        try {
            process(param);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        AppUtils.logDebug("start");
        super.handleMessage(msg);

        // With no listener the message is dropped before process runs, so no response is written
        // to the database.
        if (listener == null) {
            return;
        }

        // Zero is the only status treated as success.
        if (msg.what != 0) {
            AppUtils.logDebug("msg.what : not success");
            listener.onLogicEnd(msg.what, null);
            return;
        }

        processInTransaction(msg.obj);

        // buildResult runs after the transaction has ended, so overrides see committed data.
        Object result = buildResult(msg.obj);

        listener.onLogicEnd(msg.what, result);
    }

    public Object buildResult(Object obj) {
        return obj;
    }
}
