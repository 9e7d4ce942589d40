/*
 * Carries the accessory service's three device events across processes. A caller gets an
 * IDeviceListener from asInterface: the Stub subclass itself when local, otherwise a Proxy whose
 * three methods all go through one helper. That helper writes the token, the MAC string and, for
 * received data only, the byte array. The Stub's onTransact reads the same fields in the same
 * order and dispatches on the transaction code to the implementer's callback.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that the accessory device service calls for a registered device: connected,
 * disconnected and data received. Transactions are numbered in this declaration order.
 */
public interface IDeviceListener extends IInterface {
    void onDeviceConnected(String macAddress) throws RemoteException;

    void onDeviceDisconnect(String macAddress) throws RemoteException;

    void onReceiveData(String macAddress, byte[] datas) throws RemoteException;

    /**
     * Receiving side; the implementer supplies the three callbacks.
     */
    abstract class Stub extends Binder implements IDeviceListener {
        public static final String DESCRIPTOR = "com.huawei.accessory.IDeviceListener";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; Proxy and onTransact both use these
         * constants, so the peer process must number the three calls the same way.
         */
        public static final int TRANSACTION_onDeviceConnected = IBinder.FIRST_CALL_TRANSACTION;

        public static final int TRANSACTION_onDeviceDisconnect = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_onReceiveData = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface return this object unwrapped
            // within its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a binder whose local interface is an IDeviceListener is returned as is,
         * so calls stay direct; any other binder is wrapped in a new Proxy.
         */
        public static IDeviceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeviceListener) {
                return (IDeviceListener) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers the descriptor query without a token check or an exception header.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDeviceConnected:
                    // Each case checks the token first, because it sits at the front of the parcel
                    // ahead of the arguments.
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceConnected(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDeviceDisconnect:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceDisconnect(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReceiveData:
                    data.enforceInterface(DESCRIPTOR);
                    // The MAC is read before the array because Proxy writes them in that order;
                    // createByteArray returns null when a null array was written.
                    String macAddress = data.readString();
                    onReceiveData(macAddress, data.createByteArray());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than these three go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, used when the listener lives in another process.
         */
        public static class Proxy implements IDeviceListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceConnected(String macAddress) throws RemoteException {
                call(TRANSACTION_onDeviceConnected, macAddress, null);
            }

            @Override
            public void onDeviceDisconnect(String macAddress) throws RemoteException {
                call(TRANSACTION_onDeviceDisconnect, macAddress, null);
            }

            @Override
            public void onReceiveData(String macAddress, byte[] datas) throws RemoteException {
                call(TRANSACTION_onReceiveData, macAddress, datas);
            }

            private void call(int code, String macAddress, byte[] datas) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(macAddress);
                    // Only the data event carries a byte array; connect and disconnect leave it
                    // out, and the stub reads nothing after the MAC for those codes.
                    if (code == TRANSACTION_onReceiveData) {
                        data.writeByteArray(datas);
                    }
                    // Flags 0 makes the call synchronous, so the reply holds the remote outcome
                    // before readException checks it.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
