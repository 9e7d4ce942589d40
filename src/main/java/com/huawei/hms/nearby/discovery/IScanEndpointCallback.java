/*
 * Defines a Binder IPC contract for scan events: an endpoint found (code 1, with a nullable
 * ScanEndpointInfo) or lost (code 2). ScanEndpointCallbackStub is the receiving side; a subclass
 * implements both methods, and onTransact checks the interface token and dispatches by code.
 * ScanEndpointCallbackProxy is the sending side; it writes the token and arguments, makes a
 * blocking transact, and rethrows any exception from the reply. asInterface chooses between the
 * local stub and a proxy. A ScanEndpointInfo is sent after an int presence marker, which
 * ScanParcelReader reads back.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IScanEndpointCallback extends IInterface {
    void onEndpointFound(String endpoint, ScanEndpointInfo info) throws RemoteException;

    void onEndpointLost(String endpoint) throws RemoteException;

    abstract class ScanEndpointCallbackStub extends Binder implements IScanEndpointCallback {
        public ScanEndpointCallbackStub() {
            // Attaching under the descriptor makes queryLocalInterface return this object for
            // same-process callers.
            this.attachInterface(this, "com.huawei.hms.nearby.discovery.IScanEndpointCallback");
        }

        /**
         * A null binder gives null. A same-process binder gives the stub itself, so calls skip
         * marshalling. Any other binder gets a proxy.
         */
        public static IScanEndpointCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface =
                    binder.queryLocalInterface("com.huawei.hms.nearby.discovery.IScanEndpointCallback");
            return (iInterface != null && iInterface instanceof IScanEndpointCallback)
                    ? (IScanEndpointCallback) iInterface : new ScanEndpointCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface throws SecurityException when the token written by the caller does
            // not match this descriptor.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= 16777215) {
                data.enforceInterface("com.huawei.hms.nearby.discovery.IScanEndpointCallback");
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.huawei.hms.nearby.discovery.IScanEndpointCallback");
                return true;
            } else if (code != 1) {
                if (code != 2) {
                    return super.onTransact(code, data, reply, flags);
                }
                this.onEndpointLost(data.readString());
            } else {
                this.onEndpointFound(data.readString(),
                        (ScanEndpointInfo) ScanParcelReader.readParcelable(data, ScanEndpointInfo.CREATOR));
            }
            reply.writeNoException();
            return true;
        }

        public static class ScanEndpointCallbackProxy implements IScanEndpointCallback {
            private IBinder remote;

            public ScanEndpointCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onEndpointFound(String endpoint, ScanEndpointInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.nearby.discovery.IScanEndpointCallback");
                    data.writeString(endpoint);
                    // A marker of 1 precedes the info's fields, and 0 stands for null; the stub
                    // reads the marker back through ScanParcelReader.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The code must stay 1 to reach onEndpointFound in the stub; flags 0 makes the
                    // call wait for the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEndpointLost(String endpoint) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.nearby.discovery.IScanEndpointCallback");
                    data.writeString(endpoint);
                    // Code 2 selects onEndpointLost in the stub, which reads only the endpoint
                    // string.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class ScanParcelReader {
        public static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            return readNullableParcelable(in, creator);
        }

        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // A marker of 0 yields null and consumes no more data; any other value lets the
            // creator read the object's fields.
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }
    }
}
