package com.huawei.hilink.framework.templateui.constants;

import java.util.Arrays;
import java.util.List;

/**
 * device type define
 */
public class DeviceType {
    /**
     * 默认类型
     */
    public static final String DEFAULT = "000";

    /**
     * 路由
     */
    public static final String ROUTER = "001";

    /**
     * 中继
     */
    public static final String REPEATER = "002";

    /**
     * 机顶盒
     */
    public static final String SETTOP_BOX = "003";

    /**
     * Switch
     */
    public static final String SWITCH = "005";

    /**
     * PLC_WIFI
     */
    public static final String PLC_WIFI = "009";

    /**
     * BLE HiLink device protocol type
     */
    public static final String BLE_HILINK_DEVICE_PROTTYPE = "4";

    /**
     * WiFiCAMERA
     */
    public static final String WIFI_CAMERA = "008";

    /**
     * 空气检测器
     */
    public static final String AIR_DETECTOR = "006";

    /**
     * 虚拟设备
     */
    public static final String VIRTUAL_DEVICE = "051";

    /**
     * AI音箱
     */
    public static final String AI_SPEAKER = "00A";

    /**
     * desk
     */
    public static final String PROFILE_DEVICE_TYPE_DESKTOP = "00B";

    /**
     * PC
     */
    public static final String PROFILE_DEVICE_TYPE_PC = "00C";

    /**
     * outlet
     */
    public static final String OUTLET = "01D";

    /**
     * multi socket
     */
    public static final String MULTI_SOCKET = "01E";

    /**
     * light bulb
     */
    public static final String LIGHTBULB = "01B";

    /**
     * 本地mbb设备
     */
    public static final String LOCAL_HOME_MBB_DEVICE = "local_router";

    /**
     * mbb平台
     */
    public static final String MBB = "061";

    /**
     * gateway
     */
    public static final String BRIDGE = "020";

    /**
     * 空气净化器
     */
    public static final String AIR_PURIFIER = "013";

    /**
     * HEATER
     */
    public static final String HEATER = "02A";

    /**
     * Curtain
     */
    public static final String CURTAIN = "01C";

    /**
     * ECOVACS
     */
    public static final String ECOVACS_MANUFACTURER_ID = "030";

    /**
     * TV
     */
    public static final String TV = "02E";

    /**
     * DEVICE SMART TV
     */
    public static final String DEVICE_SMART_TV = "02E";

    /**
     * 空调
     */
    public static final String AIR_CON = "012";

    /**
     * air conditioner partner
     */
    public static final String AIR_CONDITIONER_PARTNER = "01F";

    /**
     * 空调控制盒
     */
    public static final String AIR_CONDITION_CONTROL_BOX = "033";

    /**
     * heating thermostat
     */
    public static final String HEATING_THERMOSTAT = "034";

    /**
     * bath_heater
     */
    public static final String BATH_HEATER = "035";

    /**
     * 冰箱
     */
    public static final String REFRIGERATOR = "014";

    /**
     * 洗衣机
     */
    public static final String WASHING_MACHINE = "015";

    /**
     * 新风机
     */
    public static final String NEW_WIND = "030";

    /**
     * fresh air controller
     */
    public static final String FRESH_AIR_CONTROLLER = "032";

    /**
     * 风扇
     */
    public static final String FAN = "029";

    /**
     * 晾衣架
     */
    public static final String HANGER = "042";

    /**
     * 灯具
     */
    public static final String OPPLE_LIGHT = "046";

    /**
     * clothes hanger
     */
    public static final String CLOTHES_HANGER = "028";

    /**
     * 热水器
     */
    public static final String WATER_HEATER = "016";

    /**
     * ElectricPressureCooker
     */
    public static final String ELECTRICPRESSURECOOKER = "036";

    /**
     * water purifier
     */
    public static final String WATER_PURIFIER = "02D";

    /**
     * music water heater
     */
    public static final String MUSIC_WATER_HEATER = "027";

    /**
     * PM2P5传感器
     */
    public static final String PM2P5_SENSOR = "043";

    /**
     * 微波炉
     */
    public static final String MICROWAVE_OVEN = "023";

    /**
     * steamer
     */
    public static final String STEAMER = "022";

    /**
     * 厨房烟机
     */
    public static final String KITCHEN_VENTILATOR = "021";

    /**
     * breadmaker
     */
    public static final String BREADMAKER = "037";

    /**
     * RICE_COOKER
     */
    public static final String RICE_COOKER = "026";

    /**
     * OVEN
     */
    public static final String OVEN = "024";

    /**
     * sweep robot
     */
    public static final String SWEEP_ROBOT = "031";

    /**
     * 360 sweep robot manufacturer id
     */
    public static final String SWEEP_ROBOT_360_MANUFACTURER_ID = "40a";

    /**
     * 温湿度检测器
     */
    public static final String TEMP_AND_HUMIDITY_DETECTOR = "04E";

    /**
     * 四键控制器
     */
    public static final String FOUR_KEY_CONTROLLER = "038";

    /**
     * soymilk machine
     */
    public static final String SOYMILK_MACHINE = "02F";

    /**
     * body weight scale
     */
    public static final String BODY_WEIGHT = "025";

    /**
     * sleep monitor
     */
    public static final String SLEEP_MONITOR = "05D";

    /**
     * 窗帘控制器
     */
    public static final String CURTAIN_CONTROL = "0B5";
    /**
     * 遮阳篷
     */
    public static final String AWNING = "041";

    /**
     * dimmers
     */
    public static final String DIMMERS = "044";

    /**
     * window opener
     */
    public static final String WINDOW_OPENNER = "02C";

    /**
     * water boiler
     */
    public static final String WATER_BOILER = "06F";

    /**
     * 百叶窗
     */
    public static final String BLINDS = "0BE";

    /**
     * temperature alarm
     */
    public static final String TEMPERATURE_ALARM = "03B";

    /**
     * safety seat
     */
    public static final String SAFETY_SEAT = "0DF";

    /**
     * 蓝牙设备智能手环标识
     */
    public static final String DEVICE_BRACELET_TYPE = "06E";

    /**
     * 蓝牙设备智能手表标识
     */
    public static final String DEVICE_WATCH_TYPE = "06D";

    /**
     * app
     */
    public static final String APP = "APP";

    /**
     * air heater
     */
    public static final String AIR_HEATER = "053";

    /**
     * PLC WiFi extender
     */
    public static final String PLC_WIFI_EXTENDER = "050";

    /**
     * 户外CPE
     */
    public static final String LOCAL_OUTDOOR_CPE = "outdoor_cpe";

    /**
     * 加湿器
     */
    public static final String HUMIDIFIER = "052";

    /**
     * virtual device protocol type
     */
    public static final String VIRTUAL_DEVICE_PROTTYPE = "06C";

    /**
     * virtual remote control
     */
    public static final String VIRTUAL_DEVICE_REMOTE_CONTROL = "131";

    /**
     * WiFi lock products with sleep status
     */
    public static final List<String> WIFI_LOCK_SLEEP_STATUS_LISTS = Arrays.asList(new String[]{"131Y", "205O", "2173",
            "2265", "2BX8", "2BP9", "2BB1", "2DA4", "2CTL", "2CTK", "21RM", "21RL", "2CYN", "117S", "2AB2"});

    /**
     * dream curtain
     */
    public static final String DREAM_CURTAIN = "2BE";

    /**
     * louver curtain
     */
    public static final String LOUVER_CURTAIN = "2BB";

    /**
     * 血压计
     */
    public static final String BLOOD_PRESSURE_MONITOR = "02B";

    /**
     * gesture switch
     */
    public static final String GESTURE_SWITCH = "076";

    /**
     * smoke detector
     */
    public static final String SMOKE_DETECTOR = "039";

    /**
     * GAS_DETECTOR
     */
    public static final String GAS_DETECTOR = "03A";

    /**
     * water-detector
     */
    public static final String WATER_DETECTOR = "03C";

    /**
     * 智能门铃
     */
    public static final String SMART_DOORBELL = "099";

    /**
     * 智能按钮
     */
    public static final String SMART_BUTTON = "A2D";

    /**
     * health pot
     */
    public static final String HEALTH_POT = "060";

    /**
     * BLENDER
     */
    public static final String BLENDER = "05A";

    /**
     * steam oven
     */
    public static final String STEAM_OVEN = "059";

    /**
     * thermostat
     */
    public static final String THERMOSTAT = "058";

    /**
     * CM530 device
     */
    public static final String DEVICE_CM530 = "0AE";

    /**
     * desk lamp
     */
    public static final String DESK_LAMP = "04F";

    /**
     * 智能门锁.
     */
    public static final String SMART_LOCK = "04B";

    /**
     * 智能镜.
     */
    public static final String SMART_MIRROR = "04A";

    /**
     * 智能枕头.
     */
    public static final String SMART_PILLOW = "054";

    /**
     * Perrier product id
     */
    public static final String PERRIER_PRODUCT_ID = "ZC01";

    /**
     * Perrier eye wear
     */
    public static final String PERRIER_EYE_WEAR = "084";

    /**
     * scene panel
     */
    public static final String SCENE_PANEL = "045";

    /**
     * 光照传感器
     */
    public static final String LUMINANCE_SENSOR = "048";

    /**
     * PIR curtain detector
     */
    public static final String PIR_CURTAIN_DETECTOR = "049";

    /**
     * urgent_button
     */
    public static final String URGENT_BUTTON = "03F";

    /**
     * pir motion detector
     */
    public static final String PIR_MOTION_DETECTOR = "03E";

    /**
     * human body sensor
     */
    public static final String HUMAN_BODY_SENSOR = "01A";

    /**
     * any button
     */
    public static final String ANY_BUTTON = "03D";

    /**
     * MAGNETIC SWITCH
     */
    public static final String MAGNETIC_SWITCH = "018";

    /**
     * FALL_SENSOR
     */
    public static final String RECHARGEABLE_FALL_SENSOR = "056";

    /**
     * DOOR BELL BUTTON
     */
    public static final String DOOR_BELL_BUTTON = "057";

    /**
     * siren
     */
    public static final String SIREN = "055";

    /**
     * voice light siren
     */
    public static final String VOICE_LIGHT_SIREN = "040";

    /**
     * shutter
     */
    public static final String SHUTTER = "04D";

    /**
     * BLUETOOTH_EARPHONE
     * 智能耳机
     */
    public static final String ACCESSORY_BLUETOOTH_EARPHONE = "082";

    /**
     * pad
     */
    public static final String PAD = "xxx";

    /**
     * INFRARED，红外类型
     */
    public static final String INFRARED = "infrared";

    /**
     * headset
     */
    public static final String HEADSET = "082";

    /**
     * Eye-wear
     */
    public static final String EYE_WEAR = "084";
}
