/*
 * Defines a Binder IPC interface with four calls and the stub and proxy that carry them between
 * processes. On the calling side, BinderServiceProxy writes the interface token and the arguments
 * into a Parcel and calls transact with a fixed code. On the serving side,
 * BinderServiceStub.onTransact checks the token, reads the arguments in the same order and calls
 * the real implementation. asInterface returns the local object when the binder lives in the same
 * process and wraps it in a proxy otherwise. When transact returns false, a proxy falls back to a
 * static default implementation if one has been registered.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderService extends IInterface {
    IBinder getService(int id) throws RemoteException;

    void registerCallback(String name, String data, IdentityStoreCallback identityStoreCallback) throws RemoteException;

    int queryState(int id) throws RemoteException;

    void unregisterCallback(String name, BinderCallback callback) throws RemoteException;

    public static abstract class BinderServiceStub extends Binder implements IBinderService {
        /**
         * Every proxy call writes this token and every stub branch checks it with
         * enforceInterface. The code repeats the literal string instead of using this constant, so
         * all copies must be changed together or each call fails the check.
         */
        public static final String DESCRIPTOR = "com.huawei.wearengine.BinderService";
        /**
         * These codes must equal the literals used in the proxy's transact calls and in
         * onTransact's branches (1 getService, 2 unregisterCallback, 3 registerCallback, 4
         * queryState).
         */
        public static final int TRANSACTION_getService = 1;
        public static final int TRANSACTION_queryState = 4;
        public static final int TRANSACTION_registerCallback = 3;
        public static final int TRANSACTION_unregisterCallback = 2;

        public BinderServiceStub() {
            // Registers this object as the local interface for the descriptor. A
            // queryLocalInterface call on this binder then returns it, which lets asInterface skip
            // the proxy within the same process.
            attachInterface(this, "com.huawei.wearengine.BinderService");
        }

        /**
         * A null binder gives null. A binder from another process, or one whose local interface is
         * not an IBinderService, is wrapped in a new BinderServiceProxy.
         */
        public static IBinderService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.wearengine.BinderService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBinderService)) {
                return new BinderServiceProxy(iBinder);
            }
            return (IBinderService) queryLocalInterface;
        }

        /**
         * The default can be set only once. The method returns false, and changes nothing, when a
         * default already exists or the argument is null.
         */
        public static boolean setDefaultImpl(IBinderService iBinderService) {
            if (BinderServiceProxy.sDefaultImpl != null || iBinderService == null) {
                return false;
            }
            BinderServiceProxy.sDefaultImpl = iBinderService;
            return true;
        }

        public static IBinderService getDefaultImpl() {
            return BinderServiceProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For code 1598968902 the stub answers only with its descriptor string and runs no
            // method.
            if (code != 1598968902) {
                if (code == 1) {
                    data.enforceInterface("com.huawei.wearengine.BinderService");
                    IBinder service = getService(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;
                } else if (code == 2) {
                    data.enforceInterface("com.huawei.wearengine.BinderService");
                    // The name is read before the callback binder because the proxy writes them in
                    // that order. The binder is turned back into a BinderCallback through its own
                    // asInterface.
                    unregisterCallback(data.readString(), BinderCallback.BaseHandler.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else if (code == 3) {
                    data.enforceInterface("com.huawei.wearengine.BinderService");
                    registerCallback(data.readString(), data.readString(), IdentityStoreCallback.IdentityStoreCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else if (code != 4) {
                    // Codes other than 1 to 4 and the descriptor query go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface("com.huawei.wearengine.BinderService");
                    int queryState = queryState(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(queryState);
                    return true;
                }
            } else {
                reply.writeString("com.huawei.wearengine.BinderService");
                return true;
            }
        }

        public static class BinderServiceProxy implements IBinderService {
            /**
             * Shared by all proxies and set only through setDefaultImpl. It is used only when
             * transact returns false.
             */
            public static IBinderService sDefaultImpl;
            public IBinder remote;

            public BinderServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wearengine.BinderService";
            }

            @Override // unnamed.IBinderService
            public IBinder getService(int id) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.BinderService");
                    data.writeInt(id);
                    // When transact succeeds, or no default is registered, the reply is read.
                    // readException rethrows any exception the stub wrote, before the binder is
                    // read. Otherwise the call is handed to the default implementation with the
                    // same id.
                    if (this.remote.transact(1, data, reply, 0) || BinderServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        iBinder = reply.readStrongBinder();
                    } else {
                        iBinder = sDefaultImpl.getService(id);
                    }
                    return iBinder;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IBinderService
            public void unregisterCallback(String name, BinderCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.BinderService");
                    data.writeString(name);
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.remote.transact(2, data, reply, 0) || BinderServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.unregisterCallback(name, callback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IBinderService
            public void registerCallback(String name, String data2, IdentityStoreCallback identityStoreCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.BinderService");
                    data.writeString(name);
                    data.writeString(data2);
                    IBinder iBinder = null;
                    if (identityStoreCallback != null) {
                        iBinder = identityStoreCallback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.remote.transact(3, data, reply, 0) || BinderServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.registerCallback(name, data2, identityStoreCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IBinderService
            public int queryState(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.BinderService");
                    data.writeInt(id);
                    if (this.remote.transact(4, data, reply, 0) || BinderServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    // Reached only when transact returned false and a default implementation is
                    // registered.
                    return sDefaultImpl.queryState(id);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: the binder and service lookups return null, queryState returns 0 and
     * the callback calls do nothing. It can be passed to setDefaultImpl as the fallback.
     */
    class BinderServiceDefaultImpl implements IBinderService {
        public BinderServiceDefaultImpl() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override // unnamed.IBinderService
        public IBinder getService(int id) {
            return null;
        }

        @Override // unnamed.IBinderService
        public void registerCallback(String name, String data, IdentityStoreCallback identityStoreCallback) {
        }

        @Override // unnamed.IBinderService
        public int queryState(int id) {
            return 0;
        }

        @Override // unnamed.IBinderService
        public void unregisterCallback(String name, BinderCallback callback) {
        }
    }
}
