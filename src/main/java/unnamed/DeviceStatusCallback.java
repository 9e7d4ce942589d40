/*
 * Binder plumbing for the hub's device-change callback. A receiver subclasses Stub and implements
 * onDeviceChange, and a sender wraps the IBinder it was given with Stub.asInterface. In the same
 * process, asInterface returns the Stub itself, so calls go straight to it. Across processes it
 * returns a Proxy that packs the event and the device id into a Parcel. Proxy and onTransact must
 * write and read the fields in the same order (int, then string) under the same DESCRIPTOR and
 * transaction code.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The hub's callback for a device's state: registered (0), status changed (1, 2), deleted (3) or modified (4).
 */
public interface DeviceStatusCallback extends IInterface
{
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IDeviceStatusCallback";

    void onDeviceChange(int event, String deviceId) throws RemoteException;

    public abstract static class Stub extends Binder implements DeviceStatusCallback
    {
        public static final int TRANSACTION_onDeviceChange = 1;

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and
            // asInterface skips the Proxy in-process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceStatusCallback asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DeviceStatusCallback) {
                return (DeviceStatusCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Codes 1 to 0xffffff form the user transaction range, and only those carry an
            // interface token. INTERFACE_TRANSACTION lies outside that range, so it is answered
            // without the check.
            if (code >= 1 && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDeviceChange:
                    // No reply is written, which matches the Proxy's one-way call that passes no
                    // reply parcel.
                    onDeviceChange(data.readInt(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements DeviceStatusCallback
        {
            public IBinder remote;

            public Proxy(IBinder o)
            {
                remote = o;
            }

            @Override
            public void onDeviceChange(int event, String deviceId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    _data.writeString(deviceId);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so an
                    // exception thrown by its onDeviceChange never reaches this caller.
                    remote.transact(TRANSACTION_onDeviceChange, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally, so it goes back to the pool even when
                    // transact throws.
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
