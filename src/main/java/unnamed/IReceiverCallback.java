/*
 * Defines an eight-call Binder IPC contract and both of its ends. A caller holding an IBinder gets
 * an IReceiverCallback from ReceiverCallbackStub.asInterface: either the local stub itself, or a
 * ReceiverCallbackProxy that packs each call's arguments into a Parcel, sends them under a
 * transaction code and unpacks the reply. On the receiving side, onTransact reads the same fields
 * in the same order, calls the matching abstract method and writes the result back, so codes and
 * field order must stay in step on both ends. When transact returns false and a process-wide
 * fallback is registered, the proxy calls that fallback instead.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverCallback extends IInterface {
    /**
     * Interface token written at the head of every request and checked by the stub; it is also the
     * key under which the stub registers itself, so both ends must use the identical string.
     */
    String DESCRIPTOR = "com.huawei.watch.kit.hiwear.p2p.IReceiverCallback";

    boolean checkSupported(int value) throws RemoteException;

    long getTimestamp(String key) throws RemoteException;

    boolean handleResult(String first, String second, boolean flag) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * The proxy sends the byte array and then refills it from the reply, so changes the receiver
     * makes to it reach the caller; onReceive passes its array both ways in the same manner.
     */
    void onChunk(byte[] bytes, int first, int second, String text) throws RemoteException;

    void onReceive(byte[] bytes) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    /**
     * Receiving end: a subclass implements the eight methods, and the Binder framework delivers
     * each incoming transaction to onTransact.
     */
    public abstract class ReceiverCallbackStub extends Binder implements IReceiverCallback {
        /**
         * Each proxy method sends one of these codes and onTransact dispatches on it, so a code
         * must not change on one end only; the numbers need not follow declaration order.
         */
        public static final int TRANSACTION_checkSupported = 7;
        public static final int TRANSACTION_getTimestamp = 5;
        public static final int TRANSACTION_handleResult = 6;
        public static final int TRANSACTION_isConnected = 4;
        public static final int TRANSACTION_isReady = 3;
        public static final int TRANSACTION_onChunk = 2;
        public static final int TRANSACTION_onReceive = 1;
        public static final int TRANSACTION_onStateChanged = 8;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
         * object itself, which lets asInterface skip the proxy for callers in the same process.
         */
        public ReceiverCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local IReceiverCallback is returned as is. Anything else,
         * including a remote binder, is wrapped in a new proxy.
         */
        public static IReceiverCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IReceiverCallback)) {
                return new ReceiverCallbackProxy(iBinder);
            }
            return (IReceiverCallback) queryLocalInterface;
        }

        /**
         * Null until setDefaultImpl15 succeeds; proxies call this fallback only when a transaction
         * is not handled.
         */
        public static IReceiverCallback getDefaultImpl() {
            return ReceiverCallbackProxy.sDefaultImpl;
        }

        /**
         * The fallback can be set once per process. Because the already-set check comes first, a
         * second call throws even when its argument is null, while a null argument on the first
         * call returns false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl15(IReceiverCallback iReceiverCallback) {
            if (ReceiverCallbackProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iReceiverCallback == null) {
                return false;
            } else {
                ReceiverCallbackProxy.sDefaultImpl = iReceiverCallback;
                return true;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is its own binder, and that binder is what is handed to other processes.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the decoded boolean for handleResult; it stays false unless the incoming int
            // is non-zero.
            boolean flag = false;
            // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
            // DESCRIPTOR alone, without an interface check.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onReceive:
                        // Rejects the parcel unless it starts with the DESCRIPTOR token that the
                        // proxy wrote; every case does this before reading any argument.
                        data.enforceInterface(DESCRIPTOR);
                        byte[] bytes = data.createByteArray();
                        onReceive(bytes);
                        reply.writeNoException();
                        // The array is written back after the call so the proxy can copy any
                        // changes into the caller's array; the order, the no-exception marker and
                        // then the payload, is the order in which the proxy reads them.
                        reply.writeByteArray(bytes);
                        return true;
                    case TRANSACTION_onChunk:
                        data.enforceInterface(DESCRIPTOR);
                        byte[] chunk = data.createByteArray();
                        // Arguments are read in the order the proxy wrote them (array, int, int,
                        // string); Java's left-to-right evaluation of call arguments keeps the two
                        // readInt calls in that order.
                        onChunk(chunk, data.readInt(), data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeByteArray(chunk);
                        return true;
                    case TRANSACTION_isReady:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isReady = isReady();
                        reply.writeNoException();
                        // Booleans cross the Parcel as ints, 1 for true and 0 for false, and the
                        // proxy treats any non-zero value as true.
                        reply.writeInt(isReady ? 1 : 0);
                        return true;
                    case TRANSACTION_isConnected:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isConnected = isConnected();
                        reply.writeNoException();
                        reply.writeInt(isConnected ? 1 : 0);
                        return true;
                    case TRANSACTION_getTimestamp:
                        data.enforceInterface(DESCRIPTOR);
                        long timestamp = getTimestamp(data.readString());
                        reply.writeNoException();
                        reply.writeLong(timestamp);
                        return true;
                    case TRANSACTION_handleResult:
                        data.enforceInterface(DESCRIPTOR);
                        String first = data.readString();
                        String second = data.readString();
                        // An incoming 1 sets flag to true; 0 leaves it false.
                        if (data.readInt() != 0) {
                            flag = true;
                        }
                        boolean handleResult = handleResult(first, second, flag);
                        reply.writeNoException();
                        reply.writeInt(handleResult ? 1 : 0);
                        return true;
                    case TRANSACTION_checkSupported:
                        data.enforceInterface(DESCRIPTOR);
                        boolean checkSupported = checkSupported(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(checkSupported ? 1 : 0);
                        return true;
                    case TRANSACTION_onStateChanged:
                        data.enforceInterface(DESCRIPTOR);
                        onStateChanged(data.readInt());
                        // onStateChanged returns nothing, so the reply carries only the
                        // no-exception marker.
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes not listed here go to Binder's default handling, and its result is
                        // returned unchanged.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Sending end: wraps a remote IBinder and turns each method call into one transaction with
         * flags 0, so the caller waits for the reply.
         */
        public static class ReceiverCallbackProxy implements IReceiverCallback {
            /**
             * A single fallback shared by all proxies in the process, set through setDefaultImpl15
             * and used only when transact returns false.
             */
            public static IReceiverCallback sDefaultImpl;
            public IBinder mRemote;

            public ReceiverCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // unnamed.IReceiverCallback
            public void onReceive(byte[] bytes) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in the finally block
                // on every path, including when the remote side throws, so neither may be kept
                // after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    data.writeByteArray(bytes);
                    // The reply is read when the transaction was handled or when no fallback
                    // exists. readException rethrows an exception that the receiver reported, and
                    // readByteArray then copies the returned bytes into the caller's own array.
                    if (this.mRemote.transact(TRANSACTION_onReceive, data, reply, 0) || ReceiverCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        reply.readByteArray(bytes);
                        return;
                    }
                    // Reached only when transact returned false and a fallback is registered;
                    // getDefaultImpl and sDefaultImpl read the same field.
                    sDefaultImpl.onReceive(bytes);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IReceiverCallback
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    boolean result = false;
                    // This condition mirrors onReceive's: a false from transact with a registered
                    // fallback delegates to the fallback, and every other outcome reads the reply.
                    if (!this.mRemote.transact(TRANSACTION_isReady, data, reply, 0) && ReceiverCallbackStub.getDefaultImpl() != null) {
                        return sDefaultImpl.isReady();
                    }
                    reply.readException();
                    // A reply int of 1 gives true and 0 gives false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IReceiverCallback
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    boolean result = false;
                    if (!this.mRemote.transact(TRANSACTION_isConnected, data, reply, 0) && ReceiverCallbackStub.getDefaultImpl() != null) {
                        return sDefaultImpl.isConnected();
                    }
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

            @Override // unnamed.IReceiverCallback
            public boolean checkSupported(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    // The int goes right after the token, which is where onTransact reads it.
                    data.writeInt(value);
                    boolean result = false;
                    if (!this.mRemote.transact(TRANSACTION_checkSupported, data, reply, 0) && ReceiverCallbackStub.getDefaultImpl() != null) {
                        return sDefaultImpl.checkSupported(value);
                    }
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

            @Override // unnamed.IReceiverCallback
            public void onStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    data.writeInt(state);
                    // With no return value, reading the reply only checks for an exception the
                    // receiver reported.
                    if (this.mRemote.transact(TRANSACTION_onStateChanged, data, reply, 0) || ReceiverCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onStateChanged(state);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so passing this proxy to another
                // process hands over the original object's binder.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IReceiverCallback.DESCRIPTOR;
            }

            @Override // unnamed.IReceiverCallback
            public long getTimestamp(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    data.writeString(key);
                    if (this.mRemote.transact(TRANSACTION_getTimestamp, data, reply, 0) || ReceiverCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The long is read only after readException has consumed the reply's
                        // exception header.
                        return reply.readLong();
                    }
                    return sDefaultImpl.getTimestamp(key);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IReceiverCallback
            public void onChunk(byte[] bytes, int first, int second, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    // Written in the order the stub reads them back; reordering either side would
                    // shift every later field.
                    data.writeByteArray(bytes);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeString(text);
                    if (this.mRemote.transact(TRANSACTION_onChunk, data, reply, 0) || ReceiverCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        // As in onReceive, the bytes the receiver returns overwrite the caller's
                        // array.
                        reply.readByteArray(bytes);
                        return;
                    }
                    sDefaultImpl.onChunk(bytes, first, second, text);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // unnamed.IReceiverCallback
            public boolean handleResult(String first, String second, boolean flag) throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IReceiverCallback.DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    // The boolean travels as an int, 1 or 0, and the stub decodes any non-zero
                    // value as true.
                    data.writeInt(flag ? 1 : 0);
                    if (!this.mRemote.transact(TRANSACTION_handleResult, data, reply, 0) && ReceiverCallbackStub.getDefaultImpl() != null) {
                        return sDefaultImpl.handleResult(first, second, flag);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Do-nothing implementation: every query returns false or 0 and every notification is ignored,
     * so it can serve as the proxies' fallback. Its asBinder returns null, so it has no binder to
     * pass to another process.
     */
    public static class DefaultReceiverCallback implements IReceiverCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // unnamed.IReceiverCallback
        public boolean checkSupported(int value) throws RemoteException {
            return false;
        }

        @Override // unnamed.IReceiverCallback
        public long getTimestamp(String key) throws RemoteException {
            return 0;
        }

        @Override // unnamed.IReceiverCallback
        public boolean handleResult(String first, String second, boolean flag) throws RemoteException {
            return false;
        }

        @Override // unnamed.IReceiverCallback
        public boolean isConnected() throws RemoteException {
            return false;
        }

        @Override // unnamed.IReceiverCallback
        public boolean isReady() throws RemoteException {
            return false;
        }

        @Override // unnamed.IReceiverCallback
        public void onChunk(byte[] bytes, int first, int second, String text) throws RemoteException {
        }

        @Override // unnamed.IReceiverCallback
        public void onReceive(byte[] bytes) throws RemoteException {
        }

        @Override // unnamed.IReceiverCallback
        public void onStateChanged(int state) throws RemoteException {
        }
    }
}
