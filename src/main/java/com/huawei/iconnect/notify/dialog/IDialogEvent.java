/*
 * Defines a binder interface with two calls. onReceiveDialogEvent carries an optional Bundle, and
 * onGetCallback hands over an IDialogCallback binder so the receiving side can later call
 * sendMessage back through it. Stub attaches itself under DESCRIPTOR and dispatches incoming
 * transactions by code, and Proxy writes the interface token and arguments in the order onTransact
 * reads them. asInterface returns the local implementation when the binder is in this process and
 * a Proxy otherwise.
 */
package com.huawei.iconnect.notify.dialog;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *  register dialog listener
 */
public interface IDialogEvent extends IInterface {
    /**
     * onReceiveDialogEvent
     * @param message message
     * @throws RemoteException RemoteException
     */
    void onReceiveDialogEvent(Bundle message) throws RemoteException;

    /**
     * onGetCallback
     * @param callback callback
     * @throws RemoteException  RemoteException
     */
    void onGetCallback(IDialogCallback callback) throws RemoteException;

    /**
     * Stub
     *
     */
    public abstract static class Stub extends Binder implements IDialogEvent {
        private static final String DESCRIPTOR = "com.huawei.iconnect.notify.dialog.IDialogEvent";
        /**
         * Codes 1 and 2 must match between Proxy and Stub; any other code, apart from the
         * interface query, goes to Binder.onTransact.
         */
        static final int TRANSACTION_onReceiveDialogEvent = 1;
        static final int TRANSACTION_onGetCallback = 2;

        /**
         * 构造Stub并绑定接口描述符
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 获取interface
         * @param binder binder
         * @return IDialogEvent
         */
        public static IDialogEvent asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the attached Stub only within the same process; otherwise a Proxy marshals
            // each call.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDialogEvent) {
                return (IDialogEvent) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IDialogCallback iDialogCallback;
            switch (code) {
                // Answers the IBinder interface-descriptor query without reading or checking a
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onReceiveDialogEvent:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = null;
                    // Flag 0 means the Proxy was given a null message, and that null is passed on
                    // to the implementation.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onReceiveDialogEvent(bundle);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onGetCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Wraps the received binder as a local callback or a Proxy; a null binder,
                    // sent for a null callback, arrives here as null.
                    iDialogCallback = IDialogCallback.Stub.asInterface(data.readStrongBinder());
                    this.onGetCallback(iDialogCallback);
                    reply.writeNoException();
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * 构造代理类
         */
        public static class Proxy implements IDialogEvent {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * 获取接口描述符号
             *
             * @return DESCRIPTOR
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onReceiveDialogEvent(Bundle message) throws RemoteException {
                Parcel dataPacel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataPacel.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        dataPacel.writeInt(1);
                        message.writeToParcel(dataPacel, 0);
                    } else {
                        dataPacel.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onReceiveDialogEvent, dataPacel, replyParcel, 0);
                    // Runs after the synchronous transact returns and rethrows any exception the
                    // remote side wrote.
                    replyParcel.readException();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even if the call
                    // fails.
                    replyParcel.recycle();
                    dataPacel.recycle();
                }
            }

            @Override
            public void onGetCallback(IDialogCallback callback) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; the receiver
                    // reaches the same callback object through it.
                    dataParcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_onGetCallback, dataParcel, replyParcel, 0);
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }
        }
    }
}
