package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessResult;

/**
 * Binder interface through which the awareness service reports the result of a request.
 */
public interface FenceResultListener extends IInterface {
    void onResult(AwarenessResult result) throws RemoteException;

    /**
     * Receiving side of the listener, registered as its own local interface.
     */
    abstract class Stub extends Binder implements FenceResultListener {
        public static final String DESCRIPTOR = "unnamed.FenceResultListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and so does a binder that is not a listener of this process.
         */
        public static FenceResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof FenceResultListener ? (FenceResultListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * A listener that only handles the result.
     */
    abstract class ResultCallback extends Stub {
    }

    /**
     * A listener that only handles the result.
     */
    abstract class Callback extends Stub {
    }
}
