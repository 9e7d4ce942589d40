/*
 * Binder IPC interface with one call that sends a Device and a string between processes. The proxy
 * packs the arguments into a Parcel and transacts with the remote binder, and the stub's
 * onTransact unpacks them, calls the local implementation and writes the Device back. asInterface
 * returns the local object when the binder lives in this process and otherwise wraps it in a
 * proxy. Both sides use the same order: interface token, Device presence flag, Device, string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.device.Device;

public interface UpgradeBinderCallBack extends IInterface {
    void onDeviceUpgrade(Device device, String str) throws RemoteException;

    abstract class UpgradeBinderCallBackStub extends Binder implements UpgradeBinderCallBack {

        /**
         * Client-side proxy that marshals calls to the remote binder.
         * Falls back to the static default implementation when the transaction fails.
         **/
        public static class UpgradeBinderCallBackProxy implements UpgradeBinderCallBack {
            public IBinder mRemote;
            /**
             * Static fallback shared by every proxy and read through getDefaultImpl.
             */
            public static UpgradeBinderCallBack sDefaultImpl;

            public UpgradeBinderCallBackProxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDeviceUpgrade(Device device, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.wearengine.ota.UpgradeBinderCallBack");
                    if (device != null) {
                        // The flag tells the stub whether a Device follows; with 0 the stub passes
                        // null.
                        obtain.writeInt(1);
                        device.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeString(str);
                    // Code 1 selects the onDeviceUpgrade case in onTransact, and flags 0 make a
                    // blocking call that waits for the reply.
                    boolean transact = mRemote.transact(1, obtain, obtain2, 0);
                    // The default implementation runs only when transact returns false and a
                    // default is set; every other case reads the reply.
                    if (!(transact ||
                            UpgradeBinderCallBackStub.getDefaultImpl() == null)) {
                        sDefaultImpl.onDeviceUpgrade(device, str);
                    } else {
                        // Rethrows any exception the remote side recorded in the reply before the
                        // payload is read.
                        obtain2.readException();
                        // A nonzero flag means the reply carries a Device after the exception
                        // header, passed to device.readFromParcel.
                        if (obtain2.readInt() != 0) {
                            device.readFromParcel(obtain2);
                        }
                    }
                } finally {
                    // The finally block recycles both pooled parcels even when the call throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static UpgradeBinderCallBack getDefaultImpl() {
            return UpgradeBinderCallBackProxy.sDefaultImpl;
        }

        public UpgradeBinderCallBackStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it without IPC.
            attachInterface(this, "com.huawei.wearengine.ota.UpgradeBinderCallBack");
        }

        @Override // unnamed.UpgradeBinderCallBack
        public IBinder asBinder() {
            return this;
        }

        public static UpgradeBinderCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.wearengine.ota.UpgradeBinderCallBack");
            // Any binder without a matching local object gets a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof UpgradeBinderCallBack)) {
                return new UpgradeBinderCallBackProxy(iBinder);
            }
            return (UpgradeBinderCallBack) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            Device device = null;
            if (i != 1) {
                // This is the platform's interface query code, answered with the descriptor
                // string.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.huawei.wearengine.ota.UpgradeBinderCallBack");
                return true;
            }
            // Throws if the caller's interface token does not match this descriptor.
            parcel.enforceInterface("com.huawei.wearengine.ota.UpgradeBinderCallBack");
            if (parcel.readInt() != 0) {
                device = Device.CREATOR.createFromParcel(parcel);
            }
            onDeviceUpgrade(device, parcel.readString());
            parcel2.writeNoException();
            if (device != null) {
                parcel2.writeInt(1);
                // Flag 1 marks the Device as written as a return value.
                device.writeToParcel(parcel2, 1);
            } else {
                parcel2.writeInt(0);
            }
            return true;
        }
    }
}
