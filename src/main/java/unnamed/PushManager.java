package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * push manager API
 */
public interface PushManager extends IInterface {
    /**
     * the token to identify interface name
     */
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IPushManager";

    /**
     * Register to receive push message
     *
     * @param subsName subsName
     * @param callback PushCallback
     * @return result code
     * @throws RemoteException RemoteException
     */
    int registerListener(String subsName, PushCallback callback) throws RemoteException;

    /**
     * Stop listening for push message
     *
     * @param subsName subsName
     * @throws RemoteException RemoteException
     */
    void unregister(String subsName) throws RemoteException;

    /**
     * push message
     *
     * @param message message
     * @param toSubs toSubs
     * @param fromSubs fromSubs
     * @return result code
     * @throws RemoteException RemoteException
     */
    int sendPush(String message, String toSubs, String fromSubs) throws RemoteException;

    /**
     * query status by subsName
     *
     * @param subsName subsName
     * @return status
     * @throws RemoteException RemoteException
     */
    String queryStatus(String subsName) throws RemoteException;

    /**
     * get token
     *
     * @return token
     * @throws RemoteException RemoteException
     */
    String getToken() throws RemoteException;

    /**
     * Push Manager binder stub
     */
    abstract class Stub extends Binder implements PushManager {

        /**
         * registerPush
         */
        public static final int CODE_REGISTER = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * unregisterPush
         */
        public static final int CODE_UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * sendPush
         */
        public static final int CODE_SEND = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * queryRegStatus
         */
        public static final int CODE_QUERY_STATUS = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * getToken
         */
        public static final int CODE_GET_TOKEN = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * constructor
         * Attach this interface to this Binder object.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so
            // same-process callers in asInterface skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a PushManager interface, generating a proxy if
         * needed.
         * @param obj IBinder
         * @return the PushManager for the binder
         */
        public static PushManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Use the local implementation directly if there is one
            if (((iin != null)) && (iin instanceof PushManager)) {
                return ((PushManager) iin);
            }
            // Binders from another process get a proxy that marshals each call into a Parcel.
            return new Proxy2(obj);
        }

        /**
         * Retrieve the Binder object associated with this interface. This is
         * always implemented by Binder.
         *
         * @return this
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * onTransact
         *
         * @param code code
         * @param dataParcel dataParcel
         * @param replyParcel replyParcel
         * @param flags flags
         * @return whether the code was handled
         * @throws RemoteException RemoteException
         */
        @Override
        public boolean onTransact(int code, Parcel dataParcel, Parcel replyParcel, int flags)
            throws RemoteException {
            // Only user transaction codes carry the interface token; enforceInterface throws
            // SecurityException when it does not match DESCRIPTOR, while system codes are read
            // without it.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                dataParcel.enforceInterface(DESCRIPTOR);
            }
            String _result;
            int _regResult;
            // Each case must read its arguments in exactly the order the matching Proxy2 method
            // writes them, and both sides must use the same codes.
            switch (code) {
                // Answers the framework's descriptor query without touching any arguments.
                case INTERFACE_TRANSACTION:
                    replyParcel.writeString(DESCRIPTOR);
                    return true;
                case CODE_REGISTER:
                    String subName = dataParcel.readString();
                    // The callback arrives as a binder and is wrapped into either the local object
                    // or a proxy.
                    PushCallback callback = PushCallback.PushCallbackStub
                        .asInterface(dataParcel.readStrongBinder());
                    // Invoke the method defined in service and get the result.
                    _regResult = this.registerListener(subName, callback);
                    // writeNoException must come before the result because the proxy calls
                    // readException before reading it.
                    replyParcel.writeNoException();
                    replyParcel.writeInt(_regResult);
                    return true;
                case CODE_UNREGISTER:
                    String subname1 = dataParcel.readString();
                    this.unregister(subname1);
                    replyParcel.writeNoException();
                    return true;
                case CODE_SEND:
                    String message = dataParcel.readString();
                    // toSubs precedes fromSubs, matching the write order in Proxy2.sendPush.
                    String subName1 = dataParcel.readString();
                    String subName2 = dataParcel.readString();
                    _regResult = this.sendPush(message, subName1, subName2);
                    replyParcel.writeNoException();
                    replyParcel.writeInt(_regResult);
                    return true;
                case CODE_QUERY_STATUS:
                    String querySubName = dataParcel.readString();
                    _result = this.queryStatus(querySubName);
                    replyParcel.writeNoException();
                    replyParcel.writeString(_result);
                    return true;
                case CODE_GET_TOKEN:
                    _result = this.getToken();
                    replyParcel.writeNoException();
                    replyParcel.writeString(_result);
                    return true;
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, dataParcel, replyParcel, flags);
                }
            }
        }

        /**
         * Proxy
         */
        public static class Proxy2 implements PushManager {
            /**
             * IBinder
             */
            public IBinder remote;

            /**
             * constructor
             *
             * @param remoteParam IBinder
             */
            public Proxy2(IBinder remoteParam) {
                // Holds the remote binder; every method below is a blocking transact on it.
                this.remote = remoteParam;
            }

            /**
             * get interface descriptor
             * @return PushManager interface descriptor
             */
            public String getInterfaceDescriptor() {
                // Same string the stub enforces, so both sides agree on the interface.
                return DESCRIPTOR;
            }

            /**
             * registerListener
             *
             * @param subsName subsName
             * @param callback callback
             * @return _result
             * @throws RemoteException remoteException
             */
            @Override
            public int registerListener(String subsName, PushCallback callback)
                throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                int result;
                try {
                    // The token must be written first; the stub checks it before reading any
                    // argument.
                    data2.writeInterfaceToken(DESCRIPTOR);
                    data2.writeString(subsName);
                    // The callback travels as its binder so the service can call back into this
                    // process.
                    data2.writeStrongInterface(callback);
                    // Flag 0 makes the call synchronous: it returns only after the stub has
                    // written its reply.
                    remote.transact(CODE_REGISTER, data2, reply2, 0);
                    // Rethrows any exception the service reported, so the int is read only from a
                    // successful reply.
                    reply2.readException();
                    result = reply2.readInt();
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }
                return result;
            }

            /**
             * asBinder
             * @return remote
             */
            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy.
                return remote;
            }

            /**
             * unregister
             *
             * @param subsName subsName
             * @throws RemoteException
             */
            @Override
            public void unregister(String subsName) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    data2.writeString(subsName);
                    // Unregister has no return value, but the reply is still read to surface
                    // remote exceptions.
                    remote.transact(CODE_UNREGISTER, data2, reply2, 0);
                    reply2.readException();
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }
            }

            /**
             * sendPush
             *
             * @param message message
             * @param toSubs toSubs
             * @param fromSubs fromSubs
             * @return _result
             * @throws RemoteException remoteException
             */
            @Override
            public int sendPush(String message, String toSubs, String fromSubs) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                int result;
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    data2.writeString(message);
                    data2.writeString(toSubs);
                    data2.writeString(fromSubs);
                    // Argument order here defines the order the stub reads in CODE_SEND.
                    remote.transact(CODE_SEND, data2, reply2, 0);
                    reply2.readException();
                    result = reply2.readInt();
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }
                return result;
            }

            /**
             * queryStatus
             *
             * @param subsName subsName
             * @return _result
             * @throws RemoteException remoteException
             */
            @Override
            public String queryStatus(String subsName) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                String result;
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    data2.writeString(subsName);
                    remote.transact(CODE_QUERY_STATUS, data2, reply2, 0);
                    reply2.readException();
                    // May be null if the service returned null.
                    result = reply2.readString();
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }
                return result;
            }

            /**
             * getToken
             *
             * @return _result
             * @throws RemoteException remoteException
             */
            @Override
            public String getToken() throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                String result;
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token for this call.
                    remote.transact(CODE_GET_TOKEN, data2, reply2, 0);
                    reply2.readException();
                    result = reply2.readString();
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }
                return result;
            }

        }

    }

    /**
     * DefaultPushManager
     */
    class DefaultPushManager implements PushManager {
        @Override
        public int registerListener(String subsName, PushCallback callback) throws RemoteException {
            // Fallback with no service behind it: registration and sends always report 0, queries
            // always return null.
            return 0;
        }

        /**
         * unregister
         * @param subsName subsName
         * @throws RemoteException RemoteException
         */
        @Override
        public void unregister(String subsName) throws RemoteException {
        }

        /**
         * sendPush
         *
         * @param message message
         * @param toSubs toSubs
         * @param fromSubs fromSubs
         * @return err code
         */
        @Override
        public int sendPush(String message, String toSubs, String fromSubs) throws RemoteException {
            return 0;
        }

        /**
         * queryStatus
         *
         * @param subsName subsName
         * @return result
         * @throws RemoteException remote exception
         */
        @Override
        public String queryStatus(String subsName) throws RemoteException {
            return null;
        }

        /**
         * getToken
         *
         * @return token
         * @throws RemoteException remote exception
         */
        @Override
        public String getToken() throws RemoteException {
            return null;
        }

        /**
         * asBinder
         * @return null
         */
        @Override
        public IBinder asBinder() {
            // This implementation has no Binder behind it, so it returns null.
            return null;
        }
    }
}
