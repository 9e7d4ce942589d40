/*
 * A one-method Binder callback that carries an AwarenessEnvelope between processes.
 * AwarenessCallback is the receiving side and Proxy is the sending side. Proxy writes the
 * interface token, then a presence flag (1 followed by the envelope's parcel, or 0 for null), and
 * sends transaction 1. AwarenessCallback.onTransact checks the token, reads the flag back,
 * rebuilds the envelope through its CREATOR or uses null, and calls onReceive. Both sides must
 * agree on the descriptor, the code and this field order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;

/**
 * Binder callback through which the awareness service delivers the envelope answering a request.
 */
public interface AwarenessService2 extends IInterface {
    void onReceive(AwarenessEnvelope envelope) throws RemoteException;

    /**
     * Receiving side; callers override onReceive.
     */
    abstract class AwarenessCallback extends Binder implements AwarenessService2 {
        /**
         * enforceInterface on the receiving side rejects a parcel whose token is not this exact
         * string.
         */
        public static final String DESCRIPTOR = "unnamed.AwarenessService2";

        /**
         * Equal to IBinder.FIRST_CALL_TRANSACTION, the first code free for user calls.
         */
        public static final int TRANSACTION_onReceive = 1;

        public AwarenessCallback() {
            // With this registration, queryLocalInterface in asInterface returns this object to
            // callers in the same process, so their calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is used directly, another one
         * through a proxy.
         */
        public static AwarenessService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof AwarenessService2 ? (AwarenessService2) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query without touching the data parcel.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onReceive) {
                data.enforceInterface(DESCRIPTOR);
                // Mirrors Proxy.onReceive: a 0 flag means no envelope bytes follow.
                AwarenessEnvelope envelope = data.readInt() != 0 ? AwarenessEnvelope.CREATOR.createFromParcel(data) : null;
                onReceive(envelope);
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Delivers an envelope to a callback in another process.
         */
        public static class Proxy implements AwarenessService2 {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceive(AwarenessEnvelope envelope) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (envelope != null) {
                        data.writeInt(1);
                        envelope.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so it blocks until the reply parcel is
                    // filled.
                    remote.transact(TRANSACTION_onReceive, data, reply, 0);
                    // Rethrows in this process an exception the receiving side reported in the
                    // reply.
                    reply.readException();
                } finally {
                    // Runs in finally, so both pooled parcels are returned even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
