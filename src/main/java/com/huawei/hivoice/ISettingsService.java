/*
 * Defines a three-call binder interface that delivers an Intent event and registers or unregisters
 * an ISettingsServiceCallback, plus the plumbing to use it across processes. The service
 * subclasses SettingsServiceStub, whose onTransact unpacks incoming parcels and calls the
 * subclass's methods. asInterface hands clients either that local object or a
 * SettingsServiceProxy. The proxy writes the interface token and the arguments into a Parcel,
 * transacts with the matching code and rethrows any exception the remote side wrote. Both sides
 * must agree on the descriptor, the transaction codes and the argument layout.
 */
package com.huawei.hivoice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISettingsService extends IInterface {
    /**
     * Every proxy call writes this as the interface token, and enforceInterface checks it on the
     * receiving side, so a mismatch makes the call fail.
     */
    String DESCRIPTOR = "com.huawei.hivoice.ISettingsService";

    void handleEvent(Intent intent) throws RemoteException;

    void registerCallback(ISettingsServiceCallback callback) throws RemoteException;

    void unregisterCallback(ISettingsServiceCallback callback) throws RemoteException;

    public static class ParcelHelper {
        /**
         * Raw-typed wrapper around readNullableParcelable that returns Object.
         */
        public static Object readNullableObject(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        public static void writeNullableObject(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        // A leading int marks whether a value follows (1) or it was null (0).
        public static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 followed by the object, or just 0 for null, so the reader knows whether to call
         * the creator.
         */
        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    /**
     * asBinder returns null and every call does nothing, so this object cannot be handed across
     * processes.
     */
    public static class SettingsServiceDefaultImpl implements ISettingsService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.hivoice.ISettingsService
        public void handleEvent(Intent intent) throws RemoteException {
        }

        @Override // com.huawei.hivoice.ISettingsService
        public void registerCallback(ISettingsServiceCallback callback) throws RemoteException {
        }

        @Override // com.huawei.hivoice.ISettingsService
        public void unregisterCallback(ISettingsServiceCallback callback) throws RemoteException {
        }
    }

    public static abstract class SettingsServiceStub extends Binder implements ISettingsService {
        /**
         * These codes identify each call on the wire. onTransact tests the same literals 1, 2 and
         * 3, so renumbering one means changing both places; 1 equals
         * Binder.FIRST_CALL_TRANSACTION.
         */
        public static final int TRANSACTION_handleEvent = 3;
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_unregisterCallback = 2;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it within the same process.
         */
        public SettingsServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. If the binder is a stub in this process, the stub itself is
         * returned and calls reach its methods without parceling; otherwise a proxy wraps the
         * binder.
         */
        public static ISettingsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ISettingsService)) {
                return new SettingsServiceProxy(binder);
            }
            return (ISettingsService) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION arrive without one and skip the check.
            if (code >= Binder.FIRST_CALL_TRANSACTION && code <= Binder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION asks for the descriptor, which is written back as the whole
            // reply.
            if (code != Binder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    // A null binder read from the parcel becomes a null callback through
                    // asInterface, and registerCallback receives that null as is.
                    registerCallback(ISettingsServiceCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else if (code == 2) {
                    unregisterCallback(ISettingsServiceCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else if (code != 3) {
                    // Codes other than 1 to 3 fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    // Reads the presence marker first; a 0 marker gives handleEvent a null Intent.
                    handleEvent(ParcelHelper.readNullableParcelable(data, Intent.CREATOR));
                    reply.writeNoException();
                    return true;
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side half that forwards each call to a service in another process through the
         * wrapped binder.
         */
        public static class SettingsServiceProxy implements ISettingsService {
            public IBinder remote;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public SettingsServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.huawei.hivoice.ISettingsService
            public void registerCallback(ISettingsServiceCallback callback) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder; the service turns it back into a callable
                    // callback with readStrongBinder and CallbackStub.asInterface.
                    data.writeStrongInterface(callback);
                    // Flag 0 makes the call synchronous, so the caller blocks until the service's
                    // onTransact returns.
                    this.remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; without this step a
                    // remote failure would pass silently.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.hivoice.ISettingsService
            public void unregisterCallback(ISettingsServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    this.remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.hivoice.ISettingsService
            public void handleEvent(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same 1/0 presence marker that onTransact reads for code 3.
                    ParcelHelper.writeNullableParcelable(data, intent, 0);
                    this.remote.transact(TRANSACTION_handleEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
