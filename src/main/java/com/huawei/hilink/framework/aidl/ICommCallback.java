package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Common result callback of the framework's binders: one one-way call carrying a tag, a result
 * code, a message and a payload.
 */
public interface ICommCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.ICommCallback";

    /**
     * Result callback.
     *
     * @param tag     caller's tag (service, function or device id)
     * @param code    result code
     * @param message result message
     * @param data    result data
     * @throws RemoteException if the remote call fails
     */
    void onResult(String tag, int code, String message, String data) throws RemoteException;

    /**
     * Binder stub of the callback.
     */
    abstract class Stub extends Binder implements ICommCallback {
        public static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts a binder to the callback, with a proxy when it lives in another process.
         *
         * @param obj binder
         * @return the callback, or null for a null binder
         */
        public static ICommCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICommCallback) {
                return (ICommCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readString(), data.readInt(), data.readString(), data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICommCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String tag, int code, String message, String data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(tag);
                    parcel.writeInt(code);
                    parcel.writeString(message);
                    parcel.writeString(data);
                    mRemote.transact(TRANSACTION_onResult, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
