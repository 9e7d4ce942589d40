/*
 * Defines a Binder IPC contract with three calls: open a plugin by name, translate a string, and
 * release, together with its Stub and proxy classes. Stub.asInterface returns the local object
 * when the binder lives in the same process, and otherwise wraps the binder in Proxy2. Proxy2
 * writes the descriptor token and arguments into a Parcel and sends them under a numeric
 * transaction code. On the receiving side, Stub.onTransact checks the token, dispatches on that
 * code to the implementation and writes the reply. A process-wide default implementation can be
 * installed once, and the proxy uses it whenever transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface translation plugin service.
 */
public interface ITranslationPluginService extends IInterface {
    /**
     * Open plugin translation plugin interface.
     *
     * @param str the str
     * @return the translation plugin interface
     * @throws RemoteException the remote exception
     */
    TranslationPluginInterface openPlugin(String str) throws RemoteException;

    /**
     * Translate.
     *
     * @param str the str
     * @throws RemoteException the remote exception
     */
    void translate(String str) throws RemoteException;

    /**
     * Release.
     *
     * @throws RemoteException the remote exception
     */
    void release() throws RemoteException;

    public static abstract class Stub extends Binder implements ITranslationPluginService {

        /**
         * Interface token written first in every request and checked by enforceInterface, so both
         * ends must use the same string or the call fails.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginService";
        /**
         * These codes must match both the if-chain in onTransact and the codes Proxy2 passes to
         * transact.
         */
        public static final int TRANSACTION_openPlugin = 1;
        public static final int TRANSACTION_release = 3;
        public static final int TRANSACTION_translate = 2;

        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface on this binder return the
            // object itself, so same-process callers skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the attached object when the binder is local;
         * otherwise it returns a new Proxy2, so each remote lookup allocates a fresh proxy.
         */
        public static ITranslationPluginService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITranslationPluginService)) {
                return new Proxy2(iBinder);
            }
            return (ITranslationPluginService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Arguments are read in the same order Proxy2 wrote them after the token, and
            // writeNoException precedes any result so that the caller's readException finds a
            // clean reply header.
            if (i == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                IInterface open4 = openPlugin(parcel.readString());
                parcel2.writeNoException();
                // A null plugin is written as a null binder instead of causing a failure.
                parcel2.writeStrongBinder(open4 != null ? open4.asBinder() : null);
                return true;
            } else if (i == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                translate(parcel.readString());
                parcel2.writeNoException();
                return true;
            } else if (i == 3) {
                parcel.enforceInterface(DESCRIPTOR);
                release();
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy2 implements ITranslationPluginService {
            /**
             * Shared by all proxies, set at most once through Stub.setDefaultImpl, and consulted
             * only when transact returns false.
             */
            public static ITranslationPluginService sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // unnamed.ITranslationPluginService
            public TranslationPluginInterface openPlugin(String str) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, including when
                // readException throws or the fallback path returns.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // transact returning false means the code went unhandled; if a default
                    // implementation exists the call is redirected to it, and otherwise the reply
                    // is still checked with readException.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return sDefaultImpl.openPlugin(str);
                    }
                    obtain2.readException();
                    // The reply is read only after readException, so a remote exception is
                    // rethrown before any result is read.
                    return TranslationPluginInterface.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.ITranslationPluginService
            public void translate(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // This applies the same fallback rule as openPlugin in inverted form: the
                    // reply is checked unless transact failed and a default exists.
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.translate(str);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.ITranslationPluginService
            public void release() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.release();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static ITranslationPluginService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Returns false and changes nothing if a default is already set or the argument is null,
         * so the first non-null value stays for the life of the process.
         */
        public static boolean setDefaultImpl(ITranslationPluginService iTranslationPluginService) {
            if (Proxy2.sDefaultImpl != null || iTranslationPluginService == null) {
                return false;
            }
            Proxy2.sDefaultImpl = iTranslationPluginService;
            return true;
        }
    }

    /**
     * No-op implementation: openPlugin returns null and the other calls do nothing, and because
     * asBinder returns null it cannot be passed across Binder.
     */
    class NullTranslationPluginService implements ITranslationPluginService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void release() throws RemoteException {

        }

        @Override
        public void translate(String str) throws RemoteException {

        }

        @Override
        public TranslationPluginInterface openPlugin(String str) throws RemoteException {
            return null;
        }
    }
}
