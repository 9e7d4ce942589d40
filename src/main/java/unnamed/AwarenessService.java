/*
 * Defines a binder IPC contract with six envelope operations, each returning a boolean, along with
 * the code that carries it across processes. A caller turns an IBinder into this interface with
 * asInterface. That gives the local object when the service lives in the same process, and a proxy
 * otherwise. Each proxy method writes its arguments into a Parcel in a fixed order, sends it under
 * a numeric transaction code, and reads back an exception marker and an int flag. On the service
 * side, onTransact reads the same fields in the same order and calls the method a concrete stub
 * implements. A static fallback implementation, set at most once, is consulted when a transaction
 * reports that it was not handled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;

import java.util.List;

public interface AwarenessService extends IInterface {
    boolean sendEnvelope(AwarenessEnvelope awarenessEnvelope) throws RemoteException;

    /**
     * The listener is sent as a binder reference rather than copied, so the receiving side gets an
     * object whose calls cross back to the caller's process.
     */
    boolean subscribeEnvelope(AwarenessEnvelope awarenessEnvelope, FenceResultListener fenceResultListener) throws RemoteException;

    /**
     * Carries both a callback binder and a listener binder, written and read in that order.
     */
    boolean requestEnvelope(AwarenessEnvelope awarenessEnvelope, AwarenessService2 awarenessService, FenceResultListener fenceResultListener) throws RemoteException;

    boolean registerEnvelope(AwarenessEnvelope awarenessEnvelope, AwarenessService2 awarenessService) throws RemoteException;

    /**
     * Batch variant: the list travels as a typed list, so each element is flattened in turn and
     * the receiving side rebuilds a new ArrayList.
     */
    boolean sendEnvelopes(List<AwarenessEnvelope> awarenessEnvelopes, FenceResultListener fenceResultListener) throws RemoteException;

    boolean requestEnvelopes(List<AwarenessEnvelope> awarenessEnvelopes, AwarenessService2 awarenessService, FenceResultListener fenceResultListener) throws RemoteException;

    /**
     * Service-side base: a subclass supplies the six operations, and onTransact routes incoming
     * parcels to them. The same class also hosts the static asInterface and fallback helpers used
     * by callers.
     */
    abstract class AwarenessServiceStub extends Binder implements AwarenessService {
        /**
         * Interface token that proxies write first and that every incoming call must carry;
         * enforceInterface throws when the two ends disagree.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.awareness.openservice.IOpenAwarenessService";
        /**
         * Transaction codes: the proxy and onTransact must agree on each number, so renumbering
         * one side alone would route calls to the wrong method.
         */
        public static final int TRANSACTION_sendEnvelope = 1;
        public static final int TRANSACTION_registerEnvelope = 2;
        public static final int TRANSACTION_subscribeEnvelope = 3;
        public static final int TRANSACTION_requestEnvelope = 4;
        public static final int TRANSACTION_sendEnvelopes = 5;
        public static final int TRANSACTION_requestEnvelopes = 6;

        public AwarenessServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface on this
            // binder, in the same process, returns it directly and asInterface can skip the proxy.
            this.attachInterface(this, "com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
        }

        public static AwarenessService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A null binder yields null. A binder owned by this process returns the registered
                // local object, which avoids parceling; any other binder is wrapped in a new proxy
                // on every call.
                IInterface iin = obj.queryLocalInterface("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                return (iin != null && iin instanceof AwarenessService) ? (AwarenessService) iin : new AwarenessServiceProxy(obj);
            }
        }

        public static AwarenessService getDefaultImpl() {
            return AwarenessServiceProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is accepted; a null argument, or any call after
         * one has been stored, leaves the field unchanged and returns false.
         */
        public static boolean setDefaultImpl(AwarenessService impl) {
            if (AwarenessServiceProxy.sDefaultImpl == null && impl != null) {
                AwarenessServiceProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result4;
            boolean _result3;
            boolean _result2;
            boolean _result1;
            boolean _result;
            switch (code) {
                case TRANSACTION_sendEnvelope -> {
                    data.enforceInterface("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    AwarenessEnvelope _arg0;
                    // A leading int says whether an envelope follows: 0 means the caller passed
                    // null, and any other value means a parceled envelope comes next.
                    if (data.readInt() != 0) {
                        _arg0 = AwarenessEnvelope.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    _result4 = this.sendEnvelope(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerEnvelope -> {
                    data.enforceInterface("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    AwarenessEnvelope _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = AwarenessEnvelope.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    // The callback binder is read after the envelope, matching the write order in
                    // the proxy's registerEnvelope.
                    _result3 = this.registerEnvelope(_arg0, AwarenessService2.AwarenessCallback.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                }
                case TRANSACTION_subscribeEnvelope -> {
                    data.enforceInterface("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    AwarenessEnvelope _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = AwarenessEnvelope.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    _result2 = this.subscribeEnvelope(_arg0, FenceResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestEnvelope -> {
                    data.enforceInterface("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    AwarenessEnvelope _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = AwarenessEnvelope.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    // Two binders follow the envelope, the callback first and then the listener;
                    // swapping these reads would hand each object to the wrong parameter.
                    _result1 = this.requestEnvelope(_arg0, AwarenessService2.AwarenessCallback.asInterface(data.readStrongBinder()), FenceResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendEnvelopes -> {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the list from the typed list the proxy wrote; a null list, written
                    // as a count of -1, comes back as null.
                    List<AwarenessEnvelope> _arg0 = data.createTypedArrayList(AwarenessEnvelope.CREATOR);
                    _result = sendEnvelopes(_arg0, FenceResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestEnvelopes -> {
                    data.enforceInterface(DESCRIPTOR);
                    List<AwarenessEnvelope> _arg0 = data.createTypedArrayList(AwarenessEnvelope.CREATOR);
                    _result = requestEnvelopes(_arg0, AwarenessService2.AwarenessCallback.asInterface(data.readStrongBinder()), FenceResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Answers the framework's descriptor query with the same token, so clients can
                // check which interface this binder serves.
                case INTERFACE_TRANSACTION -> {
                    reply.writeString("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    return true;
                }
                default -> {
                    // Unknown codes go to the Binder base class, which handles framework-defined
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper around a remote binder: each method marshals its arguments, calls
         * transact, and unmarshals the boolean reply.
         */
        public static class AwarenessServiceProxy implements AwarenessService {
            /**
             * Shared fallback installed through setDefaultImpl; every proxy method consults it
             * when transact returns false.
             */
            public static AwarenessService sDefaultImpl;
            public IBinder mRemote;

            public AwarenessServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this wrapper, so passing the proxy back
                // over binder reaches the original service.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.hiai.awareness.openservice.IOpenAwarenessService";
            }

            @Override
            public boolean sendEnvelope(AwarenessEnvelope envelope) throws RemoteException {
                // Parcels come from a pool and go back in the finally block, even when the
                // fallback path returns early or an exception is thrown.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    if (envelope != null) {
                        _data.writeInt(1);
                        envelope.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 makes this a blocking call: it returns only after the service has
                    // filled the reply parcel.
                    boolean _status = this.mRemote.transact(TRANSACTION_sendEnvelope, _data, _reply, 0);
                    // A false status means the remote side did not handle the code. Only then, and
                    // only if a fallback is installed, is the call repeated on the fallback with
                    // the original arguments; with no fallback, the code goes on to read the
                    // reply.
                    if (!_status && AwarenessServiceStub.getDefaultImpl() != null) {
                        _result = AwarenessServiceProxy.sDefaultImpl.sendEnvelope(envelope);
                        return _result;
                    }

                    // readException rethrows any exception the service wrote into the reply;
                    // otherwise the next int is the result, and any non-zero value counts as true.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean subscribeEnvelope(AwarenessEnvelope envelope, FenceResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    if (envelope != null) {
                        _data.writeInt(1);
                        envelope.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // A null listener is sent as a null binder reference.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_subscribeEnvelope, _data, _reply, 0);
                    if (!_status && AwarenessServiceStub.getDefaultImpl() != null) {
                        _result = AwarenessServiceProxy.sDefaultImpl.subscribeEnvelope(envelope, listener);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean requestEnvelope(AwarenessEnvelope envelope, AwarenessService2 _arg1, FenceResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    if (envelope != null) {
                        _data.writeInt(1);
                        envelope.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Callback first, then listener, matching the read order in onTransact's
                    // requestEnvelope case.
                    _data.writeStrongBinder(_arg1 != null ? _arg1.asBinder() : null);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_requestEnvelope, _data, _reply, 0);
                    if (!_status && AwarenessServiceStub.getDefaultImpl() != null) {
                        _result = AwarenessServiceProxy.sDefaultImpl.requestEnvelope(envelope, _arg1, listener);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean registerEnvelope(AwarenessEnvelope envelope, AwarenessService2 _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    if (envelope != null) {
                        _data.writeInt(1);
                        envelope.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(_arg1 != null ? _arg1.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_registerEnvelope, _data, _reply, 0);
                    if (!_status && AwarenessServiceStub.getDefaultImpl() != null) {
                        _result = AwarenessServiceProxy.sDefaultImpl.registerEnvelope(envelope, _arg1);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean sendEnvelopes(List<AwarenessEnvelope> envelopes, FenceResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    // writeTypedList records the element count, or -1 for a null list, followed by
                    // each element; onTransact reads it back with createTypedArrayList.
                    _data.writeTypedList(envelopes);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_sendEnvelopes, _data, _reply, 0);
                    // Unlike the single-envelope methods, both the fallback result and the reply
                    // result fall through to one return after the parcels are recycled.
                    if (!_status && AwarenessServiceStub.getDefaultImpl() != null) {
                        _result = AwarenessServiceProxy.sDefaultImpl.sendEnvelopes(envelopes, listener);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;

            }

            @Override
            public boolean requestEnvelopes(List<AwarenessEnvelope> envelopes, AwarenessService2 _arg1, FenceResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hiai.awareness.openservice.IOpenAwarenessService");
                    _data.writeTypedList(envelopes);
                    _data.writeStrongBinder(_arg1 != null ? _arg1.asBinder() : null);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);

                    boolean _status = this.mRemote.transact(TRANSACTION_requestEnvelopes, _data, _reply, 0);
                    if (!_status && AwarenessServiceStub.getDefaultImpl() != null) {
                        _result = AwarenessServiceProxy.sDefaultImpl.requestEnvelopes(envelopes, _arg1, listener);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;

            }
        }
    }

    /**
     * Placeholder implementation: every operation reports false and no binder stands behind it, so
     * asBinder gives null.
     */
    class AwarenessServiceDefaultImpl implements AwarenessService {
        @Override
        public boolean sendEnvelope(AwarenessEnvelope envelope) throws RemoteException {
            return false;
        }

        @Override
        public boolean subscribeEnvelope(AwarenessEnvelope envelope, FenceResultListener listener) throws RemoteException {
            return false;
        }

        @Override
        public boolean requestEnvelope(AwarenessEnvelope envelope, AwarenessService2 callback, FenceResultListener listener) throws RemoteException {
            return false;
        }

        @Override
        public boolean registerEnvelope(AwarenessEnvelope envelope, AwarenessService2 callback) throws RemoteException {
            return false;
        }

        @Override
        public boolean sendEnvelopes(List<AwarenessEnvelope> awarenessEnvelopes, FenceResultListener fenceResultListener) throws RemoteException {
            return false;
        }

        @Override
        public boolean requestEnvelopes(List<AwarenessEnvelope> awarenessEnvelopes, AwarenessService2 awarenessService, FenceResultListener fenceResultListener) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
