/*
 * Defines a Binder callback that carries a Device and a string result. It has a Stub for the
 * receiving side and a Proxy for the calling side. A caller turns an IBinder into this interface
 * with Stub.asInterface and then calls onResult. The Proxy packs the arguments under transaction
 * code 1, and the remote Stub's onTransact unpacks them in the same order: interface token, device
 * presence flag, device, string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.device.Device;

public interface CheckBinderCallback extends IInterface {

    void onResult(Device device, String s) throws RemoteException;

    abstract class Stub extends Binder implements CheckBinderCallback {

        /**
         * Registering this object under the descriptor lets asInterface return it directly when
         * the binder lives in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.huawei.wearengine.ota.CheckBinderCallback");
        }

        public static CheckBinderCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder yields null, a local object of this type is returned as is, and any other
         * binder is wrapped in a new Proxy.
         */
        public static CheckBinderCallback asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface queryLocalInterface = obj.queryLocalInterface("com.huawei.wearengine.ota.CheckBinderCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof CheckBinderCallback) {
                return (CheckBinderCallback)queryLocalInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            switch (n) {
                default: {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                // This case answers with the descriptor string and reads no other data.
                case 1598968902: {
                    parcel2.writeString("com.huawei.wearengine.ota.CheckBinderCallback");
                    return true;
                }
                case 1: {
                    parcel.enforceInterface("com.huawei.wearengine.ota.CheckBinderCallback");
                    Device device;
                    // A zero flag means the caller sent no device; it matches the flag the Proxy
                    // writes before the device.
                    if (parcel.readInt() != 0) {
                        device = Device.CREATOR.createFromParcel(parcel);
                    }
                    else {
                        device = null;
                    }
                    this.onResult(device, parcel.readString());
                    parcel2.writeNoException();
                    // The device is written back after onResult, behind the same 1 or 0 flag that
                    // the Proxy reads from the reply.
                    if (device != null) {
                        parcel2.writeInt(1);
                        device.writeToParcel(parcel2, 1);
                    }
                    else {
                        parcel2.writeInt(0);
                    }
                    return true;
                }
            }
        }

        public static class Proxy implements CheckBinderCallback {

            /**
             * Every Proxy shares this fallback and uses it when transact returns false; if it is
             * null, the call goes on to read the reply.
             */
            public static CheckBinderCallback sDefaultImpl;
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(final Device device, final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.wearengine.ota.CheckBinderCallback");
                    if (device != null) {
                        obtain.writeInt(1);
                        device.writeToParcel(obtain, 0);
                    }
                    else {
                        obtain.writeInt(0);
                    }
                    obtain.writeString(s);
                    // Flags 0 make this a blocking call that waits for the reply; when transact
                    // returns false and a default is set, that default handles the call locally
                    // instead.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Proxy.sDefaultImpl.onResult(device, s);
                        return;
                    }
                    // Rethrows any exception the remote handler recorded, before the reply data is
                    // read.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        device.r(obtain2);
                    }
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
