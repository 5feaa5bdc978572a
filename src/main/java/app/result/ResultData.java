package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultData implements Parcelable
{
    /**
     * Carries one result so it can be posted as a Runnable.
     */
    class DeliverTask implements Runnable {
        final Bundle resultData;
        final int resultCode;

        DeliverTask(int code, Bundle data) {
            this.resultCode = code;
            this.resultData = data;
        }

        public void run() {
            deliverResult(this.resultCode,
                    this.resultData);
        }
    }

    /**
     * Receives remote calls. handler is final and null, so delivery always takes the direct branch
     * on the calling binder thread.
     */
    class CallbackBridge extends ResultCallback.Stub {
        public void onResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new DeliverTask(resultCode, resultData));
            } else {
                deliverResult(resultCode, resultData);
            }
        }
    }

    ResultCallback callback;
    final Handler handler = null;

    /**
     * Subclasses override this; by default the result is ignored.
     */
    protected void deliverResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The bridge is created once under the lock, so every write sends the same binder.
        synchronized(this) {
            if (this.callback == null) {
                this.callback = new CallbackBridge();
            }

            dest.writeStrongBinder(this.callback.asBinder());
        }
    }

    ResultData(Parcel in) {
        // A null binder gives a null callback. In the same process this yields the local Stub.
        this.callback = ResultCallback.Stub.asInterface(in.readStrongBinder());
    }

    public static final Parcelable.Creator<ResultData> CREATOR = new Parcelable.Creator<ResultData>() {
        public ResultData createFromParcel(Parcel in) {
            return new ResultData(in);
        }

        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };
}
