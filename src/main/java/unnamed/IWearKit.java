/*
 * Defines the eleven calls of a Binder IPC service together with three implementations: a
 * do-nothing class, a client-side Proxy and an abstract server-side WearKitStub. The Proxy turns
 * each call into a Parcel and sends it through an IBinder, and the Stub's onTransact unpacks that
 * Parcel and calls the matching abstract method. A caller gets an IWearKit from asInterface, which
 * returns the local object when the service lives in the same process and a Proxy otherwise. Every
 * request carries the interface token, then the arguments in a fixed order, then a callback
 * binder, and the Stub reads them back in exactly that order. Proxy.sDefaultImpl is static state
 * shared by every Proxy and is used only when the remote side does not handle a transaction code.
 */
package unnamed;

import com.huawei.wearkit.model.HealthLogOption;

/**
 * Every method declares RemoteException because a call may cross a process boundary, where the
 * peer can die or fail partway through the call.
 */
public interface IWearKit extends android.os.IInterface {
    void addStateCallback(int arg0, DetectCommonCallback arg1) throws android.os.RemoteException;

    void queryAsync(String arg0, String arg1, IWearCommonCallback arg2) throws android.os.RemoteException;

    void removeStateCallback(int arg0, DetectCommonCallback arg1) throws android.os.RemoteException;

    void removeDataCallback(int arg0, DetectCommonCallback arg1) throws android.os.RemoteException;

    void registerStatusCallback(int arg0, RealTimeCallback arg1) throws android.os.RemoteException;

    void setEventCallback(int arg0, WearKitEventCallback arg1) throws android.os.RemoteException;

    void requestWithReply(String arg0, String arg1, ReplyCallback arg2) throws android.os.RemoteException;

    void logHealthData(HealthLogOption arg0, IWearCommonCallback arg1) throws android.os.RemoteException;

    void bindListener(String arg0, int arg1, DetectCommonCallback arg2) throws android.os.RemoteException;

    void sendData(String arg0, String arg1, byte[] arg2, String arg3, WriteCallback arg4) throws android.os.RemoteException;

    void notifyStatus(int arg0, String arg1, RealTimeCallback arg2) throws android.os.RemoteException;

    /**
     * Every call is a no-op and asBinder returns null, so an instance has no binder to hand to
     * another process and never invokes any callback passed to it.
     */
    static class EmptyWearKit implements IWearKit {
        @Override
        public void registerStatusCallback(int arg0, RealTimeCallback arg1) {}

        @Override
        public void sendData(String arg0, String arg1, byte[] arg2, String arg3, WriteCallback arg4) {}

        @Override
        public void requestWithReply(String arg0, String arg1, ReplyCallback arg2) {}

        @Override
        public void queryAsync(String arg0, String arg1, IWearCommonCallback arg2) {}

        @Override
        public void setEventCallback(int arg0, WearKitEventCallback arg1){}

        @Override
        public void notifyStatus(int arg0, String arg1, RealTimeCallback arg2) {}

        @Override
        public void removeStateCallback(int arg0, DetectCommonCallback arg1) {}

        @Override
        public void logHealthData(HealthLogOption arg0, IWearCommonCallback arg1) {}

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void removeDataCallback(int arg0, DetectCommonCallback arg1) {}

        @Override
        public void bindListener(String arg0, int arg1, DetectCommonCallback arg2) {}

        @Override
        public void addStateCallback(int arg0, DetectCommonCallback arg1) {}
    }

    /**
     * Base class for the service side: a subclass supplies the eleven abstract methods, and
     * because it is a Binder, incoming transactions from other processes reach onTransact on a
     * binder thread.
     */
    public static abstract class WearKitStub extends android.os.Binder implements IWearKit {
        /**
         * Interface token that is written first into every request and checked by enforceInterface
         * on the receiving side. It is also the key attachInterface and queryLocalInterface use,
         * and the answer to INTERFACE_TRANSACTION, so both ends must agree on this exact string.
         */
        public static final java.lang.String DESCRIPTOR = "com.huawei.wearkit.IWearKit";
        /**
         * Transaction codes are shared by the Proxy and onTransact and identify the method on the
         * wire. They run 1 through 11 with no gaps, so changing a value on only one side routes
         * calls to the wrong method or to the default branch.
         */
        public static final int TRANSACTION_addStateCallback = 7;
        public static final int TRANSACTION_bindListener = 10;
        public static final int TRANSACTION_logHealthData = 11;
        public static final int TRANSACTION_notifyStatus = 6;
        public static final int TRANSACTION_queryAsync = 4;
        public static final int TRANSACTION_registerStatusCallback = 1;
        public static final int TRANSACTION_removeDataCallback = 9;
        public static final int TRANSACTION_removeStateCallback = 8;
        public static final int TRANSACTION_requestWithReply = 3;
        public static final int TRANSACTION_sendData = 2;
        public static final int TRANSACTION_setEventCallback = 5;

        public static class Proxy implements IWearKit {
            /**
             * Shared by all Proxy instances and set at most once, through setDefaultImpl2. It
             * serves calls only when the remote side returns false for a transaction code.
             */
            public static IWearKit sDefaultImpl;
            /**
             * Binder of the remote service. Every call goes through it and asBinder returns it, so
             * two proxies built on the same binder talk to the same service.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder arg0) {
                this.mRemote = arg0;
            }

            @Override
            public void registerStatusCallback(int arg0, RealTimeCallback arg1) throws android.os.RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // so they are returned even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token must go first because the receiving side checks it before it reads
                    // any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    // A null callback is written as a null binder, so the service can tell that no
                    // callback was given.
                    data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                    // Flag 0 makes this a two-way call that blocks until the service replies.
                    // transact returns false when the remote side did not handle the code, and
                    // only then, if a default implementation is set, is the call repeated locally
                    // on sDefaultImpl. In every other case the reply is checked for an exception.
                    if (mRemote.transact(TRANSACTION_registerStatusCallback, data, reply, 0) || getDefaultImpl() == null) {
                        // Returns normally when the service wrote writeNoException, and otherwise
                        // throws the exception recorded in the reply.
                        reply.readException();
                    } else {
                        // The fallback receives the original arguments rather than the parcel, and
                        // this branch reads nothing from the reply.
                        sDefaultImpl.registerStatusCallback(arg0, arg1);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendData(String arg0, String arg1, byte[] arg2, String arg3, WriteCallback arg4) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    // A null array is written as length -1 and read back as null by
                    // createByteArray, so a null payload survives the trip.
                    data.writeByteArray(arg2);
                    data.writeString(arg3);
                    data.writeStrongBinder((arg4 != null ? arg4.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_sendData, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.sendData(arg0, arg1, arg2, arg3, arg4);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestWithReply(String arg0, String arg1, ReplyCallback arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    data.writeStrongBinder((arg2 != null ? arg2.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_requestWithReply, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.requestWithReply(arg0, arg1, arg2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryAsync(String arg0, String arg1, IWearCommonCallback arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    data.writeStrongBinder((arg2 != null ? arg2.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_queryAsync, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.queryAsync(arg0, arg1, arg2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEventCallback(int arg0, WearKitEventCallback arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_setEventCallback, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.setEventCallback(arg0, arg1);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyStatus(int arg0, String arg1, RealTimeCallback arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeString(arg1);
                    data.writeStrongBinder((arg2 != null ? arg2.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_notifyStatus, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.notifyStatus(arg0, arg1, arg2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeStateCallback(int arg0, DetectCommonCallback arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_removeStateCallback, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.removeStateCallback(arg0, arg1);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void logHealthData(HealthLogOption arg0, IWearCommonCallback arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A one-int presence marker comes before the option: 1 means writeToParcel
                    // output follows, and 0 means null. For a null option the parcel holds the
                    // token, then 0, then the callback binder, and the Stub reads the 0 and passes
                    // null.
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_logHealthData, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.logHealthData(arg0, arg1);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeDataCallback(int arg0, DetectCommonCallback arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_removeDataCallback, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.removeDataCallback(arg0, arg1);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IWearKit; it returns the same token that every request is stamped with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void bindListener(java.lang.String arg0, int arg1, DetectCommonCallback arg2) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeInt(arg1);
                    data.writeStrongBinder((arg2 != null ? arg2.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_bindListener, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.bindListener(arg0, arg1, arg2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addStateCallback(int arg0, DetectCommonCallback arg1) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                    if (mRemote.transact(TRANSACTION_addStateCallback, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.addStateCallback(arg0, arg1);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR, which lets queryLocalInterface
         * in asInterface find it when the caller and the service share a process.
         */
        public WearKitStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Installs the process-wide fallback used by every Proxy. A null argument is ignored and
         * returns false. Once a call has succeeded, any later call throws IllegalStateException,
         * even one with a null argument, so the fallback cannot be replaced.
         */
        public static boolean setDefaultImpl2(IWearKit arg0) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (arg0 != null) {
                Proxy.sDefaultImpl = arg0;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null until setDefaultImpl2 succeeds, and the Proxy methods test this before they
         * fall back.
         */
        public static IWearKit getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder. If the binder is a Stub in this process,
         * queryLocalInterface finds the object registered in the constructor and calls go straight
         * to it without parceling. Any other binder is wrapped in a new Proxy on each call.
         */
        public static IWearKit asInterface(android.os.IBinder arg0) {
            if (arg0 == null) {
                return null;
            }
            android.os.IInterface obj = arg0.queryLocalInterface(DESCRIPTOR);
            // Because of the instanceof check, a local object that is registered under this token
            // but does not implement IWearKit is still reached through a Proxy.
            if (obj != null && (obj instanceof IWearKit)) {
                return (IWearKit) obj;
            }
            return new Proxy(arg0);
        }

        // Local implementations do not throw RemoteException.
        @Override
        public abstract void addStateCallback(int arg0, DetectCommonCallback arg1);

        @Override
        public abstract void queryAsync(String arg0, String arg1, IWearCommonCallback arg2);

        @Override
        public abstract void removeStateCallback(int arg0, DetectCommonCallback arg1);

        @Override
        public abstract void removeDataCallback(int arg0, DetectCommonCallback arg1);

        @Override
        public abstract void registerStatusCallback(int arg0, RealTimeCallback arg1);

        @Override
        public abstract void setEventCallback(int arg0, WearKitEventCallback arg1);

        @Override
        public abstract void requestWithReply(String arg0, String arg1, ReplyCallback arg2);

        @Override
        public abstract void logHealthData(HealthLogOption arg0, IWearCommonCallback arg1);

        @Override
        public abstract void bindListener(String arg0, int arg1, DetectCommonCallback arg2);

        @Override
        public abstract void sendData(String arg0, String arg1, byte[] arg2, String arg3, WriteCallback arg4);

        @Override
        public abstract void notifyStatus(int arg0, String arg1, RealTimeCallback arg2);

        /**
         * The Stub is its own binder, so when it is written with writeStrongBinder within one
         * process, asInterface resolves it back to this object.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs for each incoming transaction: arg0 is the code, arg1 the request and arg2 the
         * reply. Returning true tells the caller's transact that the code was handled.
         */
        @Override
        public boolean onTransact(int arg0, android.os.Parcel arg1, android.os.Parcel arg2, int arg3) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION is the platform's query for the interface name. It is answered
            // with the token alone and skips the token check.
            if (arg0 == INTERFACE_TRANSACTION) {
                arg2.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (arg0) {
                    case TRANSACTION_registerStatusCallback:
                        // enforceInterface must come before any read, because it consumes the
                        // token and throws SecurityException when the caller wrote a different
                        // one, so no method runs on a request with a mismatched token.
                        arg1.enforceInterface(DESCRIPTOR);
                        // Arguments are read in the order the Proxy wrote them, here the int and
                        // then the binder. The binder is turned into a callback by that callback
                        // type's own asInterface.
                        registerStatusCallback(arg1.readInt(), RealTimeCallback.Stub.asInterface(arg1.readStrongBinder()));
                        // Marks the reply as successful, so the Proxy's readException returns
                        // normally.
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_sendData:
                        arg1.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the three readString calls
                        // and createByteArray consume the fields in the order that sendData wrote
                        // them.
                        sendData(arg1.readString(), arg1.readString(), arg1.createByteArray(), arg1.readString(), WriteCallback.WriteCallbackStub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_requestWithReply:
                        arg1.enforceInterface(DESCRIPTOR);
                        requestWithReply(arg1.readString(), arg1.readString(), ReplyCallback.Stub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_queryAsync:
                        arg1.enforceInterface(DESCRIPTOR);
                        queryAsync(arg1.readString(), arg1.readString(), IWearCommonCallback.Stub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_setEventCallback:
                        arg1.enforceInterface(DESCRIPTOR);
                        setEventCallback(arg1.readInt(), WearKitEventCallback.Stub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_notifyStatus:
                        arg1.enforceInterface(DESCRIPTOR);
                        notifyStatus(arg1.readInt(), arg1.readString(), RealTimeCallback.Stub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_addStateCallback:
                        arg1.enforceInterface(DESCRIPTOR);
                        addStateCallback(arg1.readInt(), DetectCommonCallback.DetectCommonCallbackStub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_removeStateCallback:
                        arg1.enforceInterface(DESCRIPTOR);
                        removeStateCallback(arg1.readInt(), DetectCommonCallback.DetectCommonCallbackStub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_removeDataCallback:
                        arg1.enforceInterface(DESCRIPTOR);
                        removeDataCallback(arg1.readInt(), DetectCommonCallback.DetectCommonCallbackStub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_bindListener:
                        arg1.enforceInterface(DESCRIPTOR);
                        bindListener(arg1.readString(), arg1.readInt(), DetectCommonCallback.DetectCommonCallbackStub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    case TRANSACTION_logHealthData:
                        arg1.enforceInterface(DESCRIPTOR);
                        // The presence marker is read first, and only a non-zero value makes
                        // CREATOR consume the option's fields. The callback binder is read after
                        // that either way, mirroring the Proxy's layout.
                        logHealthData((arg1.readInt() != 0 ? HealthLogOption.CREATOR.createFromParcel(arg1) : null), IWearCommonCallback.Stub.asInterface(arg1.readStrongBinder()));
                        arg2.writeNoException();
                        break;
                    default:
                        // Unknown codes go to Binder.onTransact, which handles a few system codes
                        // and returns false for the rest. That false result is what lets a Proxy
                        // fall back to sDefaultImpl.
                        return super.onTransact(arg0, arg1, arg2, arg3);
                }
                // Every handled code reaches this point, so the caller's transact returns true.
                return true;
            }
        }
    }
}
