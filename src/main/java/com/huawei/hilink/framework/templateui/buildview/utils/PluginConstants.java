package com.huawei.hilink.framework.templateui.buildview.utils;

/**
 * 插件常量
 */
public class PluginConstants {
    /**
     * deviceID
     */
    public static final String VENDOR_DEVICE_ID = "deviceID";

    /**
     * id
     */
    public static final String NEW_VENDOR_DEVICE_ID = "id";

    /**
     * thirdPartyDeviceId
     */
    public static final String THIRD_PARTY_DEVICE_ID = "thirdPartyDeviceId";

    /**
     * accessId
     */
    public static final String ACCESS_ID = "accessId";

    /**
     * deviceId
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * role
     */
    public static final String ROLE = "role";

    /**
     * cloudSettingType
     */
    public static final String CLOUD_SETTING_TYPE = "cloudSettingType";

    /**
     * deviceInfo
     */
    public static final String DEVICE_INFO = "deviceInfo";

    /**
     * videoStatus
     */
    public static final String VIDEO_STATUS = "videoStatus";

    /**
     * privacyStatus
     */
    public static final String PRIVACY_STATUS = "privacyStatus";

    /**
     * functionName
     */
    public static final String FUNCTION_NAME = "functionName";

    /**
     * switch
     */
    public static final String DEVICE_SWITCH_SERVICE = "switch";

    /**
     * camera
     */
    public static final String DEVICE_CAMERA_SERVICE = "camera";

    /**
     * on
     */
    public static final String DEVICE_SWITCH_CHARACTER = "on";

    /**
     * 内部属性初始值
     */
    public static final int INNER_ITEM_STATUS = -10000;

    /**
     * 默认隐私状态值
     */
    public static final int DEFAULT_PRIVACY_STATUS = -400;

    /**
     * 默认暂停状态值
     */
    public static final int DEFAULT_PAUSE_STATUS = 9004;
    // 初始化/初始化完成
    /**
     * 播放插件准备成功
     */
    public static final int PREPARE_SUCCESS = 100;

    /**
     * 播放插件准备失败
     */
    public static final int PREPARE_FAILURE = 200;

    // 显示，对应播放器的SURFACE相关回调
    /**
     * SURFACE可见成功
     */
    public static final int SURFACE_AVAILABLE_SUCCESS = 101;

    /**
     * SURFACE可见失败
     */
    public static final int SURFACE_AVAILABLE_FAILURE = 201;

    /**
     * SURFACE改变成功
     */
    public static final int SURFACE_CHANGE_SUCCESS = 104;

    /**
     * SURFACE改变失败
     */
    public static final int SURFACE_CHANGE_FAILURE = 204;

    /**
     * SURFACE销毁成功
     */
    public static final int SURFACE_DESTROY_SUCCESS = 105;

    /**
     * SURFACE销毁失败
     */
    public static final int SURFACE_DESTROY_FAILURE = 205;

    // 控制，播放器动作
    /**
     * 开始播放成功
     */
    public static final int START_PLAY_SUCCESS = 102;

    /**
     * 开始播放失败
     */
    public static final int START_PLAY_FAILURE = 202;

    /**
     * 暂停/播放成功
     */
    public static final int PAUSE_PLAY_SUCCESS = 106;

    /**
     * 暂停/播放失败
     */
    public static final int PAUSE_PLAY_FAILURE = 206;

    /**
     * 停止播放成功
     */
    public static final int STOP_PLAY_SUCCESS = 107;

    /**
     * 停止播放失败
     */
    public static final int STOP_PLAY_FAILURE = 207;

    // 请求
    /**
     * 发送设备通道订阅数据成功
     */
    public static final int SUBSCRIBE_SUCCESS = 103;

    /**
     * 发送设备通道订阅数据失败
     */
    public static final int SUBSCRIBE_FAILURE = 203;

    /**
     * 设备忙
     */
    public static final int STATUS_BUSY = 306;

    /**
     * 用户未同意隐私政策，不能播放
     */
    public static final int USER_NOT_AGREE = 400;

    /**
     * 设备不在线
     */
    public static final int DEVICES_STATUS_OFFLINE = 2;

    /**
     * 设备已关闭
     */
    public static final int DEVICES_STATUS_CLOSED = 3;

    /**
     * 设备在线
     */
    public static final int DEVICES_STATUS_ONLINE = 1;

    /**
     * 准备超时
     */
    public static final int PREPARE_TIMEOUT = 9001;

    /**
     * 播放超时
     */
    public static final int START_PLAY_TIMEOUT = 9002;

    /**
     * 播放插件未安装，不能播放
     */
    public static final int PLUGIN_NOT_INSTALL = 401;

    /**
     * 插件版本过低，不能播放
     */
    public static final int PLUGIN_LOW_VERSION = 402;

    /**
     * 插件版本过低，新版本已下载，请更新后播放
     */
    public static final int PLUGIN_LOW_VERSION_DOWNLOADED = 403;

    /**
     * 媒体服务断开链接
     */
    public static final int REMOTE_SERVICE_DISCONNECTED = 9003;

    /**
     * 刷新中
     */
    public static final int REFRESHING = 9000;

    /**
     * 不能控制
     */
    public static final int DEVICE_UN_CONTROLLABLE = 500;

    /**
     * SERVER_STATUS_NORMAL
     */
    public static final int STATUS_NORMAL = 301;

    /**
     * SERVER_STATUS_NETWORK_ERROR
     */
    public static final int STATUS_NETWORK_ERROR = 302;

    /**
     * SERVER_STATUS_OFFLINE
     */
    public static final int STATUS_OFFLINE = 303;

    /**
     * SERVER_STATUS_SLEEP
     */
    public static final int STATUS_SLEEP = 304;

    /**
     * STATUS_RELATION_ERROR
     */
    public static final int STATUS_RELATION_ERROR = 305;

    /**
     * STATUS_OTHER_ERROR
     */
    public static final int STATUS_OTHER_ERROR = 307;

    /**
     * START_PLAY_FAILURE_TIMEOUT
     */
    public static final int START_PLAY_FAILURE_TIMEOUT = 20201;

    /**
     * START_PLAY_FAILURE_OFFLINE
     */
    public static final int START_PLAY_FAILURE_OFFLINE = 20202;

    /**
     * START_PLAY_FAILURE_SLEEP
     */
    public static final int START_PLAY_FAILURE_SLEEP = 20203;

    /**
     * START_PLAY_FAILURE_RELATION_ERROR
     */
    public static final int START_PLAY_FAILURE_RELATION_ERROR = 20204;

    /**
     * START_PLAY_FAILURE_BUSY_MODE
     */
    public static final int START_PLAY_FAILURE_BUSY_MODE = 20205;

    /**
     * RESOLUTION_1920_1080
     */
    public static final int RESOLUTION_1920_1080 = 25;

    /**
     * RESOLUTION_2560_1080
     */
    public static final int RESOLUTION_2560_1080 = 28;

    /**
     * RESOLUTION_2560_1440
     */
    public static final int RESOLUTION_2560_1440 = 29;

    /**
     * RESOLUTION_1280_720
     */
    public static final int RESOLUTION_1280_720 = 14;

    /**
     * RESOLUTION_640_360
     */
    public static final int RESOLUTION_640_360 = 1;

    /**
     * 默认分辨率
     */
    public static final int RESOLUTION_DEFAULT = 0;

    /**
     * 插件下载中
     */
    public static final String PLUGIN_STATUS_DOWNLOADING = "pluginStatusDownloading";

    /**
     * 插件下载完成
     */
    public static final String PLUGIN_STATUS_COMPLETED = "pluginStatusCompleted";

    /**
     * 隐私权限获取失败
     */
    public static final int ERROR_CODE_PRIVACY_QUERY_FAIL = 50001;

    /**
     * 鉴权失败
     */
    public static final int BIND_FAILURE = 99;

    /**
     * 播放器内部错误
     */
    public static final int PLAYER_INTERNAL_ERROR = 9005;
}
