/*
 * Maps device kinds to String type codes, mostly three characters long, alongside four-character
 * product IDs, a lowercase manufacturer ID and a list of twenty Wi-Fi lock product IDs. Codes
 * match as exact text, so case and leading zeros count: "00C" is not "0C", and "40a" is not "40A".
 * A few codes are shared by two names, among them "082", "02E", "084" and "030", so a check on one
 * also matches the other, and a switch cannot list both. The list comes from Arrays.asList, so add
 * and remove throw UnsupportedOperationException, and contains scans it in order.
 */
package com.huawei.hilink.framework.controlcenter.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 设备类型常量
 */
public class DeviceType {
    // WiFi锁休眠状态相关的产品ID列表
    public static final List<String> WIFI_LOCK_SLEEP_STATUS_LISTS = Arrays.asList("131Y", "205O", "2173", "2265", "2BX8",
            "2BP9", "2BB1", "2DA4", "2CTL", "2CTK", "21RM", "21RL", "2CYN", "117S", "2AB2", "KW03", "KW02", "23VV",
            "2EZT", "2EZS");

    /**
     * 蓝牙设备原型
     */
    public static final String BLE_HILINK_DEVICE_PROTTYPE = "4";

    /**
     * 虚拟设备原型
     */
    public static final String VIRTUAL_DEVICE_PROTTYPE = "06C";

    /**
     * 手表设备
     */
    public static final String DEVICE_WATCH_TYPE = "06D";

    /**
     * 手环设备
     */
    public static final String DEVICE_BRACELET_TYPE = "06E";

    /**
     * The profile codes from here through "A0D" are distinct from each other and from every other
     * code in this class.
     */
    public static final String PROFILE_DEVICE_TYPE_R1 = "0B8";


    /**
     * "00C" differs from DEFAULT "000" and AI_SPEAKER "00A" only in its last character.
     */
    public static final String PROFILE_DEVICE_TYPE_PC = "00C";

    /**
     * "A00" and "A02" share the A prefix with MUSIC_HOST "A15" and DEVELOP_LOCK "A0B", but each is
     * matched as a whole string.
     */
    public static final String PROFILE_DEVICE_TYPE_A00 = "A00";

    public static final String PROFILE_DEVICE_TYPE_MATE_VIEW = "A02";

    /**
     * "00B" is one letter from the PC code "00C". Swapping the two would mix up both kinds.
     */
    public static final String PROFILE_DEVICE_TYPE_DESKTOP = "00B";

    /**
     * "A0C" and "A0D" follow DEVELOP_LOCK "A0B" in sequence, so a range test over "A0B" to "A0D"
     * would take in the lock as well.
     */
    public static final String PROFILE_DEVICE_TYPE_MATESTATION_X = "A0C";

    public static final String PROFILE_DEVICE_TYPE_MATESTATION_E = "A0D";


    /**
     * 默认设备类型
     */
    public static final String DEFAULT = "000";

    /**
     * APP设备类型
     */
    public static final String APP = "APP";

    /**
     * 网桥
     */
    public static final String BRIDGE = "020";

    /**
     * 油烟机
     */
    public static final String KITCHEN_VENTILATOR = "021";

    /**
     * 智能蒸箱
     */
    public static final String STEAMER = "022";

    /**
     * 智能微波炉
     */
    public static final String MICROWAVE_OVEN = "023";

    /**
     * 智能烤箱
     */
    public static final String OVEN = "024";

    /**
     * 体重秤
     */
    public static final String BODY_WEIGHT = "025";

    /**
     * 智能电饭煲
     */
    public static final String RICE_COOKER = "026";

    /**
     * Music Water Heater
     */
    public static final String MUSIC_WATER_HEATER = "027";

    /**
     * Magnetic Switch
     */
    public static final String MAGNETIC_SWITCH = "018";

    /**
     * Clothes Hanger
     */
    public static final String CLOTHES_HANGER = "028";

    /**
     * 电风扇/暖风机
     */
    public static final String FAN = "029";

    /**
     * 智能豆浆机
     */
    public static final String SOYMILK_MACHINE = "02F";

    /**
     * 新风
     */
    public static final String NEW_WIND = "030";

    /**
     * 扫地机
     */
    public static final String SWEEP_ROBOT = "031";

    /**
     * 新风
     */
    public static final String FRESH_AIR_CONTROLLER = "032";

    /**
     * 空调伴侣
     */
    public static final String AIR_CONDITIONER_PARTNER = "007";

    /**
     * 空调控制盒
     */
    public static final String AIR_CONDITION_CONTROL_BOX = "033";

    /**
     * 采暖温控器
     */
    public static final String HEATING_THERMOSTAT = "034";

    /**
     * 智能晾衣架
     */
    public static final String HANGER = "042";

    /**
     * 无线四键控制器
     */
    public static final  String FOUR_KEY_CONTROLLER = "038";

    /**
     * 音乐主机
     */
    public static final String MUSIC_HOST = "A15";

    /**
     * 360扫地机厂商ID
     */
    public static final String SWEEP_ROBOT_360_MANUFACTURER_ID = "40a";

    /**
     * 智能洗衣机
     */
    public static final String WASHING_MACHINE = "015";

    /**
     * 虚拟设备
     */
    public static final String VIRTUAL_DEVICE = "051";

    /**
     * 摄像头
     */
    public static final String WIFI_CAMERA = "008";

    /**
     * 浴霸
     */
    public static final String BATH_HEATER = "035";

    /**
     * 空气盒子
     */
    public static final String AIR_DETECTOR = "006";

    /**
     * 光感
     */
    public static final String LUMINANCE_SENSOR = "048";

    /**
     * 智能开关
     */
    public static final String SWITCH = "005";

    /**
     * 电压力锅
     */
    public static final String ELECTRICPRESSURECOOKER = "036";

    /**
     * 插排
     */
    public static final String MULTI_SOCKET = "01E";

    /**
     * "009" and "050" are unrelated values, so a check for the Wi-Fi code does not catch the
     * extender.
     */
    public static final String PLC_WIFI = "009";

    public static final String PLC_WIFI_EXTENDER = "050";

    /**
     * 空调
     */
    public static final String AIR_CON = "012";

    /**
     * 智能空气净化器
     */
    public static final String AIR_PURIFIER = "013";

    /**
     * PM2.5传感器
     */
    public static final String PM2P5_SENSOR = "043";

    /**
     * 温湿度检测器
     */
    public static final String TEMP_AND_HUMIDITY_DETECTOR = "04E";

    /**
     * MBB设备
     */
    public static final String MBB = "061";

    /**
     * 智能冰箱
     */
    public static final String REFRIGERATOR = "014";

    /**
     * 热水器
     */
    public static final String WATER_HEATER = "016";

    /**
     * 净水器
     */
    public static final String WATER_PURIFIER = "02D";

    /**
     * 台灯
     */
    public static final String DESK_LAMP = "04F";

    /**
     * 欧普灯
     */
    public static final  String OPPLE_LIGHT = "046";

     /**
     * 智能锁
     */
    public static final String SMART_LOCK = "04B";

    /**
     * 窗帘
     */
    public static final String CURTAIN = "01C";

    /**
     * 遮阳篷
     */
    public static final String AWNING = "041";

    /**
     * "04A" sits between PIR_CURTAIN_DETECTOR "049" and SMART_LOCK "04B". Because these codes mix
     * digits and capital letters, they are not decimal numbers: Integer.parseInt("04A") throws
     * NumberFormatException.
     */
    public static final String SMART_MIRROR = "04A";

    /**
     * 电视
     */
    public static final String TV = "02E";

    /**
     * 蓝牙耳机配件
     */
    public static final String ACCESSORY_BLUETOOTH_EARPHONE = "082";

    /**
     * 耳机
     */
    public static final String HEADSET = "082";

    /**
     * 门铃按钮
     */
    public static final String DOOR_BELL_BUTTON = "057";


    /**
     * 声光报警器
     */
    public static final String VOICE_LIGHT_SIREN = "040";


    /**
     * 遥控器
     */
    public static final String VIRTUAL_DEVICE_REMOTE_CONTROL = "131";


    /**
     * 水浸检测器
     */
    public static final String WATER_DETECTOR = "03C";

    /**
     * 人体传感器
     */
    public static final String HUMAN_BODY_SENSOR = "01A";

    /**
     * 场景面板
     */
    public static final String SCENE_PANEL = "045";

    /**
     * 智能插座/开关
     */
    public static final String OUTLET = "01D";

    /**
     * 智能灯泡
     */
    public static final String LIGHTBULB = "01B";

    /**
     * Air Humidifier
     */
    public static final String HUMIDIFIER = "052";

    /**
     * 智能按摩枕
     */
    public static final String SMART_PILLOW = "054";

    /**
     * 取暖器
     */
    public static final String HEATER = "02A";

    /**
     * 智能取暖器
     */
    public static final String AIR_HEATER = "053";

    /**
     * 智能血压计
     */
    public static final String BLOOD_PRESSURE_MONITOR = "02B";

    /**
     * 调光器
     */
    public static final String DIMMERS = "044";

    /**
     * 养生壶
     */
    public static final String HEALTH_POT = "060";

    /**
     * 电水壶
     */
    public static final String WATER_BOILER = "06F";

    /**
     * 百叶窗
     */
    public static final String SHUTTER = "04D";

    /**
     * 红外幕帘探测器
     */
    public static final String PIR_CURTAIN_DETECTOR = "049";

    /**
     * SAGA产品ID
     */
    public static final String SAGA_PRODUCT_ID = "M0B5";


    /**
     * 电动窗开关器
     */
    public static final String WINDOW_OPENNER = "02C";

    /**
     * 烟雾探测器
     */
    public static final String SMOKE_DETECTOR = "039";

    /**
     * 燃气探测器
     */
    public static final String GAS_DETECTOR = "03A";

    /**
     * 无线按钮
     */
    public static final String ANY_BUTTON = "03D";

    /**
     * 路由器
     */
    public static final String ROUTER = "001";

    /**
     * 中继器
     */
    public static final String REPEATER = "002";

    /**
     * 机顶盒
     */
    public static final String SETTOP_BOX = "003";

    /**
     * 手势开关
     */
    public static final String GESTURE_SWITCH = "076";

    /**
     * 智慧屏TV
     */
    public static final String DEVICE_SMART_TV = "02E";

    /**
     * 紧急求救按钮
     */
    public static final String URGENT_BUTTON = "03F";

    /**
     * 智能安全座椅
     */
    public static final String SAFETY_SEAT = "0DF";

    /**
     * 跌倒检测传感器
     */
    public static final String RECHARGEABLE_FALL_SENSOR = "056";

    /**
     * 警号
     */
    public static final String SIREN = "055";

    /**
     * Perrier产品ID
     */
    public static final String PERRIER_PRODUCT_ID = "ZC01";


    /**
     * "084" is also PERRIER_EYE_WEAR, so both names denote one code and equals cannot tell them
     * apart.
     */
    public static final String EYE_WEAR = "084";

    /**
     * eyewear
     */
    public static final String PERRIER_EYE_WEAR = "084";

    /**
     * "0AE" is matched whole, never by prefix, so it stays apart from AI_SPEAKER "00A".
     */
    public static final String DEVICE_CM530 = "0AE";

    /**
     * 智能门铃
     */
    public static final String SMART_DOORBELL = "099";

    /**
     * 温度报警装置
     */
    public static final String TEMPERATURE_ALARM = "03B";

    /**
     * 平板
     */
    public static final String PAD = "xxx";

    /**
     * 温控器
     */
    public static final String THERMOSTAT = "058";


    /**
     * 红外设备
     */
    public static final String INFRARED = "infrared";

    /**
     * 破壁机
     */
    public static final String BLENDER = "05A";

    /**
     * "059" differs from STEAMER "022" and OVEN "024", so each needs its own check.
     */
    public static final String STEAM_OVEN = "059";


    /**
     * 智能锁
     */
    public static final String DEVELOP_LOCK = "A0B";

    /**
     * 科沃斯厂商ID
     */
    public static final String ECOVACS_MANUFACTURER_ID = "030";


    /**
     * 人体微动感应器
     */
    public static final String PIR_MOTION_DETECTOR = "03E";

    /**
     * 睡眠监测
     */
    public static final String SLEEP_MONITOR = "05D";

    /**
     * 面包机
     */
    public static final String BREADMAKER = "037";

    /**
     * 本地路由器设备
     */
    public static final String LOCAL_HOME_MBB_DEVICE = "local_router";

    /**
     * 本地室外CPE设备
     */
    public static final String LOCAL_OUTDOOR_CPE = "outdoor_cpe";

    /**
     * AI音箱
     */
    public static final String AI_SPEAKER = "00A";

    /**
     * The private constructor blocks instances. The list is built once when the class is
     * initialized, while the String fields are compile-time constants that callers compile in.
     */
    private DeviceType() {
    }
}
