/*
 * Defines a Binder callback for discovery events and marshals it in both directions: a found
 * DeviceInfo, a stop state, or an error code with a message. Stub is the receiving side:
 * onTransact checks the interface token, unpacks the arguments in the order they were written and
 * calls the matching abstract method. Proxy2 is the sending side: each method writes the token and
 * arguments into a Parcel and hands it to the remote IBinder under the same code. asInterface
 * chooses between the two.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.discover.DeviceInfo;

public interface DiscoveryCallback extends IInterface {
    void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException;

    void onError(int i, String str) throws RemoteException;

    void onStop(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements DiscoveryCallback {
        public static final String DESCRIPTOR = "com.huawei.hwddmp.discover.IDiscoveryCallback";
        /**
         * Proxy2 and the onTransact switch use codes 1 to 3 as literals, so changing one side
         * without the other routes calls to the wrong method.
         */
        public static final int TRANSACTION_onDeviceFound = 1;
        public static final int TRANSACTION_onError = 3;
        public static final int TRANSACTION_onStop = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DiscoveryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A Binder living in this process returns the Stub itself here, so calls go straight
            // to it. Otherwise, or if the local object has another type, calls go through a Proxy2
            // that marshals them.
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DiscoveryCallback)) {
                return new Proxy2(obj);
            }
            return (DiscoveryCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            DeviceInfo deviceInfo;
            // This one code is answered by writing DESCRIPTOR into reply, so a caller can learn
            // the interface name. Every other code goes through the switch.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        // The leading int is the presence flag written by Proxy2.onDeviceFound: 0
                        // means null, and anything else means a DeviceInfo follows.
                        if (data.readInt() != 0) {
                            deviceInfo = DeviceInfo.CREATOR.createFromParcel(data);
                        } else {
                            deviceInfo = null;
                        }
                        onDeviceFound(deviceInfo);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        onStop(data.readInt());
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        // The code is read before the message, matching Proxy2's write order. Java
                        // evaluates arguments left to right, so this order holds.
                        onError(data.readInt(), data.readString());
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy2 implements DiscoveryCallback {
            public IBinder remote;

            public Proxy2(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // unnamed.DiscoveryCallback
            public void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException {
                // The Parcel comes from a pool and is recycled in finally, so it goes back even
                // when transact throws.
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (deviceInfo != null) {
                        obtain.writeInt(1);
                        deviceInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // No reply Parcel is passed, so nothing is read back from the remote side.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override // unnamed.DiscoveryCallback
            public void onStop(int state) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(state);
                    this.remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override // unnamed.DiscoveryCallback
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(errorCode);
                    obtain.writeString(errorMsg);
                    this.remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
