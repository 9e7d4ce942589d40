/*
 * Delivers a pair of strings, a type and its data, to a listener across processes. Stub is the
 * receiving side: its onTransact verifies the token and hands both strings to onEvent. Proxy is
 * the sending side: it writes the token and both strings to a Parcel and fires a one-way
 * transaction. asInterface chooses between the local Stub and a new Proxy, and Default is an empty
 * implementation.
 */
package com.huawei.ailife.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEventListener extends IInterface {
    String DESCRIPTOR = "com.huawei.ailife.service.aidl.IEventListener";

    void onEvent(String eventType, String eventData) throws RemoteException;

    abstract class Stub extends Binder implements IEventListener {
        /**
         * Both sides must agree on this code, because Proxy.onEvent sends it and onTransact
         * dispatches only this code to onEvent.
         */
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            attachInterface(this, IEventListener.DESCRIPTOR);
        }

        public static IEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IEventListener.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IEventListener)) {
                return new Proxy(binder);
            }
            return (IEventListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IEventListener.DESCRIPTOR);
            }
            // The system's interface query is answered with the descriptor string, so the peer can
            // learn which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(IEventListener.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Java evaluates arguments left to right, so the first read yields eventType and
                // the second eventData, matching the order Proxy wrote them; swapping the writes
                // would swap the values.
                onEvent(data.readString(), data.readString());
                return true;
            }
        }

        public static class Proxy implements IEventListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IEventListener.DESCRIPTOR;
            }

            @Override
            public void onEvent(String eventType, String eventData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IEventListener.DESCRIPTOR);
                    data.writeString(eventType);
                    data.writeString(eventData);
                    this.mRemote.transact(TRANSACTION_onEvent, data, null, 1);
                    return;
                } finally {
                    // recycle runs in finally, so the parcel goes back to the pool even when
                    // transact throws RemoteException.
                    data.recycle();
                }
            }
        }
    }

    class Default implements IEventListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEvent(String eventType, String eventData) throws RemoteException {
        }
    }
}
