/*
 * Names the service kinds used to control a device as ten case-sensitive String constants,
 * covering switches, sockets, lights, air conditioners, purifiers, motorization and speakers.
 */
package com.huawei.hilink.framework.controlcenter.constants;

/**
 * 控制设备服务类型常量
 */
public class DeviceServiceType {
    /**
     * 开关类服务
     */
    public static final String SWITCH = "switch";

    /**
     * 多模开关
     */
    public static final String MULTI_SWITCH = "multiSwitch";

    /**
     * 插座
     */
    public static final String SOCKET = "socket";

    /**
     * 多模插排
     */
    public static final String MULTI_SOCKET = "multiSocket";

    /**
     * 空气管家
     */
    public static final String AIR_DETECTOR = "airDetector";

    /**
     * 灯泡
     */
    public static final String LIGHT = "light";

    /**
     * 空调
     */
    public static final String AIR_CONDITIONER = "airCondition";

    /**
     * 电机
     */
    public static final String MOTORIZATION = "motorization";

    /**
     * 空气净化器
     */
    public static final String AIR_PURIFIER = "airPurifier";

    /**
     * 音箱
     */
    public static final String SPEAKER = "speaker";

    /**
     * The private constructor blocks instances, so only the static constants are used.
     */
    private DeviceServiceType() {
    }
}
