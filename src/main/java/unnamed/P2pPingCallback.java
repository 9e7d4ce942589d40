/*
 * Binder interface that passes one int result across processes, following the usual AIDL pattern.
 * Stub is the receiving side. asInterface hands back the local object when caller and callee share
 * a process, and otherwise wraps the binder in Proxy2, whose onResult writes the descriptor and
 * value into a parcel for transaction 1. onTransact on the Stub checks the descriptor, reads the
 * int and calls the implementation. A process-wide default implementation can be installed once;
 * it is used when the remote side does not handle the call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface P2pPingCallback extends IInterface {

    public static abstract class Stub extends Binder implements P2pPingCallback {
        public static final String DESCRIPTOR = "com.huawei.wearengine.p2p.P2pPingCallback";
        public static final int TRANSACTION_onResult = 1;

        public static class Proxy2 implements P2pPingCallback {
            public static P2pPingCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(result);
                    // Flags 0 makes this a blocking two-way call. If transact returns false and a
                    // default is installed, the call is served locally; otherwise readException
                    // rethrows any exception the remote side wrote.
                    if (this.mRemote.transact(TRANSACTION_onResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onResult(result);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // the default throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static P2pPingCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object of another type, or none at all, means a remote binder, so calls go
            // through the proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof P2pPingCallback)) {
                return new Proxy2(iBinder);
            }
            return (P2pPingCallback) queryLocalInterface;
        }

        public static P2pPingCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static boolean setDefaultImpl(P2pPingCallback p2pPingCallback) {
            // Only the first non-null default is kept; later calls return false and leave it
            // unchanged.
            if (Proxy2.sDefaultImpl != null || p2pPingCallback == null) {
                return false;
            }
            Proxy2.sDefaultImpl = p2pPingCallback;
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION answers with the descriptor so callers can identify this
                // interface; any other unknown code goes to Binder.
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onResult(data.readInt());
            reply.writeNoException();
            return true;
        }
    }

    void onResult(int result) throws RemoteException;

    class Default implements P2pPingCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(int result) {
        }
    }
}
