/*
 * Builds spoken battery text for a casting device card from the card's name, status and
 * battery-level array. electricityText picks the form by array length: no levels gives name and
 * status, one level gives a single battery phrase, and more goes through getBatteryLevelsText.
 * That method reads indices 0 to 2 as left, right and box for arrays of up to three entries, and
 * hands longer arrays to buildBatteryText for the merged and box levels. Every level outside 0 to
 * 100 is left out, and each spoken level ends in a percent sign and a comma.
 */
package com.huawei.hilink.framework.plugin.util;

import android.content.Context;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import unnamed.StringBuilders;

/**
 * 不同设备的电量Talkback
 *
 */
public class ElectricityUtil {

    /**
     * 根据不同设备获取对应右扬声器的Talkback
     *
     * @param type 设备类型
     * @param electricity 电量
     * @param context 上下文
     * @return talkback字段
     */
    public static String getRightBatteryText(int type, int electricity, Context context) {
        // 设备类型为8时使用音箱的文案
        return 8 == type
                ? context.getString(R.string.hiplay_right_speaker_battery_level, String.valueOf(electricity)) + "%, "
                : context.getString(R.string.hiplay_right_battery_level, String.valueOf(electricity)) + "%, ";
    }

    /**
     * 根据不同设备获取对应左扬声器的Talkback
     *
     * @param type 设备类型
     * @param electricity 电量
     * @param context 上下文
     * @return talkback字段
     */
    public static String getLeftBatteryText(int type, int electricity, Context context) {
        // 设备类型为8时使用音箱的文案
        return 8 == type
                ? context.getString(R.string.hiplay_left_speaker_battery_level, String.valueOf(electricity)) + "%, "
                : context.getString(R.string.hiplay_left_battery_level, String.valueOf(electricity)) + "%, ";
    }

    /**
     * 获取合并电量（下标3）和盒子电量（下标2）的Talkback
     *
     * @param context 上下文
     * @param BATTERY_LEVELS_IDS 电量
     * @return talkback字段
     */
    public static String buildBatteryText(Context context, int[] BATTERY_LEVELS_IDS) {
        StringBuffer batteryText = new StringBuffer();
        // Needs at least four entries, which getBatteryLevelsText guarantees before calling.
        // Indices 0 and 1 are not read here, and the merged level is spoken before the box level.
        if (BATTERY_LEVELS_IDS[3] >= 0
            && BATTERY_LEVELS_IDS[3] <= 100) {
            batteryText.append(context.getString(R.string.hiplay_merged_battery_level,
                String.valueOf(BATTERY_LEVELS_IDS[3])));
            batteryText.append("%, ");
        }
        if (BATTERY_LEVELS_IDS[2] >= 0
            && BATTERY_LEVELS_IDS[2] <= 100) {
            batteryText.append(context.getString(R.string.hiplay_box_battery_level,
                String.valueOf(BATTERY_LEVELS_IDS[2])));
            batteryText.append("%, ");
        }
        return batteryText.toString();
    }

    /**
     * 获取所有的可用电量Talkback
     *
     * @param context 上下文
     * @param BATTERY_LEVELS_IDS 电量
     * @param type 设备类型
     * @return 返回所有的可用电量Talkback
     */
    public static String getBatteryLevelsText(Context context, int[] BATTERY_LEVELS_IDS, int type) {
        // For up to three entries, each in-range value is spoken by its index. For example, {80,
        // -1, 55} with a non-speaker type yields the left text for 80 and the box text for 55, and
        // skips the right level.
        if (BATTERY_LEVELS_IDS.length > 3) {
            return buildBatteryText(context, BATTERY_LEVELS_IDS);
        } else {
            StringBuffer batteryText = new StringBuffer();
            for (int i = 0; i < BATTERY_LEVELS_IDS.length; i++) {
                if (BATTERY_LEVELS_IDS[i] >= 0 && BATTERY_LEVELS_IDS[i] <= 100) {
                    switch (i) {
                        case 0:
                            batteryText.append(getLeftBatteryText(type, BATTERY_LEVELS_IDS[i], context));
                            continue;
                        case 1:
                            batteryText.append(getRightBatteryText(type, BATTERY_LEVELS_IDS[i], context));
                            continue;
                        case 2:
                            batteryText.append(context.getString(R.string.hiplay_box_battery_level,
                                String.valueOf(BATTERY_LEVELS_IDS[i])) + "%, ");
                            continue;
                        default:
                            return batteryText.toString();
                    }
                }
            }
            return batteryText.toString();
        }
    }

    /**
     * 获取电量的Talkback
     *
     * @param context 上下文
     * @param mCardEntity 投放卡片
     * @return talkback字段
     */
    public static String electricityText(Context context, HiPlayDeviceCardEntity mCardEntity) {
        if (null == mCardEntity || null == context) {
            return "";
        }
        // An empty or missing name or status becomes an empty string; otherwise it gets a trailing
        // comma. This keeps the appends below from adding a bare separator or the word null.
        String deviceName = mCardEntity.getDeviceName();
        if (null != deviceName && !deviceName.isEmpty()) {
            deviceName += ", ";
        } else {
            deviceName = "";
        }
        String connectedStr = mCardEntity.getStatus();
        if (null != connectedStr && !connectedStr.isEmpty()) {
            connectedStr += ", ";
        } else {
            connectedStr = "";
        }
        final StringBuffer text = new StringBuffer();
        // Status is spoken only when there are no levels or the single level is out of range; once
        // any level is spoken, status is left out.
        int[] electricities = mCardEntity.getBatteryLevels();
        if (null == electricities || electricities.length < 1) {
            return text.append(deviceName).append(connectedStr).toString();
        }

        // With one entry, the generic battery wording is used whatever the device type. An entry
        // of {120} falls back to name and status.
        if (electricities.length == 1) {
            if (electricities[0] >= 0
                && electricities[0] <= 100) {
                return text.append(deviceName)
                    .append(context.getString(R.string.hiplay_battery_level, String.valueOf(electricities[0])))
                    .append("%, ")
                    .toString();
            }
            return text.append(deviceName).append(connectedStr).toString();
        }
        // Two or more entries use the device switch type to choose speaker or earbud wording for
        // the left and right levels.
        return StringBuilders.newBuilder(deviceName)
            .append(getBatteryLevelsText(context, electricities, mCardEntity.getDeviceSwitchType()))
            .toString();
    }
}
