package com.huawei.hilink.framework.templateui.constants;

/**
 * Definition of different device service types
 */
public class DeviceServiceType {
    /**
     * 开关
     */
    public static final String SWITCH = "switch";
    /**
     * 机电设备
     */
    public static final String MOTORIZATION = "motorization";
    /**
     * 重启
     */
    public static final String REBOOT = "reboot";
    /**
     * 多路开关
     */
    public static final String MULTI_SWITCH = "multiSwitch";
    /**
     * 一路插座
     */
    public static final String SOCKET = "socket";
    /**
     * 多路插座
     */
    public static final String MULTI_SOCKET = "multiSocket";
    /**
     * 灯
     */
    public static final String LIGHT = "light";
    /**
     * 扬声器
     */
    public static final String SPEAKER = "speaker";
    /**
     * 空气净化器
     */
    public static final String AIR_PURIFIER = "airPurifier";
    /**
     * 空调
     */
    public static final String AIR_CONDITIONER = "airCondition";
    /**
     * 空气检测器
     */
    public static final String AIR_DETECTOR = "airDetector";
}
