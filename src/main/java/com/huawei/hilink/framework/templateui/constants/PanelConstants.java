package com.huawei.hilink.framework.templateui.constants;

/**
 * panel layout constants
 */
public class PanelConstants {
    /**
     * delta margin
     */
    public static final int DELTA_MARGIN = 12;

    /**
     * total margin
     */
    public static final int TOTAL_MARGIN = 48;

    /**
     * title text size
     */
    public static final int TITLE_TEXT_SIZE = 24;
}
