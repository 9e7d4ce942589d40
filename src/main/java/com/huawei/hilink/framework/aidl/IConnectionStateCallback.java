/*
 * Defines a one-way binder callback that carries two int states, one for a connection and one for
 * a proxy. Stub.asInterface gives the caller either the local Stub or a Proxy around a remote
 * binder. Each Proxy call writes the token and the state, then sends the Parcel without blocking.
 * Stub.onTransact verifies the token and dispatches by transaction code.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * States of the HiLink service's connection and proxy.
 */
public interface IConnectionStateCallback extends IInterface {
    /**
     * Must match across processes. It is used for the token check, for INTERFACE_TRANSACTION
     * replies, and as the key for attachInterface and queryLocalInterface.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IConnectionStateCallback";

    void onConnectionState(int state) throws RemoteException;

    void onProxyState(int state) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IConnectionStateCallback {
        /**
         * onConnectionState is code 1 and onProxyState is code 2. If either side renumbers,
         * incoming states land on the wrong method.
         */
        static final int TRANSACTION_onConnectionState = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onProxyState = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Callers therefore get null rather than a Proxy that
         * would fail on first use.
         */
        public static IConnectionStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a binder created in this process answers with its interface, which skips
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IConnectionStateCallback) {
                return (IConnectionStateCallback) iin;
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
            // The range check keeps Binder-level codes away from the switch.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // A mismatched token makes this throw SecurityException before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onConnectionState:
                    onConnectionState(data.readInt());
                    return true;
                case TRANSACTION_onProxyState:
                    // Both methods carry a single int, so only the transaction code tells the two
                    // kinds of state apart.
                    onProxyState(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Remote side of the binder: marshals each call in the order that onTransact reads it.
         */
        private static class Proxy implements IConnectionStateCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the wrapped binder means that passing this Proxy to another call sends
                // the original remote object.
                return mRemote;
            }

            @Override
            public void onConnectionState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // The call is one-way, so it returns before the receiver handles it, and the
                    // reply argument is null.
                    mRemote.transact(TRANSACTION_onConnectionState, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onProxyState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    mRemote.transact(TRANSACTION_onProxyState, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Released in finally so the pooled Parcel is returned whatever transact does.
                    data.recycle();
                }
            }
        }
    }
}
