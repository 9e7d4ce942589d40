/*
 * Defines the Binder contract between this SDK and the Nearby engine service, and implements both
 * ends of it. A caller gets an instance from NearbyEngineServiceStub.asInterface: a binder living
 * in the same process yields the local stub directly, and any other binder yields a Proxy that
 * packs each call into a Parcel and transacts it. On the far side, onTransact unpacks the Parcel
 * in the same field order, calls the matching stub method and writes an int result back. The proxy
 * and the stub must agree on each code and on the order and encoding of every argument.
 */
package com.huawei.hms.nearby.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hms.nearby.WifiShareCallback;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.IDataCallback;

import java.util.List;

/**
 * Binder interface of the Nearby engine service in HMS Core. Transaction codes follow the
 * declaration order, 1 to 17; the stub and the proxy below share them.
 */
public interface NearbyEngineService extends IInterface {
    /**
     * Written as the interface token of every request and checked by the stub, so both ends must
     * use this exact string.
     */
    String DESCRIPTOR = "com.huawei.hms.nearby.common.NearbyEngineService";

    /**
     * Drops the client registered with this token.
     */
    void registerCallback(IBinder token) throws RemoteException;

    void authenticate(IBinder token, AppAuthInfo authInfo) throws RemoteException;

    int startBroadcast(String endpointName, String serviceId, IConnectCallback callback, BroadcastOption option)
        throws RemoteException;

    int requestConnection(String endpointName, String endpointId, IConnectCallback callback,
        ConnectOption option) throws RemoteException;

    int startScan2(String serviceId, IScanEndpointCallback callback, ScanOption option) throws RemoteException;

    /**
     * Stops broadcasting.
     */
    void stopBroadcast(String serviceId) throws RemoteException;

    /**
     * Stops scanning.
     */
    void cancelConnection(String serviceId) throws RemoteException;

    /**
     * Disconnects one endpoint.
     */
    void rejectConnection(String endpointId) throws RemoteException;

    /**
     * Requests a connection to an endpoint, with no connect options.
     */
    int acceptConnection(String endpointName, String endpointId, IConnectCallback callback) throws RemoteException;

    void registerListener(String endpointId, WifiShareCallback callback) throws RemoteException;

    int sendPayload(List<String> endpointIds, Data payload) throws RemoteException;

    /**
     * Accepts a connection, with the callback that receives its data.
     */
    int registerPayloadListener(String endpointId, IDataCallback callback) throws RemoteException;

    int cancelTransfer(long dataId) throws RemoteException;

    /**
     * Rejects a connection request; returns the status code.
     */
    int getStatus(String endpointId) throws RemoteException;

    /**
     * Disconnects every endpoint.
     */
    void disconnectAll2() throws RemoteException;

    void stopAllEndpoints() throws RemoteException;

    void stopScan2() throws RemoteException;

    /**
     * Local side of the interface; incoming transactions are dispatched to the methods above.
     */
    abstract class NearbyEngineServiceStub extends Binder implements NearbyEngineService {
        public NearbyEngineServiceStub() {
            // Registers this stub under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it, which lets asInterface skip the proxy for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, otherwise a proxy; null for null.
         */
        public static NearbyEngineService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder object was created in this process for this
            // descriptor; any other binder gives null and falls through to the proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof NearbyEngineService) {
                return (NearbyEngineService) local;
            }
            // Wraps a binder from another process, or a local binder registered for a different
            // interface, in a proxy that marshals each call.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query before the range check, since its code lies
            // outside 1 to 17.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the declared range go to Binder's default handling rather than to the
            // switch.
            if (code < 1 || code > 17) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a request whose interface token differs from DESCRIPTOR, so a parcel meant
            // for another interface is not misread.
            data.enforceInterface(DESCRIPTOR);
            // Stays 0 for the void methods, so every reply carries an int whether or not the
            // method returns one.
            int result = 0;
            switch (code) {
                case 1:
                    // The token binder is passed through as it is; no callback interface is built
                    // from it.
                    registerCallback(data.readStrongBinder());
                    break;
                case 2:
                    // Each case reads its arguments in the order the proxy wrote them; for
                    // parcelable options, read consumes the presence flag first.
                    authenticate(data.readStrongBinder(), read(data, AppAuthInfo.CREATOR));
                    break;
                case 3:
                    // The two readString calls bind to endpointName and then serviceId because
                    // Java evaluates arguments left to right.
                    result = startBroadcast(data.readString(), data.readString(),
                        IConnectCallback.ConnectCallbackStub.asInterface(data.readStrongBinder()),
                        read(data, BroadcastOption.CREATOR));
                    break;
                case 4:
                    result = requestConnection(data.readString(), data.readString(),
                        IConnectCallback.ConnectCallbackStub.asInterface(data.readStrongBinder()),
                        read(data, ConnectOption.CREATOR));
                    break;
                case 5:
                    result = startScan2(data.readString(),
                        IScanEndpointCallback.ScanEndpointCallbackStub.asInterface(data.readStrongBinder()),
                        read(data, ScanOption.CREATOR));
                    break;
                case 6:
                    stopBroadcast(data.readString());
                    break;
                case 7:
                    cancelConnection(data.readString());
                    break;
                case 8:
                    rejectConnection(data.readString());
                    break;
                case 9:
                    result = acceptConnection(data.readString(), data.readString(),
                        IConnectCallback.ConnectCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 10:
                    registerListener(data.readString(), WifiShareCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 11:
                    // createStringArrayList pairs with writeStringList in the proxy; a null list
                    // written there comes back as null here.
                    result = sendPayload(data.createStringArrayList(), read(data, Data.CREATOR));
                    break;
                case 12:
                    result = registerPayloadListener(data.readString(),
                        IDataCallback.DataCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case 13:
                    result = cancelTransfer(data.readLong());
                    break;
                case 14:
                    result = getStatus(data.readString());
                    break;
                case 15:
                    disconnectAll2();
                    break;
                case 16:
                    stopAllEndpoints();
                    break;
                // The range check above leaves only code 17 here, so the default branch stands for
                // stopScan2.
                default:
                    stopScan2();
                    break;
            }
            // A completed call replies with the no-exception marker followed by the int result,
            // which Proxy.call reads back with readException and then readInt.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        /**
         * Decodes an optional parcelable: an int flag of 0 means null, and any other value means
         * the object follows. The proxy's write helper produces this layout.
         */
        private static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        /**
         * Remote side: each call is one transaction that waits for the reply.
         */
        private static class Proxy implements NearbyEngineService {
            /**
             * Binder of the remote stub; every transaction goes through it, and asBinder hands it
             * back.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Fills the request parcel after the interface token; each proxy method supplies one
             * as a lambda.
             */
            private interface Writer {
                void write(Parcel data);
            }

            /**
             * Runs one synchronous transaction and returns the int the stub wrote, which the void
             * methods ignore. readException rethrows any remote exception recorded in the reply
             * before readInt runs. The finally block recycles both parcels on every path,
             * including a failing transact.
             */
            private int call(int code, Writer writer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writer.write(data);
                    // Flags of 0 make the call two-way: transact blocks until the stub has written
                    // the reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes a flag of 0 for null, or 1 followed by the object. For example, a null option
             * costs one four-byte int, and the stub's read returns null for it.
             */
            private static void write(Parcel data, Parcelable value) {
                if (value == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                }
            }

            /**
             * Turns a possibly null callback into its binder, so writeStrongBinder receives null
             * instead of a call being made on a null reference.
             */
            private static IBinder binder(IInterface callback) {
                return callback == null ? null : callback.asBinder();
            }

            @Override
            public void registerCallback(IBinder token) throws RemoteException {
                // Void proxy methods still go through call, so they block for the reply and still
                // rethrow remote exceptions.
                call(1, data -> data.writeStrongBinder(token));
            }

            @Override
            public void authenticate(IBinder token, AppAuthInfo authInfo) throws RemoteException {
                call(2, data -> {
                    data.writeStrongBinder(token);
                    write(data, authInfo);
                });
            }

            @Override
            public int startBroadcast(String endpointName, String serviceId, IConnectCallback callback,
                BroadcastOption option) throws RemoteException {
                // The write order (name, service ID, callback binder, option) must match case 3 of
                // onTransact field by field.
                return call(3, data -> {
                    data.writeString(endpointName);
                    data.writeString(serviceId);
                    data.writeStrongBinder(binder(callback));
                    write(data, option);
                });
            }

            @Override
            public int requestConnection(String endpointName, String endpointId, IConnectCallback callback,
                ConnectOption option) throws RemoteException {
                return call(4, data -> {
                    data.writeString(endpointName);
                    data.writeString(endpointId);
                    data.writeStrongBinder(binder(callback));
                    write(data, option);
                });
            }

            @Override
            public int startScan2(String serviceId, IScanEndpointCallback callback, ScanOption option)
                throws RemoteException {
                return call(5, data -> {
                    data.writeString(serviceId);
                    data.writeStrongBinder(binder(callback));
                    write(data, option);
                });
            }

            @Override
            public void stopBroadcast(String serviceId) throws RemoteException {
                call(6, data -> data.writeString(serviceId));
            }

            @Override
            public void cancelConnection(String serviceId) throws RemoteException {
                call(7, data -> data.writeString(serviceId));
            }

            @Override
            public void rejectConnection(String endpointId) throws RemoteException {
                call(8, data -> data.writeString(endpointId));
            }

            @Override
            public int acceptConnection(String endpointName, String serviceId, IConnectCallback callback)
                throws RemoteException {
                return call(9, data -> {
                    data.writeString(endpointName);
                    data.writeString(serviceId);
                    data.writeStrongBinder(binder(callback));
                });
            }

            @Override
            public void registerListener(String endpointId, WifiShareCallback callback) throws RemoteException {
                call(10, data -> {
                    data.writeString(endpointId);
                    data.writeStrongBinder(binder(callback));
                });
            }

            @Override
            public int sendPayload(List<String> endpointIds, Data payload) throws RemoteException {
                // The payload goes through the presence flag like the options do, so a null
                // payload reaches the stub as null.
                return call(11, data -> {
                    data.writeStringList(endpointIds);
                    write(data, payload);
                });
            }

            @Override
            public int registerPayloadListener(String endpointId, IDataCallback callback) throws RemoteException {
                return call(12, data -> {
                    data.writeString(endpointId);
                    data.writeStrongBinder(binder(callback));
                });
            }

            @Override
            public int cancelTransfer(long dataId) throws RemoteException {
                // The transfer ID is written with writeLong and read with readLong in case 13,
                // which keeps all 64 bits.
                return call(13, data -> data.writeLong(dataId));
            }

            @Override
            public int getStatus(String endpointId) throws RemoteException {
                return call(14, data -> data.writeString(endpointId));
            }

            @Override
            public void disconnectAll2() throws RemoteException {
                // Methods with no arguments write only the interface token.
                call(15, data -> { });
            }

            @Override
            public void stopAllEndpoints() throws RemoteException {
                call(16, data -> { });
            }

            @Override
            public void stopScan2() throws RemoteException {
                call(17, data -> { });
            }
        }
    }
}
