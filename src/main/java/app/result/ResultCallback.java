package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single one-way call that hands a result code and an optional Bundle to
 * the other side.
 */
public interface ResultCallback extends android.os.IInterface
{
    void onResult(int resultCode, Bundle resultData) throws RemoteException;

    public static abstract class Stub extends Binder implements ResultCallback {
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this Stub inside the same
            // process. Proxy and onTransact must use the same string.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // In the same process the Stub itself comes back and calls skip parceling. Any other
            // binder gets wrapped in a Proxy.
            if (iin != null && iin instanceof ResultCallback) {
                return (ResultCallback)iin;
            }
            return new Proxy(obj);
        }

        public static ResultCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than these two fall through to Binder's default handling.
            if (code != 1598968902) {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                // Read order mirrors Proxy.onResult: the code, then a 0/1 flag, then the Bundle
                // only if the flag is nonzero. A zero flag delivers null.
                this.onResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            }
            reply.writeString("android.support.v4.os.IResultReceiver");
            return true;
        }

        private static class Proxy implements ResultCallback {
            public static ResultCallback sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    _data.writeInt(resultCode);
                    if (resultData != null) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way, so no reply parcel is passed and the caller
                    // does not wait. If transact fails and a default impl is set, that impl gets
                    // the call instead.
                    if (!this.remote.transact(1, _data, (Parcel)null, 1) && ResultCallback.Stub.getDefaultImpl() != null) {
                        ResultCallback.Stub.getDefaultImpl().onResult(resultCode, resultData);
                        return;
                    }
                } finally {
                    // Runs on every path, including the early return and a thrown RemoteException.
                    _data.recycle();
                }

            }
        }
    }
}
