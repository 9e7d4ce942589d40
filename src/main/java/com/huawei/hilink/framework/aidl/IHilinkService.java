/*
 * Defines the binder contract for a service that discovers, connects to and calls services,
 * publishes local ones, sends responses to calls, and tracks connection state. A client wraps the
 * service binder with Stub.asInterface. Each Proxy method writes the interface token and then its
 * arguments, blocks in transact, and rethrows any remote exception through readException before
 * reading an int result where one exists. On the service side, Stub.onTransact reads the same
 * fields in the same order, calls the implementation, and writes a no-exception header plus the
 * result. Callbacks travel as strong binders, so the service can call back into the client through
 * them.
 */
package com.huawei.hilink.framework.aidl;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder contract of HilinkService: discovers, connects to and calls HiLink services, publishes local ones and answers their requests.
 */
public interface IHilinkService extends IInterface {
    /**
     * Written as the token of every call and checked by enforceInterface; a peer using another
     * string has every call rejected.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.aidl.IHilinkService";

    int discover(DiscoverRequest discoverRequest, IServiceFoundCallback serviceFoundCallback) throws RemoteException;

    int call(CallRequest callRequest, IResponseCallback callResponse) throws RemoteException;

    int connect(ConnectRequest connectRequest, IConnectResultCallback connectResult) throws RemoteException;

    int publishKeepOnline(String publishKey, String serviceId, IRequestHandler requestHandler) throws RemoteException;

    int publishCanbeOffline(String publishKey, String serviceId, PendingIntent notifyIntent) throws RemoteException;

    void unpublish(String serviceId) throws RemoteException;

    int sendResponse(int errorCode, String payload, CallRequest callRequest) throws RemoteException;

    void registerConnectionStateCallback(IConnectionStateCallback callback) throws RemoteException;

    void unregisterConnectionStateCallback(IConnectionStateCallback callback) throws RemoteException;

    /**
     * Local side of the binder: unmarshals each call and hands it to the implementation.
     */
    abstract class Stub extends Binder implements IHilinkService {
        /**
         * Numbered from FIRST_CALL_TRANSACTION (1) by position: discover is 1, sendResponse is 7
         * and unregisterConnectionStateCallback is 9. Inserting or reordering a method shifts the
         * codes, and Proxy and onTransact must change together.
         */
        static final int TRANSACTION_discover = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_publishKeepOnline = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_publishCanbeOffline = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unpublish = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendResponse = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_registerConnectionStateCallback = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_unregisterConnectionStateCallback = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service binder is usually remote, so this normally returns a Proxy. A same-process
         * service object is returned directly.
         */
        public static IHilinkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHilinkService) {
                return (IHilinkService) iin;
            }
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
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException before any argument is read if the token differs from
            // DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_discover: {
                    // A leading int of 0 means the request was null (see writeParcelable) and
                    // nothing else of it follows. Otherwise the request's fields come next. The
                    // callback binder comes last, and asInterface turns it into a Proxy unless it
                    // lives in this process.
                    int result = discover(data.readInt() != 0 ? DiscoverRequest.CREATOR.createFromParcel(data) : null, IServiceFoundCallback.Stub.asInterface(data.readStrongBinder()));
                    // Writes the header that readException in the Proxy consumes before it reads
                    // the result. The line is skipped if discover throws.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_call: {
                    int result = call(data.readInt() != 0 ? CallRequest.CREATOR.createFromParcel(data) : null, IResponseCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_connect: {
                    // Follows the same layout as discover: a presence flag, the request, then the
                    // callback binder.
                    int result = connect(data.readInt() != 0 ? ConnectRequest.CREATOR.createFromParcel(data) : null, IConnectResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_publishKeepOnline: {
                    // Reads publishKey and then serviceId, the order the Proxy writes them. Both
                    // are strings, so swapping the order on one side would exchange them without
                    // any error.
                    int result = publishKeepOnline(data.readString(), data.readString(), IRequestHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_publishCanbeOffline: {
                    // The PendingIntent uses the same 0/1 presence flag as the request objects, so
                    // a null intent arrives as null.
                    int result = publishCanbeOffline(data.readString(), data.readString(), data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Even with no result, the header is still written, because the Proxy calls
                // readException on every two-way reply.
                case TRANSACTION_unpublish:
                    unpublish(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendResponse: {
                    // Reads the error code, the payload string, then the flagged CallRequest. This
                    // matches sendResponse in the Proxy.
                    int result = sendResponse(data.readInt(), data.readString(), data.readInt() != 0 ? CallRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerConnectionStateCallback:
                    // A null callback is written as a null binder, and asInterface turns it into
                    // null, so the implementation receives null.
                    registerConnectionStateCallback(IConnectionStateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterConnectionStateCallback:
                    unregisterConnectionStateCallback(IConnectionStateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Writes 0 alone for null, or 1 followed by the object's own fields. This is the format
         * the data.readInt() != 0 checks in onTransact expect; for example, a null discoverRequest
         * costs one int. Flag 0 passed to writeToParcel marks the object as an argument, not a
         * return value.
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
        private static class Proxy implements IHilinkService {
            /**
             * The service's binder. Every call goes through it, and asBinder returns it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int discover(DiscoverRequest discoverRequest, IServiceFoundCallback serviceFoundCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Two-way calls need a reply Parcel to carry the exception header and the result.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, discoverRequest);
                    data.writeStrongInterface(serviceFoundCallback);
                    // Flags 0 make this a blocking call: the thread waits until the service's
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_discover, data, reply, 0);
                    // Must run before readInt. The reply starts with the exception header, so
                    // reading the int first would read the header instead. A remote exception is
                    // rethrown here.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both Parcels are released in finally, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int call(CallRequest callRequest, IResponseCallback callResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, callRequest);
                    // Writes the callback's binder, or a null binder when the callback is null, so
                    // the service can call back through it.
                    data.writeStrongInterface(callResponse);
                    mRemote.transact(TRANSACTION_call, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int connect(ConnectRequest connectRequest, IConnectResultCallback connectResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order that the connect case in onTransact reads.
                    writeParcelable(data, connectRequest);
                    data.writeStrongInterface(connectResult);
                    mRemote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int publishKeepOnline(String publishKey, String serviceId, IRequestHandler requestHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(publishKey);
                    data.writeString(serviceId);
                    // The handler is passed as a binder, so the service can deliver requests to
                    // this process through it.
                    data.writeStrongInterface(requestHandler);
                    mRemote.transact(TRANSACTION_publishKeepOnline, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int publishCanbeOffline(String publishKey, String serviceId, PendingIntent notifyIntent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(publishKey);
                    data.writeString(serviceId);
                    // Uses the same presence flag as the request types; a null intent is written
                    // as a single 0.
                    writeParcelable(data, notifyIntent);
                    mRemote.transact(TRANSACTION_publishCanbeOffline, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unpublish(String serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceId);
                    // Still blocking with a reply, so a failure inside unpublish reaches the
                    // caller through readException.
                    mRemote.transact(TRANSACTION_unpublish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendResponse(int errorCode, String payload, CallRequest callRequest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(payload);
                    // The CallRequest goes last, after the error code and payload, matching the
                    // sendResponse case.
                    writeParcelable(data, callRequest);
                    mRemote.transact(TRANSACTION_sendResponse, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerConnectionStateCallback(IConnectionStateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can deliver onConnectionState and
                    // onProxyState to it.
                    data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_registerConnectionStateCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterConnectionStateCallback(IConnectionStateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    // Sent the same way as in registerConnectionStateCallback: one strong binder,
                    // then a blocking call with no result.
                    mRemote.transact(TRANSACTION_unregisterConnectionStateCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
