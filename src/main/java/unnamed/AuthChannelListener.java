/*
 * Defines a Binder IPC contract for three channel callbacks keyed by a long channel id: an
 * authentication result, an error text and received bytes. The nested stub checks the interface
 * token on each incoming transaction and turns it into a call on the matching abstract method. The
 * nested proxy packs the same arguments into a Parcel and sends them to a remote binder. Both
 * sides share the descriptor and the transaction codes, and the proxy must write each argument in
 * the exact order the stub reads it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AuthChannelListener extends IInterface {

    void onAuthResult(long channelId, String deviceMac, String sessionKey, boolean isEnabled) throws RemoteException;

    void onChannelError(long channelId, String error) throws RemoteException;

    void onDataReceived(long channelId, byte[] data) throws RemoteException;

    abstract class AuthChannelListenerStub extends Binder implements AuthChannelListener {
        /**
         * The proxy writes this string as the interface token and the stub checks it with
         * enforceInterface, so on a mismatch the stub throws instead of dispatching.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.servicebus.IAuthChannelListener";

        /**
         * The proxy and the stub share these codes, so changing one value without the other routes
         * calls to the wrong method.
         */
        public static final int TRANSACTION_onAuthResult = 1;

        public static final int TRANSACTION_onChannelError = 2;

        public static final int TRANSACTION_onDataReceived = 3;

        public AuthChannelListenerStub() {
            attachInterface(this, "com.huawei.hwddmp.servicebus.IAuthChannelListener");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads fields in the order the matching proxy method wrote them and writes
         * nothing to reply, since the proxy sends one-way calls with a null reply.
         * INTERFACE_TRANSACTION breaks out of the switch to return the descriptor, and unknown
         * codes fall through to the Binder default.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case TRANSACTION_onDataReceived:
                    data.enforceInterface("com.huawei.hwddmp.servicebus.IAuthChannelListener");
                    onDataReceived(data.readLong(), data.createByteArray());
                    return true;
                case TRANSACTION_onChannelError:
                    data.enforceInterface("com.huawei.hwddmp.servicebus.IAuthChannelListener");
                    onChannelError(data.readLong(), data.readString());
                    return true;
                case TRANSACTION_onAuthResult:
                    data.enforceInterface("com.huawei.hwddmp.servicebus.IAuthChannelListener");
                    // The boolean travels as an int, so 1 becomes true and 0 becomes false.
                    onAuthResult(data.readLong(), data.readString(), data.readString(), (data.readInt() != 0));
                    return true;
                case INTERFACE_TRANSACTION:
                    break;
            }
            reply.writeString("com.huawei.hwddmp.servicebus.IAuthChannelListener");
            return true;
        }

        /**
         * When the binder lives in this process, this returns the local object and calls skip
         * marshalling; otherwise it wraps the binder in a proxy. A null binder yields null.
         */
        public static AuthChannelListener asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.huawei.hwddmp.servicebus.IAuthChannelListener");
            return (iInterface != null && iInterface instanceof AuthChannelListener) ?
                    (AuthChannelListener)iInterface : new AuthChannelListener.AuthChannelListenerStub.AuthChannelListenerProxy(obj);
        }

        public static class AuthChannelListenerProxy implements AuthChannelListener {
            public IBinder remote;

            public AuthChannelListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.hwddmp.servicebus.IAuthChannelListener";
            }

            public void onAuthResult(long channelId, String deviceMac, String sessionKey, boolean isEnabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IAuthChannelListener");
                    data.writeLong(channelId);
                    data.writeString(deviceMac);
                    data.writeString(sessionKey);
                    data.writeInt(isEnabled ? 1 : 0);
                    // Flag 1 makes this a one-way call: transact returns without waiting for the
                    // remote side, so no reply Parcel is used and remote failures are not reported
                    // back.
                    this.remote.transact(TRANSACTION_onAuthResult, data, null, 1);
                    return;
                } finally {
                    // Recycling in finally returns the Parcel to the pool even if transact throws.
                    data.recycle();
                }
            }

            public void onChannelError(long channelId, String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hwddmp.servicebus.IAuthChannelListener");
                    data.writeLong(channelId);
                    data.writeString(error);
                    this.remote.transact(TRANSACTION_onChannelError, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            public void onDataReceived(long channelId, byte[] data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hwddmp.servicebus.IAuthChannelListener");
                    parcel.writeLong(channelId);
                    parcel.writeByteArray(data);
                    this.remote.transact(TRANSACTION_onDataReceived, parcel, null, 1);
                    return;
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
