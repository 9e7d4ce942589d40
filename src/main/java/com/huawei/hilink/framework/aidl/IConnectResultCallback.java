/*
 * Defines a one-way binder callback that reports how a connect request ended: success, or failure
 * with an error code, each tagged with the request id. Stub.asInterface returns the Stub itself
 * when it runs in the same process, and a Proxy otherwise. The Proxy writes the token and the int
 * arguments into a Parcel and sends them without waiting. On the receiving side, Stub.onTransact
 * checks the token, reads the ints in the same order and calls the matching method.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a connect request to a HiLink device.
 */
public interface IConnectResultCallback extends IInterface {
    /**
     * Proxy calls write this token first, and enforceInterface checks it. The Stub also registers
     * itself under it, and it is returned for INTERFACE_TRANSACTION, so every side must use the
     * same string.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IConnectResultCallback";

    void onConnectSuccess(int requestId) throws RemoteException;

    void onConnectFailed(int requestId, int errorCode) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IConnectResultCallback {
        /**
         * Codes count up from FIRST_CALL_TRANSACTION (1), so onConnectSuccess is 1 and
         * onConnectFailed is 2. Proxy and onTransact must agree on this numbering.
         */
        static final int TRANSACTION_onConnectSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onConnectFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Ties this object to DESCRIPTOR, so queryLocalInterface on it returns the object
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IConnectResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object and nothing is parceled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IConnectResultCallback) {
                return (IConnectResultCallback) iin;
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
            // Codes outside the call range, such as ping or dump, are left to Binder's own
            // handling.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onConnectSuccess:
                    onConnectSuccess(data.readInt());
                    return true;
                case TRANSACTION_onConnectFailed:
                    // Reads in Proxy's write order, request id then error code. Swapping them
                    // would swap the values silently, since both are ints.
                    onConnectFailed(data.readInt(), data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote side of the binder: marshals each call in the order that onTransact reads it.
         */
        private static class Proxy implements IConnectResultCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConnectSuccess(int requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    // FLAG_ONEWAY returns without waiting, so there is no reply Parcel. Anything
                    // the receiver throws is not reported to this caller.
                    mRemote.transact(TRANSACTION_onConnectSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onConnectFailed(int requestId, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeInt(errorCode);
                    mRemote.transact(TRANSACTION_onConnectFailed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
