package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the decision service: it executes a request or an event given as a
 * parameter map and answers through the callback.
 */
public interface DecisionServiceApi extends IInterface {
    void execute(Map params, ResultCallback3 callback) throws RemoteException;

    void executeEvent(Map params, ResultCallback3 callback) throws RemoteException;

    /**
     * Serving side of the interface, registered as its own local interface.
     */
    abstract class Stub extends Binder implements DecisionServiceApi {
        public static final String DESCRIPTOR = "unnamed.DecisionServiceApi";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and so does a binder that does not serve this interface in
         * this process.
         */
        public static DecisionServiceApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof DecisionServiceApi ? (DecisionServiceApi) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
