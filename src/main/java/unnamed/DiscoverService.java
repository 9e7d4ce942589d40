package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.discover.CommonDeviceInfo;
import com.huawei.hwddmp.discover.PublishInfo;
import com.huawei.hwddmp.discover.SubscribeInfo;

import java.util.List;

/**
 * AIDL interface definition of the local device discovery service.
 *
 */
public interface DiscoverService extends IInterface {
    /**
     * Report the discovered devices to the local discovery service
     *
     * @param discoveredDevices Discovered devices
     * @throws RemoteException Call remote service exception
     */
    void reportDevices(List<CommonDeviceInfo> discoveredDevices) throws RemoteException;

    /**
     * The local device starts publishing its own device information.
     *
     * @param packageName Publish application package name
     * @param publishInfo Publish information
     * @param callback Publish callback
     * @return Result returned by the service
     * @throws RemoteException Call remote service exception
     */
    int publish(String packageName, PublishInfo publishInfo, PublishCallback callback) throws RemoteException;

    /**
     * The local device stops publishing its own device information.
     *
     * @param packageName Application package name
     * @param publishId Publish id
     * @return Result returned by the service
     * @throws RemoteException Call remote service exception
     */
    int stopPublish(String packageName, int publishId) throws RemoteException;

    /**
     * The local device starts looking for other devices around.
     *
     * @param packageName Publish application package name
     * @param subscribeInfo Subscription information
     * @param callback Discovery callback
     * @return Result returned by the service
     * @throws RemoteException Call remote service exception
     */
    int subscribe(String packageName, SubscribeInfo subscribeInfo, DiscoveryCallback callback) throws RemoteException;

    /**
     * The local device stops looking for other devices around.
     *
     * @param packageName Application package name
     * @param subscribeId Subscribe id
     * @return Result returned by the service
     * @throws RemoteException Call remote service exception
     */
    int stopSubscribe(String packageName, int subscribeId) throws RemoteException;

    /**
     * Binder stub of the local device discovery service
     */
    abstract class Stub extends Binder implements DiscoverService {
        /**
         * Both sides must use this exact string: the proxy writes it as the interface token and
         * the stub checks it, so changing it breaks calls between peers that differ.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.discover.IDiscoverService";

        /**
         * Codes are positional offsets that proxy and stub must agree on; renumbering or
         * reordering them sends calls to the wrong method on a peer built with the old values.
         */
        public static final int TRANSACTION_reportDevices = IBinder.FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_publish = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_stopPublish = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_stopSubscribe = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Attaches this binder to the interface descriptor
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so callers
            // in the same process skip the proxy and Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         *
         * @param target Binder of the device discovery service
         * @return Returns the IDiscoverService object if the target requested
         * is within the same process as the caller, or an internal proxy object otherwise.
         */
        public static DiscoverService asInterface(IBinder target) {
            if (target == null) {
                return null;
            }
            // Non-null only when the binder is a local object attached under this descriptor; a
            // binder from another process always gets wrapped in Proxy2.
            IInterface queryInterface = target.queryLocalInterface(DESCRIPTOR);
            if ((queryInterface == null) || !(queryInterface instanceof DiscoverService)) {
                return new Proxy2(target);
            } else {
                return (DiscoverService) queryInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a peer can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_reportDevices:
                    // Throws SecurityException if the caller's interface token does not match
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null list written by writeTypedList comes back as null here, so
                    // reportDevices must accept null.
                    List<CommonDeviceInfo> tries = data.createTypedArrayList(CommonDeviceInfo.CREATOR);
                    reportDevices(tries);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_publish:
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    PublishInfo publishInfo;
                    // Presence flag written by the proxy: 0 means the argument was null and no
                    // parcelable data follows.
                    if ((0 != data.readInt())) {
                        publishInfo = PublishInfo.CREATOR.createFromParcel(data);
                    } else {
                        publishInfo = null;
                    }
                    // Reads must follow the proxy's write order exactly: package name, flag plus
                    // info, then callback binder.
                    int _result = publish(packageName, publishInfo, PublishCallback.Stub.asInterface(data.readStrongBinder()));
                    // The exception header goes before the result; the proxy's readException
                    // consumes it before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_stopPublish:
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = stopPublish(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_subscribe:
                    data.enforceInterface(DESCRIPTOR);
                    String packageName3 = data.readString();
                    SubscribeInfo subscribeInfo;
                    if ((0 != data.readInt())) {
                        subscribeInfo = SubscribeInfo.CREATOR.createFromParcel(data);
                    } else {
                        subscribeInfo = null;
                    }
                    int _result4 = subscribe(packageName3, subscribeInfo, DiscoveryCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_stopSubscribe:
                    data.enforceInterface(DESCRIPTOR);
                    int _result5 = stopSubscribe(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                default:
                    break;
            }
            // Unknown codes fall through to Binder, which handles the framework's own codes and
            // reports the rest as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service lives in another process; each method writes arguments
         * in the order the stub reads them.
         */
        public static class Proxy2 implements DiscoverService {
            // Binder of the remote service
            public IBinder remote;

            /**
             * Creates a proxy that calls the remote operations
             *
             * @param remote Binder of the remote service
             */
            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int subscribe(String packageName, SubscribeInfo subscribeInfo, DiscoveryCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    if (subscribeInfo != null) {
                        data.writeInt(1);
                        subscribeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder rather than being rejected.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);

                    // Call the remote operation
                    remote.transact(TRANSACTION_subscribe, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply header, so it must
                    // come before reading the result.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int stopSubscribe(String packageName, int subscribeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(subscribeId);

                    // Call the remote operation
                    remote.transact(TRANSACTION_stopSubscribe, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportDevices(List<CommonDeviceInfo> discoveredDevices) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is encoded as length -1 and decodes as null on the stub side.
                    data.writeTypedList(discoveredDevices);

                    // Call the remote operation
                    remote.transact(TRANSACTION_reportDevices, data, reply, 0);
                    // The reply holds only the exception header; there is no result to read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int stopPublish(String packageName, int publishId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(publishId);
                    // request the remote operation
                    remote.transact(TRANSACTION_stopPublish, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder means passing this proxy back across the process
                // boundary sends the original service binder.
                return remote;
            }

            @Override
            public int publish(String packageName, PublishInfo publishInfo, PublishCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    if (publishInfo != null) {
                        data.writeInt(1);
                        publishInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 makes this a blocking two-way call that waits for the reply, unlike
                    // a one-way transaction.
                    remote.transact(TRANSACTION_publish, data, reply, 0);

                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
