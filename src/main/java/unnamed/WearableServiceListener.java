/*
 * Defines a Binder IPC interface with one call, onTransferData, which sends a byte array and a
 * byte and gets a byte array back. Stub runs on the receiving side and unpacks transaction 1 in
 * onTransact. Proxy2 runs on the calling side and packs the same arguments. asInterface picks
 * between the local object and a proxy, and a one-time static default implementation serves calls
 * the remote side does not handle.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WearableServiceListener extends IInterface {
    /**
     * Both sides write and enforce this token, so a caller using a different descriptor is
     * rejected by enforceInterface.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableServiceListener";

    public static abstract class Stub extends Binder implements WearableServiceListener {
        public static final int TRANSACTION_transfer = 1;

        public static class Proxy2 implements WearableServiceListener {
            public static WearableServiceListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public byte[] onTransferData(byte[] bArr, byte b) throws RemoteException {
                // The parcels come from a pool and must be recycled, which the finally block does
                // on every path, including exceptions.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    byte[] createByteArray;
                    // The write order here (token, byte array, byte) must match the read order in
                    // onTransact.
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    obtain.writeByte(b);
                    // Flag 0 makes this a blocking two-way call that waits for the reply parcel.
                    boolean transact = this.mRemote.transact(1, obtain, obtain2, 0);
                    // A false result means the remote side did not handle the code. Only then, and
                    // only if a default implementation is set, is the call sent to it instead.
                    if (transact || Stub.getDefaultImpl() == null) {
                        // This rethrows here any exception the remote side wrote into the reply,
                        // before the result array is read.
                        obtain2.readException();
                        createByteArray = obtain2.createByteArray();
                        return createByteArray;
                    }
                    createByteArray = sDefaultImpl.onTransferData(bArr, b);
                    return createByteArray;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * An object in the same process is returned directly, which avoids marshalling. Any other
         * binder is wrapped in a Proxy2.
         */
        public static WearableServiceListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof WearableServiceListener)) {
                return new Proxy2(iBinder);
            }
            return (WearableServiceListener) queryLocalInterface;
        }

        /**
         * The default can be set once. A null argument returns false, and a second call throws.
         */
        public static boolean setDefaultImpl(WearableServiceListener wearableServiceListener) {
            if (Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (wearableServiceListener == null) {
                return false;
            } else {
                Proxy2.sDefaultImpl = wearableServiceListener;
                return true;
            }
        }

        public static WearableServiceListener getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object when it is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // This answers the standard interface query with the descriptor.
            if (i == IBinder.INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments from left to right, so the array is read before the
                // byte, matching the proxy's write order.
                byte[] onTransferData = onTransferData(parcel.createByteArray(), parcel.readByte());
                parcel2.writeNoException();
                parcel2.writeByteArray(onTransferData);
                return true;
            }
        }
    }

    /**
     * A no-op listener that returns null for both the binder and the transfer result.
     */
    class DefaultImpl implements WearableServiceListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public byte[] onTransferData(byte[] bArr, byte b) throws RemoteException {
            return null;
        }
    }

    byte[] onTransferData(byte[] bArr, byte b) throws RemoteException;
}
