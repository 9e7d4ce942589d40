/*
 * Reads Bluetooth state and can drop a pairing bond on an Android device. getBluetoothManager
 * feeds getBluetoothAdapter, which isBluetoothEnabled, getBtAddress and unboundDevice all use.
 * unboundDevice passes a bonded device on to removeBondByReflection. The pairing and connection
 * checks instead read Settings keys through the content resolver. A null context, a missing
 * adapter or a reflection failure ends in false or an empty string; getBtConnectState instead
 * returns whatever the setting holds, which may be null. No state is kept between calls apart from
 * the constants.
 */
package com.huawei.hilink.framework.iotplatform.push.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.DeviceEnvironment;

/**
 * Bluetooth utilities
 */
public class BluetoothUtil {
    public static final String TAG = "BluetoothUtil";
    public static final String EMPTY = "";
    public static final String NAME_KEY = "name";
    public static final String VALUE_KEY = "value";

    public static final String BT_STATUS_KEY = "bt_status";
    /**
     * A Settings.Global key, read raw by getBtConnectState.
     */
    public static final String BT_CONNECTION_STATUS_KEY = "hw_bluetooth_connection_status";
    /**
     * A Settings.Global key. isPaired compares its value with ENABLED_VALUE.
     */
    public static final String USER_SETUP_COMPLETE_KEY = "user_setup_complete";
    /**
     * A Settings.System key, not a Global one. isIosPair compares its value with ON_VALUE.
     */
    public static final String PAIR_DEVICE_KEY = "pair_device";
    public static final String ON_VALUE = "1";
    public static final String ENABLED_VALUE = "1";

    /**
     * 获取蓝牙适配器
     *
     * @param context 上下文
     * @return BluetoothAdapter 蓝牙适配器
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // Returns null when there is no context or no manager, so every caller checks the adapter
        // for null before using it.
        BluetoothManager manager = getBluetoothManager(context);
        if (manager == null) {
            return null;
        } else {
            return manager.getAdapter();
        }
    }

    /**
     * 获取蓝牙管理器
     *
     * @param context 上下文
     * @return BluetoothManager 蓝牙管理器
     */
    public static BluetoothManager getBluetoothManager(Context context) {
        if (context == null) {
            return null;
        }
        // The service is looked up through the application context. The instanceof check returns
        // null both when the service is absent and when it has another type.
        Object object = context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (object instanceof BluetoothManager) {
            return (BluetoothManager) object;
        }
        return null;
    }

    /**
     * 通过反射的方法进行解绑操作
     *
     * @param btDeviceCls 反射类对象
     * @param btDevice 待解绑的蓝牙设备
     * @return 解绑是否成功
     */
    public static boolean removeBondByReflection(Class<?> btDeviceCls, BluetoothDevice btDevice) {
        try {
            // getMethod finds only public methods of btDeviceCls or its supertypes. The method is
            // invoked on btDevice, so that class must fit the device object. A result that is not
            // a Boolean, or any of the three caught exceptions, gives false.
            Method removeBond = btDeviceCls.getMethod("removeBond");
            Object removeResult = removeBond.invoke(btDevice);
            if (removeResult instanceof Boolean) {
                return (Boolean) removeResult;
            }
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "method not found");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "target not found");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "no access right");
        }
        return false;
    }

    /**
     * 通过反射和BluetoothAdapter的方法获取本机蓝牙mac地址.
     *
     * @return String 返回蓝牙地址
     */
    public static String getBtAddress() {
        try {
            // Uses the app context held by DeviceEnvironment rather than a caller's context. An
            // absent adapter returns the empty string without going through the reflection steps.
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(DeviceEnvironment.getAppContext());
            if (bluetoothAdapter == null) {
                return EMPTY;
            }

            // getDeclaredField looks only at the adapter's own runtime class, not its
            // superclasses. setAccessible lets field.get read the field even when it is not
            // public.
            Field field = bluetoothAdapter.getClass().getDeclaredField("mService");
            field.setAccessible(true);

            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return EMPTY;
            }
            Method method = bluetoothManagerService.getClass().getMethod("getAddress");
            Object address = method.invoke(bluetoothManagerService);
            // Any value that is not a String, null included, is treated like a failure and yields
            // EMPTY.
            if (address == null || !(address instanceof String)) {
                return EMPTY;
            }
            return (String) address;
        } catch (IllegalArgumentException | InvocationTargetException exception) {
            Log.error(TAG, "have an IllegalArgumentException or InvocationTargetException,please check");
        } catch (IllegalAccessException | SecurityException exception) {
            Log.error(TAG, "have an IllegalAccessException or SecurityException,please check");
        } catch (NoSuchMethodException | NoSuchFieldException exception) {
            Log.error(TAG, "have an NoSuchMethodException or NoSuchFieldException,please check");
        }

        return EMPTY;
    }

    /**
     * 获取蓝牙连接状态
     *
     * @param context 上下文
     * @return String 蓝牙状态
     */
    public static String getBtConnectState(Context context) {
        // A null context yields EMPTY. Otherwise Settings.Global.getString returns null when the
        // key has never been set, and that null is logged and returned as is.
        String stateInfo = EMPTY;
        if (context != null) {
            stateInfo = Settings.Global.getString(context.getContentResolver(),
                BT_CONNECTION_STATUS_KEY);
        }
        Log.info(TAG, "getBtConnectState: stateInfo = %{public}s", stateInfo);
        return stateInfo;
    }

    /**
     * 判断系统是否启用蓝牙
     *
     * @param context 上下文
     * @return true表示已开启蓝牙，false表示未开启
     */
    public static boolean isBluetoothEnabled(Context context) {
        if (context == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 通过获取系统信息判断是否IOS配对
     *
     * @param context deviceContext
     * @return true is ios pair
     */
    public static boolean isIosPair(Context context) {
        if (context == null) {
            Log.warn(TAG, "isIosPair context is null");
            return false;
        }

        // TextUtils.equals is null-safe, so a missing setting returns false. Only the exact string
        // "1" returns true.
        String ios = Settings.System.getString(context.getContentResolver(), PAIR_DEVICE_KEY);
        return TextUtils.equals(ios, ON_VALUE);
    }

    /**
     * 判断是否成功配对
     *
     * @param context 上下文
     * @return true为已成功配对
     */
    public static boolean isPaired(Context context) {
        if (context == null) {
            Log.error(TAG, "isPaired context is null");
            return false;
        }
        // This is the same rule applied to the user_setup_complete Global setting. Absent or any
        // value other than "1" gives false.
        String isSucc = Settings.Global.getString(context.getContentResolver(),
            USER_SETUP_COMPLETE_KEY);
        return TextUtils.equals(isSucc, ENABLED_VALUE);
    }

    /**
     * 根据mac进行蓝牙解绑
     *
     * @param context 上下文
     * @param deviceMac 被解绑的设备mac地址
     */
    public static void unboundDevice(Context context, String deviceMac) {
        // The same log message is written whether the address is empty or the context is null.
        if (TextUtils.isEmpty(deviceMac) || context == null) {
            Log.info(true, TAG, "unBoundDevice: mac is empty");
            return;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            Log.info(true, TAG, "bluetoothAdapter is null");
            return;
        }
        // deviceMac must be a valid Bluetooth address: getRemoteDevice throws
        // IllegalArgumentException for any other format, and this method does not catch it.
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceMac);
        // Only a device in the BOND_BONDED state is unbonded. The result of the removal is only
        // logged, and the method returns nothing either way.
        if (bluetoothDevice != null && bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            Log.info(true, TAG, "unBoundDevice, result is: ", removeBondByReflection(
                bluetoothDevice.getClass(), bluetoothDevice));
        }
    }
}
