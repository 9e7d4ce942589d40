/*
 * Defines a Binder IPC interface with one call, onHomeInfoChanged, which carries a single string.
 * On the receiving side, Stub gets incoming transactions in onTransact, checks the interface token
 * and hands the string to the implementation. On the calling side, Proxy2 writes the token and the
 * string into a Parcel and sends a one-way transaction. asInterface chooses between them: in the
 * same process it returns the local object, otherwise it wraps the binder in a Proxy2. Both sides
 * must agree on DESCRIPTOR, the transaction code and the order of the parcel fields. DefaultImpl
 * is a no-op implementation.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for home info listener */
public interface HomeInfoListener extends IInterface {

    String DESCRIPTOR = "com.huawei.smarthome.homehub.IHomeInfoListener";

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements HomeInfoListener {

        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, and proxy and stub must use the same value.
         */
        public static final int TRANSACTION_onHomeInfoChanged = 1;

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an HomeInfoListener interface,
         * generating a proxy if needed.
         */
        public static HomeInfoListener asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the object with no parceling.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof HomeInfoListener))) {
                return ((HomeInfoListener) iin);
            }
            return new HomeInfoListener.Stub.Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user transaction codes carry the interface token, so system codes such as
            // INTERFACE_TRANSACTION are not checked; enforceInterface throws if the token is not
            // DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onHomeInfoChanged: {
                    String homeInfo;
                    // Fields must be read in the order Proxy2 wrote them: the token, checked
                    // above, then this string.
                    homeInfo = data.readString();
                    this.onHomeInfoChanged(homeInfo);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements HomeInfoListener {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onHomeInfoChanged(String homeInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(homeInfo);

                    // FLAG_ONEWAY makes transact return without waiting for the remote call, so no
                    // reply parcel is passed and remote exceptions are not reported back.
                    this.remote.transact(Stub.TRANSACTION_onHomeInfoChanged, data, null, FLAG_ONEWAY);

                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }

    void onHomeInfoChanged(String homeInfo) throws RemoteException;

    /**
     * Does nothing and has no binder, since asBinder returns null.
     */
    class DefaultImpl implements HomeInfoListener {
        @Override
        public void onHomeInfoChanged(String homeInfo) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
