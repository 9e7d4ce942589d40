package com.huawei.iconnect.wearable.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IWearableHelpInterface
 * wear device help interface
 */
public interface IWearableHelpInterface
    extends IInterface
{
    /**
     * wear device get data failed
     *
     * @param message error message
     * @throws RemoteException rpc exception
     */
    void onGetDataFailed(String message)
        throws RemoteException;

    /**
     * wear device get data succeeded
     *
     * @param message success message
     * @throws RemoteException rpc exception
     */
    void onGetDataSuccessed(String message)
        throws RemoteException;

    /**
     * wear device failed to set config
     *
     * @param errorCode error code
     * @param msg  error message
     * @throws RemoteException rpc exception
     */
    void onSetConfigFailed(String errorCode, String msg)
        throws RemoteException;

    /**
     * wear device set config success
     *
     * @param errorCode error code
     * @param msg  success message
     * @throws RemoteException rpc exception
     */
    void onSetConfigSuccessed(String errorCode, String msg)
        throws RemoteException;

    /**
     * IWearableHelpInterface stub
     */
    public static abstract class Stub extends Binder implements IWearableHelpInterface {
        /**
         * These codes must match the numbers each Proxy method passes to transact and the case
         * labels in onTransact. Renumbering one side alone routes calls to the wrong callback.
         */
        static final int TRANSACTION_onGetDataFailed = 2;

        static final int TRANSACTION_onGetDataSuccessed = 1;

        static final int TRANSACTION_onSetConfigFailed = 4;

        static final int TRANSACTION_onSetConfigSuccessed = 3;

        /**
         * Each proxy writes this string as the interface token, and each stub case checks it with
         * enforceInterface, so both ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.huawei.iconnect.wearable.config.IWearableHelpInterface";

        /**
         * constructor
         */
        public Stub() {
            // This registers the object under DESCRIPTOR, so queryLocalInterface in the same
            // process returns it and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * convert a IBinder object into an IWearableHelpInterface interface,
         * generating a proxy if needed.
         *
         * @param iBinder the IBinder
         * @return IWearableHelpInterface interface
         */
        public static IWearableHelpInterface asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // In the same process, the stub object itself is returned, and calls are plain method
            // calls with no parceling.
            if (iInterface != null && iInterface instanceof IWearableHelpInterface) {
                return (IWearableHelpInterface) iInterface;
            }
            // Any other binder is treated as remote and wrapped, so every call is marshalled
            // through transact.
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * onTransact<br/>
         *
         * @param code the transaction code
         * @param parcelData the parcelData
         * @param parcelReply the parcelReply
         * @param flag the flag
         * @return true is success, false is failed
         * @throws RemoteException rpc exception
         */
        @Override
        public boolean onTransact(int code, Parcel parcelData, Parcel parcelReply, int flag)
            throws RemoteException {
            // Codes not listed here go to Binder's default handling.
            switch (code) {
                default:
                    return super.onTransact(code, parcelData, parcelReply, flag);

                // This answers a descriptor query without invoking any callback.
                case INTERFACE_TRANSACTION:
                    parcelReply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onGetDataSuccessed:
                    // A parcel whose token differs from DESCRIPTOR is rejected before any argument
                    // is read.
                    parcelData.enforceInterface(DESCRIPTOR);
                    onGetDataSuccessed(parcelData.readString());
                    // This is reached only when the callback returns normally, and it lets the
                    // proxy's readException pass.
                    parcelReply.writeNoException();
                    return true;

                case TRANSACTION_onGetDataFailed:
                    parcelData.enforceInterface(DESCRIPTOR);
                    onGetDataFailed(parcelData.readString());
                    parcelReply.writeNoException();
                    return true;

                case TRANSACTION_onSetConfigSuccessed:
                    parcelData.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first string read is
                    // errorCode and the second is msg, matching the order the proxy writes them.
                    onSetConfigSuccessed(parcelData.readString(), parcelData.readString());
                    parcelReply.writeNoException();
                    return true;

                case TRANSACTION_onSetConfigFailed:
                    parcelData.enforceInterface(DESCRIPTOR);
                    onSetConfigFailed(parcelData.readString(), parcelData.readString());
                    parcelReply.writeNoException();
                    return true;
            }
        }

        public static class Proxy implements IWearableHelpInterface {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * asBinder
             *
             * @return IBinder
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            // get IBinder DESCRIPTOR
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * onGetDataFailed
             *
             * @param result the result
             * @throws RemoteException rpc exception
             */
            @Override
            public void onGetDataFailed(String result) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(result);
                    // Flag 0 makes a two-way call, so the caller waits for the remote onTransact
                    // to finish and fill the reply.
                    mRemote.transact(TRANSACTION_onGetDataFailed, parcelData, parcelReply, 0);
                    // This rethrows on the caller's side an exception that the remote side
                    // recorded in the reply.
                    parcelReply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            /**
             * onGetDataSuccessed
             *
             * @param result the result
             * @throws RemoteException rpc exception
             */
            @Override
            public void onGetDataSuccessed(String result) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(result);
                    mRemote.transact(TRANSACTION_onGetDataSuccessed, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            /**
             * onSetConfigFailed
             *
             * @param errorCode result errcode
             * @param msg result Message
             * @throws RemoteException rpc exception
             */
            @Override
            public void onSetConfigFailed(String errorCode, String msg) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    // The token must come first, followed by the arguments in the order the stub
                    // reads them.
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(errorCode);
                    parcelData.writeString(msg);
                    mRemote.transact(TRANSACTION_onSetConfigFailed, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            /**
             * onSetConfigSuccessed
             *
             * @param errorCode result code
             * @param msg result message
             * @throws RemoteException rpc exception
             */
            @Override
            public void onSetConfigSuccessed(String errorCode, String msg) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(errorCode);
                    parcelData.writeString(msg);
                    mRemote.transact(TRANSACTION_onSetConfigSuccessed, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }
}
