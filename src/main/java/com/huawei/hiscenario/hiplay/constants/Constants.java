/*
 * Holds shared literal values, fixed numbers, strings and a system property key, used across the
 * module, plus a nested group for scene queries.
 */
package com.huawei.hiscenario.hiplay.constants;

/**
 * Constants Class
 *
 */
public class Constants {
    public static final String EMPTY_STRING = "";
    public static final String SPACE_STRING = ", ";
    public static final float DEFAULT_FLOAT_TWO = 2.0f;
    /**
     * One second expressed in milliseconds.
     */
    public static final int ONE_SECOND = 1000;
    public static final int DEFAULT_INT_ZERO = 0;
    public static final int DEFAULT_INT_ONE = 1;
    public static final int DEFAULT_INT_TWO = 2;
    public static final int DEFAULT_INT_THREE = 3;
    public static final int DEFAULT_INT_FOUR = 4;
    public static final int DEFAULT_INT_SIX = 6;
    public static final int DEFAULT_INT_TEN = 10;
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;
    public static final int DEFAULT_MARGIN_M = 6;

    public static final String OEM_CHARACTERISTICS = "SmartPanel";
    /**
     * Name of an Android read-only system property; the ro. prefix marks such properties.
     */
    public static final String DEVICE_TYPE_PROPERTY = "ro.product.devicetype";

    /**
     * Scene Repository Constants Class
     *
     */
    public interface SceneConstants {
        int QUERY_ALL_SCENE_TYPE_PARAMS = 2;
    }
}
