/*
 * Binder IPC contract through which a caller asks a remote service for another IBinder selected by
 * a string key. Proxy sends the key and reads the returned binder from the reply. Stub.onTransact
 * reads the key, calls the subclass's getInterceptor and writes the result back. asInterface
 * returns the in-process object or wraps the binder in a Proxy. A one-time default implementation
 * answers calls whose transact returns false. NoOpWearBinderInterceptor returns null for every
 * key.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that provides interceptor binders by key.
 */
public interface WearBinderInterceptor extends IInterface {
    /**
     * Gets interceptor binder.
     *
     * @param key special key
     * @return interceptor binder
     * @throws RemoteException remote exception
     */
    IBinder getInterceptor(String key) throws RemoteException;

    /**
     * Local-side stub of the interface.
     */
    abstract class Stub extends Binder implements WearBinderInterceptor {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both sides must use this exact value.
         */
        public final static String DESCRIPTOR = "com.huawei.wearkit.IWearBinderInterceptor";

        public final static int TRANSACTION_getInterceptor = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            super();
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.wearkit.IWearBinderInterceptor interface,
         * generating a proxy if needed.
         */
        public static WearBinderInterceptor asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof WearBinderInterceptor))) {
                return ((WearBinderInterceptor) iIn);
            }

            return new Proxy(obj);
        }

        public static WearBinderInterceptor getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(WearBinderInterceptor impl) {

            // A second call after an implementation has been stored throws IllegalStateException.
            // Passing null before that returns false and leaves the default unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Redeclared without throws RemoteException, so Stub subclasses cannot throw that checked
         * exception from their implementation.
         */
        @Override
        public abstract IBinder getInterceptor(String key);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return (true);
                case TRANSACTION_getInterceptor:
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    IBinder retVal = getInterceptor(arg0);
                    reply.writeNoException();
                    // writeNoException comes before the binder because the Proxy calls
                    // readException before readStrongBinder. A null result is written as null and
                    // read back as null.
                    reply.writeStrongBinder(retVal);
                    return (true);
                default:
                    return (super.onTransact(code, data, reply, flags));
            }
        }

        public static class Proxy implements WearBinderInterceptor {
            public IBinder remote;

            public Proxy(IBinder obj) {
                remote = obj;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getInterceptor(String key) throws RemoteException {
                Parcel d = Parcel.obtain();
                Parcel r = Parcel.obtain();
                IBinder retVal;
                try {
                    d.writeInterfaceToken(DESCRIPTOR);
                    d.writeString(key);
                    boolean flag = remote.transact(TRANSACTION_getInterceptor, d, r, 0);
                    // Falls back to the default implementation only when transact returns false
                    // and a default is set. Otherwise the reply is parsed normally.
                    if (!flag && (Stub.getDefaultImpl() != null)) {
                        retVal = sDefaultImpl.getInterceptor(key);
                        return (retVal);
                    }
                    r.readException();
                    // Read after readException, in the order the Stub wrote the reply.
                    retVal = r.readStrongBinder();
                } finally {
                    r.recycle();
                    d.recycle();
                }
                // Returned after both parcels are recycled. The binder reference was already taken
                // out of the reply.
                return (retVal);
            }

            public static WearBinderInterceptor sDefaultImpl;
        }
    }

    /**
     * Returns null for the binder and for every key.
     */
    class NoOpWearBinderInterceptor implements WearBinderInterceptor {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IBinder getInterceptor(String key) {
            return null;
        }
    }
}
