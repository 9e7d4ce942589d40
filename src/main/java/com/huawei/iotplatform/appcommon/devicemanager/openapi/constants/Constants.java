/*
 * Groups the string keys and small integer codes that the device manager's open API uses to build
 * or read parameter maps and JSON payloads. Top-level constants cover profile, config and
 * connection values. Nested classes hold the keys for one area each: user or device type, data
 * source flags, home skill and device-service requests, device intents, scenarios and the security
 * subsystem. Every member is a compile-time constant, so there is no shared mutable state and no
 * call order to keep.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.constants;

/**
 * All members are static final primitives or strings, so the compiler inlines their values into
 * callers, and a changed value takes effect only once those callers are recompiled.
 */
public class Constants
{
    public static final String LOCAL_PROFILE_URL = "subsystem_profile_url";
    
    /**
     * Named for hashCode use; 31 is the odd prime conventionally used as the multiplier in result
     * = 31 * result + fieldHash.
     */
    public static final int HASHCODE_CONSTANTS_INT = 31;
    
    /**
     * Zero, so a loop that allows RETRY_COUNT retries makes only the first attempt.
     */
    public static final int RETRY_COUNT = 0;
    
    /**
     * Negative, so it cannot collide with any zero-or-positive value held in the same int.
     */
    public static final int NO_CONNECTION = -1;
    
    /**
     * CONFIG_CALLBACK_TYPE below is the generic "type" key, which is the same string as several
     * other keys in this class.
     */
    public static final String CONFIG_PRODUCT_ID = "productid";
    
    public static final String CONFIG_DEVICE_VERSION_CODE = "versioncode";
    
    public static final String CONFIG_CONTEXT = "configContent";
    
    public static final String CONFIG_CALLBACK_TYPE = "type";
    
    /**
     * 类型
     */
    public static class Type
    {
        /**
         * 用户
         */
        public static final int USER = 0;
        
        /**
         * 设备
         */
        public static final int DEVICE = 1;
    }
    
    /**
     * 标识
     */
    public static class Flag
    {
        /**
         * 本地
         */
        public static final int FROM_LOCAL = 0;
        
        /**
         * 云端
         */
        public static final int FROM_CLOUD = 1;

        /**
         * Third source value after FROM_LOCAL (0) and FROM_CLOUD (1), so code that treats this
         * flag as a two-way local or cloud choice must also handle 2.
         */
        public static final int FROM_AUTO = 2;
    }
    
    /**
     * 技能相关键值
     */
    public static class DeviceService
    {
        public static final String MESSAGE_TYPE = "messageType";
        
        /**
         * 技能ID
         */
        public static final String INTENT_SKILL_ID = "homeSkillId";
        
        /**
         * 技能类型
         */
        public static final String HOME_SKILL_TYPE = "homeSkillType";
        
        /**
         * Same string as INTENT_SKILL_ID, so both constants address one map entry, and editing
         * only one would split reads and writes across two keys.
         */
        public static final String HOME_SKILL_ID = "homeSkillId";
        
        public static final String HOME_SKILL_SOURCE = "source";
        
        /**
         * OperationType
         */
        public static final String INTENT_TYPE = "intentType";
        
        /**
         * The INTENT_TYPE values are 1 for a service and 0 for a skill, so an int left at Java's
         * default of 0 counts as a skill.
         */
        public static final int INTENT_TYPE_SERVICE = 1;
        
        public static final int INTENT_TYPE_SKILL = 0;
        
        /**
         * 自定义数据
         */
        public static final String INTENT_CUSTOM_DATA = "customData";
        
        /**
         * 服务设备
         */
        public static final String INTENT_SERVICE_DEVICE = "devices";
        
        /**
         * skillType
         */
        public static final String INTENT_SKILL_TYPE = "skillType";
        
        /**
         * roomId
         */
        public static final String INTENT_SKILL_ROOMID = "roomId";
        
        /**
         * Same "type" string as CONFIG_CALLBACK_TYPE and SKILL_MESSAGE_TYPE. Its values are
         * GET_DEVICE_SERVICE_TYPE_ROOM (0) and GET_DEVICE_SERVICE_TYPE_HOME (1).
         */
        public static final String GET_DEVICE_SERVICE_TYPE = "type";
        
        public static final int GET_DEVICE_SERVICE_TYPE_ROOM = 0;
        
        public static final int GET_DEVICE_SERVICE_TYPE_HOME = 1;
        
        public static final String ROOM_INFO = "roomInfo";
        
        public static final String SERVICE_TYPE_LIST = "serviceTypeList";
        
        /**
         * Same 0/1 split as Flag.FROM_LOCAL and Flag.FROM_CLOUD, but with no counterpart for
         * FROM_AUTO.
         */
        public static final int SOURCE_LOCAL = 0;
        
        public static final int SOURCE_CLOUD = 1;
        
        public static final String SKILL_MESSAGE_TYPE_ALL = "all";
        
        public static final String SKILL_MESSAGE_TYPE_DEVICE = "device";
        
        public static final String SKILL_MESSAGE_TYPE_TOP = "top";
        
        /**
         * SKILL_MESSAGE_PAGE_SIZE and SKILL_HISTORY_PAGE_SIZE both resolve to "pageSize". Message
         * keys page by cursor, while history keys page by page number.
         */
        public static final String SKILL_MESSAGE_PAGE_SIZE = "pageSize";
        
        public static final String SKILL_MESSAGE_CURSOR = "cursor";
        
        public static final String SKILL_MESSAGE_TYPE = "type";
        
        public static final String SKILL_MESSAGE_DEVICE_ID = "deviceId";
        
        public static final String SKILL_MESSAGE_MESSAGE_ID = "msgIds";
        
        public static final String SKILL_MESSAGE_IS_READ = "isRead";
        
        public static final String SKILL_TYPE = "skillType";
        
        public static final String SKILL_HISTORY_DEVICE = "device";
        
        public static final String SKILL_HISTORY_SHARE_HOME_ID = "shareHomeId";
        
        public static final String SKILL_HISTORY_PAGE_NO = "pageNo";
        
        public static final String SKILL_HISTORY_PAGE_SIZE = "pageSize";
        
        public static final String SKILL_HISTORY_DATA_NAME = "dataName";
        
        /**
         * These time keys are the same strings as SecuritySubsystem.MESSAGE_START_TIME and
         * MESSAGE_END_TIME.
         */
        public static final String SKILL_HISTORY_START_TIME = "startTime";
        
        public static final String SKILL_HISTORY_END_TIME = "endTime";
        
    }
    
    
    /**
     * 技能意图信息
     *
     */
    public static class DeviceIntent
    {
        /**
         * 意图名称
         */
        public static final String DEVICE_INTENT_NAME = "deviceIntentName";
        
        /**
         * 自定义动作
         */
        public static final String INTENT_CUSTOM_DATA = "customData";
    }
    
    public static class Scenario
    {
        public static final String HOME_ID = "homeId";
        
        public static final String FIELDS = "fields";
    }
    
    public static class SecuritySubsystem
    {
        /**
         * MESSAGE_ICON_TYPE and MESSAGE_TYPE both equal "type", so one map cannot hold them as
         * separate entries.
         */
        public static final String MESSAGE_ICON_TYPE = "type";
        
        public static final String MESSAGE_LEVEL = "level";
        
        public static final String MESSAGE_SPACE_ID = "spaceId";
        
        public static final String MESSAGE_INSTANCE_ID = "instanceId";
        
        /**
         * This group keys the device id as "devId", the same JSON name DeviceDataChangeEntity
         * uses, whereas the skill keys use "deviceId".
         */
        public static final String MESSAGE_DEVID = "devId";
        
        public static final String MESSAGE_ALARMID = "alarmId";
        
        public static final String MESSAGE_TYPE = "type";
        
        public static final String MESSAGE_BUSINESS_ID = "businessId";
        
        public static final String MESSAGE_START_TIME = "startTime";
        
        public static final String MESSAGE_END_TIME = "endTime";
        
        public static final String MESSAGE_HOMEID = "homeId";
        
        public static final String MESSAGE_CURSOR = "cursor";
        
        public static final String MESSAGE_PAGE_SIZE = "pageSize";
        
        public static final String MESSAGE_APPID = "appId";
        
        public static final String MESSAGE_IS_READ = "isRead";
        
        public static final String MESSAGE_MESSAGE_ID = "msgIds";
        
        public static final String MESSAGE_RESOLUTION = "resolution";
    }
    
    public static final String EMPTY_STRING = "";
}
