/*
 * Defines a Binder IPC contract with one remote call that takes a text string and a boolean and
 * returns an int. On the service side, Stub receives transactions, reads the arguments, calls the
 * implementation and writes the result back. On the client side, Proxy2 writes the same arguments
 * in the same order and sends them over the binder. asInterface picks between the in-process
 * object and a proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICarVoiceTextCtlService extends IInterface {
    String DESCRIPTOR = "com.huawei.carvoice.IHwCarVoiceTextCtlService";

    int startTextControl(String text, boolean flag) throws RemoteException;

    abstract class Stub extends Binder implements ICarVoiceTextCtlService {

        public static final int TRANSACTION_startTextControl = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICarVoiceTextCtlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // When the binder has no in-process object for this descriptor, it is wrapped in a
            // proxy, so each call goes through transact.
            if (localInterface == null || !(localInterface instanceof ICarVoiceTextCtlService)) {
                return new Proxy2(binder);
            }
            return (ICarVoiceTextCtlService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user range have their interface token checked, so
            // INTERFACE_TRANSACTION is answered without one.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // interface descriptor query
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_startTextControl) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads the arguments in the order the proxy writes them, a string and then an
                // int, where any nonzero int means true.
                int result = startTextControl(data.readString(), data.readInt() != 0);
                // Writing the no-exception marker before the result lets the proxy's readException
                // come before its readInt.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
        }

        public static class Proxy2 implements ICarVoiceTextCtlService {

            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int startTextControl(String text, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(text);
                    data.writeInt(flag ? 1 : 0);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(Stub.TRANSACTION_startTextControl, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Runs even when transact or readException throws, so both parcels are always
                    // recycled.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class DefaultImpl implements ICarVoiceTextCtlService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int startTextControl(String text, boolean flag) throws RemoteException {
            // Does no work and always reports 0.
            return 0;
        }
    }
}
