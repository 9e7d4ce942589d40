package com.huawei.hilink.framework.fa.nearby;

/**
 * NearBy子模组信息
 *
 */
public class NearBySpeakerModuleId {
    /**
     * 鹗版本子模组信息
     */
    public static final String PHOENIX = "00002E";
    /**
     * 鹗迷你版本子模组信息
     */
    public static final String PHOENIX_MINI = "00011F";
    /**
     * 白头鹎版本子模组信息
     */
    public static final String THRUSH = "000121";

    /**
     * 白头鹎充电版本子模组信息
     */
    public static final String THRUSH_BATTERY = "000120";
}
