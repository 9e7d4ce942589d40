/*
 * Static checks on in-car device cards: whether a type is a safety seat, and whether a safety seat
 * is seen for the first time, tracked in shared preferences. A third check decides whether an
 * item's type counts as an in-car device, as judged by InCarDeviceBleConnectMgr.
 */
package com.huawei.hilink.framework.plugin.car;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;

import unnamed.DeviceInfoUtil;

/**
 * InCarDeviceUtil
 */
public class InCarDeviceUtil {
    public static final String SAFETY_SEAT_PREFIX = "safety_seat_";

    /**
     * 判断是不是新安全座椅
     *
     * @param deviceId deviceId
     * @return true 是新安全座椅
     */
    public static boolean isNewSafetySeat(String deviceId) {
        // 查询本地缓存，如果本地没有，返回true,并设置本地安全座椅已展示标识，否则返回false
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // One flag per device, keyed by the prefix plus the id passed through
        // DeviceInfoUtil.sha256Hex; an empty id returns false before any read or write.
        String key = SAFETY_SEAT_PREFIX + DeviceInfoUtil.sha256Hex(deviceId);
        boolean isShowTag = SharedPreferencesUtil.getBoolean(key, false);
        if (!isShowTag) {
            SharedPreferencesUtil.setBoolean(key, true);
        }
        // The first call for an id finds no flag, stores true and returns true; every later call
        // reads true and returns false.
        return !isShowTag;
    }

    public static boolean isSafetySeat(String deviceType) {
        // Exact, case-sensitive match against one fixed type code; a null type never matches.
        return TextUtils.equals("0DF", deviceType);
    }

    /**
     * 是否车载蓝牙设备
     *
     * @param item HiPlayDeviceCardEntity
     * @return true 旅行者车载蓝牙设备
     */
    public static boolean isVehicleMountedBleTravelDevice(HiPlayDeviceCardEntity item) {
        // Null items and empty types return false without consulting the connection manager.
        if (item == null || TextUtils.isEmpty(item.getDeviceType())) {
            return false;
        }
        return InCarDeviceBleConnectMgr.isInCardDevice(item.getDeviceType());
    }
}
