/*
 * Reports the results of a service discovery over binder: each found ServiceRecord arrives in its
 * own call, and an error code arrives through a separate call. asInterface returns the local Stub
 * for a binder in the same process and a Proxy for one in another process. The Proxy writes the
 * interface token, then either a presence flag with the record or just the error code, and sends
 * them without waiting for a reply. onTransact checks the token, reads the values back in that
 * order and calls the matching method. writeParcelable and the flag check in onTransact must stay
 * in step.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Results of a HiLink service discovery: each service found, or the error that ended it.
 */
public interface IServiceFoundCallback extends IInterface {
    /**
     * Must match on both ends, because the Proxy writes it as the token and enforceInterface
     * rejects any other value.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IServiceFoundCallback";

    void onFoundService(ServiceRecord serviceRecord) throws RemoteException;

    void onFoundError(int errorCode) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IServiceFoundCallback {
        /**
         * onFoundService is 0 and onFoundError is 1 above FIRST_CALL_TRANSACTION; each Proxy
         * method sends the code that onTransact switches on.
         */
        static final int TRANSACTION_onFoundService = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFoundError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Makes queryLocalInterface return this object, which is how asInterface avoids a
            // Proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceFoundCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceFoundCallback) {
                return (IServiceFoundCallback) iin;
            }
            // A binder from another process, or one registered under a different descriptor, gets
            // wrapped and is reached only through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the call range are handed to Binder before enforceInterface runs.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token does not match, before any record is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onFoundService:
                    // For example, a leading 0 delivers onFoundService(null), while a leading 1
                    // makes ServiceRecord.CREATOR read the record's fields that follow.
                    onFoundService(data.readInt() != 0 ? ServiceRecord.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onFoundError:
                    onFoundError(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The same presence-flag layout as in IRequestHandler: a single int 0 for null, or else 1
         * followed by the value's own fields.
         */
        static void writeParcelable(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        /**
         * Remote side of the binder: marshals each call in the order that onTransact reads it.
         */
        private static class Proxy implements IServiceFoundCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFoundService(ServiceRecord serviceRecord) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, serviceRecord);
                    // FLAG_ONEWAY makes transact return without a reply, so each found record is
                    // sent independently of how the receiver handles it.
                    mRemote.transact(TRANSACTION_onFoundService, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFoundError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The error path writes no flag, only the int that onTransact reads for
                    // onFoundError.
                    data.writeInt(errorCode);
                    mRemote.transact(TRANSACTION_onFoundError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The finally block returns the Parcel to the pool even if transact throws.
                    data.recycle();
                }
            }
        }
    }
}
