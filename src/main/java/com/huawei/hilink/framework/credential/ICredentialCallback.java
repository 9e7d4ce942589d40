/*
 * Binder interface through which another process sends a result code and a message back to a
 * client. Stub is subclassed on the receiving side and unpacks incoming transactions into
 * onResult. Proxy wraps a remote IBinder and packs each call into a Parcel, and Default does
 * nothing. Both sides must agree on DESCRIPTOR, the transaction code and the order of the Parcel
 * fields.
 */
package com.huawei.hilink.framework.credential;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback interface is used for the client to receive the data sent
 * from the server.
 *
 */
public interface ICredentialCallback extends IInterface {
    /**
     * The local implementation stub class.
     */
    abstract class Stub extends Binder implements ICredentialCallback {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICredentialCallback
         * interface, generating a proxy if needed.
         */
        public static ICredentialCallback asInterface(IBinder obj) {
            // A null binder gives null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder is the Stub itself, so calls reach it directly
            // without marshalling; any other binder gets a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICredentialCallback))) {
                return ((ICredentialCallback) iin);
            }
            return new ICredentialCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are answered without this check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    int _arg0;
                    // Fields are read in the order Proxy.onResult writes them: the int first, then
                    // the string.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onResult(_arg0, _arg1);
                    // Lets the caller's readException see a successful call.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the remaining system transactions.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements ICredentialCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(int result, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeString(message);
                    // Flags 0 make this a blocking two-way call that returns once the other side
                    // has replied.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The code is an offset from FIRST_CALL_TRANSACTION; changing it breaks peers that were
         * built with the old value.
         */
        public static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    String DESCRIPTOR = "com.huawei.hilink.framework.credential.ICredentialCallback";

    /**
     * 回调接口
     *
     * @param code 错误码
     * @param message 回调数据
     * @throws RemoteException 异常
     */
    void onResult(int code, String message) throws RemoteException;

    /**
     * Default implementation for ICredentialCallback.
     */
    class Default implements ICredentialCallback {
        @Override
        public void onResult(int result, String message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder stands behind the default, so asBinder gives null.
            return null;
        }
    }
}
