/*
 * Carries one string from a sender to a listener in another process over Binder. A receiver
 * extends Stub and implements onEvent, and a sender wraps the receiver's IBinder with asInterface
 * and calls onEvent on the result. Across processes that result is a Proxy, which parcels the
 * token and the string and sends them one-way. The Stub's onTransact then checks the token, reads
 * the string back and calls onEvent. Default does nothing and has no binder.
 */
package com.huawei.ailife.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceAlarmEventListener extends IInterface {
    String DESCRIPTOR = "com.huawei.ailife.service.aidl.IDeviceAlarmEventListener";

    void onEvent(String event) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceAlarmEventListener {
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            attachInterface(this, IDeviceAlarmEventListener.DESCRIPTOR);
        }

        public static IDeviceAlarmEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the Stub itself when the binder was created in this process, because the
            // constructor registered it under DESCRIPTOR, so local calls skip parceling; any other
            // binder gets a Proxy.
            IInterface localInterface = binder.queryLocalInterface(IDeviceAlarmEventListener.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IDeviceAlarmEventListener)) {
                return new Proxy(binder);
            }
            return (IDeviceAlarmEventListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 are the range for app-defined calls, and only those carry a
            // token to check; a mismatched token makes enforceInterface throw before onEvent runs.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IDeviceAlarmEventListener.DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(IDeviceAlarmEventListener.DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onEvent(data.readString());
                return true;
            }
        }

        public static class Proxy implements IDeviceAlarmEventListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IDeviceAlarmEventListener.DESCRIPTOR;
            }

            @Override
            public void onEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAlarmEventListener.DESCRIPTOR);
                    data.writeString(event);
                    // Flag 1 marks the call one-way, so no reply parcel is passed and transact
                    // returns without waiting for onEvent to finish on the other side.
                    this.mRemote.transact(TRANSACTION_onEvent, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class Default implements IDeviceAlarmEventListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEvent(String event) throws RemoteException {
        }
    }
}
