/*
 * Chooses which Bluetooth data manager serves a device, and exposes the factory as a single
 * holder-backed instance. A BLE request gets the per-device manager only when all three ids are
 * present and one of the DeviceUtils checks matches the device id; every other case falls back to
 * the shared BleRegisterDeviceDataManager. SLE requests always go to SleRegisterDeviceDataManager.
 */
package com.huawei.hilink.framework.template.bluetooth;

import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;

/**
 * 蓝牙设备数据管理类工厂
 */
public class BleDataManagerFactory {
    public BleDataManagerFactory() {
    }

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static BleDataManagerFactory getInstance() {
        // The holder's static field is created once, when the holder class is first initialised,
        // and the same object is returned on every call.
        return BleDataMangeFactoryHolder.get();
    }

    /**
     * 获取BLE设备数据管理类
     *
     * @param deviceId 设备ID
     * @param productId 产品ID
     * @param connectId 连接ID
     * @return 返回数据实例管理
     */
    public BleDeviceDataManager getBleDeviceDataManager(String deviceId, String productId, String connectId) {
        // Any empty id skips the device checks, so DeviceUtils is never called with an empty
        // device id.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(connectId)) {
            return BleRegisterDeviceDataManager.getInstance();
        }

        if (DeviceUtils.isHiLinkBleRegisterDevice(deviceId) || DeviceUtils.isBleAgentActiveDevice(deviceId)
            || DeviceUtils.isBleStdAgentActiveDevice(deviceId)) {
            return HilinkBleRegisterDeviceDataManager.getInstance(connectId, productId, deviceId);
        }

        return BleRegisterDeviceDataManager.getInstance();
    }

    /**
     * 获取SLE设备数据管理类
     *
     * @param productId 产品ID
     * @param deviceAddress 设备地址
     * @param deviceId 设备ID
     * @return 返回数据实例管理
     */
    public BleDeviceDataManager getSleDeviceDataManager(String productId, String deviceAddress, String deviceId) {
        return SleRegisterDeviceDataManager.getInstance(deviceId, deviceAddress, productId);
    }

    /**
     * 单例模式
     */
    public static class BleDataMangeFactoryHolder {
        public static final BleDataManagerFactory INSTANCE = new BleDataManagerFactory();

        /**
         * 获取单例
         *
         * @return 单例对象
         */
        public static BleDataManagerFactory get() {
            return INSTANCE;
        }
    }
}
