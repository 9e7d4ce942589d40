/*
 * Binder IPC contract for a remote service with three int-keyed boolean queries, two int getters,
 * and listener registration. A caller gets an implementation from Stub.asInterface. That is the
 * local object when the binder lives in the same process; otherwise it is a Proxy2, which writes
 * the interface token and arguments into a Parcel, calls transact with a numeric code and reads
 * the reply. On the service side, Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the concrete method, then writes a no-exception marker followed by any result.
 * Proxy2 and onTransact must agree on codes, argument order and result encoding; DefaultImpl
 * returns fixed defaults without any IPC.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public interface AiLifeExtendService extends android.os.IInterface {
    /**
     * Interface token: Proxy2 writes it at the head of every request, and enforceInterface in
     * onTransact rejects a call whose token differs, so both processes must use the same string;
     * it is also the key attachInterface and queryLocalInterface use.
     */
    String DESCRIPTOR = "com.huawei.ailife.extend.service.aidl.IAiLifeExtendService";

    boolean isFeatureEnabled(int type) throws RemoteException;

    boolean hasDevice(int type) throws RemoteException;

    int getCount() throws RemoteException;

    /**
     * The listener crosses processes as a binder object, and the receiving side rebuilds a
     * CommCallback from it with CommCallback.Stub.asInterface.
     */
    void registerListener(String key, CommCallback listener) throws RemoteException;

    void unregisterListener(CommCallback listener) throws RemoteException;

    int getStatus() throws RemoteException;

    boolean isSupported(int type) throws RemoteException;

    /**
     * Service-side base class: a concrete subclass implements the seven service methods, and
     * onTransact routes each incoming call to them.
     */
    static abstract class Stub extends android.os.Binder implements AiLifeExtendService{
        /**
         * Codes are offsets 0 to 6 from FIRST_CALL_TRANSACTION and follow this order, not the
         * method order in the interface: getCount is +1 while hasDevice is +2. A peer built with
         * different numbers would run the wrong method for the same call.
         */
        public static final int TRANSACTION_isFeatureEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_getCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_hasDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_isSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface finds it for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AiLifeExtendService interface,
         * generating a proxy if needed.
         */
        public static AiLifeExtendService asInterface(android.os.IBinder obj) {
            // A null binder yields null instead of a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // When the binder is a Stub in this process, the object itself is returned and calls
            // run without parceling.
            final android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AiLifeExtendService))) {
                return ((AiLifeExtendService) iin);
            }
            // Any other binder is wrapped in a Proxy2 that marshals every call.
            return new AiLifeExtendService.Stub.Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only codes in the user range carry the interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without one and skip the check. For example, getStatus
            // (FIRST_CALL_TRANSACTION + 3) is checked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR; no token is read for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isFeatureEnabled: {
                    // Each case reads its arguments, calls the implementation, then writes the
                    // no-exception marker before the result, matching Proxy2's readException
                    // followed by readInt.
                    final boolean _result = this.isFeatureEnabled(data.readInt());
                    reply.writeNoException();
                    // Booleans travel as ints: true writes 1 and false writes 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getCount: {
                    final int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasDevice: {
                    final boolean _result = this.hasDevice(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getStatus: {
                    final int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    final boolean _result = this.isSupported(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerListener: {
                    final java.lang.String _arg0;
                    // The key string is read before the listener binder, the same order in which
                    // Proxy2.registerListener writes them.
                    _arg0 = data.readString();
                    final CommCallback _arg1;
                    _arg1 = CommCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Unregistration carries only the listener binder, with no key.
                case TRANSACTION_unregisterListener: {
                    final CommCallback _arg0;
                    _arg0 = CommCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes that match no case above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements AiLifeExtendService {
            /**
             * The remote binder that all calls go through; asBinder returns it, so the proxy can
             * be passed on as a binder.
             */
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override public boolean isFeatureEnabled(int type) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    // The token goes first because onTransact checks it before reading the
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // Flags 0 makes the call synchronous: transact blocks until the service has
                    // written its reply.
                    mRemote.transact(Stub.TRANSACTION_isFeatureEnabled, _data, _reply, 0);
                    // readException rethrows an exception the service reported, so it must run
                    // before the result value is read.
                    _reply.readException();
                    // Any nonzero int reads as true, so the reply need not be exactly 1.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public int getCount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No argument follows the token; only the int result is read back.
                    mRemote.transact(Stub.TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean hasDevice(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_hasDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public int getStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean isSupported(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void registerListener(java.lang.String key, CommCallback listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // writeStrongInterface writes the listener's binder, or a null binder when
                    // listener is null.
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    // Only the exception marker is read, because register and unregister return no
                    // value.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void unregisterListener(CommCallback listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    /**
     * Fallback that makes no IPC: the boolean queries return false, the int getters return 0, and
     * the listener calls do nothing.
     */
    class DefaultImpl implements AiLifeExtendService
    {
        @Override
        public int getCount() throws RemoteException {
            return 0;
        }

        @Override
         public boolean hasDevice(int type) throws RemoteException {
            return false;
        }

        @Override
         public void registerListener(String key, CommCallback listener) throws RemoteException {
        }

        @Override
         public void unregisterListener(CommCallback listener) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so it cannot be sent to another process.
            return null;
        }

        @Override
         public int getStatus() throws RemoteException {
            return 0;
        }

        @Override
         public boolean isSupported(int type) throws RemoteException {
            return false;
        }

        @Override
         public boolean isFeatureEnabled(int type) throws RemoteException {
            return false;
        }
    }
}
