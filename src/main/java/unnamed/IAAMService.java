/*
 * Defines a Binder IPC interface for sending byte-coded commands with an optional Bundle,
 * optionally getting a Bundle back, and for registering or unregistering AamCallback listeners.
 * Stub is the service side: onTransact checks the interface token, unpacks arguments in the order
 * Proxy writes them, calls the abstract method and writes the reply. Proxy is the client side:
 * each method marshals into a pooled Parcel, calls transact on the remote binder, then reads back
 * any exception and result. A process-wide default implementation, set once through
 * setDefaultImpl, serves calls whose transact returns false.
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
     * Token written first by every Proxy call and checked by enforceInterface in onTransact, so
     * both sides must use the same string.
     */
    String DESCRIPTOR = "com.huawei.aamsdk.IAAMService";

    void sendCommand(byte method, Bundle bundle) throws RemoteException;

    Bundle sendCommandForResult(byte method, Bundle bundle) throws RemoteException;

    void registerCallback(AamCallback aamCallback) throws RemoteException;

    void unregisterCallback(AamCallback aamCallback) throws RemoteException;

    /**
     * No-op implementation: the void calls do nothing, while sendCommandForResult and asBinder
     * return null.
     */
    class EmptyImpl implements IAAMService {
        @Override
        public Bundle sendCommandForResult(byte method, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public void registerCallback(AamCallback aamCallback) throws RemoteException {

        }

        @Override
        public void unregisterCallback(AamCallback aamCallback) throws RemoteException {

        }

        @Override
        public void sendCommand(byte method, Bundle bundle) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

    abstract class Stub extends Binder implements IAAMService {
        /**
         * Codes shared by Stub.onTransact and Proxy; changing a value breaks a peer still built
         * against the old numbering.
         */
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_sendCommand = 4;
        public static final int TRANSACTION_sendCommandForResult = 3;
        public static final int TRANSACTION_unregisterCallback = 2;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on this binder
            // returns it and asInterface can skip the Proxy.
            attachInterface(this, "com.huawei.aamsdk.IAAMService");
        }

        public static IAAMService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is set, any further call throws IllegalStateException, even with null;
         * before that, null is ignored and false is returned.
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
            // A missing local interface, or one that is not an IAAMService, means the binder is
            // wrapped in a new Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IAAMService)) ? new Proxy(iBinder) : (IAAMService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle = null;
            // INTERFACE_TRANSACTION is answered by writing the descriptor, without enforcing a
            // token.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_registerCallback:
                        data.enforceInterface("com.huawei.aamsdk.IAAMService");
                        registerCallback(AamCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterCallback:
                        data.enforceInterface("com.huawei.aamsdk.IAAMService");
                        unregisterCallback(AamCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_sendCommandForResult:
                        data.enforceInterface("com.huawei.aamsdk.IAAMService");
                        byte readByte = data.readByte();
                        // An int flag precedes the optional Bundle: nonzero means a Bundle
                        // follows, zero means null. For example, a byte 5 then an int 0 calls
                        // sendCommandForResult(5, null).
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        Bundle result = sendCommandForResult(readByte, bundle);
                        reply.writeNoException();
                        if (result != null) {
                            // A non-null result is written as flag 1 then the Bundle, with
                            // writeToParcel flag 1 marking it as a return value; null is written
                            // as just 0.
                            reply.writeInt(1);
                            result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_sendCommand:
                        data.enforceInterface("com.huawei.aamsdk.IAAMService");
                        byte readByte2 = data.readByte();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        sendCommand(readByte2, bundle);
                        reply.writeNoException();
                        return true;
                    default:
                        // Binder.onTransact returns false for codes it does not know, which lets
                        // the Proxy fall back to its default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.huawei.aamsdk.IAAMService");
                return true;
            }
        }

        public static class Proxy implements IAAMService {
            /**
             * Fallback shared by every Proxy instance and assigned through Stub.setDefaultImpl.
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
            public Bundle sendCommandForResult(byte method, Bundle bundle) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block on every
                // path, including a remote exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    data.writeByte(method);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the code was not handled; if a default
                    // implementation exists the call is served by it instead, otherwise the reply
                    // is read.
                    if (!this.mRemote.transact(TRANSACTION_sendCommandForResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return sDefaultImpl.sendCommandForResult(method, bundle);
                    }
                    // readException rethrows any exception the service wrote, before the int flag
                    // chooses between a Bundle and null.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(AamCallback aamCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(aamCallback != null ? aamCallback.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_registerCallback, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.registerCallback(aamCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(AamCallback aamCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    data.writeStrongBinder(aamCallback != null ? aamCallback.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.unregisterCallback(aamCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCommand(byte method, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.aamsdk.IAAMService");
                    data.writeByte(method);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call, so the caller waits for the reply even
                    // though nothing but an exception is read from it.
                    if (!this.mRemote.transact(TRANSACTION_sendCommand, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.sendCommand(method, bundle);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
