/*
 * Returns the outcome of an operation, an int code plus a message and a response string, to a
 * caller in another process. The holder of the callback's IBinder gets an IRemoteCallback through
 * asInterface and calls onResult. Across processes a Proxy parcels the three values and sends them
 * one-way, and the Stub's onTransact reads them in the same order before calling onResult. Default
 * ignores results.
 */
package com.huawei.ailife.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.ailife.service.aidl.IRemoteCallback";

    void onResult(int code, String message, String response) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCallback {
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, IRemoteCallback.DESCRIPTOR);
        }

        public static IRemoteCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IRemoteCallback.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IRemoteCallback)) {
                return new Proxy(binder);
            }
            return (IRemoteCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                // The token is checked only for app-defined codes, so a parcel written for another
                // interface fails here instead of being misread as a result.
                data.enforceInterface(IRemoteCallback.DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(IRemoteCallback.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads mirror Proxy's writes: for onResult(0, "ok", "{}") the parcel holds the
                // token, the int 0, then "ok" and "{}", and the reads return them in that order;
                // reading a string before the int would misalign every field.
                onResult(data.readInt(), data.readString(), data.readString());
                return true;
            }
        }

        public static class Proxy implements IRemoteCallback {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IRemoteCallback.DESCRIPTOR;
            }

            @Override
            public void onResult(int code, String message, String response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IRemoteCallback.DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    data.writeString(response);
                    // One-way delivery means the three values arrive but nothing comes back, so
                    // the caller cannot tell whether onResult succeeded on the far side.
                    this.mRemote.transact(TRANSACTION_onResult, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IRemoteCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(int code, String message, String response) throws RemoteException {
        }
    }
}
