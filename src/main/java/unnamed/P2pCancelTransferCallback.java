/*
 * Binder IPC contract for reporting a cancelled peer-to-peer transfer with an error code and
 * message. On the caller side, Proxy marshals both arguments into a Parcel and sends them through
 * the remote IBinder. On the receiving side, Stub.onTransact unmarshals them and invokes onCancel.
 * asInterface returns the in-process object when the binder lives locally and a new Proxy
 * otherwise. A process-wide default implementation, settable once, receives the call when transact
 * returns false. NoOpCancelCallback ignores cancellations.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transfer callback during cancelling p2p transfer data
 */
public interface P2pCancelTransferCallback extends IInterface {
    /**
     * Called when p2p transfer has been cancelled
     *
     * @param errorCode error code
     * @param errorMsg error message
     * @throws RemoteException remote exception
     */
    void onCancel(int errorCode, String errorMsg) throws RemoteException;

    /**
     * Stub
     */
    abstract class Stub extends Binder implements P2pCancelTransferCallback {

        /**
         * Must match on both sides. Proxy writes it as the interface token and onTransact checks
         * it with enforceInterface, which throws on a mismatch.
         */
        public final static String DESCRIPTOR = "com.huawei.wearengine.p2p.P2pCancelFileTransferCallBack";

        /**
         * First user transaction code, shared by onTransact and Proxy to identify onCancel.
         */
        public final static int TRANSACTION_onCancel = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            super();
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.huawei.wearengine.p2p.P2pCancelFileTransferCallBack interface,
         * generating a proxy if needed.
         */
        public static P2pCancelTransferCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            // Returns non-null only when the binder was created in this process under this
            // descriptor, so local callers skip Parcel marshalling entirely.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof P2pCancelTransferCallback))) {
                return ((P2pCancelTransferCallback) iIn);
            }

            return new Proxy(obj);
        }

        public static P2pCancelTransferCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(P2pCancelTransferCallback impl) {

            // Only the first non-null implementation is stored. Later calls, and any null
            // argument, return false without replacing it.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without touching onCancel.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return (true);
                case TRANSACTION_onCancel:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int and then the string, the same order the Proxy writes them.
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onCancel(arg0, arg1);
                    reply.writeNoException();
                    return (true);
                default:
                    return (super.onTransact(code, data, reply, flags));
            }
        }

        public static class Proxy implements P2pCancelTransferCallback {
            public IBinder remote;

            public Proxy(IBinder obj) {
                remote = obj;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCancel(int errorCode, String errorMsg) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeInt(errorCode);
                    d.writeString(errorMsg);
                    // Flags 0 makes this a synchronous call that waits for the reply.
                    boolean flag = remote.transact(TRANSACTION_onCancel, d, r, 0);
                    // A false result falls back to the default implementation when one is set.
                    // Otherwise the reply is still checked for an exception.
                    if (!flag && (Stub.getDefaultImpl() != null)) {
                        sDefaultImpl.onCancel(errorCode, errorMsg);
                        return;
                    }
                    // Rethrows any exception the receiving side wrote into the reply.
                    r.readException();
                } finally {
                    // Both parcels are returned to the pool on every exit, including the fallback
                    // return and thrown exceptions.
                    r.recycle();
                    d.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public static P2pCancelTransferCallback sDefaultImpl;
        }
    }

    /**
     * asBinder returns null, so this object has no binder to hand out, and onCancel does nothing.
     */
    class NoOpCancelCallback implements P2pCancelTransferCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCancel(int errorCode, String errorMsg) {
        }
    }
}
