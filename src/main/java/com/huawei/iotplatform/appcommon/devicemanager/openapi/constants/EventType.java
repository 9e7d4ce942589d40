/*
 * Holds the event names carried by device, room, home, skill, account, login and privacy
 * notifications, as strings a listener can compare with an event's type. The nested
 * AccountChangeType class gives integer scene ids for account changes. MqttExceptionCode lists
 * reason codes for losing the MQTT connection: 4 and 5 match the MQTT 3.1.1 CONNACK codes for bad
 * credentials and not authorized, while 99 lies outside that range as a catch-all. Renaming a
 * constant leaves the text unchanged, but changing its value changes the event name that is sent
 * or matched.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.constants;

/**
 * 事件类型
 */
public class EventType
{
    /**
     * Unlike the other camel-case names here, this value starts with a capital letter, and string
     * comparison is case sensitive, so the exact text must be kept.
     */
    public static final String INVITE_MEMBER_EVENT = "InviteEvent";
    
    /**
     * Most names here are plain camelCase. The exceptions are the skillService_ and multiHome_
     * prefixed names and the LOGIN/TOPIC/ paths, and each must be matched as the exact string.
     */
    public static final String DEVICE_INFO_SYNC = "deviceInfoSync";
    
    /**
     * 设备删除
     */
    public static final String SUBSYSTEM_DELETE_EVENT = "deleteEvent";
    
    /**
     * 设备添加
     */
    public static final String SUBSYSTEM_ADD_EVENT = "addEvent";
    
    /**
     * 设备属性变更
     */
    public static final String SUBSYSTEM_ATTR_UPDATE_EVENT = "attrUpdateEvent";
    
    /**
     * 设备刷新
     */
    public static final String SUBSYSTEM_REFRESH_EVENT = "refreshEvent";
    
    /**
     * 设备拓扑
     */
    public static final String SUBSYSTEM_DEVICE_EVENT = "deviceTopoEvent";
    
    /**
     * 子系统profile升级
     */
    public static final String SUBSYSTEM_PROFILE_UPDATE = "subsystemProfileUpdated";
    
    /**
     * skillService_add
     */
    public static final String HOME_SKILL_ADDED = "skillService_add";
    
    /**
     * skillService_delete
     */
    public static final String HOME_SKILL_DELETED = "skillService_delete";
    
    /**
     * skillService_profileUpdated
     */
    public static final String HOME_SKILL_PROFILE_UPDATE = "skillService_profileUpdated";
    
    /**
     * skillService_profileDeleted
     */
    public static final String HOME_SKILL_PROFILE_DELETE = "skillService_profileDeleted";
    
    /**
     * skillService_addDevice
     */
    public static final String HOME_SKILL_DEVICE_ADD = "skillService_addDevice";
    
    /**
     * skillService_deleteDevice
     */
    public static final String HOME_SKILL_DEVICE_DELETE = "skillService_deleteDevice";
    
    /**
     * dataUpdated
     */
    public static final String HOME_SKILL_DATA_CHANGE = "skillService_dataUpdated";
    
    /**
     * 设备添加的推送
     */
    public static final String DEVICE_ADDED = "deviceAdded";
    
    /**
     * 设备删除的推送
     */
    public static final String DEVICE_DELETED = "deviceDeleted";
    
    /**
     * 房间添加的推送
     */
    public static final String ROOM_ADDED = "roomAdded";
    
    /**
     * 房间删除的推送
     */
    public static final String ROOM_DELETED = "roomDeleted";
    
    /**
     * 设备移动的推送
     */
    public static final String DEVICE_MOVED = "deviceMoved";
    
    /**
     * 设备移动变更的推送
     */
    public static final String DEVICE_MOVED_APP = "deviceMovedApp";
    
    /**
     * 设备名变更的推送
     */
    public static final String DEVICE_NAME_UPDATED = "deviceNameUpdated";
    
    /**
     * 房间名变更的推送
     */
    public static final String ROOM_NAME_UPDATED = "roomNameUpdated";
    
    /**
     * 第三方用户解绑的通知
     */
    public static final String UNSUBSCRIBE = "unsubscribe";
    
    /**
     * 第三方用户发起绑定的通知
     */
    public static final String THIRD_PARTY_SUBSCRIBE = "thirdPartySubscribe";
    
    /**
     * 第三方用户发起解绑的通知
     */
    public static final String THIRD_PARTY_UNSUBSCRIBE = "thirdPartyUnSubscribe";
    
    /**
     * 设备状态变化事件（App接口场景下）
     */
    public static final String DEVICE_MODULE_DEVICE_STATUS_EVENT_TYPE = "deviceStatus";
    
    /**
     * 设备状态变化事件（V4设备接口场景下）
     */
    public static final String DEVICE_MODULE_DEVICE_DATA_CHANGED_EVENT_TYPE = "deviceDataChanged";
    
    /**
     * 批量设备信息变更事件
     */
    public static final String BATCH_DEVICE_DATA_CHANGE = "batchDeviceDataChanged";
    
    /**
     * 商超消息图标推送
     */
    public static final String MAIN_HELP_UPDATE_EVENT = "mainHelpUpdate";
    
    /**
     * 设备profile更新推送
     */
    public static final String DEVICE_PROFILE_UPDATE_EVENT = "deviceProfileUpdate";
    
    /**
     * 家庭管家名称、图标变更的推送
     */
    public static final String HOME_DATA_CHANGE = "homeDataChange";
    
    /**
     * 主题登录连接成功事件
     */
    public static final String TOPIC_LOGIN_CONNECTED = "LOGIN/TOPIC/CONNECTED";
    
    /**
     * 主题登录连接断开事件
     */
    public static final String TOPIC_LOGIN_DISCONNECT = "LOGIN/TOPIC/PAHO_DISCONNECT";
    
    /**
     * 当前用户退出(提示)
     */
    public static final String DENIAL = "denial";
    
    /**
     * 重复登录
     */
    public static final String DUPLICATE_LOGIN = "duplicateLogin";
    
    /**
     * 区域不支持。
     */
    public static final String REGION_NOT_SUPPORT = "regionNotSupport";
    
    /**
     * 账号刷新通知
     */
    public static final String ACCOUNT_REFRESH = "accountRefresh";
    
    /**
     * 规则执行通知
     */
    public static final String RULE_EXECUTED = "ruleExecuted";
    
    /**
     * 同步设备服务简介事件
     */
    public static final String DEVICE_SERVICE_PROFILE_CHANGE = "deviceServiceProfileChange";
    
    /**
     * 快捷菜单数据变更
     */
    public static final String QUICK_MENU_DATA_CHANGE = "quickMenuDataChange";
    
    /**
     * 家庭被解散
     */
    public static final String USER_HOME_DISBAND = "multiHome_unMergeHome";
    
    /**
     * 家庭被合并
     */
    public static final String USER_HOME_MERGE = "multiHome_mergeHome";
    
    /**
     * 批量设备状态
     */
    public static final String BATCH_DEVICE_STATUS_CHANGE = "batchDeviceStatus";
    
    /**
     * 创建设备分组回调
     */
    public static final String CREATE_DEVICE_GROUP = "createDevGroup";
    
    /**
     * 删除设备分组回调
     */
    public static final String DELETE_DEVICE_GROUP = "deleteDevGroup";
    
    /**
     * 编辑设备组回调
     */
    public static final String UPDATE_DEVICE_GROUP = "updateDevGroup";
    
    /**
     * ADD_HOME_DEVICE and DEVICE_ADDED are different strings, so a handler registered for one does
     * not see the other, and the same holds for DELETE_HOME_DEVICE and DEVICE_DELETED.
     */
    public static final String HOME_ID_CHANGE = "homeIdChange";
    
    public static final String ADD_HOME_DEVICE = "addHomeDevice";
    
    public static final String DELETE_HOME_DEVICE = "deleteHomeDevice";
    
    /**
     * These member events are separate names from INVITE_MEMBER_EVENT, so each needs its own
     * handling.
     */
    public static final String ADD_HOME_MEMBER = "addHomeMember";
    
    public static final String DELETE_HOME_MEMBER = "deleteHomeMember";
    
    public static final String ATTACH_STATE_CHANGE = "attachStateChange";
    
    /**
     * 服务token更新
     */
    public static final String SERVICE_TOKEN_UPDATED = "serviceTokenUpdated";

    /**
     * 隐私声明更新
     */
    public static final String PRIVACY_UPDATED = "privacyUpdated";

    /**
     * 不同意隐私声明
     */
    public static final String PRIVACY_DISAGREE = "privacyDisagree";

    /**
     * 批量添加设备引起设备信息变化的回调
     */
    public static final String BATCH_DEVICE_BIND = "batchBindDevice";

    /**
     * 绑定设备引起设备信息变化的回调
     */
    public static final String BIND_DEVICE = "bindDevice";
    
    /**
     * 账号变更场景码
     */
    public static class AccountChangeType
    {
        /**
         * Scene ids are not declared in numeric order: modify password is 1, freeze 2, unsubscribe
         * 3, denial 4 and delete phone 5, with -1 as the default.
         */
        public static final int ACCOUNT_FREEZE_SCENE_ID = 2;
        
        public static final int ACCOUNT_UNSUBSCRIBE_SCENE_ID = 3;
        
        public static final int ACCOUNT_DENIAL_SCENE_ID = 4;
        
        public static final int MODIFY_PASSWORD_SCENE_ID = 1;
        
        public static final int DELETE_PHONE_SCENE_ID = 5;
        
        /**
         * Negative, so it never equals one of the scene ids 1 to 5.
         */
        public static final int DEFAULT_SCENE_ID = -1;
    }
    
    /**
     * MQTT异常码
     */
    public static class MqttExceptionCode
    {
        /**
         * 授权失败
         */
        public static final int MQTT_REASON_NOT_AUTHORIZED = 5;
        
        /**
         * 认证失败
         */
        public static final int MQTT_REASON_FAILED_AUTHENTICATION = 4;
        
        /**
         * 其他异常
         */
        public static final int MQTT_DISCONNECTED_DEFAULT_REASON = 99;
    }

    /**
     * Although declared after the nested classes, this is still a top-level EventType constant,
     * alongside BIND_DEVICE and BATCH_DEVICE_BIND.
     */
    public static final String BIND_DEVICE_FAILED = "bindDeviceFailed";
}
