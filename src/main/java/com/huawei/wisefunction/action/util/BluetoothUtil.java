/*
 * Wraps Android Bluetooth queries into simple checks: whether an adapter is usable, which devices
 * are bonded, whether one device is connected, and whether the A2DP profile is connected.
 * getAdapter is the shared gate. It returns an adapter only when one exists and is enabled, and
 * getBondedDevices and isA2dpConnected build on it, giving empty or false otherwise.
 * isDeviceConnected reaches BluetoothDevice's isConnected by reflection and reports false on any
 * failure. isBluetoothOn reads the adapter state directly and logs nothing.
 */
package com.huawei.wisefunction.action.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.huawei.wisefunction.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.Set;

/**
 * 蓝牙工具类
 *
 */
public class BluetoothUtil {
    /**
     * Only static helpers live here, so the constructor throws to stop any instance being made.
     */
    public BluetoothUtil() {
        throw new UnsupportedOperationException("Util");
    }

    /**
     * 获取设备的BluetoothAdapter
     *
     * @return BluetoothAdapter {@link Optional<BluetoothAdapter>} Optional.empty()：获取adapter基本条件不具备；
     *         Optional.of(BluetoothAdapter)：获取成功
     */
    public static Optional<BluetoothAdapter> getAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger.error("FGC_Action", "BluetoothAdapter is null");
        } else if (!adapter.isEnabled()) {
            Logger.warn("FGC_Action", "BluetoothAdapter disabled");
        } else {
            return Optional.of(adapter);
        }
        return Optional.empty();
    }

    /**
     * 获取设备已绑定的蓝牙设备列表
     *
     * @return 已绑定设备列表 {@link Optional<Set<BluetoothDevice>>} Optional.empty()：获取bondedDevices基本条件不具备；
     *         Optional.of({@link Set<BluetoothDevice>})：获取成功
     */
    public static Optional<Set<BluetoothDevice>> getBondedDevices() {
        Optional<BluetoothAdapter> optionalAdapter = getAdapter();
        // map keeps an empty Optional empty, so callers get the same empty result for a missing
        // adapter and a disabled one.
        return optionalAdapter.map(BluetoothAdapter::getBondedDevices);
    }

    /**
     * 判断设备状态是否为已连接
     *
     * @param device 远程蓝牙设备
     */
    public static boolean isDeviceConnected(BluetoothDevice device) {
        if (device == null) {
            Logger.error("FGC_Action", "device is null!");
            return false;
        }
        // The message starts as the IllegalAccessException text, so that catch branch can stay
        // empty; every other failure path overwrites it before the log call.
        String errorMsg = "invoke method 'isConnected' failed, IllegalAccessException";
        try {
            // The method is looked up by name at runtime; if the platform lacks it, control goes
            // to the NoSuchMethodException branch and the result is false.
            Method pair = BluetoothDevice.class.getDeclaredMethod("isConnected");
            Object isBonded = pair.invoke(device);
            // A result that is not a Boolean, including null, falls through to the
            // illegal-return-value message and false.
            if (isBonded instanceof Boolean) {
                return (boolean) isBonded;
            }
            errorMsg = "invoke method 'isConnected' failed, illegal return value!";
        } catch (NoSuchMethodException e) {
            errorMsg = "invoke method 'isConnected' failed, NoSuchMethodException";
        } catch (InvocationTargetException e2) {
            errorMsg = "invoke method 'isConnected' failed, InvocationTargetException";
        } catch (IllegalAccessException ignore) {
            // errorMsg already describes the IllegalAccessException
        }
        Logger.error("FGC_Action", errorMsg);
        return false;
    }

    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Only STATE_ON counts, so an adapter that is turning on or turning off is reported as
        // off.
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 判断A2DP连接状态是否为已连接
     *
     * @return true：设备状态已连接；false：设备状态已断开
     */
    public static boolean isA2dpConnected() {
        Optional<BluetoothAdapter> optionalAdapter = getAdapter();
        if (!optionalAdapter.isPresent()) {
            return false;
        }
        BluetoothAdapter adapter = optionalAdapter.get();
        // This is the adapter-wide A2DP state, not the state of one device; any value other than
        // STATE_CONNECTED, such as connecting, gives false.
        final int profileA2dpConnectStatus = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
        if (profileA2dpConnectStatus != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }

        Logger.info("FGC_Action", "bluetooth a2dp connected");
        return true;
    }
}
