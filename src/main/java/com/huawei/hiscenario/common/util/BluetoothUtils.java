/*
 * Bluetooth helpers built on the default BluetoothAdapter. They mask a MAC address for display and
 * list bonded devices with audio/video and uncategorized ones first, leaving out names that
 * mention watches or bands. They also check whether the adapter is enabled, ask the user to enable
 * it, and test whether the SDK level supports reading device aliases. Each method looks up the
 * adapter itself, and no state is kept between calls.
 */
package com.huawei.hiscenario.common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.string.StringUtils;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringBuilderCreator;

/**
 * 提供蓝牙操作的工具方法
 */
public class BluetoothUtils {
    /**
     * 未分类设备的主类型值
     */
    private static final int MASK = 0x00001f00;

    /**
     * Private constructor, since the class holds only static helpers.
     */
    private BluetoothUtils() {
    }

    /**
     * 将mac匿名处理
     *
     * @param mac mac
     * @return 匿名mac
     */
    public static String getAnonymizedAddress(String mac) {
        // Null input or strings of eight characters or fewer give an empty string.
        String macDummy = "";
        if (mac != null && mac.length() > 8) {
            // Replaces the first eight characters, three octets and their colons, and keeps the
            // rest from index 8: "12:34:56:78:9A:BC" becomes "XX:XX:XX:78:9A:BC".
            return StringBuilderCreator.create("XX:XX:XX").append(SafeString.substring(mac, 8)).toString();
        }
        return macDummy;
    }

    /**
     * 获取蓝牙配对的设备集合
     *
     * @return 蓝牙配对的设备集合
     */
    public static List<BluetoothDevice> getBluetoothPairedDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Holds audio/video and uncategorized devices in bonded-set iteration order; the others
        // gather in a HashSet and are appended afterwards in no fixed order.
        List<BluetoothDevice> firstList = new ArrayList<>();
        Set<BluetoothDevice> secondList = new HashSet<>();
        try {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices == null) {
                return firstList;
            }
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                // Devices that report no class are left out entirely.
                if (bluetoothClass == null) {
                    continue;
                }
                String deviceName = bluetoothDevice.getName();
                if (!TextUtils.isEmpty(deviceName)) {
                    String deviceNameLowerCase = StringUtils.toLowerCase(deviceName);
                    // The name match is case-insensitive, and devices with no name are never
                    // filtered by name.
                    if (deviceNameLowerCase.contains("watch") || deviceNameLowerCase.contains("band")) {
                        continue;
                    }
                }
                if (BluetoothClass.Device.Major.AUDIO_VIDEO == bluetoothClass.getMajorDeviceClass()
                    || bluetoothClass.getMajorDeviceClass() == MASK) {
                    firstList.add(bluetoothDevice);
                } else {
                    secondList.add(bluetoothDevice);
                }
            }
            // This is appended only after the loop completes, so a SecurityException mid-loop
            // returns just the first-group devices collected up to that point.
            firstList.addAll(secondList);
        } catch (SecurityException exception) {
            FastLogger.error("BluetoothUtils get bluetooth device error");
        }
        return firstList;
    }

    /**
     * 蓝牙是否已经打开
     *
     * @return true - 已打开 false - 未打开
     */
    public static boolean isBluetoothOpened() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 当前Sdk版本是否支持获取蓝牙设备别名
     *
     * @return 支持 true 不支持 false
     */
    public static boolean isSupportGetDeviceAlias() {
        // R is API level 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 去打开蓝牙
     *
     * @param context 上下文
     */
    public static void tryOpenBluetooth(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No intent is sent when the adapter is already on.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBluetoothIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, as with an
            // application context.
            enableBluetoothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            enableBluetoothIntent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            IntentUtils.safeStartActivity(context, enableBluetoothIntent);
        }
    }
}
