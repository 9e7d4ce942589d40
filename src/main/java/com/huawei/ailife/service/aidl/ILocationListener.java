/*
 * Passes one event string to a location listener in another process. The Stub side registers under
 * DESCRIPTOR and turns incoming transaction 1 into an onEvent call. The Proxy side writes the
 * token and string and sends them with the one-way flag, so senders never block or receive a
 * result. asInterface picks the local object when the binder is in-process, and Default ignores
 * every event.
 */
package com.huawei.ailife.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationListener extends IInterface {
    String DESCRIPTOR = "com.huawei.ailife.service.aidl.ILocationListener";

    void onEvent(String event) throws RemoteException;

    abstract class Stub extends Binder implements ILocationListener {
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            attachInterface(this, ILocationListener.DESCRIPTOR);
        }

        public static ILocationListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(ILocationListener.DESCRIPTOR);
            // A binder from another process, or one registered under a different descriptor, is
            // wrapped in a Proxy; a null binder was already turned into null above.
            if (localInterface == null || !(localInterface instanceof ILocationListener)) {
                return new Proxy(binder);
            }
            return (ILocationListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(ILocationListener.DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(ILocationListener.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                // Any code other than 1 or the interface query falls through to Binder's own
                // handling, which returns false for codes it does not know.
                return super.onTransact(code, data, reply, flags);
            } else {
                onEvent(data.readString());
                return true;
            }
        }

        public static class Proxy implements ILocationListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ILocationListener.DESCRIPTOR;
            }

            @Override
            public void onEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ILocationListener.DESCRIPTOR);
                    // Only the string follows the token; a null event is written as a null string
                    // and read back as null by onTransact.
                    data.writeString(event);
                    this.mRemote.transact(TRANSACTION_onEvent, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements ILocationListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEvent(String event) throws RemoteException {
        }
    }
}
