/*
 * Carries an event callback over Binder. A Proxy on the calling side writes the descriptor token,
 * the code and the map into a Parcel and transacts. The Stub on the receiving side checks the
 * token, reads the same fields in the same order and passes them to its onEvent. asInterface picks
 * between the two, so a callback created in this process is called directly without marshalling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback through which the wear kit service reports an event: a code and a result map.
 * Both processes must use the same descriptor and transaction code.
 */
public interface WearKitEventCallback extends IInterface {
    void onEvent(int code, Map result) throws RemoteException;

    abstract class Stub extends Binder implements WearKitEventCallback {
        public static final String DESCRIPTOR = "com.huawei.wearkit.IEventCallback";

        public static final int TRANSACTION_onEvent = 1;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface in the same process find this object
            // through queryLocalInterface and skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static WearKitEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder has no local interface, so it is wrapped in a Proxy below.
            if (localInterface instanceof WearKitEventCallback) {
                return (WearKitEventCallback) localInterface;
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
                case TRANSACTION_onEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read before the map because Proxy.onEvent writes them in that
                    // order, and the map is rebuilt with the class loader of the concrete Stub
                    // subclass.
                    onEvent(data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements WearKitEventCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onEvent(int code, Map result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeMap(result);
                    // Flags 0 make this a two-way call, and readException then rethrows any
                    // exception the Stub side wrote.
                    remote.transact(TRANSACTION_onEvent, data, reply, 0);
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
