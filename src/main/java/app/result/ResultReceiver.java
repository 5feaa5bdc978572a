/*
 * Lets a receiver be sent through a Parcel so that another component can report results back to
 * it. Writing it out lazily creates a CallbackBridge and stores it in callback. Reading it back
 * wraps the Binder through IResultReceiver.Stub.asInterface, which gives the bridge itself in the
 * same process or a proxy elsewhere. Calls that arrive on the bridge end in onReceiveResult.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable
{
    class DeliverTask implements Runnable {
        final Bundle resultData;
        final int resultCode;

        DeliverTask(int code, Bundle data) {
            this.resultCode = code;
            this.resultData = data;
        }

        public void run() {
            onReceiveResult(this.resultCode,
                    this.resultData);
        }
    }

    class CallbackBridge extends IResultReceiver.Stub {
        public void send(int resultCode, Bundle resultData) {
            // handler is final and null, so this branch is never taken. Results reach
            // onReceiveResult directly on the calling thread, which is a Binder thread for
            // cross-process calls.
            if (handler != null) {
                handler.post(new DeliverTask(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    IResultReceiver callback;
    final Handler handler = null;

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so that two concurrent writes cannot each create a bridge. Every parcel of
        // this object then carries the same Binder.
        synchronized(this) {
            if (this.callback == null) {
                this.callback = new CallbackBridge();
            }

            dest.writeStrongBinder(this.callback.asBinder());
        }
    }

    ResultReceiver(Parcel in) {
        this.callback = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
}
