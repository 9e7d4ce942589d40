/*
 * Defines a Binder IPC contract for delivering one Intent result across processes. Proxy marshals
 * the Intent into a Parcel and sends it through the remote binder, and Stub unmarshals it in
 * onTransact and calls the local callback implementation. asInterface decides which side a caller
 * talks to. A null Intent travels as a 0 flag with no payload. If a transaction is not handled and
 * a process-wide default implementation was registered, Proxy calls that default instead.
 */
package com.huawei.hiscenario.core;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHiscenarioServiceCallback extends IInterface {
    /**
     * Proxy writes this as the interface token and Stub checks it with enforceInterface, so both
     * processes must use the same string.
     */
    String DESCRIPTOR = "com.huawei.hiscenario.core.IHiscenarioServiceCallback";

    void callback(Intent result) throws RemoteException;

    abstract class Stub extends Binder implements IHiscenarioServiceCallback {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IHiscenarioServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IHiscenarioServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without any Parcel marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHiscenarioServiceCallback))) {
                return ((IHiscenarioServiceCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Answers the framework's descriptor query before any interface token is checked.
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent intent;
                    // A 1 flag means an Intent follows and a 0 flag means null, which mirrors the
                    // order Proxy writes them in.
                    if ((0 != data.readInt())) {
                        intent = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }
                    this.callback(intent);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes other than TRANSACTION_callback go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IHiscenarioServiceCallback {
            /**
             * Static fallback shared by all proxies in the process, assigned through
             * setDefaultImpl.
             */
            public static IHiscenarioServiceCallback sDefaultImpl;

            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(Intent result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make this a synchronous call that waits for the reply Parcel.
                    boolean status = mRemote.transact(Stub.TRANSACTION_callback, data, reply, 0);
                    // A false status means the remote did not handle the code, so the registered
                    // default receives the same Intent and the reply is not read.
                    if ((!status && (getDefaultImpl() != null))) {
                        getDefaultImpl().callback(result);
                        return;
                    }
                    // Throws here if the remote reported an exception instead of writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The interface's only transaction code, and it is shared by Proxy and onTransact.
         */
        public static final int TRANSACTION_callback = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        public static boolean setDefaultImpl(IHiscenarioServiceCallback impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Passing null leaves the fallback unset and returns false, so a later call can still
            // register one.
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IHiscenarioServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Default implementation for IHiscenarioServiceCallback. Method implementations
     * supply the default implementation of interface methods
     */
    class Default implements IHiscenarioServiceCallback {
        /**
         * A no-op implementation with no binder, so it cannot be sent through IPC.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void callback(Intent result) throws RemoteException {
        }
    }
}
