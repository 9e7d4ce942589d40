/*
 * Binder interface for one-way device change callbacks: added, updated, deleted and status
 * changed. Proxy2 writes the interface token and arguments into a Parcel and sends each call as a
 * transaction with no reply. DeviceChangeListenerStub.onTransact reads them back in the same order
 * and calls the matching method on the local implementation. asInterface returns the local object
 * when the binder has one of this type, and a Proxy2 otherwise. Transaction codes and argument
 * order must match on both sides.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.DeviceInfoExternal;

public interface DeviceChangeListener extends IInterface {
    void onDeviceAdded(DeviceInfoExternal deviceInfoExternal) throws RemoteException;

    void onDeviceDeleted(String str, String str2) throws RemoteException;

    void onDeviceStatusChanged(String str, int i) throws RemoteException;

    void onDeviceUpdated(DeviceInfoExternal deviceInfoExternal) throws RemoteException;

    abstract class DeviceChangeListenerStub extends Binder implements DeviceChangeListener {
        /**
         * Interface token written first by every Proxy2 call and checked by enforceInterface in
         * onTransact. asInterface also looks up the local object under it.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.service.IDeviceChangeListener";
        /**
         * Transaction codes passed to transact by Proxy2 and switched on in onTransact. The
         * numbering does not follow declaration order.
         */
        public static final int TRANSACTION_onDeviceAdded = 1;
        public static final int TRANSACTION_onDeviceDeleted = 3;
        public static final int TRANSACTION_onDeviceStatusChanged = 4;
        public static final int TRANSACTION_onDeviceUpdated = 2;

        public DeviceChangeListenerStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy2 implements DeviceChangeListener {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDeviceAdded(DeviceInfoExternal deviceInfoExternal) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // A 1 or 0 flag precedes the object so the receiver can tell null apart.
                    // onTransact reads the flag before calling CREATOR.
                    if (deviceInfoExternal != null) {
                        obtain.writeInt(1);
                        deviceInfoExternal.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and no
                    // reply Parcel is used. The request Parcel is recycled in finally even if
                    // transact throws.
                    remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onDeviceUpdated(DeviceInfoExternal deviceInfoExternal) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (deviceInfoExternal != null) {
                        obtain.writeInt(1);
                        deviceInfoExternal.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onDeviceDeleted(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onDeviceStatusChanged(String str, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    remote.transact(4, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public static DeviceChangeListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object is returned as is, so calls skip parceling. Any other binder, or one
            // whose local object has another type, is wrapped in Proxy2.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DeviceChangeListener)) {
                return new Proxy2(iBinder);
            }
            return (DeviceChangeListener) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // 1598968902 is IBinder.INTERFACE_TRANSACTION, and answering it with
                            // DESCRIPTOR lets callers query the interface name. Unknown codes go
                            // to Binder's default handling.
                            if (i != 1598968902) {
                                return super.onTransact(i, parcel, parcel2, i2);
                            }
                            parcel2.writeString(DESCRIPTOR);
                            return true;
                        }
                        parcel.enforceInterface(DESCRIPTOR);
                        onDeviceStatusChanged(parcel.readString(), parcel.readInt());
                        return true;
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    onDeviceDeleted(parcel.readString(), parcel.readString());
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                // Reads the presence flag written by Proxy2 and builds the DeviceInfoExternal only
                // when the flag is nonzero; otherwise it passes null.
                onDeviceUpdated(parcel.readInt() != 0 ? DeviceInfoExternal.CREATOR.createFromParcel(parcel) : null);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            onDeviceAdded(parcel.readInt() != 0 ? DeviceInfoExternal.CREATOR.createFromParcel(parcel) : null);
            return true;
        }
    }
}
