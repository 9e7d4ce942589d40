/*
 * Defines a Binder interface with a single one-way callback that carries two strings. The
 * interface has two sides: a Stub that receives calls on the implementing side, and a Proxy2 that
 * sends them from a caller. asInterface gives back the local object when one is attached to the
 * binder, and otherwise wraps the binder in Proxy2. Proxy2 writes the descriptor token and then
 * both strings. Stub.onTransact checks that token and reads the strings back in the same order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlEventListener extends IInterface {
    void onEvent(String eventType, String eventData) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlEventListener {
        public static final String DESCRIPTOR = "com.huawei.ailife.service.aidl.IEventListener";
        public static final int TRANSACTION_onEvent = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlEventListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A null or foreign local interface means the binder is remote, so calls must go
            // through a proxy that marshals into parcels.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof AidlEventListener)) {
                return new Proxy2(iBinder);
            }
            return (AidlEventListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only transaction handled here. INTERFACE_TRANSACTION is answered with
            // the descriptor, and any other code falls through to Binder's default handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // The reads must mirror Proxy2.onEvent's writes: token, then eventType, then
            // eventData. No reply is written because the call is one-way.
            data.enforceInterface(DESCRIPTOR);
            onEvent(data.readString(), data.readString());
            return true;
        }

        public static class Proxy2 implements AidlEventListener {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onEvent(String eventType, String eventData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(eventType);
                    data.writeString(eventData);
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply
                    // parcel is passed. The finally block recycles the parcel even if transact
                    // throws.
                    this.remote.transact(TRANSACTION_onEvent, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
