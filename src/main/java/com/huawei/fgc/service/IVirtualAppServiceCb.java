/*
 * Binder contract for a single callback(Intent) that pushes Intents back to a registered caller.
 * CallbackStub, in the registering process, unpacks the Intent and calls the implementation;
 * CallbackProxy, in the service, packs it and waits for the reply. BaseBinder keeps these proxies
 * in a set and fans broadcast Intents out to them. CallbackParcelHelper writes the same presence
 * marker and body as ParcelHelper.
 */
package com.huawei.fgc.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IVirtualAppServiceCb extends IInterface {
    void callback(Intent intent) throws RemoteException;

    String DESCRIPTOR = "com.huawei.fgc.service.IVirtualAppServiceCb";

    /** Construct the stub and attach it to the interface. */
    abstract class CallbackStub extends Binder implements IVirtualAppServiceCb {
        /**
         * attachInterface lets asInterface in the same process return this stub directly.
         */
        public CallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // The token check covers only user call codes; INTERFACE_TRANSACTION below answers the
            // descriptor without it.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_callback: {
                    // A zero marker yields a null Intent, which is passed on to callback
                    // unchanged.
                    Intent intent = CallbackParcelHelper.readParcelable(data, Intent.CREATOR);
                    callback(intent);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Cast an IBinder object into an com.huawei.fgc.service.IVirtualAppServiceCb interface,
         * generating a proxy if needed.
         * @param binder IBinder
         * @return the callback interface.
         */
        public static IVirtualAppServiceCb asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            IInterface iIn = binder.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IVirtualAppServiceCb))) {
                return (IVirtualAppServiceCb) iIn;
            }
            // Without a local implementation, each call makes a new proxy, so two calls for the
            // same binder give two distinct objects.
            return new IVirtualAppServiceCb.CallbackStub.CallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class CallbackProxy implements IVirtualAppServiceCb {
            public IBinder remote;

            public CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void callback(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    CallbackParcelHelper.writeParcelable(data, intent, 0);
                    // Flag 0 makes this a blocking two-way call: the caller waits until the remote
                    // callback returns. A dead remote surfaces as RemoteException, which
                    // BaseBinder.callback uses to drop that callback.
                    remote.transact(TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        /**
         * Only one user code is defined, and stub and proxy both use it.
         */
        public static final int TRANSACTION_callback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    /** Default implementation for IVirtualAppServiceCb. */
    class DefaultCallbackImpl implements IVirtualAppServiceCb {
        @Override
        public void callback(Intent result) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Default helper for custom parcelable of callback. */
    class CallbackParcelHelper {

        public static <T extends Parcelable> void writeParcelable(Parcel dest, T value, int flag) {
            // Same wire form as ParcelHelper: 1 followed by the fields, or 0 alone for null.
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, flag);
            } else {
                dest.writeInt(0);
            }
        }

        public static <T> T readParcelable(Parcel src, Parcelable.Creator<T> creator) {
            int nonNull = src.readInt();
            if (nonNull != 0) {
                return creator.createFromParcel(src);
            }
            return null;
        }

        public static void writeParcelableOrNull(Parcel parcel, Parcelable parcelable, int flags) {
            writeParcelable(parcel, parcelable, flags);
        }

        public static Object readParcelableOrNull(Parcel parcel, Parcelable.Creator creator) {
            return readParcelable(parcel, creator);
        }
    }
}
