/*
 * Defines a Binder callback with a single notification, onDataReady, in the usual Stub and Proxy
 * form. A receiving process subclasses Stub and implements onDataReady, and onTransact dispatches
 * incoming transaction 1 to it. A sending process wraps the IBinder it holds with asInterface and
 * calls onDataReady on the result. Proxy2 writes the interface token, makes a blocking transaction
 * and rethrows any exception the remote side wrote into the reply.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DataServiceMemoryFileCallback extends IInterface {
    void onDataReady() throws RemoteException;

    public static abstract class Stub extends Binder implements DataServiceMemoryFileCallback {
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.dataservice.IDataServiceMemoryFileCallback";
        public static final int TRANSACTION_onDataReady = 1;

        public static class Proxy2 implements DataServiceMemoryFileCallback {
            public IBinder remote;

            public Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            public String getInterfaceDescriptor() {
                return DataServiceMemoryFileCallback.Stub.DESCRIPTOR;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.huawei.hiai.pdk.dataservice.DataServiceMemoryFileCallback
            public void onDataReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DataServiceMemoryFileCallback.Stub.DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so the caller waits until the remote
                    // onDataReady returns.
                    this.remote.transact(TRANSACTION_onDataReady, data, reply, 0);
                    // Rethrows any exception the remote Stub recorded, so remote failures surface
                    // here as exceptions.
                    reply.readException();
                } finally {
                    // The finally block returns both pooled Parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DataServiceMemoryFileCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process caller gets the Stub itself and skips parceling; anything else is
            // wrapped in a Proxy2.
            if (iin == null || !(iin instanceof DataServiceMemoryFileCallback)) {
                return new Proxy2(obj);
            }
            return (DataServiceMemoryFileCallback) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Throws if the caller's interface token differs from DESCRIPTOR, before
                // onDataReady runs.
                data.enforceInterface(DESCRIPTOR);
                onDataReady();
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
