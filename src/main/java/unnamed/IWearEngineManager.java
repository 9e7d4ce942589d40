/*
 * Exposes a three-method Binder interface for registering and unregistering a
 * ServiceConnectCallback and for reading an int state. The proxy writes the interface token and
 * any callback binder into a Parcel, sends it with the method's transaction code and reads back an
 * exception marker and an int. The stub reverses this in onTransact and calls its own
 * implementation. If the remote does not handle a code, the proxy calls the static default
 * implementation, if one is set. Default returns 0 from every method.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWearEngineManager extends IInterface {
    int getWearEngineState() throws RemoteException;

    int registerListener(ServiceConnectCallback callback) throws RemoteException;

    int unregisterListener(ServiceConnectCallback callback) throws RemoteException;

    abstract class WearEngineManagerStub extends Binder implements IWearEngineManager {
        public static final String DESCRIPTOR = "com.huawei.wearengine.WearEngineManager";
        /**
         * Codes 1 to 3 must match between the proxy's transact calls and the stub's switch, or
         * calls reach the wrong method.
         */
        public static final int TRANSACTION_getWearEngineState = 3;
        public static final int TRANSACTION_registerListener = 1;
        public static final int TRANSACTION_unregisterListener = 2;

        public static class WearEngineManagerProxy implements IWearEngineManager {

            /**
             * Static and shared by all proxies; the only writer is setDefaultImpl, which keeps the
             * first value.
             */
            public static IWearEngineManager sDefaultImpl;

            public IBinder remote;

            public WearEngineManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return WearEngineManagerStub.DESCRIPTOR;
            }

            @Override
            public int getWearEngineState() throws RemoteException {
                Parcel from = Parcel.obtain();
                Parcel to = Parcel.obtain();
                try {
                    from.writeInterfaceToken(WearEngineManagerStub.DESCRIPTOR);
                    // A true result, or no default implementation, means the reply is read: first
                    // a possible remote exception, then the int result.
                    if (this.remote.transact(TRANSACTION_getWearEngineState, from, to, 0) || WearEngineManagerStub.getDefaultImpl() == null) {
                        to.readException();
                        return to.readInt();
                    }
                    // The remote did not handle the code, so the local default implementation
                    // answers.
                    return WearEngineManagerStub.getDefaultImpl().getWearEngineState();
                } finally {
                    to.recycle();
                    from.recycle();
                }
            }

            @Override
            public int registerListener(ServiceConnectCallback serviceConnectCallback) throws RemoteException {
                IBinder iBinder = null;
                Parcel from = Parcel.obtain();
                Parcel to = Parcel.obtain();
                try {
                    from.writeInterfaceToken(WearEngineManagerStub.DESCRIPTOR);
                    // A null callback is sent as a null binder and not rejected here.
                    if (serviceConnectCallback != null) {
                        iBinder = serviceConnectCallback.asBinder();
                    }
                    // A strong binder reference keeps the callback object alive while the remote
                    // side holds it.
                    from.writeStrongBinder(iBinder);
                    if (this.remote.transact(TRANSACTION_registerListener, from, to, 0) || WearEngineManagerStub.getDefaultImpl() == null) {
                        to.readException();
                        return to.readInt();
                    }
                    return WearEngineManagerStub.getDefaultImpl().registerListener(serviceConnectCallback);
                } finally {
                    // Recycled on every path, so a RemoteException from transact does not leak
                    // either parcel.
                    to.recycle();
                    from.recycle();
                }
            }

            @Override
            public int unregisterListener(ServiceConnectCallback serviceConnectCallback) throws RemoteException {
                IBinder iBinder = null;
                Parcel from = Parcel.obtain();
                Parcel to = Parcel.obtain();
                try {
                    from.writeInterfaceToken(WearEngineManagerStub.DESCRIPTOR);
                    if (serviceConnectCallback != null) {
                        iBinder = serviceConnectCallback.asBinder();
                    }
                    from.writeStrongBinder(iBinder);
                    // Unregistration follows the same marshalling as registration and differs only
                    // in its transaction code.
                    if (this.remote.transact(TRANSACTION_unregisterListener, from, to, 0) || WearEngineManagerStub.getDefaultImpl() == null) {
                        to.readException();
                        return to.readInt();
                    }
                    return WearEngineManagerStub.getDefaultImpl().unregisterListener(serviceConnectCallback);
                } finally {
                    to.recycle();
                    from.recycle();
                }
            }
        }

        public WearEngineManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWearEngineManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IWearEngineManager)) {
                return new WearEngineManagerProxy(binder);
            }
            return (IWearEngineManager) queryLocalInterface;
        }

        public static IWearEngineManager getDefaultImpl() {
            return WearEngineManagerProxy.sDefaultImpl;
        }

        /**
         * Returns false, with no change, if a default is already set or impl is null.
         */
        public static boolean setDefaultImpl(IWearEngineManager impl) {
            if (WearEngineManagerProxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            WearEngineManagerProxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int result;
            switch (code) {
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The read binder is wrapped with asInterface, so a null binder reaches
                    // registerListener as null and a same-process callback arrives as the local
                    // object.
                    result = registerListener(ServiceConnectCallback.ServiceConnectCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    result = unregisterListener(ServiceConnectCallback.ServiceConnectCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getWearEngineState:
                    // Each case checks the interface token before reading arguments, and a
                    // mismatch throws a SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    result = getWearEngineState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which reports them as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    class Default implements IWearEngineManager {
        @Override
        public int getWearEngineState() {
            // Like the other Default methods, returns 0 without doing any work.
            return 0;
        }

        @Override
        public int registerListener(ServiceConnectCallback callback) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int unregisterListener(ServiceConnectCallback callback) {
            return 0;
        }
    }
}
