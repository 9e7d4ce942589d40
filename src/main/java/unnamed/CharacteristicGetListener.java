/*
 * Defines a Binder interface that fetches a string value by key across processes. A service
 * extends Stub and implements getCharacteristic; a client wraps its IBinder with Stub.asInterface
 * and calls through Proxy2, which sends transaction 1 with the interface token and key. Both sides
 * must use the same descriptor and field order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CharacteristicGetListener extends IInterface {
    String DESCRIPTOR = "com.huawei.smarthome.product.ICharacteristicGetListener";

    String getCharacteristic(String key) throws RemoteException;

    public static abstract class Stub extends Binder implements CharacteristicGetListener {
        public static final int TRANSACTION_getCharacteristic = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder is in this process, skipping parceling;
         * otherwise wraps it in Proxy2.
         */
        public static CharacteristicGetListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CharacteristicGetListener)) {
                return new Proxy2(iBinder);
            }
            return (CharacteristicGetListener) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 16777215 are the user transaction range, so only those must carry a
            // token matching DESCRIPTOR, or enforceInterface throws.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Writes the no-exception marker before the result, matching Proxy2's
                // readException then readString order.
                String characteristic = getCharacteristic(data.readString());
                reply.writeNoException();
                reply.writeString(characteristic);
                return true;
            }
        }

        public static class Proxy2 implements CharacteristicGetListener {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // unnamed.CharacteristicGetListener
            public String getCharacteristic(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(key);
                    // Flags 0 makes a blocking two-way call; readException rethrows any remote
                    // exception before the string is read.
                    this.remote.transact(TRANSACTION_getCharacteristic, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Runs on every path, including when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Fallback that returns null for every key and has no binder.
     */
    public static class DefaultImpl implements CharacteristicGetListener {
        @Override // unnamed.CharacteristicGetListener
        public String getCharacteristic(String key) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
