/*
 * Binder interface through which the hub reports device service changes as JSON. The Stub receives
 * the call and forwards the string to onServiceChange, while the Proxy packs that call for a
 * remote binder. asInterface returns the local object when the binder lives in this process and
 * wraps any other binder in a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The hub's callback for a change in a device's services, with the device info as JSON.
 */
public interface DeviceEventCallback extends IInterface
{
    /**
     * The proxy writes this token and the stub checks it, so both sides must use exactly this
     * string.
     */
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IDeviceEventCallback";

    void onServiceChange(String deviceInfoJson) throws RemoteException;

    public abstract static class Stub extends Binder implements DeviceEventCallback
    {
        /**
         * The proxy sends this code and the stub dispatches on it, so the value must match on both
         * sides.
         */
        public static final int TRANSACTION_onServiceChange = 1;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceEventCallback asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DeviceEventCallback) {
                return (DeviceEventCallback) iin;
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
            // Only user transaction codes from 1 through 0xffffff carry the interface token, so
            // system codes such as INTERFACE_TRANSACTION are answered without a token check.
            if (code >= 1 && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onServiceChange:
                    // No reply is written, which matches the one-way call the proxy makes.
                    onServiceChange(data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements DeviceEventCallback
        {
            public IBinder remote;

            public Proxy(IBinder o)
            {
                remote = o;
            }

            @Override
            public void onServiceChange(String deviceInfoJson) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceInfoJson);
                    // With FLAG_ONEWAY the call returns without waiting for the handler, so no
                    // reply parcel is passed.
                    remote.transact(TRANSACTION_onServiceChange, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even when transact throws.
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
