/*
 * Routes MQTT event notifications, each given as a type string and a JSON body, to typed methods
 * on an EventParseCallback. parseEventMessage is the entry point. It calls onProfileUpdate or
 * onMainHelpUpdate directly for two types, unwraps a ControlResponse envelope for a fixed list of
 * notify types and passes its inner body to handleNotifyType, and sends every other type to
 * dealSubsystemEvent. handleNotifyType and handleOtherNotify split the notify types between them.
 * Each type goes to a deal method that parses the body with JsonUtil into an entity and invokes
 * the matching callback. Most deal methods return without any callback when parsing yields null.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.callback.EventParseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.DeviceMovedEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.DeleteDeviceGroupMqttEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.MemberInviteMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.MemberMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.OtherSharedDeviceMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.RoomMemberInfo;
import com.huawei.hilink.framework.kit.entity.event.RoomMqttEntity;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.UpdateDeviceGroupMqttEntity;
import com.huawei.hilink.framework.kit.log.Log;

import java.util.List;

/**
 * MQTT消息 监听回调处理
 *
 */
public class EventUtil {
    /**
     * JSON key whose string value dealDuplicateLogin reads from the inner body and passes to
     * onDuplicateLogin.
     */
    public static final String MQTT_CLIENT_ID_KEY = "mqttClientid";

    public static final String LOG_TAG = "EventUtil";

    /**
     * 解析事件消息主入口。
     *
     */
    public static void parseEventMessage(String msg, String body, EventParseCallback callback) {
        // A null or empty type, a null or empty body, or a missing callback ends handling
        // silently, with no log and no callback.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(body) || callback == null) {
            return;
        }

        switch (msg) {
            case "deviceAdded":
            case "bindDevice":
            case "roomAdded":
            case "roomDeleted":
            case "roomNameUpdated":
            case "deviceMoved":
            case "deviceNameUpdated":
            case "addHomeDevice":
            case "deleteHomeDevice":
            case "createDevGroup":
            case "deleteDevGroup":
            case "updateDevGroup":
            case "deviceStatus":
            case "addHomeMember":
            case "deleteHomeMember":
            case "unsubscribe":
            case "denial":
            case "serviceTokenUpdated":
            case "deviceInfoSync":
            case "InviteEvent":
            case "ruleExecuted":
            case "deviceDataChanged":
            case "deviceDeleted":
            case "deviceMovedApp":
            case "duplicateLogin":
                // The body is parsed as a ControlResponse and only its inner body reaches the
                // handlers. This list must stay in step with handleNotifyType and
                // handleOtherNotify. A type listed here but handled in neither falls to
                // handleOtherNotify's default and is dropped. A type missing here goes to
                // dealSubsystemEvent instead.
                dealControlResponse(msg, body, callback);
                break;
            case "deviceProfileUpdate":
                // The profile body is passed on raw, not parsed into an entity.
                callback.onProfileUpdate(body);
                break;
            case "mainHelpUpdate":
                callback.onMainHelpUpdate();
                break;
            default:
                // Any type not listed above, such as "addEvent", is treated as a subsystem event.
                dealSubsystemEvent(msg, body, callback);
                break;
        }
    }

    /**
     * 根据controlResponse解析消息。
     *
     */
    public static void dealControlResponse(String msg, String controlResponse, EventParseCallback callback) {
        // If parseObject returns null for the envelope, no callback is made for this event.
        ControlResponse response = JsonUtil.parseObject(controlResponse, ControlResponse.class);
        if (response == null) {
            return;
        }
        String body = response.getBody();
        // The outer type is kept as the routing key, and the inner body string is parsed again by
        // the specific handler.
        handleNotifyType(msg, body, callback);
    }

    public static void dealDeviceAdd(String body, EventParseCallback callback) {
        HiLinkDeviceEntity device = JsonUtil.parseObject(body, HiLinkDeviceEntity.class);

        if (device == null) {
            Log.warn(true, LOG_TAG, "dealDeviceAdd entity is null");
            return;
        }
        callback.onDeviceAdd(device);
    }

    public static void dealDeviceDataChange(String body, EventParseCallback callback) {
        DeviceDataChangeEntity dataChangeEntity = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);

        if (dataChangeEntity == null) {
            Log.warn(true, LOG_TAG, "dealDeviceDataChange entity is null");
            return;
        }
        callback.onDeviceDataChange(dataChangeEntity);
    }

    public static void dealDeviceDelete(String body, EventParseCallback callback) {
        DeviceDataChangeEntity entity = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);

        if (entity == null) {
            Log.warn(true, LOG_TAG, "dealDeviceDelete entity is null");
            return;
        }
        // Only the device id is forwarded; the body uses the same entity shape as data-change
        // events.
        callback.onDeviceDelete(entity.getDeviceId());
    }

    public static void dealDeviceMoved(String msg, String body, EventParseCallback callback) {
        RoomMqttEntity roomMqttEntity = JsonUtil.parseObject(body, RoomMqttEntity.class);
        if (roomMqttEntity == null) {
            Log.warn(true, LOG_TAG, "dealDeviceMoved roomMqttEntity is null");
            return;
        }
        List<RoomMemberInfo> roomMemberInfoList = roomMqttEntity.getRoomMemberInfo();
        // An absent room list and an empty one both end handling, because only the first room and
        // its first member are used below.
        if (roomMemberInfoList == null || roomMqttEntity.getRoomMemberInfo().isEmpty()) {
            Log.warn(true, LOG_TAG, "dealDeviceMoved roomMemberInfoList is null");
            return;
        }
        // Only the first room entry is used; any further rooms in the list are ignored.
        RoomMemberInfo roomMemberInfo = CompatUtils.getFirstElement(roomMemberInfoList);
        if (roomMemberInfo == null) {
            Log.warn(true, LOG_TAG, "dealDeviceMoved roomMemberInfo is null");
            return;
        }
        List<RoomMemberInfo.Members> memberList = roomMemberInfo.getMembers();
        if (memberList == null || memberList.isEmpty()) {
            Log.warn(true, LOG_TAG, "dealDeviceMoved members is null");
            return;
        }
        // Only the first member is used, so a message listing several devices reports just one of
        // them.
        RoomMemberInfo.Members member = CompatUtils.getFirstElement(memberList);
        if (member == null) {
            Log.warn(true, LOG_TAG, "dealDeviceMoved member is null");
            return;
        }
        // "deviceMoved" reports the device id with the target room's id and name, while
        // "deviceNameUpdated" reports the member's device name. handleNotifyType routes only these
        // two types here.
        switch (msg) {
            case "deviceMoved":
                callback.onDeviceMoved(member.getDeviceId(), roomMemberInfo.getRoomId(), roomMemberInfo.getName());
                break;
            case "deviceNameUpdated":
                callback.onDeviceNameChange(member.getDeviceId(), member.getDeviceName());
                break;
            default:
                break;
        }
    }

    public static void dealHomeMemberChange(String msg, String body, EventParseCallback callback) {
        MemberMqttEntity memberMqttEntity = JsonUtil.parseObject(body, MemberMqttEntity.class);
        if (memberMqttEntity == null) {
            Log.error(true, LOG_TAG, "dealHomeMemberChange memberMqttEntity is null");
            return;
        }
        // Both add and delete share the MemberMqttEntity shape; only the type picks the callback.
        switch (msg) {
            case "deleteHomeMember":
                callback.onHomeMemberDelete(memberMqttEntity);
                break;
            case "addHomeMember":
                callback.onHomeMemberAdd(memberMqttEntity);
                break;
            default:
                break;
        }
    }

    public static void dealInviteEvent(String body, EventParseCallback callback) {
        // The body is a JSON array. Only a null result is dropped, so an empty list still reaches
        // onInviteMembers.
        List<MemberInviteMqttEntity> list = JsonUtil.parseArray(body, MemberInviteMqttEntity.class);
        if (list == null) {
            return;
        }
        callback.onInviteMembers(list);
    }

    public static void dealHomeDeviceChange(String msg, String body, EventParseCallback callback) {
        OtherSharedDeviceMqttEntity otherEntity = JsonUtil.parseObject(body, OtherSharedDeviceMqttEntity.class);
        if (otherEntity == null) {
            return;
        }
        switch (msg) {
            case "addHomeDevice":
                callback.onHomeDeviceShare(otherEntity);
                break;
            case "deleteHomeDevice":
                callback.onHomeDeviceCancelShare(otherEntity);
                break;
            default:
                break;
        }
    }

    public static void dealDeviceInfoSync(String body, EventParseCallback callback) {
        HiLinkDeviceEntity deviceEntity = JsonUtil.parseObject(body, HiLinkDeviceEntity.class);
        if (deviceEntity == null) {
            Log.warn(true, LOG_TAG, "dealDeviceInfoSync entity is null");
            return;
        }

        String deviceName = deviceEntity.getDeviceName();
        // Falls back to the nested object. For example, a body with no top-level deviceName whose
        // devInfo holds deviceName "Lamp" reports "Lamp".
        if (TextUtils.isEmpty(deviceEntity.getDeviceName())) {
            //如果第一层没有，去devInfo层里找
            deviceName = getDeviceNameFromDevInfo(body);
        }
        // Both callbacks fire for each parsed sync: the name change first, then the gateway id.
        // The name is "" when the nested lookup finds no devInfo.
        callback.onDeviceNameChange(deviceEntity.getDeviceId(), deviceName);
        callback.onDeviceGateWayIdChange(deviceEntity.getDeviceId(), deviceEntity.getGatewayId());
    }

    /**
     * Reads devInfo as a string and parses it again to get deviceName. An empty body or a missing
     * devInfo returns "".
     */
    public static String getDeviceNameFromDevInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        String devInfo = JsonUtil.getString(body, "devInfo");
        if (TextUtils.isEmpty(devInfo)) {
            return "";
        }
        return JsonUtil.getString(devInfo, "deviceName");
    }

    public static void dealDuplicateLogin(String body, EventParseCallback callback) {
        // An empty or missing client id is logged and produces no callback.
        String clientId = JsonUtil.getString(body, MQTT_CLIENT_ID_KEY);
        if (TextUtils.isEmpty(clientId)) {
            Log.warn(true, LOG_TAG, "dealDuplicateLogin entity is null");
            return;
        }
        callback.onDuplicateLogin(clientId);
    }

    public static void dealDeviceGroupNotify(String msg, String body, EventParseCallback callback) {
        // The guard repeats parseEventMessage's checks so this method can also be called directly.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(body) || callback == null) {
            return;
        }
        switch (msg) {
            case "createDevGroup":
                // Each group type parses the body into its own entity class, and the parse result
                // goes to the callback as returned.
                callback.onDeviceGroupCreate(JsonUtil.parseObject(body, HiLinkDeviceEntity.class));
                break;
            case "deleteDevGroup":
                callback.onDeviceGroupDelete(JsonUtil.parseObject(body, DeleteDeviceGroupMqttEntity.class));
                break;
            case "updateDevGroup":
                callback.onDeviceGroupUpdate(JsonUtil.parseObject(body, UpdateDeviceGroupMqttEntity.class));
                break;
            default:
                // Reached only on a direct call with another type, since handleOtherNotify routes
                // only the three group types here.
                Log.warn(true, LOG_TAG, "invalid notifyType ", msg);
                break;
        }
    }

    public static void dealRoomNameChange(String msg, String body, EventParseCallback callback) {
        RoomMqttEntity mqttEntity = JsonUtil.parseObject(body, RoomMqttEntity.class);
        if (mqttEntity == null) {
            Log.warn(true, LOG_TAG, "dealRoomNameChange entity is null");
            return;
        }
        List<RoomMemberInfo> roomMemberInfoList = mqttEntity.getRoomMemberInfo();
        // The first-entry rule is the same as in dealDeviceMoved; only the first room in the list
        // is acted on.
        if (roomMemberInfoList == null || mqttEntity.getRoomMemberInfo().isEmpty()) {
            Log.warn(true, LOG_TAG, "dealRoomNameChange roomMemberInfoList is null");
            return;
        }
        RoomMemberInfo roomMember = CompatUtils.getFirstElement(roomMemberInfoList);
        if (roomMember == null) {
            Log.warn(true, LOG_TAG, "dealRoomNameChange roomMemberInfo is null");
            return;
        }
        switch (msg) {
            case "roomNameUpdated":
                callback.onRoomNameChange(roomMember.getRoomId(), roomMember.getName());
                break;
            case "roomAdded":
                RoomCloudEntity roomCloudEntity = null;
                try {
                    roomCloudEntity = new RoomCloudEntity();
                    // The room id is converted to a Long. A NumberFormatException is caught and
                    // logged, and onRoomAdd is still called with the object afterwards.
                    roomCloudEntity.setId(Long.valueOf(roomMember.getRoomId()));
                    roomCloudEntity.setName(roomMember.getName());
                    roomCloudEntity.setDescription(roomMember.getDescription());
                } catch (NumberFormatException e) {
                    Log.error(true, LOG_TAG, " dealRoomAdd NumberFormatException ");
                }
                callback.onRoomAdd(roomCloudEntity);
                break;
            case "roomDeleted":
                // A deletion reports only the room id, not the name.
                callback.onRoomDelete(roomMember.getRoomId());
                break;
            default:
                break;
        }
    }

    public static void dealRuleExecuted(String body, EventParseCallback callback) {
        // The rule body is forwarded unparsed.
        callback.onRuleExecuted(body);
    }

    public static void handleNotifyType(String msg, String body, EventParseCallback callback) {
        // First level of dispatch for the inner ControlResponse body; types not matched here go on
        // to handleOtherNotify.
        new StringBuilder("handleNotifyType msg : ").append(msg);
        switch (msg) {
            case "deviceStatus":
                dealDeviceStatusChange(body, callback);
                break;
            case "deviceAdded":
            case "bindDevice":
                dealDeviceAdd(body, callback);
                break;
            case "deviceMoved":
            case "deviceNameUpdated":
                dealDeviceMoved(msg, body, callback);
                break;
            case "roomNameUpdated":
            case "roomAdded":
            case "roomDeleted":
                dealRoomNameChange(msg, body, callback);
                break;
            case "addHomeDevice":
            case "deleteHomeDevice":
                dealHomeDeviceChange(msg, body, callback);
                break;
            case "addHomeMember":
            case "deleteHomeMember":
                dealHomeMemberChange(msg, body, callback);
                break;
            case "InviteEvent":
                dealInviteEvent(body, callback);
                break;
            case "ruleExecuted":
                dealRuleExecuted(body, callback);
                break;
            case "deviceDataChanged":
                dealDeviceDataChange(body, callback);
                break;
            case "deviceDeleted":
                dealDeviceDelete(body, callback);
                break;
            default:
                // Account, token, group, sync and duplicate-login types are handled by
                // handleOtherNotify.
                handleOtherNotify(msg, body, callback);
                break;
        }
    }

    public static void handleOtherNotify(String msg, String body, EventParseCallback callback) {
        // Handles the remaining notify types; any other type is logged here and then ignored.
        Log.info(true, LOG_TAG, "handleOtherNotify notifyType : " + msg);
        switch (msg) {
            case "denial":
                callback.onAccountDenial();
                break;
            case "unsubscribe":
                callback.onAccountUnsubscribe();
                break;
            case "deviceMovedApp":
                dealDeviceMovedApp(body, callback);
                break;
            case "deviceInfoSync":
                dealDeviceInfoSync(body, callback);
                break;
            case "duplicateLogin":
                dealDuplicateLogin(body, callback);
                break;
            case "serviceTokenUpdated":
                // -1 is the default passed to JsonUtil.getInt, and onServiceTokenUpdate is invoked
                // with whatever value results.
                int sceneId = JsonUtil.getInt(body, "sceneId", -1);
                callback.onServiceTokenUpdate(sceneId);
                break;
            case "createDevGroup":
            case "deleteDevGroup":
            case "updateDevGroup":
                dealDeviceGroupNotify(msg, body, callback);
                break;
            default:
                break;
        }
    }

    public static void dealDeviceMovedApp(String body, EventParseCallback callback) {
        // The body is a JSON array of moves. A null or empty list produces no callback; otherwise
        // the list overload of onDeviceMoved receives all entries.
        List<DeviceMovedEntity> deviceMovedEntityList = JsonUtil.parseArray(body, DeviceMovedEntity.class);
        if (deviceMovedEntityList == null || deviceMovedEntityList.isEmpty()) {
            return;
        }
        callback.onDeviceMoved(deviceMovedEntityList);
    }

    public static void dealDeviceStatusChange(String body, EventParseCallback callback) {
        DeviceDataChangeEntity dataChangeEntity = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);
        if (dataChangeEntity == null) {
            Log.warn(true, LOG_TAG, "dealDeviceStatusChange entity is null");
            return;
        }
        // Forwards only the device id and status from the parsed entity.
        callback.onDeviceStatusChange(dataChangeEntity.getDeviceId(), dataChangeEntity.getStatus());
    }

    /**
     * 处理子系统事件
     *
     */
    public static void dealSubsystemEvent(String msg, String body, EventParseCallback callback) {
        // Subsystem events are also wrapped in a ControlResponse. The inner body is forwarded as a
        // string without further parsing.
        ControlResponse response = JsonUtil.parseObject(body, ControlResponse.class);
        if (response == null) {
            return;
        }
        String data = response.getBody();
        switch (msg) {
            case "refreshEvent":
                callback.onSubsystemRefresh(data);
                break;
            case "addEvent":
                callback.onSubsystemAdded(data);
                break;
            case "deleteEvent":
                callback.onSubsystemRemoved(data);
                break;
            case "attrUpdateEvent":
                callback.onSubsystemAttrChanged(data);
                break;
            case "deviceTopoEvent":
                callback.onSubsystemTopoChanged(data);
                break;
            // Unknown subsystem types are dropped without a log entry.
            default:
                break;
        }
    }
}
