/*
 * Defines a Binder interface with one call, onResult(int), in the usual two halves. Stub receives
 * transactions in the process that implements the listener, and Proxy packs calls from another
 * process into a Parcel. asInterface picks between them. Both halves must agree on the descriptor
 * token and transaction code 1. A process-wide default implementation can be registered once, and
 * Proxy uses it when the remote side does not handle the transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface P2pPingResultListener extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.hiwear.p2p.P2pPingCallback";

    void onResult(int result) throws RemoteException;

    public static abstract class Stub extends Binder implements P2pPingResultListener {
        public static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A same-process binder that implements this interface is
         * returned directly with no marshalling; otherwise every call goes through a new Proxy.
         */
        public static P2pPingResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof P2pPingResultListener)) {
                return (P2pPingResultListener) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is TRANSACTION_onResult. The interface token is checked before the int is
            // read, so a parcel built for another interface fails instead of being misread, and
            // unknown codes go to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public static class Proxy implements P2pPingResultListener {
            public static P2pPingResultListener defaultImpl;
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
            public void onResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    // Flags 0 make a blocking call that waits for the reply. If transact returns
                    // false and a default is registered, the call goes to that default and the
                    // reply is never read.
                    if (!this.remote.transact(TRANSACTION_onResult, data, reply, 0) && P2pPingResultListener.Stub.getDefaultImpl() != null) {
                        defaultImpl.onResult(result);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only the first non-null value is kept: null returns false and leaves state unchanged,
         * and any call after a successful one throws.
         */
        public static boolean setDefaultImpl(P2pPingResultListener p2pPingResultListener) {
            if (Proxy.defaultImpl == null) {
                if (p2pPingResultListener != null) {
                    Proxy.defaultImpl = p2pPingResultListener;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static P2pPingResultListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    public static class NoOpPingResultListener implements P2pPingResultListener {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(int result) throws RemoteException {
        }
    }
}
