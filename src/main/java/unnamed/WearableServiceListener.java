/*
 * Defines a Binder IPC interface with a single call that sends a byte array plus one byte and
 * returns a byte array. Stub is the receiving side: onTransact unpacks incoming parcels and calls
 * the implementor's onTransferData. Proxy2 is the sending side: it packs the same fields in the
 * same order and calls transact. asInterface chooses between the local object and a proxy. A
 * process-wide default implementation can be installed once and serves as a fallback when a remote
 * call is not handled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WearableServiceListener extends IInterface {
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

            /**
             * Both parcels come from the pool and are recycled in finally, even when transact or
             * readException throws. If transact returns false and a default is set, the call is
             * answered locally instead of by reading the reply.
             */
            @Override
            public byte[] onTransferData(byte[] transferData, byte b) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte[] createByteArray;
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(transferData);
                    data.writeByte(b);
                    boolean transact = this.mRemote.transact(TRANSACTION_transfer, data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        // readException rethrows any exception the remote side wrote before its
                        // result.
                        reply.readException();
                        createByteArray = reply.createByteArray();
                        return createByteArray;
                    }
                    createByteArray = sDefaultImpl.onTransferData(transferData, b);
                    return createByteArray;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * Returns the object itself when the binder lives in this process and implements the
         * interface, which avoids marshalling; otherwise it wraps the binder in a proxy. A null
         * binder gives null.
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
         * Once a default is set, any further call throws, even with null. Before that, null
         * returns false and leaves no default.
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
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Checks the interface token, then reads the array and the byte in the order
                // Proxy2 wrote them.
                data.enforceInterface(DESCRIPTOR);
                byte[] onTransferData = onTransferData(data.createByteArray(), data.readByte());
                reply.writeNoException();
                reply.writeByteArray(onTransferData);
                return true;
            }
        }
    }

    class DefaultImpl implements WearableServiceListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public byte[] onTransferData(byte[] transferData, byte b) throws RemoteException {
            return null;
        }
    }

    byte[] onTransferData(byte[] transferData, byte b) throws RemoteException;
}
