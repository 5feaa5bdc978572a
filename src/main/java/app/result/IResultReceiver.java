/*
 * Defines a one-way Binder channel that carries a result code and an optional Bundle between
 * processes. The sending side calls send on a Proxy. The Proxy packs the interface token, the
 * code, a presence flag and the Bundle into a Parcel and transacts it. On the receiving side, the
 * Stub's onTransact checks the token, unpacks the same fields in the same order and calls its own
 * send. asInterface decides which side a caller gets: a Binder created in this process is returned
 * as is, and any other Binder is wrapped in a Proxy.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface
{
    void send(int resultCode, Bundle resultData) throws RemoteException;

    public static abstract class Stub extends Binder implements IResultReceiver {
        public Stub() {
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        /**
         * Returns null for a null Binder. queryLocalInterface finds a match only when the Binder
         * was created in this process with the same descriptor, so local callers skip parceling
         * entirely.
         */
        public static IResultReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (iin != null && iin instanceof IResultReceiver) {
                return (IResultReceiver)iin;
            }
            return new Proxy(obj);
        }

        public static IResultReceiver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor string. FIRST_CALL_TRANSACTION
            // is the only code mapped to send. Any other code falls through to Binder's default
            // handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != IBinder.FIRST_CALL_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // Throws if the token written by Proxy.send does not match this descriptor, so
                // nothing after this line runs for a mismatched caller.
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                // Read order mirrors Proxy.send: the code, then a 0/1 flag, then the Bundle
                // only if the flag is nonzero. A zero flag delivers null.
                this.send(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            }
            reply.writeString("android.support.v4.os.IResultReceiver");
            return true;
        }

        private static class Proxy implements IResultReceiver {
            public static IResultReceiver sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void send(int resultCode, Bundle resultData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    _data.writeInt(resultCode);
                    // The 1 or 0 marker lets a null Bundle cross the boundary, because a Bundle
                    // cannot be written as null on its own.
                    if (resultData != null) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The one-way flag means no reply parcel is passed and the caller does not
                    // wait. If transact fails and a default impl is set, that impl gets
                    // the call instead.
                    if (!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, IBinder.FLAG_ONEWAY) && IResultReceiver.Stub.getDefaultImpl() != null) {
                        IResultReceiver.Stub.getDefaultImpl().send(resultCode, resultData);
                        return;
                    }
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }

            }
        }
    }
}
