/*
 * Binder plumbing for a one-method callback: Proxy packs the result code and message into a parcel
 * and transacts it, and the Stub on the receiving side unpacks them in the same order and calls
 * onResult. asInterface chooses between the local object and a new Proxy, so callers in the same
 * process skip the parcel round trip.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the car HVAC service (HvacService) answers one request through, with a
 * result code and a message.
 */
public interface HvacCallback extends IInterface {
    void onResult(int code, String msg) throws RemoteException;

    /**
     * Local side of the callback; the service calls it back through the proxy.
     */
    abstract class Stub extends Binder implements HvacCallback {
        public static final String DESCRIPTOR = "unnamed.HvacCallback";

        /**
         * The only method code; Proxy sends it, and onTransact hands every other code except the
         * interface query to Binder.
         */
        public static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, which is how
            // asInterface avoids wrapping a local callback.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy; null for null.
         */
        public static HvacCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof HvacCallback) {
                return (HvacCallback) iin;
            }
            return new Proxy(obj);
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
            }
            if (code != TRANSACTION_onResult) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose interface token is not DESCRIPTOR before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            // The int is read before the string, the order in which Proxy wrote them.
            onResult(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements HvacCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows an exception that the remote onResult wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
