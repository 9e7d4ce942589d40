package com.huawei.hilink.framework.fa.nearby;

/**
 * 近距离音箱型号定义
 *
 */
public class NearBySpeakerProductId {

    /**
     * 八哥版本子型号
     */
    public static final String MYNA = "001T";

    /**
     * 八哥移动型号
     */
    public static final String MYNA_YIDONG = "003T";

    /**
     * 八哥联通型号
     */
    public static final String MYNA_UNICOM = "004F";

    /**
     * 八哥电信型号
     */
    public static final String MYNA_TELECOM = "0071";

    /**
     * 麻雀版本子型号
     */
    public static final String SUNBIRD = "003R";

    /**
     * 麻雀移动型号
     */
    public static final String SUNBIRD_YIDONG = "0043";

    /**
     * 鹗型号
     */
    public static final String PHOENIX = "0070";

    /**
     * 迷你鹗型
     */
    public static final String MINI = "005E";

    /**
     * 迷你移动型
     */
    public static final String MINI_YIDONG = "004L";

    /**
     * 迷你鹗电信型
     */
    public static final String MINI_PHOENIX = "X007";

    /**
     * 白头鹎插电版
     */
    public static final String THRUSH = "X006";

    /**
     * 白头鹎满电版
     */
    public static final String THRUSH_BATTERY = "X005";

    /**
     * 火烈鸟
     */
    public static final String FLAMINGO = "X0A0";
}
