/*
 * Carries one cross-process call that hands over a Device and a string. asInterface gives callers
 * the local object when the binder is in the same process, and a proxy otherwise. The proxy writes
 * the interface token, a presence flag, the Device and then the string, and sends transaction code
 * 1. The stub's onTransact reads these in the same order, calls the subclass's onDeviceUpgrade,
 * and replies with a flag and the Device, which may have been updated. Both sides must keep this
 * field order identical.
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
            /**
             * Every transaction is sent to this binder, and asBinder returns it.
             */
            public IBinder mRemote;
            /**
             * Shared by all proxies, and used only when transact returns false.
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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.ota.UpgradeBinderCallBack");
                    // The flag lets onTransact tell a null Device from a present one before it
                    // creates a Device.
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(str);
                    // Code 1 must match the code onTransact handles, and flags 0 make this a
                    // two-way call that waits for the reply.
                    boolean transact = mRemote.transact(1, data, reply, 0);
                    // The call goes to the default only when transact failed and a default is set.
                    // Otherwise the reply is parsed, so readException rethrows any exception the
                    // remote side wrote.
                    if (!(transact ||
                            UpgradeBinderCallBackStub.getDefaultImpl() == null)) {
                        sDefaultImpl.onDeviceUpgrade(device, str);
                    } else {
                        reply.readException();
                        // A nonzero flag means the reply carries a Device after the exception
                        // header, passed to device.readFromParcel.
                        if (reply.readInt() != 0) {
                            device.readFromParcel(reply);
                        }
                    }
                } finally {
                    // Both parcels go back to the pool even when an exception escapes.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static UpgradeBinderCallBack getDefaultImpl() {
            return UpgradeBinderCallBackProxy.sDefaultImpl;
        }

        public UpgradeBinderCallBackStub() {
            // This registers the object under the descriptor, so queryLocalInterface in
            // asInterface finds it in-process and skips the proxy.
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
            if (queryLocalInterface == null || !(queryLocalInterface instanceof UpgradeBinderCallBack)) {
                return new UpgradeBinderCallBackProxy(iBinder);
            }
            return (UpgradeBinderCallBack) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Device device = null;
            // Codes other than 1 and INTERFACE_TRANSACTION fall through to Binder's default
            // handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.huawei.wearengine.ota.UpgradeBinderCallBack");
                return true;
            }
            // This rejects the call if the caller's token does not match the descriptor, before
            // any field is read.
            data.enforceInterface("com.huawei.wearengine.ota.UpgradeBinderCallBack");
            if (data.readInt() != 0) {
                device = Device.CREATOR.createFromParcel(data);
            }
            onDeviceUpgrade(device, data.readString());
            reply.writeNoException();
            if (device != null) {
                reply.writeInt(1);
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the Device as a
                // return value.
                device.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
