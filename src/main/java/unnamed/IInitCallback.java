/*
 * Binder IPC contract that delivers one string result across processes. The receiving side extends
 * Stub, whose onTransact unpacks incoming parcels and calls onResult. The sending side gets a
 * Proxy from asInterface, which packs the string into a parcel and sends it as a one-way
 * transaction. When caller and receiver share a process, asInterface returns the Stub itself and
 * no parcel is used.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInitCallback extends IInterface {
    void onResult(final String result) throws RemoteException;

    abstract class Stub extends Binder implements IInitCallback {
        /**
         * Proxy and Stub must use the same token, or enforceInterface rejects the call.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ICreateNonIdGroupCallback";

        public static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;


        public Stub() {
            // Registers this object so that queryLocalInterface in the same process returns it
            // directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IInitCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local match means the Binder lives in this process, so calls skip marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IInitCallback) {
                return (IInitCallback) iin;
            }
            // Any other Binder is treated as remote and wrapped for parcel-based calls.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the system's descriptor query with this interface's token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onResult: {
                    // Throws SecurityException when the parcel's interface token differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    onResult(result);
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IInitCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(final String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed.
                    remote.transact(TRANSACTION_onResult, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
