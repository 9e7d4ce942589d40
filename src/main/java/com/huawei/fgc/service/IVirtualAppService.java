/*
 * Binder contract with four calls, handleEvent, register, unregister and callFunction, plus the
 * two sides that carry them. ServiceStub unpacks each incoming transaction by code and calls the
 * implementation, and ServiceProxy packs the same arguments on the calling side and reads the
 * reply. Proxy and stub must agree on DESCRIPTOR, the transaction codes and argument order.
 * Intents travel in the marker-plus-body form that ParcelHelper writes and reads, and
 * DefaultServiceImpl answers every call with null or nothing.
 */
package com.huawei.fgc.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IVirtualAppService extends IInterface {
    /**
     * Returns the result as text; BaseBinder answers with a JSON object string, or "{}" when the
     * call is refused or fails.
     */
    String callFunction(String name, String inputJsons) throws RemoteException;

    Intent handleEvent(Intent intent) throws RemoteException;

    void register(IVirtualAppServiceCb cb) throws RemoteException;

    void unregister(IVirtualAppServiceCb cb) throws RemoteException;

    String DESCRIPTOR = "com.huawei.fgc.service.IVirtualAppService";

    /** Construct the stub and attach it to the interface. */
    abstract class ServiceStub extends Binder implements IVirtualAppService {
        public ServiceStub() {
            // attachInterface makes queryLocalInterface return this object, so asInterface in the
            // same process hands back the stub itself instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry the token written by writeInterfaceToken.
            // enforceInterface throws SecurityException when the token does not match DESCRIPTOR,
            // while system codes such as INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code)
            {
                case TRANSACTION_handleEvent:
                {
                    // A zero presence marker yields null here, so handleEvent must accept a null
                    // Intent.
                    Intent result = this.handleEvent(ParcelHelper.readParcelable(data, Intent.CREATOR));
                    // The no-exception header is written first, then the result marker and body,
                    // which is the order the proxy's readException and readParcelable expect.
                    reply.writeNoException();
                    ParcelHelper.writeParcelable(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_register:
                {
                    // A remote callback binder is wrapped in a new CallbackProxy; a null binder
                    // becomes a null listener.
                    register(IVirtualAppServiceCb.CallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister:
                {
                    unregister(IVirtualAppServiceCb.CallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callFunction:
                {
                    // Strings are read in the order the proxy writes them: function name first,
                    // then the JSON argument text.
                    String result = this.callFunction(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    // Codes this interface does not define fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Cast an IBinder object into an com.huawei.fgc.service.IVirtualAppService interface,
         * generating a proxy if needed.
         * @param binder IBinder
         * @return IVirtualAppService
         */
        public static IVirtualAppService asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IVirtualAppService))) {
                return (IVirtualAppService) iin;
            }
            // Without a local implementation of this descriptor, calls are routed through a proxy
            // over the binder.
            return new IVirtualAppService.ServiceStub.ServiceProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        public static class ServiceProxy implements IVirtualAppService {
            public IBinder remote;

            public ServiceProxy(IBinder remote) {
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
           	public Intent handleEvent(Intent intent) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    ParcelHelper.writeParcelable(data, intent, 0);
                    remote.transact(TRANSACTION_handleEvent, data, reply, 0);
                    // readException rethrows an exception the stub reported; otherwise it consumes
                    // the no-exception header before the result is read.
                    reply.readException();
                    return ParcelHelper.readParcelable(reply, Intent.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
           	public void register(IVirtualAppServiceCb cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(this.getInterfaceDescriptor());
                    // Sends the callback's binder so the service can call back into it; a null cb
                    // sends a null binder.
                    data.writeStrongInterface(cb);
                    this.remote.transact(TRANSACTION_register, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
           	public void unregister(IVirtualAppServiceCb cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeStrongInterface(cb);
                    this.remote.transact(TRANSACTION_unregister, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
           	public String callFunction(String name, String inputJsons) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(name);
                    data.writeString(inputJsons);
                    this.remote.transact(TRANSACTION_callFunction, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are offsets 0 to 3 from FIRST_CALL_TRANSACTION. Changing one on only one side
         * would make stub and proxy dispatch to different methods.
         */
        public static final int TRANSACTION_handleEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static final int TRANSACTION_callFunction = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /** Default implementation for IVirtualAppService. */
    class DefaultServiceImpl implements IVirtualAppService {

        @Override
        public Intent handleEvent(Intent intent) throws RemoteException {
            return null;
        }

        @Override
        public void register(IVirtualAppServiceCb listener) throws RemoteException {
        }

        @Override
        public void unregister(IVirtualAppServiceCb listener) throws RemoteException {
        }

        @Override
        public String callFunction(String name, String inputJsons) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Default helper for custom parcelable. */
    class ParcelHelper {

        public static <T extends Parcelable> void writeParcelable(Parcel dest, T value, int flag) {
            // Writes 1 followed by the object's fields, or 0 alone for null; readParcelable reads
            // the same int to decide whether a body follows.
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

        /**
         * The OrNull variants only delegate, and behave exactly like writeParcelable and
         * readParcelable.
         */
        public static void writeParcelableOrNull(Parcel parcel, Parcelable parcelable, int flags) {
            writeParcelable(parcel, parcelable, flags);
        }

        public static Object readParcelableOrNull(Parcel parcel, Parcelable.Creator creator) {
            return readParcelable(parcel, creator);
        }
    }
}
