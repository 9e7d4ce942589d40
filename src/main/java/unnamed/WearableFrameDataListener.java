/*
 * Binder IPC interface in Android AIDL style for a call that sends a byte array and gets a byte
 * array back. Stub receives transaction code 1: it reads the array, calls onFrameData, and writes
 * the no-exception marker followed by the returned array. Proxy does the reverse on the caller
 * side and reads the reply in the same order. If the remote transact returns false and a default
 * implementation is set, the proxy answers from that default instead. NoOpDataListener returns
 * null for every frame and from asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WearableFrameDataListener extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableServiceFrameDataListener";

    byte[] onFrameData(byte[] bArr) throws RemoteException;

    public static abstract class Stub extends Binder implements WearableFrameDataListener {
        public static final int TRANSACTION_onFrameData = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process that implements the interface is returned as is, so calls
         * skip parceling. Any other binder is wrapped in a Proxy, and null gives null.
         */
        public static WearableFrameDataListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof WearableFrameDataListener)) {
                return (WearableFrameDataListener) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // The reply is written as the exception marker and then the array. The proxy calls
            // readException before createByteArray, so both sides must keep this order.
            if (i != IBinder.INTERFACE_TRANSACTION) {
                if (i == 1) {
                    parcel.enforceInterface(DESCRIPTOR);
                    // If the sender wrote a null array, createByteArray yields null, so
                    // implementations can receive null.
                    byte[] onFrameData = onFrameData(parcel.createByteArray());
                    parcel2.writeNoException();
                    parcel2.writeByteArray(onFrameData);
                    return true;
                }
                return super.onTransact(i, parcel, parcel2, i2);
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements WearableFrameDataListener {
            /**
             * Static, so one fallback is shared by every proxy.
             */
            public static WearableFrameDataListener defaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public byte[] onFrameData(byte[] bArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    // Flag 0 makes the call block until the remote returns. A false result with a
                    // default set reroutes the call to the default and skips the reply parcel.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && WearableFrameDataListener.Stub.getDefaultImpl() != null) {
                        return defaultImpl.onFrameData(bArr);
                    }
                    obtain2.readException();
                    return obtain2.createByteArray();
                } finally {
                    // Parcels are recycled on every path, after the returned array has already
                    // been copied out of the reply.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Null is refused with false. Once a default is set, any further call throws
         * IllegalStateException, even a call with null.
         */
        public static boolean setDefaultImpl(WearableFrameDataListener wearableFrameDataListener) {
            if (Proxy.defaultImpl == null) {
                if (wearableFrameDataListener != null) {
                    Proxy.defaultImpl = wearableFrameDataListener;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static WearableFrameDataListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Returns null for each frame and from asBinder.
     */
    public static class NoOpDataListener implements WearableFrameDataListener {
        @Override
        public byte[] onFrameData(byte[] bArr) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
