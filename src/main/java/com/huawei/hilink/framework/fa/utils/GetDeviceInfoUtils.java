/*
 * Picks a display name for a device so that it does not clash with the names of other devices. It
 * collects the trimmed names of the other entities (skipping the one whose id equals deviceId)
 * that start with spreadingName. If none of them equals spreadingName exactly, spreadingName is
 * returned unchanged. Otherwise the method returns the first free "spreadingName(i)", counting
 * from 1.
 */
package com.huawei.hilink.framework.fa.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * GetDeviceInfoUtils
 *
 */
public class GetDeviceInfoUtils {
    public static final String LOG_TAG = GetDeviceInfoUtils.class.getSimpleName();

    public static final String LEFT_PAREN = "(";

    public static final String RIGHT_PAREN = ")";

    public static final int FIRST_INDEX = 1;

    public static final int SECOND_INDEX = 2;

    /**
     * getCurrentDeviceName
     *
     * @param spreadingName spread name
     * @param deviceId device id
     * @param entities device service entities
     * @return String device display name
     */
    public static String getCurrentDeviceName(String spreadingName, String deviceId,
        List<HiLinkDeviceEntity> entities) {
        // Missing inputs give an empty name rather than null.
        if (TextUtils.isEmpty(spreadingName) || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, LOG_TAG, "spreadingName or deviceId is empty");
            return "";
        }
        if (entities == null || entities.isEmpty()) {
            Log.warn(true, LOG_TAG, "entities are empty");
            return spreadingName;
        }
        List<String> devicesName = new ArrayList<>();
        for (HiLinkDeviceEntity entity : entities) {
            if (entity == null) {
                Log.warn(true, LOG_TAG, "entity is null");
                continue;
            }
            String deviceName = entity.getDeviceName();
            // The prefix test uses the untrimmed name, so a name with leading spaces is not
            // collected.
            if (TextUtils.isEmpty(deviceName) || !deviceName.startsWith(spreadingName)) {
                continue;
            }
            if (TextUtils.equals(entity.getDeviceId(), deviceId)) {
                continue;
            }

            deviceName = deviceName.trim();
            devicesName.add(deviceName);
        }
        // A suffix is added only when another device already carries the bare name exactly.
        // Example: others named only "Lamp(1)" still leave "Lamp" free.
        if (devicesName.isEmpty() || !devicesName.contains(spreadingName)) {
            Log.warn(true, LOG_TAG, "no same type devices");
            return spreadingName;
        }
        // (1) - (2 + length - 1)
        for (int i = FIRST_INDEX; i < (SECOND_INDEX + devicesName.size()); i++) {
            String deviceNewName = spreadingName + LEFT_PAREN + i + RIGHT_PAREN;
            if (devicesName.contains(deviceNewName)) {
                continue;
            }
            return deviceNewName;
        }
        return spreadingName;
    }
}
