/*
 * Declares a Binder interface for a hub device listener that has no calls of its own. Stub serves
 * it in this process, asInterface returns the local object or wraps a remote binder in Proxy, and
 * Proxy only holds the remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A listener that HomeHubDeviceManager.registerListener hands to the hub. No call on it is made from
 * this side, so it declares no method of its own.
 */
public interface DeviceListener extends IInterface
{
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IDeviceListener";

    public abstract static class Stub extends Binder implements DeviceListener
    {
        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceListener asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            // A Stub in this process is returned directly, so no Parcel is used for it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DeviceListener) {
                return (DeviceListener) iin;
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
            // Codes 1 to 0xffffff are the user call range, where the caller must have written the
            // DESCRIPTOR token first. Codes outside it, such as INTERFACE_TRANSACTION, skip the
            // check.
            if (code >= 1 && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Every other code goes to Binder, since the interface defines no calls.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements DeviceListener
        {
            public IBinder remote;

            public Proxy(IBinder o)
            {
                remote = o;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
