/*
 * Binder callback interface for delivering a single string result across processes. The stub
 * registers itself under the descriptor and unpacks incoming transaction 1 into onNluResult. The
 * proxy packs the same string into a parcel and sends it to the remote binder. asInterface returns
 * the local object when the binder belongs to this process and wraps it in the proxy otherwise.
 * The write order in the proxy and the read order in the stub must match: the interface token
 * first, then the string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NluCallback extends IInterface {
    void onNluResult(String result) throws RemoteException;

    abstract class NluCallbackStub extends Binder implements NluCallback {
        public static final String DESCRIPTOR = "com.huawei.hiai.nlu.service.INLUCallback";
        public static final int TRANSACTION_onNluResult = 1;

        public NluCallbackStub() {
            // Registering the descriptor is what lets queryLocalInterface return this object in
            // the same process, so asInterface skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static NluCallback asInterface(IBinder obj) {
            // A null binder yields null instead of a proxy.
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (NluCallback) ((iin != null && iin instanceof NluCallback) ? iin : new Proxy2(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard interface query with the descriptor so the caller can
                    // check which interface it reached.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNluResult:
                    // Throws SecurityException when the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    this.onNluResult(result);
                    // Marks the call as successful so that the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static class Proxy2 implements NluCallback {
            public IBinder remote;

            public Proxy2(IBinder mRemote) {
                this.remote = mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNluResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Written first because the stub enforces the token before reading the string.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    this.remote.transact(TRANSACTION_onNluResult, data, reply, 0);
                    // Rethrows on this side an exception that the remote side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when the transaction or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
