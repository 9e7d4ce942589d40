/*
 * Defines a Binder IPC contract for connection events: initiated, channel changed, disconnected,
 * and result. ConnectCallbackStub is the receiving side; a subclass implements the four methods,
 * and onTransact unpacks incoming transaction codes into calls to them. ConnectCallbackProxy is
 * the sending side; each method writes the interface token and arguments, makes a blocking
 * transact with a fixed code, and rethrows any exception reported in the reply. Both sides must
 * agree on the codes (1 initiated, 2 channel changed, 3 disconnected, 4 result) and on the order
 * of fields. A parcelable argument is preceded by an int marker, which ParcelReader reads back, so
 * null can be sent.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IConnectCallback extends IInterface {
    void onConnectionInitiated(String endpoint, ConnectInfo info) throws RemoteException;

    void onResult(String endpoint, int statusCode) throws RemoteException;

    void onDisconnected(String endpoint) throws RemoteException;

    void onChannelChanged(String endpoint, int protocol, ChannelPolicy channelPolicy) throws RemoteException;

    abstract class ConnectCallbackStub extends Binder implements IConnectCallback {
        public ConnectCallbackStub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // object itself.
            this.attachInterface(this, "com.huawei.hms.nearby.discovery.IConnectCallback");
        }

        /**
         * A null binder gives null. A binder in the same process gives the stub itself, so calls
         * run directly without marshalling. Any other binder is wrapped in a proxy.
         */
        public static IConnectCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.huawei.hms.nearby.discovery.IConnectCallback");
            return (iInterface != null && iInterface instanceof IConnectCallback) ? (IConnectCallback) iInterface : new ConnectCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface token is checked only for call codes up to 16777215; enforceInterface
            // throws SecurityException if the caller wrote a different descriptor.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= 16777215) {
                data.enforceInterface("com.huawei.hms.nearby.discovery.IConnectCallback");
            }
            // INTERFACE_TRANSACTION is answered with the descriptor string instead of dispatching
            // a call.
            if (code != INTERFACE_TRANSACTION) {
                if (code == 1) {
                    // Reads must mirror the proxy's write order exactly: the endpoint string, then
                    // the null marker and the ConnectInfo fields.
                    this.onConnectionInitiated(data.readString(), (ConnectInfo) ParcelReader.readParcelable(data, ConnectInfo.CREATOR));
                } else if (code == 2) {
                    this.onChannelChanged(data.readString(), data.readInt(), (ChannelPolicy) ParcelReader.readParcelable(data, ChannelPolicy.CREATOR));
                } else if (code == 3) {
                    this.onDisconnected(data.readString());
                } else if (code == 4) {
                    this.onResult(data.readString(), data.readInt());
                } else {
                    // Codes this interface does not define go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                // The no-exception header lets the proxy's readException return normally.
                reply.writeNoException();
                return true;
            }
            reply.writeString("com.huawei.hms.nearby.discovery.IConnectCallback");
            return true;
        }

        public static class ConnectCallbackProxy implements IConnectCallback {
            private IBinder remote;

            public ConnectCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onConnectionInitiated(String endpoint, ConnectInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.nearby.discovery.IConnectCallback");
                    data.writeString(endpoint);
                    // Writes marker 1 before the fields, or only 0 for null;
                    // readNullableParcelable on the other side returns null when it reads 0.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that blocks until the stub replies;
                    // readException then rethrows any exception the remote side wrote.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onChannelChanged(String endpoint, int protocol, ChannelPolicy channelPolicy) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.nearby.discovery.IConnectCallback");
                    data.writeString(endpoint);
                    // The protocol int goes between the endpoint and the policy marker, matching
                    // the stub's readString, readInt, readParcelable sequence.
                    data.writeInt(protocol);
                    if (channelPolicy != null) {
                        data.writeInt(1);
                        channelPolicy.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDisconnected(String endpoint) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.nearby.discovery.IConnectCallback");
                    data.writeString(endpoint);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(String endpoint, int statusCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.nearby.discovery.IConnectCallback");
                    data.writeString(endpoint);
                    data.writeInt(statusCode);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class ParcelReader {
        public static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            return readNullableParcelable(in, creator);
        }

        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // A marker of 0 returns null without reading further. Any other value lets the creator
            // read the object's fields that follow.
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }
    }
}
