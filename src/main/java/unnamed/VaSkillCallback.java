/*
 * Binder interface for two callbacks that each take a string, an int and a long. Stub unpacks
 * incoming transactions and calls the overridden methods. Proxy packs the same arguments into a
 * parcel and sends them to a remote binder. Both sides depend on the same descriptor, transaction
 * codes and argument order, so a change on one side must be made on the other.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the phone voice assistant reports a skill's start and finish.
 */
public interface VaSkillCallback extends IInterface {
    /**
     * Proxy writes this token and Stub checks it with enforceInterface. It is also the answer to
     * INTERFACE_TRANSACTION, so both processes must use the same string.
     */
    String DESCRIPTOR = "com.huawei.vassistant.wisefunction.IVaSkillCallback";

    void onSkillStart(String skill, int interactionId, long timestamp) throws RemoteException;

    void onSkillFinish(String skill, int interactionId, long timestamp) throws RemoteException;

    /**
     * Receiving side; callers override the two callbacks.
     */
    abstract class Stub extends Binder implements VaSkillCallback {
        public static final int TRANSACTION_onSkillStart = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * The codes run on from FIRST_CALL_TRANSACTION, start first and finish second. Swapping
         * them would route each call to the other method.
         */
        public static final int TRANSACTION_onSkillFinish = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object, which is how
            // asInterface skips the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is used directly, another one
         * through a proxy.
         */
        public static VaSkillCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof VaSkillCallback ? (VaSkillCallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A descriptor query is answered before any argument is read.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes fall through to Binder's default handling.
            if (code != TRANSACTION_onSkillStart && code != TRANSACTION_onSkillFinish) {
                return super.onTransact(code, data, reply, flags);
            }
            // The reads must follow the write order in send: token, string, int, long.
            data.enforceInterface(DESCRIPTOR);
            String skill = data.readString();
            int interactionId = data.readInt();
            long timestamp = data.readLong();
            if (code == TRANSACTION_onSkillStart) {
                onSkillStart(skill, interactionId, timestamp);
            } else {
                onSkillFinish(skill, interactionId, timestamp);
            }
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Delivers the callbacks to a callback in another process.
     */
    class Proxy implements VaSkillCallback {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onSkillStart(String skill, int interactionId, long timestamp) throws RemoteException {
            send(Stub.TRANSACTION_onSkillStart, skill, interactionId, timestamp);
        }

        @Override
        public void onSkillFinish(String skill, int interactionId, long timestamp) throws RemoteException {
            send(Stub.TRANSACTION_onSkillFinish, skill, interactionId, timestamp);
        }

        private void send(int code, String skill, int interactionId, long timestamp) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(skill);
                data.writeInt(interactionId);
                data.writeLong(timestamp);
                // Flags 0 make a two-way call that waits for the reply; readException then
                // rethrows an exception the remote side wrote.
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
