package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AwarenessCallback interface callback provide event report and result report
 */
public interface AwarenessCallback extends IInterface {
    /**
     * Called when an event arrives.
     *
     * @param bundle event information data
     * @throws RemoteException calling remote service exception
     */
    void onEvent(Bundle bundle) throws RemoteException;

    /**
     * Called to deliver a result.
     *
     * @param resultCode result code
     * @param apiName api name
     * @param bundle result info
     * @throws RemoteException calling remote service exception
     */
    void onResult(int resultCode, String apiName, Bundle bundle) throws RemoteException;

    /**
     * AwarenessCallback Stub
     */
    abstract class AwarenessCallbackStub extends Binder implements AwarenessCallback {
        /**
         * Both ends must use this exact descriptor; enforceInterface rejects any parcel carrying a
         * different token.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.awareness.service.IAwarenessCallback";

        /**
         * The proxy and the stub must agree on these codes, and on the field order used for each.
         */
        public static final int TRANSACTION_onEvent = 1;

        /**
         * TRANSACTION_onResult
         */
        public static final int TRANSACTION_onResult = 2;

        /**
         * new AwarenessCallback Stub
         */
        public AwarenessCallbackStub() {
            // Registering this object lets queryLocalInterface return it directly to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * return AwarenessCallback
         *
         * @param iBinder ibinder
         * @return AwarenessCallback
         */
        public static AwarenessCallback asInterface(IBinder iBinder) {
            /*
             * Prefer a local interface to avoid a remote call
             */
            if (iBinder == null) {
                return null;
            }

            // A local object is used directly. Anything else, including a non-matching local
            // interface, is wrapped in a proxy that transacts.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof AwarenessCallback)) {
                return new AwarenessCallbackProxy(iBinder);
            }

            return (AwarenessCallback) queryLocalInterface;
        }

        /**
         * Returns the default implementation
         *
         * @return AwarenessCallback
         */
        public static AwarenessCallback getDefaultImpl() {
            return AwarenessCallbackProxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation if none is set yet
         *
         * @param awarenessCallback awareness callback
         * @return boolean
         */
        public static boolean setDefaultImpl(AwarenessCallback awarenessCallback) {
            // The default can be set only once and null is rejected. Later calls return false and
            // keep the first value.
            if (AwarenessCallbackProxy.sDefaultImpl == null && awarenessCallback != null) {
                AwarenessCallbackProxy.sDefaultImpl = awarenessCallback;
            } else {
                return false;
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * onTransact
         *
         * @param code Represents the function code of the service
         * @param data Used to store the input parameters required by the service function
         * @param reply Used to store the return value of the service function
         * @param flags flags
         * @return boolean
         * @throws RemoteException RemoteException
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 are dispatched to onEvent and onResult. The other listed code is
            // answered with the descriptor and no interface check. All remaining codes go to
            // Binder.
            if (code != TRANSACTION_onEvent) {
                if (code != TRANSACTION_onResult) {
                    if (code != INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // The read order mirrors the proxy's write order: result code, api name, presence
                // flag, then the bundle only if the flag is non-zero.
                onResult(data.readInt(), data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // A zero flag delivers a null bundle.
            onEvent(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        /**
         * AwarenessCallback Proxy
         */
        public static class AwarenessCallbackProxy implements AwarenessCallback {
            /**
             * sDefaultImpl
             */
            public static AwarenessCallback sDefaultImpl;

            public IBinder remote;

            /**
             * new AwarenessCallback Proxy
             *
             * @param iBinder ibinder
             */
            public AwarenessCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * return interface descriptor
             *
             * @return AwarenessCallback DESCRIPTOR
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * onEvent
             *
             * @param bundle bundle
             * @throws RemoteException RemoteException
             */
            @Override
            public void onEvent(Bundle bundle) throws RemoteException {
                // Parcels come from the pool and are recycled in finally, on the fallback path as
                // well.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag lets the receiver tell a null bundle from an empty one.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    /*
                     * Fall back to the default implementation if the transaction is not handled
                     */
                    if (!remote.transact(TRANSACTION_onEvent, data, reply, 0)
                            && getDefaultImpl() != null) {
                        sDefaultImpl.onEvent(bundle);
                        return;
                    }
                    // This rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * onResult
             *
             * @param resultCode resultCode
             * @param apiName apiName
             * @param bundle bundle
             * @throws RemoteException RemoteException
             */
            @Override
            public void onResult(int resultCode, String apiName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    data.writeString(apiName);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    /*
                     * Fall back to the default implementation if the transaction is not handled
                     */
                    if (!remote.transact(TRANSACTION_onResult, data, reply, 0)
                            && getDefaultImpl() != null) {
                        sDefaultImpl.onResult(resultCode, apiName, bundle);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * AwarenessCallback Default
     */
    class AwarenessCallbackDefault implements AwarenessCallback{

        /**
         * Every method is a no-op, and asBinder returns null.
         */
        @Override
        public void onEvent(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onResult(int resultCode, String apiName, Bundle bundle) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
