package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * interface of communication callback
 *
 */
public interface CommCallback extends IInterface {
    /**
     * Both sides of the binder must use this exact string. writeInterfaceToken writes it and
     * enforceInterface checks it.
     */
    java.lang.String DESCRIPTOR = "com.huawei.ailife.extend.service.aidl.ICommCallback";

    /**
     * stub class of communication callback
     *
     */
    abstract class Stub extends Binder implements CommCallback {
        /**
         * The proxy and the stub must agree on this code.
         */
        public static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this stub so that queryLocalInterface returns it in the same process, and
            // asInterface then skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.ailife.extend.service.aidl.ICommCallback interface,
         * generating a proxy if needed.
         *
         * @param obj original obj
         * @return com.huawei.ailife.extend.service.aidl.ICommCallback instance
         */
        public static CommCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof CommCallback))) {
                return ((CommCallback) iin);
            }
            // A remote binder is wrapped so that calls are marshalled through transact.
            return new CommCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user call codes are checked against the descriptor. System codes such as
            // INTERFACE_TRANSACTION pass unchecked.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // The read order must match the proxy's write order: string, int, string,
                    // string.
                    onResult(data.readString(), data.readInt(), data.readString(), data.readString());
                    return true;
                }
            }
            // Unknown codes fall back to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class CommCallbackProxy implements CommCallback {
            public IBinder mRemote;

            public CommCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(java.lang.String servicePkg, int code, java.lang.String cmd, java.lang.String payload)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(servicePkg);
                    data.writeInt(code);
                    data.writeString(cmd);
                    data.writeString(payload);
                    // A one-way call returns without waiting. There is no reply parcel, and
                    // exceptions thrown by the remote side are not reported back.
                    mRemote.transact(TRANSACTION_onResult, data, null, FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled in finally, so it goes back to the pool even if
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }

    /**
     * call back.
     *
     * @param servicePkg service name
     * @param code       result code
     * @param cmd        command name
     * @param payload    output result
     * @throws RemoteException if the remote call fails
     */
    void onResult(java.lang.String servicePkg, int code, java.lang.String cmd, java.lang.String payload) throws RemoteException;

    /**
     * default implement.
     */
    class CommCallbackDefault implements CommCallback {
        /**
         * call back.
         *
         * @param servicePkg service name
         * @param code       result code
         * @param cmd        command name
         * @param payload    output result
         * @throws RemoteException if the remote call fails
         */
        @Override
        public void onResult(java.lang.String servicePkg, int code, java.lang.String cmd, java.lang.String payload) throws RemoteException {
        }

        /**
         * This no-op implementation has no binder behind it.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
