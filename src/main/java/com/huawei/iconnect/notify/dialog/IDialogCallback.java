/*
 * Defines a binder interface with one call, sendMessage, that carries an optional Bundle from one
 * process to another. Stub is the receiving side: its constructor registers it under DESCRIPTOR,
 * and onTransact unpacks each incoming parcel and calls the implementation's sendMessage. Proxy is
 * the calling side: it packs the Bundle and sends it through the remote binder with the same
 * transaction code. asInterface chooses between them, returning the local object inside the same
 * process and a Proxy otherwise.
 */
package com.huawei.iconnect.notify.dialog;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *  message callback
 */
public interface IDialogCallback extends IInterface {
    /**
     * sendMessage
     *
     * @param message message
     * @throws RemoteException RemoteException
     */
    void sendMessage(Bundle message) throws RemoteException;

    /**
     * Stub
     *
     */
    public abstract static class Stub extends Binder implements IDialogCallback {
        /**
         * Proxy writes this first into every request and onTransact checks it, so both sides must
         * carry the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.huawei.iconnect.notify.dialog.IDialogCallback";
        /**
         * Shared by Proxy and Stub; a code that does not match is passed on to Binder.onTransact
         * instead of reaching sendMessage.
         */
        static final int TRANSACTION_sendMessage = 1;

        /**
         * 构造Stub并绑定接口描述符
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 获取interface
         * @param binder binder
         * @return IDialogCallback
         */
        public static IDialogCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Finds this Stub only when the binder belongs to the same process, because the
            // constructor called attachInterface; a remote binder gives null and is wrapped in a
            // Proxy.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDialogCallback) {
                return (IDialogCallback) iInterface;
             }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_sendMessage) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                Bundle bundle = null;
                // The int flag mirrors Proxy.sendMessage: 0 means the caller passed null, so the
                // implementation can receive a null message.
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }
                this.sendMessage(bundle);
                // Writes the no-error header that Proxy.sendMessage reads back with readException.
                reply.writeNoException();
                return true;
            }
        }

        /**
         * 构造代理类
         */
        public static class Proxy implements IDialogCallback {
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
            public void sendMessage(Bundle message) throws RemoteException {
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
                    this.mRemote.transact(Stub.TRANSACTION_sendMessage, dataPacel, replyParcel, 0);
                    // Rethrows on the calling side any exception the remote onTransact reported
                    // instead of the no-error header.
                    replyParcel.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    replyParcel.recycle();
                    dataPacel.recycle();
                }
            }
        }
    }
}
