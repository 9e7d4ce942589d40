/*
 * Binder interface with one synchronous call that sends a byte frame to the implementer and gets a
 * byte array back. Stub unpacks the frame from the incoming Parcel, calls onFrameData and writes
 * the result back. Proxy does the reverse for a remote binder, and asInterface chooses between a
 * local object and a Proxy. A static default, settable once, answers for Proxy when the remote
 * side does not handle the transaction. NoOpDataListener answers every frame with null and has no
 * binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WearableFrameDataListener extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableServiceFrameDataListener";

    byte[] onFrameData(byte[] frameData) throws RemoteException;

    public static abstract class Stub extends Binder implements WearableFrameDataListener {
        public static final int TRANSACTION_onFrameData = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length-prefixed array written by the Proxy's
                    // writeByteArray, so the read order here must match the Proxy's writes
                    // exactly.
                    byte[] onFrameData = onFrameData(data.createByteArray());
                    // The no-exception header goes first because the Proxy calls readException
                    // before createByteArray. Swapping these two writes would make the Proxy
                    // misread the reply.
                    reply.writeNoException();
                    reply.writeByteArray(onFrameData);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements WearableFrameDataListener {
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
            public byte[] onFrameData(byte[] frameData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(frameData);
                    // When transact reports the code as unhandled and a default is registered, the
                    // frame goes to that default and its return value is used in place of a remote
                    // reply.
                    if (!this.remote.transact(TRANSACTION_onFrameData, data, reply, 0) && WearableFrameDataListener.Stub.getDefaultImpl() != null) {
                        return defaultImpl.onFrameData(frameData);
                    }
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    // Both parcels are recycled on every exit, including the return through the
                    // default and a thrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * A null argument returns false without storing anything; a second call after a value is
         * stored throws IllegalStateException.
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

    public static class NoOpDataListener implements WearableFrameDataListener {
        @Override
        public byte[] onFrameData(byte[] frameData) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
