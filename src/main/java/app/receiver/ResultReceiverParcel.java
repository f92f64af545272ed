/*
 * Parcelable wrapper that carries a ResultCallback binder between processes. Writing sends the
 * callback's binder and first creates a local receiver if none exists. Reading rebuilds the
 * callback from the strong binder. It reuses the in-process object when the binder belongs to this
 * process, and otherwise wraps the binder in a proxy.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiverParcel implements Parcelable {

    /**
     * Required by Parcelable to rebuild instances when reading.
     */
    public static final Creator<ResultReceiverParcel> CREATOR =
            new Creator<ResultReceiverParcel>() {
                @Override
                public ResultReceiverParcel createFromParcel(Parcel in) {
                    return new ResultReceiverParcel(in);
                }

                @Override
                public ResultReceiverParcel[] newArray(int size) {
                    return new ResultReceiverParcel[size];
                }
            };

    public ResultCallback resultReceiver;

    public ResultReceiverParcel(Parcel in) {
        IBinder binder = in.readStrongBinder();
        int stubCode = ResultCallback.Stub.code;
        ResultCallback receiver;
        // A null binder leaves resultReceiver null. A later writeToParcel then replaces it with a
        // new LocalResultReceiver.
        if (binder == null) {
            receiver = null;
        } else {
            // reuse the local implementation when the binder lives in this process
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // If queryLocalInterface returns an object that is not a ResultCallback, it falls back
            // to a proxy.
            receiver = local != null && local instanceof ResultCallback
                    ? (ResultCallback) local
                    : new ResultCallback.Stub.Proxy(binder);
        }
        resultReceiver = receiver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes concurrent writes create at most one receiver, so every write sends the
        // same binder.
        synchronized (this) {
            if (resultReceiver == null) {
                resultReceiver = new LocalResultReceiver();
            }
            dest.writeStrongBinder(resultReceiver.asBinder());
        }
    }

    /**
     * Does nothing here; callers override it to act on results.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * ResultReceiverParcel.
     */
    public class LocalResultReceiver extends ResultCallback.Stub {
    }
}
