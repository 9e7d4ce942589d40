/*
 * Defines a one-method Binder contract that turns a string argument into a string answer across
 * process boundaries. A service subclasses Stub, whose onTransact unpacks transaction code 1,
 * calls getCharacteristic, and writes a no-exception header followed by the result. A client wraps
 * a received IBinder with asInterface. That returns the local object when caller and callee share
 * a process, and otherwise a Proxy2 that marshals the same call. Both sides must agree on
 * DESCRIPTOR and on code 1, because the token written by the proxy is checked against DESCRIPTOR
 * before any argument is read.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CharacteristicGetListener extends IInterface {
    /**
     * Interface token written at the head of every proxy request and checked by Stub.onTransact;
     * if one side changes it and the other does not, enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.huawei.smarthome.product.ICharacteristicGetListener";

    String getCharacteristic(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements CharacteristicGetListener {
        public static final int TRANSACTION_getCharacteristic = 1;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it, so same-process callers skip the proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CharacteristicGetListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder lives in this process; the instanceof test covers
            // another interface registered under the same descriptor, in which case the code falls
            // back to a proxy.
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 through 16777215 are call codes and must carry the interface token, so the
            // descriptor is checked before any argument is read; codes outside that range skip the
            // check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // This code asks for the interface name, and the reply is only DESCRIPTOR, with no
            // exception header in front.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i != 1) {
                // Unrecognised codes go to Binder's own handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // The reply is written in the same order Proxy2 reads it: exception header first,
                // then the string.
                String characteristic = getCharacteristic(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeString(characteristic);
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
            public String getCharacteristic(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Flag 0 makes this a blocking two-way call, so the reply parcel is filled
                    // only after the remote onTransact returns; readException rethrows an error
                    // reported by the remote side, and both parcels are recycled in finally
                    // whether the call returns or throws.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * getCharacteristic yields null and asBinder yields null, so there is no binder behind this
     * object to send.
     */
    public static class DefaultImpl implements CharacteristicGetListener {
        @Override // unnamed.CharacteristicGetListener
        public String getCharacteristic(String str) throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
