/*
 * Defines a binder interface for IoT device requests, together with its local and remote plumbing.
 * Proxy writes the interface token and each argument into a Parcel and calls transact with a
 * per-method code. Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the concrete implementation. Stub.asInterface gives same-process callers the local
 * object directly and wraps other binders in a Proxy. Most results return through ICommCallback
 * binders passed as arguments, but isNeedSignPrivacy and getCountryCode return theirs in the reply
 * Parcel. Default supplies do-nothing bodies.
 */
package com.huawei.hilink.framework.plugin.systemui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;

/**
 * Iot插件系统服务接口
 */
public interface IIotService extends IInterface {
    /**
     * Interface token that every Proxy call writes first and onTransact checks. Both sides must
     * use the same string, otherwise enforceInterface throws a SecurityException.
     */
    String DESCRIPTOR = "com.huawei.hilink.framework.plugin.systemui.IIotService";

    /**
     * 获取Iot设备信息
     *
     * @param getIotCallback getIotCallback
     * @param listener       listener
     * @throws RemoteException 异常
     */
    void getIotDevices(ICommCallback getIotCallback, ICommCallback listener)
        throws RemoteException;

    /**
     * 获取设备信息
     *
     * @param category 设备类型
     * @param devId 设备ID
     * @param cb service端执行结果回调
     * @throws RemoteException 异常
     */
    void getSingleDeviceCard(final int category, final String devId, final ICommCallback cb) throws RemoteException;

    /**
     * 执行快速控制命令
     *
     * @param devId      devId
     * @param serviceUrn serviceUrn
     * @param callback   callback
     * @throws RemoteException 异常
     */
    void quickControl(String devId, String serviceUrn, ICommCallback callback)
        throws RemoteException;

    /**
     * 通知服务关闭
     *
     * @throws RemoteException 异常
     */
    void closed() throws RemoteException;

    /**
     * 存储数据到服务端
     *
     * @param key      key
     * @param data     data
     * @param listener listener
     * @throws RemoteException 异常
     */
    void storeDataToCloud(String key, String data, ICommCallback listener) throws RemoteException;

    /**
     * get privacy
     *
     * @return boolean
     * @throws RemoteException : exception
     */
    boolean isNeedSignPrivacy() throws RemoteException;

    /**
     * 获取countryCode
     *
     * @return countryCode
     * @throws RemoteException 异常
     */
    String getCountryCode() throws RemoteException;

    /**
     * 获取环境智能数据
     *
     * @param cb service端执行结果回调
     * @throws RemoteException 异常
     */
    void getEnvironmentalData(final ICommCallback cb) throws RemoteException;

    /**
     * 提交动态排序
     *
     * @param key 动态排序key
     * @param value 排序内容
     * @param cb service端执行结果回调
     * @throws RemoteException 异常
     */
    void storeSequence(final String key, final String value, final ICommCallback cb) throws RemoteException;


    /**
     * 修改属性
     *
     * @param eId 控制类型
     * @param paramId 控制id
     * @param data    控制数据
     * @param cb service端执行结果回调
     * @throws RemoteException 异常
     */
    void modifyDeviceProperty(final String eId, final String paramId, final String data, final ICommCallback cb) throws RemoteException;

    /**
     * Iot插件服务扩展默认实现
     *
     */
    class Default implements IIotService {
        /**
         * Each void method in Default ignores its arguments and never invokes the callbacks, so a
         * caller waiting on a callback gets no answer.
         */
        @Override
        public void getIotDevices(ICommCallback getIotCallback, ICommCallback listener)
            throws RemoteException {
            // ignore
        }

        @Override
        public void quickControl(String devId, String serviceUrn, ICommCallback callback)
            throws RemoteException {
            // ignore
        }

        @Override
        public void getSingleDeviceCard(final int category, final String devId, final ICommCallback cb) throws RemoteException {
            // ignore
        }

        @Override
        public void closed() throws RemoteException {
            // ignore
        }

        @Override
        public void storeDataToCloud(String key, String data, ICommCallback listener) throws RemoteException {
            // ignore
        }

        @Override
        public boolean isNeedSignPrivacy() throws RemoteException {
            // Default answer: no privacy signing is needed.
            return false;
        }

        @Override
        public String getCountryCode() throws RemoteException {
            // Default has no country code and returns null.
            return null;
        }

        @Override
        public void getEnvironmentalData(final ICommCallback listener) throws RemoteException {
            // ignore
        }

        @Override
        public void storeSequence(final String key, final String value, final ICommCallback cb) throws RemoteException {
            // ignore
        }

        @Override
        public void modifyDeviceProperty(final String eId, final String paramId, final String data, final ICommCallback cb) throws RemoteException {
            // ignore
        }

        @Override
        public IBinder asBinder() {
            // Default is not backed by a binder, so it returns null here and cannot be passed
            // across processes.
            return null;
        }
    }

    /**
     * Iot插件服务子类
     *
     */
    abstract class Stub extends Binder implements IIotService {
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in the order listed. For
         * example, getCountryCode is FIRST_CALL_TRANSACTION + 6. Proxy and Stub rely on the same
         * values, so inserting or reordering a method shifts every code after it.
         */
        static final int TRANSACTION_getIotDevices = (Binder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getSingleDeviceCard = (Binder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_quickControl = (Binder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_closed = (Binder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_storeDataToCloud = (Binder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_isNeedSignPrivacy = (Binder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_getCountryCode = (Binder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_getEnvironmentalData = (Binder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_storeSequence = (Binder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_modifyDeviceProperty = (Binder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this object
         * for same-process callers.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 获取IotService
         *
         * @return IotService
         */
        public static IIotService asInterface(IBinder obj) {
            // A null binder gives a null service, not a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // On a local hit, calls go straight to the object with no parceling. Otherwise the
            // binder belongs to another process and a Proxy wraps it.
            if (((iin != null) && (iin instanceof IIotService))) {
                return ((IIotService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range must carry the interface token. System codes, such
            // as the descriptor query just below, are answered without checking it.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Arguments are read in the order Proxy writes them. Each callback binder is
                // turned back into an ICommCallback, local or proxied.
                case TRANSACTION_getIotDevices:
                    getIotDevices(ICommCallback.Stub.asInterface(data.readStrongBinder()),
                        ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    // An empty exception header tells the Proxy's readException that the call
                    // completed normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getSingleDeviceCard:
                    // The int category comes before the device id string, the same order
                    // Proxy.getSingleDeviceCard writes them.
                    getSingleDeviceCard(data.readInt(), data.readString(), ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_quickControl:
                    quickControl(data.readString(), data.readString(),
                        ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_closed:
                    closed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_storeDataToCloud:
                    storeDataToCloud(data.readString(), data.readString(),
                            ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isNeedSignPrivacy:
                    // The exception header goes first, then the boolean as an int, 1 for true and
                    // 0 for false.
                    boolean result = isNeedSignPrivacy();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_getCountryCode:
                    // A null country code is written as a null string, and Proxy reads it back as
                    // null.
                    String code1 = getCountryCode();
                    reply.writeNoException();
                    reply.writeString(code1);
                    return true;
                case TRANSACTION_getEnvironmentalData:
                    getEnvironmentalData(ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_storeSequence:
                    storeSequence(data.readString(), data.readString(),
                            ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_modifyDeviceProperty:
                    modifyDeviceProperty(data.readString(), data.readString(), data.readString(),
                            ICommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Unknown codes go to Binder.onTransact, which handles the remaining system
                // transactions and returns false for anything else.
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * 获取IotPlay插件与系统服务端通信代理类
         *
         */
        public static class Proxy implements IIotService {
            /**
             * Binder that every call is transacted on; asBinder also returns it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getIotDevices(ICommCallback getIotCallback, ICommCallback listener)
                throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws. Flags 0 make the call two-way, so this method blocks
                // until the service has replied.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Callbacks go out as strong binders so the service can call back into this
                    // process. A null callback is written as a null binder, and the Stub reads it
                    // back as a null interface.
                    data.writeStrongInterface(getIotCallback);
                    data.writeStrongInterface(listener);
                    remote.transact(Stub.TRANSACTION_getIotDevices, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void quickControl(String devId, String serviceUrn, ICommCallback callback)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(devId);
                    data.writeString(serviceUrn);
                    data.writeStrongInterface(callback);
                    // Same pattern as above: token, then device id, service URN and callback,
                    // matching the Stub's read order.
                    remote.transact(Stub.TRANSACTION_quickControl, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getSingleDeviceCard(final int category, final String devId, final ICommCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Category is written before devId because the Stub reads the int first.
                    data.writeInt(category);
                    data.writeString(devId);
                    data.writeStrongInterface(cb);
                    remote.transact(Stub.TRANSACTION_getSingleDeviceCard, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void closed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, and the reply carries nothing but the exception
                    // header.
                    remote.transact(Stub.TRANSACTION_closed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void storeDataToCloud(String key, String data, ICommCallback listener) throws RemoteException {
                // The Parcel is named parcelData because the parameter data already holds the
                // string payload.
                Parcel parcelData = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(key);
                    parcelData.writeString(data);
                    parcelData.writeStrongInterface(listener);
                    remote.transact(Stub.TRANSACTION_storeDataToCloud, parcelData, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public boolean isNeedSignPrivacy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isNeedSignPrivacy, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is read as true; the Stub writes 1 or 0.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // The value was read while the reply was still valid, before finally recycled it.
                return result;
            }

            @Override
            public String getCountryCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCountryCode, data, reply, 0);
                    reply.readException();
                    // The string is read before finally recycles the reply, so the returned value
                    // does not depend on the pooled parcel.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getEnvironmentalData(final ICommCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A single callback binder follows the token, and the data arrives later
                    // through that callback, not in the reply.
                    data.writeStrongInterface(listener);
                    remote.transact(Stub.TRANSACTION_getEnvironmentalData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void storeSequence(final String key, final String value, final ICommCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Key, value, then callback, the order the Stub reads them for storeSequence.
                    data.writeString(key);
                    data.writeString(value);
                    data.writeStrongInterface(cb);
                    remote.transact(Stub.TRANSACTION_storeSequence, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void modifyDeviceProperty(final String eId, final String paramId, final String data, final ICommCallback cb) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Three strings in the order eId, paramId, data, followed by the callback. The
                    // Stub reads three strings before the binder, so these must not be reordered.
                    parcelData.writeString(eId);
                    parcelData.writeString(paramId);
                    parcelData.writeString(data);
                    parcelData.writeStrongInterface(cb);
                    remote.transact(Stub.TRANSACTION_modifyDeviceProperty, parcelData, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }
}
