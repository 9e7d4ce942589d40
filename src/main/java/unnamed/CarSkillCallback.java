/*
 * Binder callback whose local Stub decodes incoming transactions. onTransact checks the caller's
 * interface token, reads the arguments in a fixed order and calls the matching abstract method, so
 * sender and Stub must agree on the codes and the argument order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the car voice assistant reports a skill's start and finish; the
 * finish also carries the interaction id.
 */
public interface CarSkillCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.vassistant.carui.service.ICarSkillCallback";

    void onSkillStart(String skill, int state, long timestamp) throws RemoteException;

    void onSkillFinish(String skill, int state, long timestamp, int interactionId) throws RemoteException;

    /**
     * Receiving side; callers override the two callbacks.
     */
    abstract class Stub extends Binder implements CarSkillCallback {
        public static final int TRANSACTION_onSkillStart = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * The codes depend on position: start is the first call code and finish is the next.
         * Swapping them would send each callback to the other method.
         */
        public static final int TRANSACTION_onSkillFinish = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // This registers the object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface-query transaction gets the descriptor back without any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onSkillStart) {
                // enforceInterface throws a SecurityException when the caller wrote a different
                // token.
                data.enforceInterface(DESCRIPTOR);
                onSkillStart(data.readString(), data.readInt(), data.readLong());
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onSkillFinish) {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read as string, int, long, then the interaction id as an int,
                // which must be the order the sender writes them.
                onSkillFinish(data.readString(), data.readInt(), data.readLong(), data.readInt());
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
