package com.huawei.hilink.framework.templateui.constants;

/**
 * lcd layout constants
 */
public class LcdConstants {
    /**
     * total margin
     */
    public static final int TOTAL_MARGIN = 32;

    /**
     * delta margin
     */
    public static final int DELTA_MARGIN = 16;

    /**
     * mini delta margin
     */
    public static final int MINI_DELTA_MARGIN = 8;

    /**
     * total car margin
     */
    public static final int TOTAL_CAR_MARGIN = 48;
}
