/*
 * Static Bluetooth helpers. They read paired devices and the adapter's enabled state, and turn a
 * missing adapter or a permission SecurityException into an empty set or false. They also check
 * and mask MAC address strings. hasPairedDevice builds on getPairedDevices.
 */
package com.huawei.hiplaysdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.SessionKeys;

/**
 * 蓝牙工具类
 */
public class BluetoothUtils {
    /**
     * Six colon-separated pairs of hex digits; with matches() the whole string must fit, so an
     * accepted address is exactly 17 characters long.
     */
    public static final Pattern MAC_PATTERN = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
    private static final String EMPTY_TEXT = "";
    private static final String MAC_SEPARATOR = ":";
    private static final String TAG = "BluetoothUtils";
    private static final int ZERO = 0;
    private static final int TWO = 2;
    private static final int FIVE = 5;
    private static final int SIX = 6;

    /**
     * 获取已配对的设备列表
     *
     * @return 已配对的设备列表
     */
    public static Set<BluetoothDevice> getPairedDevices() {
        Set<BluetoothDevice> deviceSet;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return Collections.emptySet();
            }
            deviceSet = adapter.getBondedDevices();
        } catch (SecurityException e) {
            // need android.permission.BLUETOOTH_CONNECT permission
            HiPlayLog.error(TAG, "Need android.permission.BLUETOOTH_CONNECT permission");
            // Collections.emptySet is immutable, so callers must not add to the returned set; on
            // success the set from getBondedDevices is returned without copying here.
            return Collections.emptySet();
        }

        if (deviceSet == null) {
            return Collections.emptySet();
        }
        return deviceSet;
    }

    /**
     * 判断当前mac地址是否正确
     *
     * @param macAddress mac地址
     * @return mac地址是否正确
     */
    public static boolean isMacAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        // Only the count of colon-separated parts is checked: "AA:BB:CC:DD:EE:FF" gives six and
        // passes, "AA:BB:CC" gives three and fails.
        String[] macArray = macAddress.split(MAC_SEPARATOR);
        return macArray.length == SIX;
    }

    /**
     * 将Mac地址格式化
     *
     * @param macAddress mac地址
     * @return 脱敏后的mac地址
     */
    public static String maskMacAddress(String macAddress) {
        if (macAddress == null || EMPTY_TEXT.equals(macAddress) || !MAC_PATTERN.matcher(macAddress).matches()) {
            return EMPTY_TEXT;
        }
        // For "AA:BB:CC:DD:EE:FF" the pieces are "AA:BB" (indices 0 to 5), ":*:*:" and "FF" (the
        // last two characters), handed to SessionKeys.concat; the 17-character match above keeps
        // both substrings in range.
        return SessionKeys.concat(macAddress.substring(ZERO, FIVE), ":*:*:",
            macAddress.substring(macAddress.length() - TWO, macAddress.length()));
    }

    /**
     * 判断本机是否有已配对的设备
     *
     * @return 是否有已配对的设备
     */
    public static boolean hasPairedDevice() {
        Set<BluetoothDevice> btSet = getPairedDevices();
        if (btSet.isEmpty()) {
            return false;
        }

        HiPlayLog.info(TAG, "has paired bluetooth device");
        return true;
    }

    /**
     * 判断本机是否蓝牙已打开
     *
     * @return 是否蓝牙已打开
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }

        try {
            // A SecurityException from a missing Bluetooth permission reads as disabled instead of
            // propagating.
            return adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}
