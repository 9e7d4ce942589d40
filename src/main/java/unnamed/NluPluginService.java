/*
 * Defines a binder interface for text-processing plugin calls and both of its sides: the stub
 * unpacks incoming parcels and dispatches them to the implementing service, and the proxy packs
 * calls into parcels for a remote binder. asInterface picks between them, handing back the local
 * object when the binder lives in the same process and a proxy otherwise. Both sides must agree on
 * the descriptor token, the transaction code for each method and the order of fields, string then
 * callback binder, with results read only after the exception header.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each text method takes one string and a callback and returns a string synchronously; the
 * callback crosses the process boundary as a binder reference.
 */
public interface NluPluginService extends IInterface {
    String normalize(String str, NluPluginCallback nluPluginCallback) throws RemoteException;

    String correct(String str, NluPluginCallback nluPluginCallback) throws RemoteException;

    String translate(String str, NluPluginCallback nluPluginCallback) throws RemoteException;

    /**
     * getVersion, getPluginId and isSupported carry no callback; isSupported's int is sent as is
     * and its boolean comes back as 0 or 1.
     */
    int getVersion() throws RemoteException;

    String getPluginId() throws RemoteException;

    boolean isSupported(int type) throws RemoteException;

    /**
     * recognize, segment and parse share the string-plus-callback layout of the text methods and
     * use codes 3, 4 and 5.
     */
    String recognize(String requestId, NluPluginCallback callback) throws RemoteException;

    String segment(String requestId, NluPluginCallback callback) throws RemoteException;

    String parse(String requestId, NluPluginCallback callback) throws RemoteException;

    /**
     * extractEntities, classifyIntent and tokenize use codes 6, 7 and 11.
     */
    String extractEntities(String text, NluPluginCallback callback) throws RemoteException;

    String classifyIntent(String text, NluPluginCallback callback) throws RemoteException;

    String tokenize(String text, NluPluginCallback callback) throws RemoteException;

    /**
     * Server-side base: a service extends this, implements the interface methods and hands out the
     * stub itself as its binder.
     */
    static abstract class NluPluginStub extends Binder implements NluPluginService {
        /**
         * Token written first by every proxy call and checked by every stub case; both sides must
         * use the same string or the stub's check throws.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.nlu.INLUPluginService";
        /**
         * Transaction codes per method; the switch in onTransact and each proxy method write the
         * same numbers as literals, so a renumbering must be made in all three places.
         */
        public static final int TRANSACTION_classifyIntent = 7;
        public static final int TRANSACTION_correct = 9;
        public static final int TRANSACTION_extractEntities = 6;
        public static final int TRANSACTION_getPluginId = 2;
        public static final int TRANSACTION_getVersion = 1;
        public static final int TRANSACTION_isSupported = 12;
        public static final int TRANSACTION_normalize = 8;
        public static final int TRANSACTION_parse = 5;
        public static final int TRANSACTION_recognize = 3;
        public static final int TRANSACTION_segment = 4;
        public static final int TRANSACTION_tokenize = 11;
        public static final int TRANSACTION_translate = 10;

        /**
         * Registers this object under the descriptor so queryLocalInterface in the same process
         * finds it and asInterface skips the proxy.
         */
        public NluPluginStub() {
            attachInterface(this, "com.huawei.hiai.nlu.INLUPluginService");
        }

        /**
         * Returns null for a null binder, the local stub when the binder belongs to this process,
         * and a new proxy otherwise; a local object under the descriptor that is not a
         * NluPluginService also gets a proxy.
         */
        public static NluPluginService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.hiai.nlu.INLUPluginService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof NluPluginService)) {
                return new NluPluginProxy(iBinder);
            }
            // Same-process callers get the object itself, so their calls skip parceling entirely.
            return (NluPluginService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query and is answered without an
            // interface check.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // Each case first checks the token the proxy wrote, then reads arguments
                        // in the order the proxy wrote them.
                        data.enforceInterface(DESCRIPTOR);
                        int result = getVersion();
                        // The no-exception header must precede the result, since the proxy calls
                        // readException before reading the value.
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        String pluginId = getPluginId();
                        reply.writeNoException();
                        reply.writeString(pluginId);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        // The string is read before the callback binder, matching the proxy's
                        // write order; the binder is turned into a callback through
                        // NluPluginCallbackStub.asInterface.
                        String recognizeResult = recognize(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(recognizeResult);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        String segmentResult = segment(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(segmentResult);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        String parseResult = parse(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(parseResult);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        String extractResult = extractEntities(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(extractResult);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        // Example: a client's proxy.classifyIntent("hi", cb) sends the token, "hi"
                        // and cb's binder under code 7; this case reads them back in that order,
                        // calls the service's classifyIntent and writes its string after the
                        // header.
                        String classifyResult = classifyIntent(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(classifyResult);
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        String normalizeResult = normalize(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(normalizeResult);
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        String correctResult = correct(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(correctResult);
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        String translateResult = translate(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(translateResult);
                        return true;
                    case 11:
                        data.enforceInterface(DESCRIPTOR);
                        String tokenizeResult = tokenize(data.readString(), NluPluginCallback.NluPluginCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeString(tokenizeResult);
                        return true;
                    case 12:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isSupported = isSupported(data.readInt());
                        reply.writeNoException();
                        // Written as an int, 1 for true and 0 for false, which the proxy maps back
                        // with a nonzero test.
                        reply.writeInt(isSupported ? 1 : 0);
                        return true;
                    default:
                        // Unknown codes fall to Binder's default handling, which serves the
                        // framework's own codes and otherwise returns false.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // The reply to the descriptor query carries only the descriptor string, with no
                // exception header.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side implementation: each method packs its call into a parcel, makes a blocking
         * transact to the remote binder and unpacks the reply.
         */
        public static class NluPluginProxy implements NluPluginService {
            /**
             * Binder of the remote stub; every call goes through it and asBinder returns it.
             */
            public IBinder remote;

            public NluPluginProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Same value as DESCRIPTOR.
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.hiai.nlu.INLUPluginService";
            }

            @Override
            public int getVersion() throws RemoteException {
                // Both parcels come from the shared pool and go back in the finally block, on
                // success and on any exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub wrote in place of the no-exception header,
                    // before any result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPluginId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported(int taskId) throws RemoteException {
                // Stays false unless the stub's int is nonzero.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeInt(taskId);
                    // Code 12 matches the isSupported case; the int argument follows the token.
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String recognize(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    // A null callback is sent as a null binder, which the stub reads back through
                    // NluPluginCallbackStub.asInterface.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The string must be written before the binder, as the stub reads them in that
                    // order.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String segment(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 4 is the segment case on the stub side; the proxy methods below differ
                    // from this one only in the code, so a wrong code would run another method
                    // with the same argument layout.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String parse(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String extractEntities(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String classifyIntent(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String normalize(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String correct(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String translate(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String tokenize(String requestId, NluPluginCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hiai.nlu.INLUPluginService");
                    data.writeString(requestId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    // A null string from the implementation comes back as null here.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
