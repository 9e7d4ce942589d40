/*
 * Groups event-name string constants by kind in static nested classes that hold no state. Every
 * member is a compile-time constant, and DeviceEvents.DEFAULT_VALUE is the only one that is not a
 * string. Java copies compile-time constant values into the classes that use them, so changing a
 * value requires rebuilding those classes.
 */
package unnamed;

public class HiLinkEvents {

    /**
     * Report event names in camelCase, each ending in Event.
     */
    public static final class ReportEvents {
        public static final String ATTR_UPDATE_EVENT = "attrUpdateEvent";
        public static final String DELETE_EVENT = "deleteEvent";
        public static final String ADD_EVENT = "addEvent";
        public static final String REFRESH_EVENT = "refreshEvent";
        public static final String DEVICE_TOPO_EVENT = "deviceTopoEvent";
    }

    /**
     * Device data and subscription names. The text of THIRD_PARTY_UNSUBSCRIBE uses a capital S in
     * UnSubscribe.
     */
    public static final class DeviceDataEvents {
        public static final String DEVICE_STATUS = "deviceStatus";
        public static final String DEVICE_DATA_CHANGED = "deviceDataChanged";
        public static final String THIRD_PARTY_SUBSCRIBE = "thirdPartySubscribe";
        public static final String THIRD_PARTY_UNSUBSCRIBE = "thirdPartyUnSubscribe";
        public static final String DEVICE_INFO_SYNC = "deviceInfoSync";
        public static final String BUNDLE_NEW = "bundleNew";
    }

    /**
     * Holds a single WAN status name.
     */
    public static final class WanEvents {
        public static final String WAN_STATUS = "wanStatus";
    }

    /**
     * Connection and login names in lower snake_case, unlike the camelCase groups; the values are
     * kept verbatim.
     */
    public static final class ConnectionEvents {
        public static final String CONNECTION_CHANGED = "connecttion_changed";
        public static final String NETWORK_CHANGED = "network_changed";
        public static final String START_HILINK_LOGIN_FOR_WEBSOCKET = "start_hilink_login_for_websocket";
        public static final String SCAN_TYPE_CHANGED = "scantype_changed";
        public static final String DEVICE_CHANGED = "device_changed";
        public static final String MQTT_LOGIN_CHANGE = "mqttlogin_change";
        public static final String HILINK_LOCAL_LOGIN_DONE = "hilink_local_login_done";
        public static final String WIFI_CHANGED = "wifi_changed";
    }

    /**
     * Remote message names, each starting with remote_ and ending with _msg.
     */
    public static final class RemoteMsgEvents {
        public static final String REMOTE_MQTT_MSG = "remote_mqtt_msg";
        public static final String REMOTE_HILINK_MSG = "remote_hilink_msg";
        public static final String REMOTE_APP_MSG = "remote_app_msg";
        public static final String REMOTE_DEVICE_MSG = "remote_device_msg";
    }

    /**
     * A single name whose text differs from DeviceEvents.DEVICE_ADDED.
     */
    public static final class DeviceNewEvents {
        public static final String DEVICE_NEW = "deviceNew";
    }

    /**
     * Device, room, home-member and binding names in camelCase, plus batch variants whose names
     * start with batch.
     */
    public static final class DeviceEvents {
        /**
         * The only int constant in the file, set to 0.
         */
        public static final int DEFAULT_VALUE = 0;
        public static final String BIND_DEVICE = "bindDevice";
        public static final String DEVICE_ADDED = "deviceAdded";
        public static final String DEVICE_DELETED = "deviceDeleted";
        public static final String COMMAND_RSP = "commandRsp";
        public static final String DUPLICATE_LOGIN = "duplicateLogin";
        public static final String SERVICE_TOKEN_UPDATED = "serviceTokenUpdated";
        public static final String RULE_EXECUTED = "ruleExecuted";
        public static final String DEVICE_NAME_UPDATED = "deviceNameUpdated";
        public static final String DEVICE_MOVED = "deviceMoved";
        public static final String ROOM_ADDED = "roomAdded";
        public static final String ROOM_NAME_UPDATED = "roomNameUpdated";
        public static final String ROOM_DELETED = "roomDeleted";
        public static final String DENIAL = "denial";
        public static final String UNSUBSCRIBE = "unsubscribe";
        public static final String ADD_HOME_MEMBER = "addHomeMember";
        public static final String DELETE_HOME_MEMBER = "deleteHomeMember";
        public static final String ADD_HOME_DEVICE = "addHomeDevice";
        public static final String DELETE_HOME_DEVICE = "deleteHomeDevice";
        /**
         * The only value that starts with a capital letter, so a case-sensitive comparison must
         * use InviteEvent exactly as written.
         */
        public static final String INVITE_EVENT = "InviteEvent";
        public static final String BIND_DEVICE_FAILED = "bindDeviceFailed";
        public static final String ASSETS_UPDATED = "assetsUpdated";
        public static final String ASSETS_DELETED = "assetsDeleted";
        public static final String BATCH_BIND_DEVICE = "batchBindDevice";
        public static final String BATCH_DEVICE_STATUS = "batchDeviceStatus";
        public static final String BATCH_DEVICE_DATA_CHANGED = "batchDeviceDataChanged";
        public static final String DEVICE_MOVED_APP = "deviceMovedApp";
    }
}
