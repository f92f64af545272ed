/*
 * Binder interface for a result receiver. The local Stub registers itself under the receiver
 * descriptor, and the Proxy only holds the binder of another process. Each side's asBinder returns
 * the binder it stands for: the Stub returns itself and the Proxy returns its remote.
 */
package app.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of a result receiver ("android.support.v4.os.IResultReceiver").
 */
public interface ResultCallback extends IInterface {

    /**
     * Local side: a binder registered under the interface descriptor, so that
     * {@link IBinder#queryLocalInterface} finds it within the same process.
     */
    abstract class Stub extends Binder implements ResultCallback {

        /** Transaction code of a result sent through the binder. */
        public static final int code = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // This registration is what lets queryLocalInterface return this stub for in-process
            // callers.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Remote side: wraps the binder of another process.
         */
        public static class Proxy implements ResultCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
