/*
 * Defines the Binder IPC contract for seven requests: get the device list, get one device, get
 * candidate words, quick control, close, store data to the cloud, and ask whether a privacy
 * agreement must be signed. On the calling side, Stub.asInterface returns either the local object
 * or a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends
 * it under a transaction code, then reads back a status marker and any return value. On the
 * serving side, Stub.onTransact matches the same codes, checks the token, reads the arguments in
 * the same order, calls the abstract method and writes the reply. The void methods return nothing
 * in the reply; instead they pass a callback binder that the service can use to answer later.
 */
package com.huawei.hilink.framework.systemui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method throws RemoteException because a Proxy call crosses processes; when the caller and
 * the Stub share a process, asInterface hands back the Stub itself and calls go straight to it
 * with no Parcel involved.
 */
public interface IIotService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IIotService {
        /**
         * The interface token written first into every request and checked by enforceInterface, so
         * both sides must use the identical string. It is also the reply to INTERFACE_TRANSACTION
         * and the key that queryLocalInterface looks up.
         */
        public static final String DESCRIPTOR = "com.huawei.hilink.framework.systemui.IIotService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // binder returns it, which lets asInterface skip the Proxy when caller and service
            // share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.hilink.framework.systemui.IIotService interface,
         * generating a proxy if needed.
         */
        public static IIotService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy. Because a Proxy sends a null callback
            // as a null binder, implementations may receive a null callback.
            if ((obj == null)) {
                return null;
            }
            // For a binder in this process this finds the attached Stub; for a remote binder it is
            // null, and the code falls through to wrapping obj in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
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
            // Parcel reads are positional, so each case must read the arguments in exactly the
            // order the matching Proxy method wrote them. For example, quickControl reads type,
            // then payload, then the callback binder.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getIotDevices: {
                    // Checks the leading token against DESCRIPTOR and throws on a mismatch before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    getIotDevices(ISystemUiCommCallback.Stub.asInterface(data.readStrongBinder()));
                    // The status marker must be written before any result so that the Proxy's
                    // readException finds it first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSingleDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    getSingleDevice(data.readString(),
                            ISystemUiCommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCandidateData: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getCandidateData();
                    reply.writeNoException();
                    // Written after the status marker; the Proxy rebuilds the list with
                    // createStringArrayList.
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_quickControl: {
                    data.enforceInterface(DESCRIPTOR);
                    quickControl(data.readString(), data.readString(),
                            ISystemUiCommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closed: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_storeDataToCloud: {
                    data.enforceInterface(DESCRIPTOR);
                    this.storeDataToCloud(data.readString(), data.readString(),
                            ISystemUiCommCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isNeedSignPrivacy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isNeedSignPrivacy();
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 for true and 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default: {
                    // Any code not listed above goes to Binder's default handling, which covers
                    // the framework's built-in codes and reports all others as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side object that turns each call into a transact on remote. Flags are 0, so every
         * call blocks until the service replies.
         */
        public static class Proxy implements IIotService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 获取设备列表
             *
             * @param callback 回调函数
             * @throws RemoteException RemoteException
             */
            public void getIotDevices(ISystemUiCommCallback callback) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they are
                // returned to the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into a
                    // null callback.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getIotDevices, _data, _reply, 0);
                    // Rethrows on this thread any exception the service recorded in the reply in
                    // place of writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 获取单个设备的信息
             *
             * @param devId    设备的UniqueId
             * @param callback 回调函数
             * @throws RemoteException RemoteException
             */
            public void getSingleDevice(String devId, ISystemUiCommCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devId);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getSingleDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<String> getCandidateData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCandidateData, _data, _reply, 0);
                    _reply.readException();
                    // Yields a new list, or null if the service wrote a null list.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _result is only assigned after readException succeeds, so an exception skips
                // this return.
                return _result;
            }

            /**
             * 控制设备
             *
             * @param type     处理后的命令
             * @param payload  原始语音
             * @param callback 回调函数
             * @throws RemoteException RemoteException
             */
            public void quickControl(String type, String payload, ISystemUiCommCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(payload);
                    _data.writeStrongBinder((callback == null) ? null : callback.asBinder());
                    remote.transact(TRANSACTION_quickControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 关闭窗口
             *
             * @throws RemoteException RemoteException
             */
            public void closed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends no arguments besides the token, but it still waits for the reply so
                    // that a service-side exception surfaces here.
                    remote.transact(TRANSACTION_closed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void storeDataToCloud(String devId, String order, ISystemUiCommCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devId);
                    _data.writeString(order);
                    _data.writeStrongBinder((callback == null) ? null : callback.asBinder());
                    remote.transact(TRANSACTION_storeDataToCloud, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 是否需要隐私
             *
             * @throws RemoteException RemoteException
             */
            @Override
            public boolean isNeedSignPrivacy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isNeedSignPrivacy, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, which matches the 1 or 0 that the Stub
                    // writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * The codes count up from FIRST_CALL_TRANSACTION in declaration order; for example,
         * quickControl is FIRST_CALL_TRANSACTION + 3. Proxy and Stub share these constants, and a
         * peer process must use the same numbers or a call is dispatched to the wrong method.
         */
        public static final int TRANSACTION_getIotDevices = (IBinder.FIRST_CALL_TRANSACTION);
        public static final int TRANSACTION_getSingleDevice = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_getCandidateData = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_quickControl = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_closed = (IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_storeDataToCloud = (IBinder.FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_isNeedSignPrivacy = (IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * 获取设备列表
     *
     * @param callback 回调函数
     * @throws RemoteException RemoteException
     */
    void getIotDevices(ISystemUiCommCallback callback) throws RemoteException;

    /**
     * 获取单个设备的信息
     *
     * @param devId    设备的UniqueId
     * @param callback 回调函数
     * @throws RemoteException RemoteException
     */
    void getSingleDevice(String devId, ISystemUiCommCallback callback) throws RemoteException;

    /**
     * 获取候选词
     *
     * @return List<String> 返回候选词
     * @throws RemoteException RemoteException
     */
    List<String> getCandidateData() throws RemoteException;

    /**
     * 控制设备
     *
     * @param type     处理后的命令
     * @param payload  原始语音
     * @param callback 回调函数
     * @throws RemoteException RemoteException
     */
    void quickControl(String type, String payload, ISystemUiCommCallback callback) throws RemoteException;

    /**
     * 关闭窗口
     *
     * @throws RemoteException RemoteException
     */
    void closed() throws RemoteException;

    /**
     * 保存用户数据到服务器
     *
     * @param devId    设备id
     * @param order    操作码
     * @param callback 回调函数
     * @throws RemoteException RemoteException
     */
    void storeDataToCloud(String devId, String order, ISystemUiCommCallback callback) throws RemoteException;

    /**
     * 是否需要隐私
     *
     * @return boolean 返回是否需要隐私
     * @throws RemoteException RemoteException
     */
    boolean isNeedSignPrivacy() throws RemoteException;
}
