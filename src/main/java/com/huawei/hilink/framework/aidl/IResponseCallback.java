/*
 * Carries the outcome of a remote call back over binder, either as a request id with a string
 * payload or as an error code. asInterface returns the local Stub when the binder is in the same
 * process, and otherwise wraps it in a Proxy. Each Proxy method writes the interface token and its
 * arguments, then sends them one-way so that the sender never blocks. onTransact checks the token,
 * reads the arguments back in the same order and calls the matching method. The two transaction
 * codes tie each Proxy method to its switch case.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a call to a remote HiLink service: its response, or the error that ended it.
 */
public interface IResponseCallback extends IInterface {
    /**
     * Serves as both the token checked by enforceInterface and the key used by attachInterface and
     * queryLocalInterface.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IResponseCallback";

    void onRecieveResponse(int requestId, String payload) throws RemoteException;

    void onRecieveError(int errorCode) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IResponseCallback {
        /**
         * The codes sit 0 and 1 above FIRST_CALL_TRANSACTION; changing either one means changing
         * both the Proxy send and the matching onTransact case.
         */
        static final int TRANSACTION_onRecieveResponse = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onRecieveError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResponseCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the object registered by the Stub constructor when it is in this process, so
            // those calls skip marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IResponseCallback) {
                return (IResponseCallback) iin;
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
            // Codes outside the user call range are left to Binder's default handling and bypass
            // the token check.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onRecieveResponse:
                    // Values are read in the order the Proxy writes them: first the int id, then
                    // the string, which may be null because writeString accepts null.
                    onRecieveResponse(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onRecieveError:
                    // A single int follows the token; no reply is written for either case.
                    onRecieveError(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote side of the binder: marshals each call in the order that onTransact reads it.
         */
        private static class Proxy implements IResponseCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRecieveResponse(int requestId, String payload) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeString(payload);
                    // With FLAG_ONEWAY and a null reply, this returns once the transaction is
                    // sent, whatever the receiving side does with it.
                    mRemote.transact(TRANSACTION_onRecieveResponse, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onRecieveError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the code follows the token, matching the single readInt in onTransact.
                    data.writeInt(errorCode);
                    mRemote.transact(TRANSACTION_onRecieveError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled Parcel is released even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
