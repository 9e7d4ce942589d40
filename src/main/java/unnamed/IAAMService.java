/*
 * Defines a Binder interface for sending byte-coded commands with an optional Bundle, getting a
 * Bundle back, and registering or unregistering AamCallback listeners. Stub is the receiving side:
 * onTransact reads the parcel for each transaction code and calls the abstract methods. Proxy is
 * the calling side: it writes the interface token and arguments, transacts on the remote binder,
 * then reads back the exception status and any result. asInterface chooses between the local Stub
 * and a Proxy. Every call writes its arguments in this order: token, byte, a 1/0 presence flag,
 * then the Bundle if present. Stub and Proxy must keep that layout in step.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAAMService extends IInterface {
    /**
     * Proxies write this token and the Stub checks it. The same literal is repeated in Stub and
     * Proxy rather than referencing this constant, so every copy must change together.
     */
    String DESCRIPTOR = "com.huawei.aamsdk.IAAMService";

    void sendCommand(byte b, Bundle bundle) throws RemoteException;

    Bundle sendCommandForResult(byte b, Bundle bundle) throws RemoteException;

    void registerCallback(AamCallback aamCallback) throws RemoteException;

    void unregisterCallback(AamCallback aamCallback) throws RemoteException;

    /**
     * No-op implementation whose result method returns null and which has no binder behind it. It
     * can serve as the object passed to setDefaultImpl.
     */
    class EmptyImpl implements IAAMService {
        @Override
        public Bundle sendCommandForResult(byte b, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public void registerCallback(AamCallback aamCallback) throws RemoteException {

        }

        @Override
        public void unregisterCallback(AamCallback aamCallback) throws RemoteException {

        }

        @Override
        public void sendCommand(byte b, Bundle bundle) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

    abstract class Stub extends Binder implements IAAMService {
        /**
         * These codes are the wire contract between Proxy and Stub. They are not numbered in
         * declaration order, so match them by name.
         */
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_sendCommand = 4;
        public static final int TRANSACTION_sendCommandForResult = 3;
        public static final int TRANSACTION_unregisterCallback = 2;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it and asInterface skips the Proxy.
            attachInterface(this, "com.huawei.aamsdk.IAAMService");
        }

        public static IAAMService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once. After a default is stored, any further call throws, even with
         * null. A null argument on the first call returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IAAMService iaamService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iaamService == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iaamService;
                return true;
            }
        }

        public static IAAMService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.aamsdk.IAAMService");
            // In-process binders yield the Stub itself, so calls are direct. Otherwise, or if the
            // local object is not an IAAMService, calls go through a new Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IAAMService)) ? new Proxy(iBinder) : (IAAMService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            Bundle bundle = null;
            // For this one code the Stub replies with the descriptor string and skips
            // enforceInterface. All other codes go through the switch.
            if (i != 1598968902) {
                switch (i) {
                    case TRANSACTION_registerCallback:
                        // The token is the first thing the Proxy writes, so it must be checked
                        // before any argument is read.
                        parcel.enforceInterface("com.huawei.aamsdk.IAAMService");
                        registerCallback(AamCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case TRANSACTION_unregisterCallback:
                        parcel.enforceInterface("com.huawei.aamsdk.IAAMService");
                        unregisterCallback(AamCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case TRANSACTION_sendCommandForResult:
                        parcel.enforceInterface("com.huawei.aamsdk.IAAMService");
                        byte readByte = parcel.readByte();
                        // Mirrors the Proxy's write: a nonzero flag means a Bundle follows. A zero
                        // flag leaves bundle null.
                        if (parcel.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(parcel);
                        }
                        Bundle sendCommandForResult = sendCommandForResult(readByte, bundle);
                        parcel2.writeNoException();
                        // Reply layout after the exception status is flag 1 plus the Bundle, or
                        // flag 0 for null. Proxy.sendCommandForResult reads it in the same order.
                        if (sendCommandForResult != null) {
                            parcel2.writeInt(1);
                            sendCommandForResult.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_sendCommand:
                        parcel.enforceInterface("com.huawei.aamsdk.IAAMService");
                        byte readByte2 = parcel.readByte();
                        if (parcel.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(parcel);
                        }
                        sendCommand(readByte2, bundle);
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Codes not handled here go to Binder's own handling.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString("com.huawei.aamsdk.IAAMService");
                return true;
            }
        }

        public static class Proxy implements IAAMService {
            /**
             * Static, so one default is shared by every Proxy. It is set through
             * Stub.setDefaultImpl.
             */
            public static IAAMService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.aamsdk.IAAMService";
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Bundle sendCommandForResult(byte b, Bundle bundle) throws RemoteException {
                // Request and reply parcels come from Parcel.obtain. The finally block recycles
                // both on every exit, including a fallback return or a thrown exception.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    obtain.writeByte(b);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // If transact returns false and a default implementation is set, the call is
                    // served by the default instead. Otherwise the reply's exception status is
                    // read.
                    if (!this.mRemote.transact(TRANSACTION_sendCommandForResult, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return sDefaultImpl.sendCommandForResult(b, bundle);
                    }
                    obtain2.readException();
                    // Example: a reply of flag 1 followed by a Bundle returns that Bundle, while
                    // flag 0 returns null.
                    return obtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(obtain2) : null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerCallback(AamCallback aamCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    // A null callback is sent as a null binder, so the Stub side passes null to
                    // registerCallback.
                    obtain.writeStrongBinder(aamCallback != null ? aamCallback.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_registerCallback, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.registerCallback(aamCallback);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterCallback(AamCallback aamCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    obtain.writeStrongBinder(aamCallback != null ? aamCallback.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_unregisterCallback, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.unregisterCallback(aamCallback);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void sendCommand(byte b, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    obtain.writeByte(b);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Same fallback rule as the other calls: on a false transact with a default
                    // set, the reply parcel is never read.
                    if (!this.mRemote.transact(TRANSACTION_sendCommand, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.sendCommand(b, bundle);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
