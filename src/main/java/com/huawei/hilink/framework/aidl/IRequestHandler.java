/*
 * Defines a one-way binder interface with a single call, handleRequest, that carries a
 * CallRequest. asInterface gives a caller the Stub implementation itself when it lives in the same
 * process, and a Proxy otherwise. The Proxy writes the interface token, a presence flag and the
 * request into a Parcel and sends it without waiting for a reply. On the receiving end, onTransact
 * checks the token, reads the flag, rebuilds the request or passes null, and calls the
 * implementation. writeParcelable and onTransact must keep the same field order.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Handler of the requests that remote callers send to a published HiLink service.
 */
public interface IRequestHandler extends IInterface {
    /**
     * Used as the interface token that the Proxy writes and enforceInterface checks, and as the
     * key for attachInterface and queryLocalInterface, so both ends must agree on it.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IRequestHandler";

    void handleRequest(CallRequest request) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IRequestHandler {
        /**
         * Shared by Proxy and onTransact; being FIRST_CALL_TRANSACTION plus zero, it falls inside
         * the range onTransact accepts.
         */
        static final int TRANSACTION_handleRequest = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly, with no marshalling, for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRequestHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRequestHandler) {
                return (IRequestHandler) iin;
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
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR, before any
            // payload is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_handleRequest:
                    // The leading int is the flag from writeParcelable: 0 yields a null request,
                    // any other value makes CREATOR read a CallRequest; nothing is written to
                    // reply because the call is one-way.
                    handleRequest(data.readInt() != 0 ? CallRequest.CREATOR.createFromParcel(data) : null);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * A null value writes only the int 0, and a non-null one writes 1 followed by its own
         * fields, which is the layout onTransact expects.
         */
        static void writeParcelable(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        /**
         * Remote side of the binder: marshals each call in the order that onTransact reads it.
         */
        private static class Proxy implements IRequestHandler {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void handleRequest(CallRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, request);
                    // FLAG_ONEWAY returns without waiting for the handler and with a null reply
                    // Parcel, so the caller learns nothing of how the request was handled.
                    mRemote.transact(TRANSACTION_handleRequest, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
