/*
 * Declares the main service contract for discovery, remote calls, connection, publishing and
 * unpublishing local services, answering requests, and registering connection-state callbacks,
 * together with its cross-process binder plumbing. A client gets an IHilinkService from
 * Stub.asInterface and calls it; Proxy flattens the arguments into a Parcel in a fixed order and
 * makes a blocking transact. Stub.onTransact checks the token, rebuilds the arguments in the same
 * order, calls the subclass's implementation and writes a no-exception header followed by any int
 * result. Results flow back asynchronously through the callback interfaces passed in
 * (IServiceFoundCallback, IResponseCallback, IConnectResultCallback, IRequestHandler,
 * IConnectionStateCallback), which cross as binders. Nullable Parcelable arguments travel with a
 * leading 0 or 1 presence flag, written by writeParcelable and tested on the receiving side.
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
     * Each Proxy call writes this token first and onTransact rejects the parcel through
     * enforceInterface if it differs, so the client and service builds must carry the same string.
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
         * Each method's code is FIRST_CALL_TRANSACTION (1) plus its offset, so discover is 1 and
         * unregisterConnectionStateCallback is 9. Proxy and onTransact both use these constants,
         * so inserting a method in the middle renumbers every later call, and both processes must
         * be built from the same list.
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
         * A binder from this process that already implements the interface is returned directly,
         * so calls become plain Java calls without parcels. Any other binder is wrapped in a
         * Proxy, and a null binder yields null.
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
            // Only codes in the user range are treated as interface calls; system codes go to
            // Binder.onTransact before any token check.
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the first thing in the parcel is not this DESCRIPTOR
            // token, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_discover: {
                    // The leading int is the presence flag from writeParcelable: 0 means the
                    // sender passed null, so no request body follows. The callback binder is read
                    // after the request because Proxy writes it in that order, and a null binder
                    // becomes a null callback.
                    int result = discover(data.readInt() != 0 ? DiscoverRequest.CREATOR.createFromParcel(data) : null, IServiceFoundCallback.Stub.asInterface(data.readStrongBinder()));
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readInt. Putting the int first would make the caller
                    // read the result as an exception code.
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
                    int result = connect(data.readInt() != 0 ? ConnectRequest.CREATOR.createFromParcel(data) : null, IConnectResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_publishKeepOnline: {
                    // The two strings come back in the order Proxy wrote them, publishKey and then
                    // serviceId. Reading them the other way round would silently swap the values,
                    // since both are plain strings.
                    int result = publishKeepOnline(data.readString(), data.readString(), IRequestHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_publishCanbeOffline: {
                    // The PendingIntent is optional in the same way as the requests: a 0 flag
                    // delivers null to publishCanbeOffline.
                    int result = publishCanbeOffline(data.readString(), data.readString(), data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Void methods still get a reply header, because their Proxy waits synchronously
                // and calls readException on the reply.
                case TRANSACTION_unpublish:
                    unpublish(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendResponse: {
                    // The argument order is errorCode, payload, then the flagged CallRequest,
                    // matching Proxy.sendResponse. A CallRequest from a handled request can be
                    // passed back this way, presumably so the service can match the answer to the
                    // request.
                    int result = sendResponse(data.readInt(), data.readString(), data.readInt() != 0 ? CallRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerConnectionStateCallback:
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
         * Writes 0 for null and 1 before the object's own fields. The receiver reads the int and
         * calls CREATOR.createFromParcel only when it is non-zero, so the two sides must stay
         * paired or every later field in the parcel would be read out of position.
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
             * The binder of the service in the other process, and the target of every transact.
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
                // Two pooled parcels are used, one for the arguments and one for the service's
                // reply, and finally recycles both on every path, including a RemoteException from
                // transact.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(parcel, discoverRequest);
                    // A null callback is written as a null binder and arrives as null on the
                    // service side. A non-null one lets the service call back into this process.
                    parcel.writeStrongInterface(serviceFoundCallback);
                    // Flag 0 makes this a blocking call: the thread waits until the service's
                    // onTransact has written the reply.
                    mRemote.transact(TRANSACTION_discover, parcel, reply, 0);
                    // Rethrows an exception the service wrote into the reply in place of the
                    // no-exception header. Only when the header is clean is the int result read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int call(CallRequest callRequest, IResponseCallback callResponse) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(parcel, callRequest);
                    parcel.writeStrongInterface(callResponse);
                    mRemote.transact(TRANSACTION_call, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int connect(ConnectRequest connectRequest, IConnectResultCallback connectResult) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(parcel, connectRequest);
                    parcel.writeStrongInterface(connectResult);
                    mRemote.transact(TRANSACTION_connect, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int publishKeepOnline(String publishKey, String serviceId, IRequestHandler requestHandler) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(publishKey);
                    parcel.writeString(serviceId);
                    parcel.writeStrongInterface(requestHandler);
                    mRemote.transact(TRANSACTION_publishKeepOnline, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int publishCanbeOffline(String publishKey, String serviceId, PendingIntent notifyIntent) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(publishKey);
                    parcel.writeString(serviceId);
                    // A null notifyIntent is sent as a 0 flag, which onTransact turns back into
                    // null.
                    writeParcelable(parcel, notifyIntent);
                    mRemote.transact(TRANSACTION_publishCanbeOffline, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unpublish(String serviceId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(serviceId);
                    // Even with no return value this call blocks for the reply, so a failure on
                    // the service side is still rethrown here by readException.
                    mRemote.transact(TRANSACTION_unpublish, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int sendResponse(int errorCode, String payload, CallRequest callRequest) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(errorCode);
                    parcel.writeString(payload);
                    // The CallRequest is written last, after errorCode and payload, the order in
                    // which onTransact reads the arguments.
                    writeParcelable(parcel, callRequest);
                    mRemote.transact(TRANSACTION_sendResponse, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void registerConnectionStateCallback(IConnectionStateCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The callback crosses as a binder. Because a proxy to the same remote binder
                    // is rebuilt on the service side, matching a later unregister to this register
                    // has to depend on the binder rather than the Java object.
                    parcel.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_registerConnectionStateCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterConnectionStateCallback(IConnectionStateCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_unregisterConnectionStateCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
