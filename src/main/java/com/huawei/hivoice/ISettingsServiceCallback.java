/*
 * Defines the one-call binder interface a service uses to report a Bundle result back to a
 * registered client. The client subclasses CallbackStub and passes it through
 * ISettingsService.registerCallback. The receiving side turns that binder into a CallbackProxy
 * with asInterface and calls onResult, which parcels the Bundle with a presence marker and
 * transacts code 1. The client's onTransact unpacks the Bundle, or null, and calls the client's
 * own onResult. CallbackDefaultImpl ignores every result and has no binder.
 */
package com.huawei.hivoice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISettingsServiceCallback extends IInterface {
    String DESCRIPTOR = "com.huawei.hivoice.ISettingsServiceCallback";

    void onResult(Bundle bundle) throws RemoteException;

    /**
     * Holds the same nullable-parcel helpers as ISettingsService.ParcelHelper, so both interfaces
     * write the same 1/0 presence marker.
     */
    public static class CallbackParcelHelper {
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

        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    public static class CallbackDefaultImpl implements ISettingsServiceCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.huawei.hivoice.ISettingsServiceCallback
        public void onResult(Bundle bundle) throws RemoteException {
        }
    }

    public static abstract class CallbackStub extends Binder implements ISettingsServiceCallback {
        /**
         * Must stay equal to the literal 1 that onTransact tests.
         */
        public static final int TRANSACTION_onResult = 1;

        /**
         * Registers this object under DESCRIPTOR so that asInterface returns it directly when the
         * caller shares its process.
         */
        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A stub in the same process is returned directly; otherwise a
         * proxy wraps the binder.
         */
        public static ISettingsServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ISettingsServiceCallback)) {
                return new CallbackProxy(binder);
            }
            return (ISettingsServiceCallback) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token, and the check throws if the token does
            // not match DESCRIPTOR.
            if (code >= Binder.FIRST_CALL_TRANSACTION && code <= Binder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code != Binder.INTERFACE_TRANSACTION) {
                // Any code other than 1 is left to Binder's default handling.
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                // A 0 marker yields a null Bundle, which is passed to onResult unchanged.
                onResult(CallbackParcelHelper.readNullableParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
            }
            // Answers INTERFACE_TRANSACTION with the descriptor alone.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Used by the side holding the callback's binder to run onResult in the callback's
         * process.
         */
        public static class CallbackProxy implements ISettingsServiceCallback {
            public IBinder remote;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public CallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.huawei.hivoice.ISettingsServiceCallback
            public void onResult(Bundle bundle) throws RemoteException {
                // Parcels are recycled in finally whether or not the transaction throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    CallbackParcelHelper.writeNullableParcelable(data, bundle, 0);
                    // Flag 0 makes the caller wait for the client's onResult to finish, and
                    // readException then rethrows anything the client's stub reported.
                    this.remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
