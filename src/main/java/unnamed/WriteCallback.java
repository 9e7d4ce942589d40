/*
 * Defines a Binder callback that carries one result, an int error code and a URI string, between
 * processes. The stub reads transaction 1 and calls the abstract onResult, while the proxy writes
 * the same two values after the interface token and sends them through the remote binder.
 * asInterface returns the local object for a binder in this process and wraps any other binder in
 * a proxy. A default implementation can be registered once and takes the call when the remote side
 * does not handle it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WriteCallback extends IInterface {
    void onResult(int errorCode, String uri) throws RemoteException;

    public static abstract class WriteCallbackStub extends Binder implements WriteCallback {
        public static final String DESCRIPTOR = "com.huawei.wearkit.IWearWriteCallback";
        public static final int TRANSACTION_onResult = 1;

        public static class WriteCallbackProxy implements WriteCallback {
            /**
             * Shared by all proxies; set at most once through setDefaultImpl.
             */
            public static WriteCallback defaultImpl;
            public IBinder remote;

            public WriteCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return WriteCallbackStub.DESCRIPTOR;
            }

            @Override
            public void onResult(int errorCode, String uri) throws RemoteException {
                // Both parcels are returned to the pool in the finally block, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onTransact checks the token first and then reads the int before the string,
                    // so the writes must keep this order.
                    _data.writeInterfaceToken(WriteCallbackStub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(uri);
                    // A false return means the remote side did not handle the code. Only then, and
                    // only with a default registered, is the call made locally; otherwise any
                    // remote exception is rethrown from the reply.
                    if (this.remote.transact(TRANSACTION_onResult, _data, _reply, 0) || WriteCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        defaultImpl.onResult(errorCode, uri);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static WriteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the object attached in the stub constructor when obj lives in this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof WriteCallback)) {
                return new WriteCallbackProxy(obj);
            }
            return (WriteCallback) iin;
        }

        public static WriteCallback getDefaultImpl() {
            return WriteCallbackProxy.defaultImpl;
        }

        public static boolean setDefaultImpl(WriteCallback impl) {
            // A second registration throws even when impl is null, and a null first registration
            // returns false.
            if (WriteCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                WriteCallbackProxy.defaultImpl = impl;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public WriteCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public abstract void onResult(int errorCode, String uri);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor; other unknown codes go to
            // Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onResult(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Ignores every result and has no binder to expose.
     */
    class NullWriteCallback implements WriteCallback
    {
        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public void onResult(int ret, String path)
        {
            // Do Nothing.
        }
    }
}
