/*
 * Binder interface for delivering a byte array or a MessageParcel across processes. Stub is the
 * receiving side: it checks the interface token, decodes each transaction and calls the matching
 * method. Proxy2 is the calling side: it writes the same token and arguments, makes a blocking
 * transact and reads the reply. When transact returns false, Proxy2 falls back to one process-wide
 * default implementation. Both sides must agree on DESCRIPTOR and the two transaction codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.p2p.MessageParcel;

public interface ReceiverCallback extends IInterface {
    void onDataReceived(byte[] data) throws RemoteException;

    void onMessageReceived(MessageParcel message) throws RemoteException;

    /**
     * No-op implementation with no binder, usable as the default fallback.
     */
    class DefaultReceiverCallback implements ReceiverCallback {
        @Override
        public void onDataReceived(byte[] data) {
        }

        @Override
        public void onMessageReceived(MessageParcel message) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ReceiverCallback {
        public static final String DESCRIPTOR = "com.huawei.wearengine.p2p.ReceiverCallback";
        public static final int TRANSACTION_ON_DATA = 1;
        public static final int TRANSACTION_ON_MESSAGE = 2;

        public Stub() {
            super();
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object in the same process is returned as it is; any
         * other binder is wrapped in a Proxy2 that marshals the calls.
         */
        public static ReceiverCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (iInterface == null || !(iInterface instanceof ReceiverCallback))
                ? new Proxy2(binder) : (ReceiverCallback) iInterface;
        }

        /**
         * Only the first non-null implementation is kept and later calls return false; the value
         * is static and shared by all proxies.
         */
        public static boolean setDefaultImpl(ReceiverCallback receiverCallback) {
            if (Proxy2.sDefaultImpl == null && receiverCallback != null) {
                Proxy2.sDefaultImpl = receiverCallback;
                return true;
            }
            return false;
        }

        public static ReceiverCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Code 1 carries a byte array, code 2 a presence flag and an optional MessageParcel,
            // and INTERFACE_TRANSACTION asks for the descriptor; any other code goes to Binder.
            if (code != TRANSACTION_ON_DATA) {
                if (code != TRANSACTION_ON_MESSAGE) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    } else {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                } else {
                    data.enforceInterface(DESCRIPTOR);
                    MessageParcel messageParcel = null;
                    // A flag of 0 means the caller passed null, matching the 0/1 flag Proxy2
                    // writes.
                    if (data.readInt() != 0) {
                        messageParcel = MessageParcel.CREATOR.createFromParcel(data);
                    }
                    this.onMessageReceived(messageParcel);
                    reply.writeNoException();
                    return true;
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                byte[] byteArray = data.createByteArray();
                this.onDataReceived(byteArray);
                reply.writeNoException();
                // The array is written back after the callback, so changes the callback makes to
                // it reach the caller, which reads them into its own array.
                reply.writeByteArray(byteArray);
                return true;
            }
        }

        public static class Proxy2 implements ReceiverCallback {
            public static ReceiverCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDataReceived(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    boolean transacted = mRemote.transact(Stub.TRANSACTION_ON_DATA,
                        data, reply, 0);
                    // If transact returns false and a default is set, the call goes to that
                    // default locally; otherwise readException rethrows any exception from the
                    // remote side.
                    if (!transacted && getDefaultImpl() != null) {
                        sDefaultImpl.onDataReceived(bytes);
                    } else {
                        reply.readException();
                        // Copies the echoed bytes into the caller's array in place.
                        reply.readByteArray(bytes);
                    }
                } finally {
                    // Recycled in finally so both pooled parcels go back even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessageReceived(MessageParcel messageParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (messageParcel != null) {
                        data.writeInt(1);
                        messageParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean resultTransact = mRemote.transact(Stub.TRANSACTION_ON_MESSAGE,
                        data, reply, 0);
                    if (!resultTransact && getDefaultImpl() != null) {
                        sDefaultImpl.onMessageReceived(messageParcel);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
