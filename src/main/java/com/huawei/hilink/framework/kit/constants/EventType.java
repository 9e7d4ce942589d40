/*
 * Lists event names as string constants, plus AccountChangeType with integer scene ids and a group
 * of subsystem event names. Constant names often differ from their values, for example
 * DEVICE_ASSETS_DELETE holds assetsDeleted, so matching must use the value. String comparison of
 * these values is case-sensitive.
 */
package com.huawei.hilink.framework.kit.constants;

/**
 * EventType
 *
 */
public class EventType {
    public static final String SERVICE_TOKEN_UPDATED = "serviceTokenUpdated";

    /**
     * Shares its name with ErrorCode.Proxy.PRIVACY_UPDATED, but this one is a String event name
     * and that one is an int code; the same holds for REGION_NOT_SUPPORT.
     */
    public static final String PRIVACY_UPDATED = "privacyUpdated";

    public static final String BIND_DEVICE = "bindDevice";

    public static final String BIND_DEVICE_FAILED = "bindDeviceFailed";

    public static final String DEVICE_INFO_SYNC = "deviceInfoSync";

    public static final String DEVICE_DELETED = "deviceDeleted";

    public static final String DEVICE_ADDED = "deviceAdded";

    public static final String DEVICE_MOVED = "deviceMoved";

    /**
     * Differs from DEVICE_MOVED only by the App suffix, and the two are distinct values.
     */
    public static final String DEVICE_MOVED_APP = "deviceMovedApp";

    /**
     * The value is just deviceStatus, while the batch form is batchDeviceStatus.
     */
    public static final String DEVICE_MODULE_DEVICE_STATUS_EVENT_TYPE = "deviceStatus";

    public static final String DEVICE_MODULE_DEVICE_DATA_CHANGED_EVENT_TYPE = "deviceDataChanged";

    public static final String DEVICE_PROFILE_UPDATE_EVENT = "deviceProfileUpdate";

    public static final String MAIN_HELP_UPDATE_EVENT = "mainHelpUpdate";

    /**
     * Batch variants prefix the single-device value with batch and capitalise the next letter, so
     * deviceStatus becomes batchDeviceStatus.
     */
    public static final String BATCH_DEVICE_STATUS = "batchDeviceStatus";

    public static final String BATCH_DEVICE_DATA_CHANGED = "batchDeviceDataChanged";

    public static final String BATCH_BIND_DEVICE = "batchBindDevice";

    public static final String BATCH_DEVICE_INFO_SYNC = "batchDeviceInfoSync";

    /**
     * The group event values abbreviate Device as Dev.
     */
    public static final String CREATE_DEVICE_GROUP = "createDevGroup";

    public static final String DELETE_DEVICE_GROUP = "deleteDevGroup";

    public static final String UPDATE_DEVICE_GROUP = "updateDevGroup";

    public static final String DEVICE_NAME_UPDATED = "deviceNameUpdated";

    /**
     * The value spells GateWay with an upper-case W.
     */
    public static final String DEVICE_NAME_AND_GATEWAY_ID_UPDATED = "deviceNameAndGateWayIdUpdated";

    public static final String HOME_DATA_CHANGE = "homeDataChange";

    public static final String DEVICE_ASSETS_DELETE = "assetsDeleted";

    public static final String DEVICE_ASSETS_UPDATE = "assetsUpdated";

    public static final String ROOM_NAME_UPDATED = "roomNameUpdated";

    public static final String ADD_HOME_MEMBER = "addHomeMember";

    public static final String DELETE_HOME_MEMBER = "deleteHomeMember";

    public static final String ROOM_ADDED = "roomAdded";

    public static final String ROOM_DELETED = "roomDeleted";

    public static final String ADD_HOME_DEVICE = "addHomeDevice";

    public static final String DELETE_HOME_DEVICE = "deleteHomeDevice";

    /**
     * Home merge events use a multiHome_ prefix, and the skill events below use a skillService_
     * prefix; both use an underscore separator.
     */
    public static final String USER_HOME_MERGE = "multiHome_mergeHome";

    public static final String USER_HOME_DISBAND = "multiHome_unMergeHome";

    public static final String HOME_SKILL_ADDED = "skillService_add";

    public static final String HOME_SKILL_DATA_CHANGE = "skillService_dataUpdated";

    public static final String HOME_SKILL_DELETED = "skillService_delete";

    public static final String HOME_SKILL_DEVICE_ADD = "skillService_addDevice";

    public static final String HOME_SKILL_DEVICE_DELETE = "skillService_deleteDevice";

    public static final String HOME_SKILL_PROFILE_DELETE = "skillService_profileDeleted";

    public static final String HOME_SKILL_PROFILE_UPDATE = "skillService_profileUpdated";

    public static final String ACCOUNT_REFRESH = "accountRefresh";

    public static final String DUPLICATE_LOGIN = "duplicateLogin";

    public static final String INSUFFICIENT_ACCOUNT_PERMISSION = "insufficientAccountPermission";

    public static final String RULE_EXECUTED = "ruleExecuted";
    
    public static final String DENIAL = "denial";

    /**
     * Starts with an upper-case S, unlike most other values in this class.
     */
    public static final String SECURITY_DELETE_DEVICES = "Security_DeleteDevices";

    public static final String SECURITY_SYNC_HILINK_ID_SUCCESS = "Security_SyncHiLinkIdSuccess";

    public static final String PRIVACY_DISAGREE = "privacyDisagree";

    public static final String REGION_NOT_SUPPORT = "regionNotSupport";

    public static final String UNSUBSCRIBE = "unsubscribe";

    /**
     * Starts with an upper-case I, unlike most other values in this class.
     */
    public static final String INVITE_MEMBER_EVENT = "InviteEvent";

    /**
     * Scene ids are ints, not event strings: -1 is the default, and 1 to 5 name distinct account
     * change scenes.
     */
    public static class AccountChangeType {
        public static final int DEFAULT_SCENE_ID = -1;

        public static final int MODIFY_PASSWORD_SCENE_ID = 1;

        public static final int ACCOUNT_FREEZE_SCENE_ID = 2;

        public static final int ACCOUNT_UNSUBSCRIBE_SCENE_ID = 3;

        public static final int ACCOUNT_DENIAL_SCENE_ID = 4;

        public static final int DELETE_PHONE_SCENE_ID = 5;
    }

    /**
     * Subsystem events: the topology event is deviceTopoEvent, and the add, delete, refresh and
     * attribute update values each end in Event.
     */
    public static final String SUBSYSTEM_TOPO_EVENT = "deviceTopoEvent";

    public static final String SUBSYSTEM_ADD_EVENT = "addEvent";

    public static final String SUBSYSTEM_DELETE_EVENT = "deleteEvent";

    public static final String SUBSYSTEM_REFRESH_EVENT = "refreshEvent";

    public static final String SUBSYSTEM_ATTR_UPDATE_EVENT = "attrUpdateEvent";
}
