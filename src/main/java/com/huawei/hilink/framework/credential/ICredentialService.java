/*
 * Binder interface through which a client subscribes an ICredentialCallback to a named push event,
 * unsubscribes one by an integer type, and asks for the service's process ID. Stub runs on the
 * service side. Its onTransact checks the interface token, reads the arguments in the order the
 * Proxy wrote them, calls the matching method and writes a no-exception marker, followed by the
 * int result for getSvcPid. Proxy runs in the client and turns each method into a blocking
 * transact call. Callbacks travel as strong binders, so the service receives an
 * ICredentialCallback that it can call back across processes.
 */
package com.huawei.hilink.framework.credential;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Manages the cloud services subscribe and unsubscribe based on IPC.
 *
 */
public interface ICredentialService extends IInterface {
    /**
     * The local implementation stub class.
     */
    abstract class Stub extends Binder implements ICredentialService {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface can
            // return it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICredentialService
         * interface, generating a proxy if needed.
         */
        public static ICredentialService asInterface(IBinder obj) {
            // A null binder gives null; a binder from this process gives the Stub itself, and any
            // other binder a new Proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICredentialService))) {
                return ((ICredentialService) iin);
            }
            return new ICredentialService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            // The token written by writeInterfaceToken is checked only for user call codes; a
            // mismatch makes enforceInterface throw before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads the event string and then the callback binder; a null binder becomes a
                // null callback through ICredentialCallback.Stub.asInterface.
                case TRANSACTION_subscribePushEvent: {
                    String _arg0;
                    _arg0 = data.readString();
                    ICredentialCallback _arg1;
                    _arg1 = ICredentialCallback.Stub
                        .asInterface(data.readStrongBinder());
                    this.subscribePushEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same shape as subscribe, but the first field is an int, matching the Proxy's
                // writeInt.
                case TRANSACTION_unSubscribePushEvent: {
                    int _arg0;
                    _arg0 = data.readInt();
                    ICredentialCallback _arg1;
                    _arg1 = ICredentialCallback.Stub
                        .asInterface(data.readStrongBinder());
                    this.unSubscribePushEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // No arguments are read. The reply holds the no-exception marker first and the pid
                // after it, the order in which the Proxy reads them.
                case TRANSACTION_getSvcPid: {
                    int _result = this.getSvcPid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Unknown codes go to Binder, which answers the remaining system transactions.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements ICredentialService {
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
            public void subscribePushEvent(String eventType,
                                           ICredentialCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventType);
                    // Writes the callback's binder, or a null binder when callback is null, so the
                    // service side can rebuild it with asInterface.
                    _data.writeStrongInterface(callback);
                    // Flags 0 block the client until the service has run subscribePushEvent and
                    // replied.
                    mRemote.transact(Stub.TRANSACTION_subscribePushEvent, _data, _reply, 0);
                    // Rethrows any exception the service wrote in place of the no-exception
                    // marker.
                    _reply.readException();
                } finally {
                    // The finally block returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unSubscribePushEvent(int subscriptionType,
                                             ICredentialCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(subscriptionType);
                    _data.writeStrongInterface(callback);
                    // Uses the second transaction code; the Stub reads an int and a binder for it.
                    mRemote.transact(Stub.TRANSACTION_unSubscribePushEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSvcPid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the int comes back in the reply.
                    mRemote.transact(Stub.TRANSACTION_getSvcPid, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, so a remote exception is thrown before any result
                    // is read.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The value is copied out before the finally block recycles the reply, so
                // returning it here is fine.
                return _result;
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2; the Proxy and Stub of both processes
         * must use the same numbers.
         */
        public static final int TRANSACTION_subscribePushEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_unSubscribePushEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_getSvcPid = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    String DESCRIPTOR = "com.huawei.hilink.framework.credential.ICredentialService";

    /**
     * 订阅事件
     *
     * @param eventType 订阅事件消息
     * @param callback 回调
     * @throws RemoteException 异常
     */
    void subscribePushEvent(String eventType, ICredentialCallback callback) throws RemoteException;

    /**
     * 解订阅事件
     *
     * @param subscriptionType 解订阅事件
     * @param callback 回调
     * @throws RemoteException 异常
     */
    void unSubscribePushEvent(int subscriptionType, ICredentialCallback callback) throws RemoteException;

    /**
     * 获取服务进程ID
     *
     * @return 服务进程ID
     * @throws RemoteException 异常
     */
    int getSvcPid() throws RemoteException;

    /**
     * Default implementation for ICredentialService.
     */
    class Default implements ICredentialService {
        @Override
        public void subscribePushEvent(String eventType,
                                       ICredentialCallback callback) throws RemoteException {
        }

        @Override
        public void unSubscribePushEvent(int subscriptionType,
                                         ICredentialCallback callback) throws RemoteException {
        }

        @Override
        public int getSvcPid() throws RemoteException {
            // Returns 0 without any remote call.
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
