package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the decision service: it executes a request or an event given as a
 * parameter map and answers through the callback.
 */
public interface DecisionServiceApi extends IInterface {
    void execute(Map params, RemoteCallback callback) throws RemoteException;

    void executeEvent(Map params, RemoteCallback callback) throws RemoteException;

    /**
     * Serving side of the interface, registered as its own local interface.
     */
    abstract class Stub extends Binder implements DecisionServiceApi {
        public static final String DESCRIPTOR = "unnamed.DecisionServiceApi";

        public static final int TRANSACTION_execute = 1;

        public static final int TRANSACTION_executeEvent = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is used directly, another one
         * through a proxy.
         */
        public static DecisionServiceApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof DecisionServiceApi ? (DecisionServiceApi) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Calls the service in another process: the parameter map, then the callback binder.
         */
        public static class Proxy implements DecisionServiceApi {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void execute(Map params, RemoteCallback callback) throws RemoteException {
                call(TRANSACTION_execute, params, callback);
            }

            @Override
            public void executeEvent(Map params, RemoteCallback callback) throws RemoteException {
                call(TRANSACTION_executeEvent, params, callback);
            }

            public final void call(int code, Map params, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(params);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
