/*
 * Queries in-ear wear detection for a Bluetooth accessory by reflection on a platform class.
 * getTwsSupport returns the support value and isTwsWearing reports whether the device is worn.
 * Both look up the BluetoothDevice only after BluetoothUtils.isMacAddress accepts the address.
 * They fall back to -1 or false when the address is rejected or the class, method or call fails.
 */
package com.huawei.hiplaysdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 配件入耳检测
 */
public class TwsWearDetector {
    /**
     * 获取连接配件是否支持入耳检测
     *
     * @param macAddress 配件mac地址
     * @return 配件是否支持入耳检测
     */
    public static int getTwsSupport(String macAddress) {
        BluetoothDevice device = null;
        if (BluetoothUtils.isMacAddress(macAddress)) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        } else {
            HiPlayLog.error("WearDetectionUtils", "Invalid bluetooth address");
        }
        if (device == null) {
            // -1 is the value ModeToastHelper treats as no support, and every caught reflection
            // failure below ends with it too.
            return -1;
        }

        try {
            // Reflect getTwsWearDetectionSupport
            Class<?> easyClazz = Class.forName("com.huawei.android.bluetooth.BtTwsWearDetectionEx");
            Method method = easyClazz.getMethod("getTwsWearDetectionSupport", BluetoothDevice.class);
            // The target method is static, so invoke ignores its first argument; the cast unboxes
            // the returned Integer.
            int twsSupport = (int) method.invoke(easyClazz, device);
            HiPlayLog.info("WearDetectionUtils", "getTws ok: " + twsSupport);
            return twsSupport;
        } catch (ClassNotFoundException e) {
            // Each caught reflection failure is logged at info level and falls through to the
            // final return of -1.
            HiPlayLog.info("WearDetectionUtils", "ClassNotFound");
        } catch (NoSuchMethodException e) {
            HiPlayLog.info("WearDetectionUtils", "NoSuchMethod");
        } catch (IllegalAccessException e) {
            HiPlayLog.info("WearDetectionUtils", "IllegalAccess");
        } catch (InvocationTargetException e) {
            HiPlayLog.info("WearDetectionUtils", "InvocationTarget");
        }
        return -1;
    }

    /**
     * 获取连接配件是否佩戴入耳检测
     *
     * @param macAddress 配件mac地址
     * @return 配件是否佩戴入耳
     */
    public static boolean isTwsWearing(String macAddress) {
        if (BluetoothUtils.isMacAddress(macAddress)) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
            try {
                // Reflect getTwsWearState
                Class<?> easyClazz = Class.forName("com.huawei.android.bluetooth.BtTwsWearDetectionEx");
                Method method = easyClazz.getMethod(
                        "getTwsWearState", BluetoothDevice.class, int.class);
                // The second argument is always 0 here, and each caught failure below returns
                // false, the same answer as an accessory that is not worn.
                int wearState = (int) method.invoke(easyClazz, device, 0);
                HiPlayLog.info("WearDetectionUtils", "getTwsWearState ok: " + wearState);
                // 状态为1时视为佩戴
                return wearState == 1;
            } catch (ClassNotFoundException e) {
                HiPlayLog.info("WearDetectionUtils", "ClassNotFound");
            } catch (NoSuchMethodException e) {
                HiPlayLog.info("WearDetectionUtils", "NoSuchMethod");
            } catch (IllegalAccessException e) {
                HiPlayLog.info("WearDetectionUtils", "IllegalAccess");
            } catch (InvocationTargetException e) {
                HiPlayLog.info("WearDetectionUtils", "InvocationTarget");
            }
        } else {
            // An address rejected here also yields false, so callers cannot tell it apart from an
            // accessory that is not worn.
            HiPlayLog.error("WearDetectionUtils", "Invalid bluetooth address");
        }
        return false;
    }
}
