/*
 * Defines a one-method binder interface that receives a result map from another process, plus an
 * abstract receiving stub that unpacks incoming calls into onResult, which subclasses implement.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback through which the decision service answers a request or an event with a result
 * map.
 */
public interface RemoteCallback extends IInterface {
    void onResult(Map result) throws RemoteException;

    /**
     * Receiving side, handed to the service with each call.
     */
    abstract class RemoteCallbackBinder extends Binder implements RemoteCallback {
        public static final String DESCRIPTOR = "unnamed.RemoteCallback";

        public static final int TRANSACTION_onResult = 1;

        public RemoteCallbackBinder() {
            // Registers this object under DESCRIPTOR, so a same-process queryLocalInterface
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's interface-name query with the descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onResult) {
                // Rejects a parcel whose interface token differs from DESCRIPTOR before anything
                // is read.
                data.enforceInterface(DESCRIPTOR);
                // Map values are unparceled with this class's loader; writeNoException runs only
                // if onResult returns without throwing.
                onResult(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
