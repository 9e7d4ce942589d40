/*
 * Binder IPC contract with one call, handleEvent, which passes an Intent and a callback binder
 * across processes and returns an Intent. On the client, Proxy writes the interface token, a
 * presence flag with the Intent, and the callback binder. Stub.onTransact reads them in that same
 * order on the service side, then writes a no-exception marker, a presence flag and the result
 * Intent. Reads and writes must stay in step on both sides, or fields are misread. When caller and
 * service share a process, asInterface hands back the Stub itself and no parceling happens.
 */
package com.huawei.hiscenario.core;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHiscenarioService extends IInterface {
    /**
     * Written as the interface token by Proxy and checked by enforceInterface in Stub, so both
     * ends must use the same string. It is also the answer to INTERFACE_TRANSACTION.
     */
    String DESCRIPTOR = "com.huawei.hiscenario.core.IHiscenarioService";

    /**
     * Either argument may be null. A null Intent travels as flag 0, and a null callback travels as
     * a null binder.
     */
    Intent handleEvent(Intent intent, IHiscenarioServiceCallback callback) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IHiscenarioService {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this Stub under DESCRIPTOR so that queryLocalInterface can return it for
            // in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IHiscenarioService interface,
         * generating a proxy if needed.
         */
        public static IHiscenarioService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the Stub without Parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHiscenarioService))) {
                return ((IHiscenarioService) iin);
            }
            // Any other binder is remote and is wrapped so that calls are marshalled through
            // transact.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_handleEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    android.content.Intent event;
                    // A zero flag stands for a null Intent. A nonzero flag means a parcelled
                    // Intent follows.
                    if ((0 != data.readInt())) {
                        event = android.content.Intent.CREATOR.createFromParcel(data);
                    } else {
                        event = null;
                    }
                    IHiscenarioServiceCallback callback;
                    // The raw binder becomes a local callback or a Proxy. It becomes null when the
                    // client sent no callback.
                    callback = IHiscenarioServiceCallback.Stub.asInterface(data.readStrongBinder());
                    android.content.Intent result = this.handleEvent(event, callback);
                    // The exception marker must come before the result, because Proxy calls
                    // readException before reading the flag.
                    reply.writeNoException();
                    if ((result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this write as a method's return
                        // value.
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Unknown codes are passed to Binder, which handles its built-in transactions.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IHiscenarioService {
            /**
             * Static and shared by every Proxy in the process. It is set once through
             * setDefaultImpl and used only when transact returns false.
             */
            public static IHiscenarioService sDefaultImpl;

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
            public Intent handleEvent(Intent event, IHiscenarioServiceCallback iHiscenarioServiceCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Intent result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((iHiscenarioServiceCallback != null) ? iHiscenarioServiceCallback.asBinder() : null);
                    // Flags 0 make this a two-way call, so the thread blocks until the service
                    // writes its reply.
                    boolean status = mRemote.transact(Stub.TRANSACTION_handleEvent, data, reply, 0);
                    // A false status with a default implementation set runs the call locally. With
                    // no default set, the code goes on to read the reply as usual.
                    if ((!status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().handleEvent(event, iHiscenarioServiceCallback);
                    }
                    // Rethrows any exception the service side recorded in the reply instead of
                    // returning a result.
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = Intent.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    // Both Parcels are recycled on every path, including the early
                    // default-implementation return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Proxy and Stub must use the same code for the call to be routed to the handleEvent case.
         */
        public static final int TRANSACTION_handleEvent = (IBinder.FIRST_CALL_TRANSACTION);

        /**
         * Throws once any default is set, even for a second null argument, so the first non-null
         * implementation can never be replaced. A null argument while none is set returns false
         * and changes nothing.
         */
        public static boolean setDefaultImpl(IHiscenarioService impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IHiscenarioService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Default implementation for IHiscenarioService. Method implementations
     * supply the default implementation of interface methods
     */
    class Default implements IHiscenarioService {
        /**
         * Has no binder and answers every event with a null Intent.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Intent handleEvent(Intent intent,
            IHiscenarioServiceCallback iHiscenarioServiceCallback) throws RemoteException {
            return null;
        }
    }
}
