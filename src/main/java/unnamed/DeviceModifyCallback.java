/*
 * Binder interface through which the hub delivers device-to-device data along with the source
 * device id. The Proxy side writes the interface token and both strings into a Parcel and sends
 * transaction 1 one-way, so transact returns without waiting and no reply parcel is used. The Stub
 * side checks the token, reads the two strings in the same order and calls its own
 * onReceiveDevD2dData. asInterface lets same-process binders bypass the Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The hub's callback for data that one device sends to another (device-to-device), with the source device id.
 */
public interface DeviceModifyCallback extends IInterface
{
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IDeviceModifyCallback";

    void onReceiveDevD2dData(String sourceDeviceId, String data) throws RemoteException;

    public abstract static class Stub extends Binder implements DeviceModifyCallback
    {
        /**
         * Proxy and Stub must agree on this transaction code and on the order in which the strings
         * are written and read.
         */
        public static final int TRANSACTION_onReceiveDevD2dData = 1;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceModifyCallback asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DeviceModifyCallback) {
                return (DeviceModifyCallback) iin;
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
            if (code >= 1 && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceiveDevD2dData:
                    // The first readString is the source device id and the second is the data,
                    // matching the write order in Proxy.
                    onReceiveDevD2dData(data.readString(), data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements DeviceModifyCallback
        {
            public IBinder remote;

            public Proxy(IBinder o)
            {
                remote = o;
            }

            @Override
            public void onReceiveDevD2dData(String sourceDeviceId, String data) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sourceDeviceId);
                    _data.writeString(data);
                    // The call is one-way with a null reply parcel, so the caller never sees
                    // exceptions thrown by the receiver's handler.
                    remote.transact(TRANSACTION_onReceiveDevD2dData, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The obtained Parcel goes back to the pool even when transact throws.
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
