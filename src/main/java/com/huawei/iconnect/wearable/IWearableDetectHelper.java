/*
 * Defines the binder contract to a device-detection service with six calls: fetching a
 * BtConfigInfo for a BluetoothDeviceData, starting a device guide, asking whether a watch is
 * paired, registering and unregistering an IWearableHelpInterface listener by address and option
 * code, and a general Bundle-in, Bundle-out call. Stub is the service side: onTransact checks the
 * token, reads the arguments, calls the abstract method, and writes an exception header followed
 * by any result. Proxy is the client side and writes arguments in the same order before a
 * synchronous transact. On both sides, every nullable Parcelable travels behind an int flag: 1
 * when present and 0 for null.
 */
package com.huawei.iconnect.wearable;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.iconnect.wearable.config.BluetoothDeviceData;
import com.huawei.iconnect.wearable.config.BtConfigInfo;
import com.huawei.iconnect.wearable.config.IWearableHelpInterface;

/**
 * 设备管理AIDL
 */
public interface IWearableDetectHelper extends IInterface {

    /**
     * 获取设备检测信息
     *
     * @param bluetoothDeviceData bluetoothDeviceData
     * @return BtConfigInfo
     * @throws RemoteException RemoteException
     */
    BtConfigInfo getDetectInfo(BluetoothDeviceData bluetoothDeviceData) throws RemoteException;

    /**
     * 启动设备引导
     *
     * @param configInfo configInfo
     * @param currentAddress currentAddress
     * @param devicelistMap devicelistMap
     * @param deviceInterface deviceInterface
     * @return boolean
     * @throws RemoteException RemoteException
     */
    boolean startDeviceGuide(BtConfigInfo configInfo, String currentAddress, ParcelableHashMap devicelistMap, String deviceInterface) throws RemoteException;

    /**
     * 判断手表是否与手机配对
     *
     * @param bluetoothDeviceData bluetoothDeviceData
     * @return boolean
     * @throws RemoteException RemoteException
     */
    boolean isHuaweiWatchPaired(BluetoothDeviceData bluetoothDeviceData) throws RemoteException;

    /**
     * 注册数据监听
     *
     * @param helpInterfaceImpl helpInterfaceImpl
     * @param address address
     * @param optionCode optionCode
     * @throws RemoteException RemoteException
     */
    void registerHelpListener(IWearableHelpInterface helpInterfaceImpl, String address, String optionCode) throws RemoteException;

    /**
     * 注销数据监听
     *
     * @param address address
     * @param optionCode optionCode
     * @throws RemoteException RemoteException
     */
    void unRegisterHelpListener(String address, String optionCode) throws RemoteException;

    /**
     * 设备管理调用
     *
     * @param bundleInfo  请求参数
     * @return 结果
     * @throws RemoteException RemoteException
     */
    Bundle deviceManagerImpl(Bundle bundleInfo) throws RemoteException;

    /**
     * Stub
     */
    abstract class Stub extends Binder implements IWearableDetectHelper {

        /**
         * Every Proxy method writes this token first and every Stub case checks it with
         * enforceInterface, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.iconnect.wearable.IWearableDetectHelper";

        /**
         * Equals FIRST_CALL_TRANSACTION, which is 1, so the six codes run from 1 to 6 in
         * declaration order; for example, deviceManagerImpl is FIRST_CALL_TRANSACTION + 5 = 6.
         * Client and service must agree on every code.
         */
        static final int TRANSACTION_getDetectInfo = 1;

        static final int TRANSACTION_startDeviceGuide = FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_isHuaweiWatchPaired = FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_registerHelpListener = FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_unRegisterHelpListener = FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_deviceManagerImpl = FIRST_CALL_TRANSACTION + 5;

        /**
         * Stub
         */
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface hand back this object directly when
            // caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         *
         * @param binder 服务远端对象
         * @return IWearableDetectHelper
         */
        public static IWearableDetectHelper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only for a binder in this process; a remote binder is wrapped in a Proxy so
            // that calls are marshalled.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IWearableDetectHelper)) {
                return (IWearableDetectHelper) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the detect-info and pairing cases; it stays null when the incoming flag is
            // 0, so the implementation must accept null.
            BluetoothDeviceData bluetoothDeviceData = null;
            switch (code) {
                // Answers the IBinder interface-descriptor query without reading a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDetectInfo:
                    // The token sits at the front of the parcel, so enforceInterface must run
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        bluetoothDeviceData = BluetoothDeviceData.CREATOR.createFromParcel(data);
                    }

                    BtConfigInfo configInfo = getDetectInfo(bluetoothDeviceData);
                    // The reply layout is the no-error header, then a presence flag, then the
                    // object; Proxy.getDetectInfo reads it in that order.
                    reply.writeNoException();
                    if (configInfo != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as written as a return
                        // value rather than as an argument.
                        configInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_startDeviceGuide:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the write order in Proxy.startDeviceGuide: flag and
                    // BtConfigInfo, address, flag and map, then the interface string. Reading them
                    // in any other order would misread every later field.
                    BtConfigInfo configInfo1 = data.readInt() != 0 ? BtConfigInfo.CREATOR.createFromParcel(data) : null;
                    String currentAddress = data.readString();
                    ParcelableHashMap devicelistMap = data.readInt() != 0 ? ParcelableHashMap.CREATOR.createFromParcel(data) : null;
                    String deviceInterface = data.readString();
                    boolean isStartSuccess = this.startDeviceGuide(configInfo1, currentAddress, devicelistMap, deviceInterface);
                    reply.writeNoException();
                    // The boolean travels as int 1 or 0.
                    reply.writeInt(isStartSuccess ? 1 : 0);
                    return true;

                case TRANSACTION_isHuaweiWatchPaired:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        bluetoothDeviceData = BluetoothDeviceData.CREATOR.createFromParcel(data);
                    }
                    boolean isBond = this.isHuaweiWatchPaired(bluetoothDeviceData);
                    reply.writeNoException();
                    reply.writeInt(isBond ? 1 : 0);
                    return true;

                case TRANSACTION_registerHelpListener:
                    data.enforceInterface(DESCRIPTOR);
                    // Wraps the received binder as a local listener or a Proxy; a null binder,
                    // written when the client passed no listener, becomes null.
                    IWearableHelpInterface helpInterfaceImpl = IWearableHelpInterface.Stub.asInterface(data.readStrongBinder());
                    String address = data.readString();
                    String optionCode = data.readString();
                    registerHelpListener(helpInterfaceImpl, address, optionCode);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unRegisterHelpListener:
                    data.enforceInterface(DESCRIPTOR);
                    // No listener crosses for unregistering, only the address and option code,
                    // read in the order the Proxy wrote them.
                    String address1 = data.readString();
                    String optionCode1 = data.readString();
                    unRegisterHelpListener(address1, optionCode1);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_deviceManagerImpl:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundleInfo = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A 0 flag passes a null request Bundle to the implementation.
                    Bundle backBundle = deviceManagerImpl(bundleInfo);
                    reply.writeNoException();
                    // A null result is sent as flag 0, which Proxy.deviceManagerImpl turns back
                    // into null.
                    if (backBundle != null) {
                        reply.writeInt(1);
                        backBundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Codes not handled here fall through to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the contract. Each method takes two pooled parcels, writes the token and
         * arguments, calls transact synchronously, reads the exception header and the result, and
         * recycles both parcels in finally.
         */
        public static class Proxy implements IWearableDetectHelper {
            private IBinder mRemote;

            /**
             * Proxy
             *
             * @param remote 远端服务binder
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so handing this Proxy to another call forwards the
                // service's binder rather than the Proxy.
                return this.mRemote;
            }

            /**
             * getInterfaceDescriptor
             *
             * @return 回调接口的字符串
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * getDetectInfo
             *
             * @param bluetoothDeviceData bluetoothDeviceData
             * @return BtConfigInfo
             * @throws RemoteException RemoteException
             */
            @Override
            public BtConfigInfo getDetectInfo(BluetoothDeviceData bluetoothDeviceData) throws RemoteException {
                Parcel dataPacel = Parcel.obtain();
                Parcel replyPacel = Parcel.obtain();
                BtConfigInfo deviceDetectInfoResult;
                try {
                    dataPacel.writeInterfaceToken(DESCRIPTOR);
                    if (bluetoothDeviceData != null) {
                        dataPacel.writeInt(1);
                        bluetoothDeviceData.writeToParcel(dataPacel, 0);
                    } else {
                        dataPacel.writeInt(0);
                    }

                    // Flags 0 makes the call synchronous, so it blocks until the service's
                    // onTransact has written the reply.
                    this.mRemote.transact(TRANSACTION_getDetectInfo, dataPacel, replyPacel, 0);
                    // Must come before the result because the Stub writes the exception header
                    // first; it rethrows any failure the service reported.
                    replyPacel.readException();
                    // Read before finally recycles the reply parcel; a 0 flag yields null.
                    deviceDetectInfoResult = replyPacel.readInt() != 0 ? BtConfigInfo.CREATOR.createFromParcel(replyPacel) : null;
                } finally {
                    // Recycling in finally returns the parcels to the pool even when transact or
                    // readException throws, and in that case no result is returned.
                    replyPacel.recycle();
                    dataPacel.recycle();
                }
                return deviceDetectInfoResult;
            }

            /**
             * 启动设备引导
             *
             * @param deviceInfo  deviceInfo
             * @param currentAddress  currentAddress
             * @param devicelistMap  devicelistMap
             * @param deviceInterface  deviceInterface
             * @return boolean
             * @throws RemoteException RemoteException
             */
            @Override
            public boolean startDeviceGuide(BtConfigInfo deviceInfo, String currentAddress, ParcelableHashMap devicelistMap, String deviceInterface) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                boolean isStartSuccess;
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    if (deviceInfo != null) {
                        dataParcel.writeInt(1);
                        deviceInfo.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // writeString accepts null, and the Stub's readString then yields null.
                    dataParcel.writeString(currentAddress);
                    if (devicelistMap != null) {
                        dataParcel.writeInt(1);
                        // Marshals the map as a Bundle through ParcelableHashMap.writeToParcel,
                        // matching ParcelableHashMap.CREATOR on the service side.
                        devicelistMap.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    dataParcel.writeString(deviceInterface);

                    this.mRemote.transact(TRANSACTION_startDeviceGuide, dataParcel, replyParcel, 0);
                    replyParcel.readException();
                    // Any non-zero int counts as success, matching the 1 or 0 the Stub writes.
                    isStartSuccess = replyParcel.readInt() != 0;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
                return isStartSuccess;
            }

            /**
             * 判断手机是否与手表配对连接
             *
             * @param bluetoothDeviceData bluetoothDeviceData
             * @return true 配对成功, false 未配对
             * @throws RemoteException RemoteException
             */
            @Override
            public boolean isHuaweiWatchPaired(BluetoothDeviceData bluetoothDeviceData) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                boolean paired;
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    if (bluetoothDeviceData != null) {
                        dataParcel.writeInt(1);
                        bluetoothDeviceData.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }

                    // Synchronous like the other calls; the pairing answer is read only after
                    // readException confirms there was no remote error.
                    mRemote.transact(TRANSACTION_isHuaweiWatchPaired, dataParcel, replyParcel, 0);
                    replyParcel.readException();
                    paired = replyParcel.readInt() != 0;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
                return paired;
            }

            /**
             * 注册帮助接口数据监听
             *
             * @param deviceChannelListener deviceChannelListener回调
             * @param address               mac地址
             * @param optionCode            码
             * @throws RemoteException RemoteException
             */
            @Override
            public void registerHelpListener(IWearableHelpInterface deviceChannelListener, String address, String optionCode) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyPacel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder so the service can call back into this process;
                    // null is written when no listener is given.
                    dataParcel.writeStrongBinder(deviceChannelListener != null ? deviceChannelListener.asBinder() : null);
                    dataParcel.writeString(address);
                    dataParcel.writeString(optionCode);
                    this.mRemote.transact(TRANSACTION_registerHelpListener, dataParcel, replyPacel, 0);
                    replyPacel.readException();
                } finally {
                    replyPacel.recycle();
                    dataParcel.recycle();
                }
            }

            /**
             * 注销帮助接口数据监听
             *
             * @param address address
             * @param optionCode optionCode
             * @throws RemoteException RemoteException
             */
            @Override
            public void unRegisterHelpListener(String address, String optionCode) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    // Address then option code, the order in which the Stub reads them.
                    dataParcel.writeString(address);
                    dataParcel.writeString(optionCode);
                    mRemote.transact(TRANSACTION_unRegisterHelpListener, dataParcel, replyParcel, 0);
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            /**
             * 调用设备管理接口
             *
             * @param bundleInfo submitted record.
             * @return reserved
             * @throws RemoteException RemoteException
             */
            @Override
            public Bundle deviceManagerImpl(Bundle bundleInfo) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                Bundle reserved;
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundleInfo != null) {
                        dataParcel.writeInt(1);
                        bundleInfo.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_deviceManagerImpl, dataParcel, replyParcel, 0);
                    replyParcel.readException();
                    // A 0 flag means the service returned null, so null is returned here too.
                    reserved = replyParcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(replyParcel) : null;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
                return reserved;
            }
        }
    }
}
