/*
 * Maps resolution codes, held as strings, to the string resource ids of their display labels. The
 * static block fills the map once when the class loads, and get returns null for a code that is
 * not listed.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import com.huawei.hilink.framework.devicecontrolui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 分辨率映射关系
 */
public class ResolutionUtil {
    public static final String CODE_STANDARD = "1";
    public static final String CODE_HIGH = "14";
    public static final String CODE_SUPER = "25";
    public static final String CODE_2K = "29";
    public static final String CODE_3K = "32";
    public static final String CODE_4K = "35";

    /**
     * An initial capacity of 10 holds the six entries without resizing.
     */
    public static final Map<String, Integer> RESOLUTION_MAP = new HashMap<>(10);

    static {
        RESOLUTION_MAP.put(CODE_STANDARD, R.string.resolution_standard);
        RESOLUTION_MAP.put(CODE_HIGH, R.string.resolution_high);
        RESOLUTION_MAP.put(CODE_SUPER, R.string.resolution_super);
        RESOLUTION_MAP.put(CODE_2K, R.string.resolution_2k);
        RESOLUTION_MAP.put(CODE_3K, R.string.resolution_3k);
        RESOLUTION_MAP.put(CODE_4K, R.string.resolution_4k);
    }
}
