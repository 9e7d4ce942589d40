/*
 * Carries a single onStopped(int) callback across Android Binder. The stub unpacks an incoming
 * transaction and calls its own onStopped. The proxy packs the call into a Parcel for a remote
 * binder, and asInterface chooses between the local object and a proxy. When the remote side does
 * not handle the transaction, the proxy forwards the call to a static default implementation, if
 * one was set; Default is a no-op implementation.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAsyncStopCallback extends IInterface {
    void onStopped(int result) throws RemoteException;

    abstract class AsyncStopCallbackStub extends Binder implements IAsyncStopCallback {
        public static final String DESCRIPTOR = "com.huawei.wearengine.sensor.AsyncStopCallback";
        /**
         * The only call-specific code; onTransact compares it as the literal 1.
         */
        public static final int TRANSACTION_onStopped = 1;

        public static class AsyncStopCallbackProxy implements IAsyncStopCallback {

            /**
             * Static and shared by every proxy; set only through setDefaultImpl.
             */
            public static IAsyncStopCallback sDefaultImpl;

            public IBinder remote;

            public AsyncStopCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return AsyncStopCallbackStub.DESCRIPTOR;
            }

            @Override
            public void onStopped(int result) throws RemoteException {
                Parcel from = Parcel.obtain();
                Parcel to = Parcel.obtain();
                try {
                    from.writeInterfaceToken(AsyncStopCallbackStub.DESCRIPTOR);
                    from.writeInt(result);
                    // transact returns false when the remote does not handle the code. The call
                    // then goes to the default implementation if one is set; otherwise the reply
                    // is read as usual.
                    if (this.remote.transact(TRANSACTION_onStopped, from, to, 0) || AsyncStopCallbackStub.getDefaultImpl() == null) {
                        to.readException();
                        return;
                    }
                    AsyncStopCallbackStub.getDefaultImpl().onStopped(result);
                } finally {
                    // Both parcels are recycled on every path, including when an exception is
                    // thrown.
                    to.recycle();
                    from.recycle();
                }
            }
        }

        public AsyncStopCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAsyncStopCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder in the same process returns the local object itself, so the call needs no
            // marshalling.
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAsyncStopCallback)) {
                return new AsyncStopCallbackProxy(binder);
            }
            return (IAsyncStopCallback) queryLocalInterface;
        }

        public static IAsyncStopCallback getDefaultImpl() {
            return AsyncStopCallbackProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IAsyncStopCallback iAsyncStopCallback) {
            // Only the first non-null implementation is kept; later calls and null arguments
            // return false.
            if (AsyncStopCallbackProxy.sDefaultImpl != null || iAsyncStopCallback == null) {
                return false;
            }
            AsyncStopCallbackProxy.sDefaultImpl = iAsyncStopCallback;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws a SecurityException if the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            onStopped(data.readInt());
            reply.writeNoException();
            return true;
        }
    }

    class Default implements IAsyncStopCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Ignores the result.
         */
        @Override
        public void onStopped(int result) {}
    }
}
