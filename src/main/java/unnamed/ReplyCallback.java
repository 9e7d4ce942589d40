/*
 * Defines a one-method binder interface for a reply that carries a code, a message and a byte
 * array, with a receiving stub and a sending proxy. The proxy writes the token and the three
 * values in order, and the stub reads them back in the same order, so the two sides must change
 * together. asInterface returns the local stub when the binder lives in this process and wraps it
 * in a proxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the wear kit service answers a request: a code, a message and the
 * file that it read. Both processes must use the same descriptor and transaction code.
 */
public interface ReplyCallback extends IInterface {
    void onReply(int errCode, String msg, byte[] file) throws RemoteException;

    abstract class Stub extends Binder implements ReplyCallback {
        public static final String DESCRIPTOR = "com.huawei.wearkit.IReplyCallback";

        public static final int TRANSACTION_onReply = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReplyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder that attached DESCRIPTOR is returned as it is, so no parceling
            // takes place.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof ReplyCallback) {
                return (ReplyCallback) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onReply:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int, the string and then the byte array, the order in which the
                    // proxy writes them; createByteArray gives null for a null array written by
                    // writeByteArray.
                    onReply(data.readInt(), data.readString(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ReplyCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onReply(int errCode, String msg, byte[] file) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errCode);
                    data.writeString(msg);
                    data.writeByteArray(file);
                    // Flags 0 make a synchronous call that waits for the reply.
                    remote.transact(TRANSACTION_onReply, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
