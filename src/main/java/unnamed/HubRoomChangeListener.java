/*
 * Binder IPC interface with a single one-way call, onRoomChanged(roomId). Stub is the receiving
 * side: it registers under DESCRIPTOR, checks the interface token in onTransact, reads the room id
 * and calls onRoomChanged. asInterface returns the local object when one is registered in this
 * process, and otherwise wraps the IBinder in a Proxy. The Proxy writes the token and room id into
 * a Parcel and sends transaction 1. DefaultImpl ignores the call and has no binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HubRoomChangeListener extends IInterface
{
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IHubRoomChangeListener";

    void onRoomChanged(String roomId)throws RemoteException;
    public abstract static class Stub extends Binder implements HubRoomChangeListener
    {
        public static final int TRANSACTION_onRoomChanged = 1;
        public Stub()
        {
            attachInterface(this, "com.huawei.smarthome.homehub.IHubRoomChangeListener");
        }

        public static HubRoomChangeListener asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }

            // Non-null only when obj is a Stub living in this process, so the call then skips
            // marshalling.
            IInterface iin = obj.queryLocalInterface("com.huawei.smarthome.homehub.IHubRoomChangeListener");
            if (iin != null && (iin instanceof HubRoomChangeListener)) {
                return (HubRoomChangeListener) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return  this;
        }

        public static class Proxy implements HubRoomChangeListener
        {
            public IBinder remote;
            public Proxy(IBinder o)
            {
                remote = o;
            }

            @Override
            public void onRoomChanged(String roomId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(roomId);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait for the receiver
                    // and passes no reply parcel.
                    remote.transact(Stub.TRANSACTION_onRoomChanged, _data, null, 1);
                }finally
                {
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 0xffffff are user calls, and for them enforceInterface throws
            // SecurityException if the token differs from DESCRIPTOR. INTERFACE_TRANSACTION lies
            // outside that range and is answered without the check.
            if (code >=1 && code <= 0xffffff)
            {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return  true;
                case TRANSACTION_onRoomChanged:
                    String roomId = data.readString();
                    onRoomChanged(roomId);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
    class DefaultImpl implements HubRoomChangeListener
    {

        @Override
        public void onRoomChanged(String roomId) throws RemoteException
        {

        }

        @Override
        public IBinder asBinder()
        {

            return null;
        }
    }
}
