/*
 * Turns incoming MQTT event messages into calls on an MqttEventCallback. parseEventMessage lets
 * through a fixed set of event names, parses the JSON body into a ControlResponse and dispatches
 * on the header's notifyType rather than on the event name. handleNotifyType covers device events
 * and passes the rest to handleOtherNotify, which covers account status and device group events.
 * Most deal methods parse the inner body into one entity and call one callback method, dropping
 * the message when parsing yields null. Notify types that no switch matches are ignored.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.devicegroup.DeleteDeviceGroupMqttEntity;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.UpdateDeviceGroupMqttEntity;
import com.huawei.hilink.framework.controlcenter.event.MqttEventCallback;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMqttEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.OtherSharedDeviceMqttEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

public class EventUtil {
    private static final String TAG = "EventUtil";

    private EventUtil() {
    }

    /**
     * Used for both deviceAdded and bindDevice; the body is read as a full device entity.
     */
    private static void dealDeviceAdd(String body, MqttEventCallback callback) {
        HiLinkDeviceEntity entity = JsonUtil.parseObject(body, HiLinkDeviceEntity.class);
        if (entity == null) {
            LogUtil.warn(TAG, "dealDeviceAdd entity is null");
            return;
        }
        callback.addDevice(entity);
    }

    private static void dealDeviceDataChange(String body, MqttEventCallback callback) {
        DeviceDataChangeEntity entity = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);
        if (entity == null) {
            LogUtil.warn(TAG, "dealDeviceDataChange entity is null");
            return;
        }
        callback.changeDeviceData(entity);
    }

    private static void dealDeviceDelete(String body, MqttEventCallback callback) {
        // A deletion body is read with the data-change entity, and only its device id is passed
        // on.
        DeviceDataChangeEntity entity = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);
        if (entity == null) {
            LogUtil.warn(TAG, "dealDeviceDelete entity is null");
            return;
        }
        callback.deleteDevice(entity.getDeviceId());
    }

    /**
     * Each group notify type maps to its own entity class. Creation reuses the device entity,
     * while update and delete have dedicated MQTT entities.
     */
    private static void dealDeviceGroupNotify(String notifyType, String body, MqttEventCallback callback) {
        if (TextUtils.isEmpty(notifyType) || TextUtils.isEmpty(body) || callback == null) {
            return;
        }

        switch (notifyType) {
            case "createDevGroup":
                callback.createDeviceGroup(JsonUtil.parseObject(body,
                        HiLinkDeviceEntity.class));
                break;
            case "updateDevGroup":
                callback.updateDeviceGroup(JsonUtil.parseObject(body,
                        UpdateDeviceGroupMqttEntity.class));
                break;
            case "deleteDevGroup":
                callback.deleteDeviceGroup(JsonUtil.parseObject(body,
                        DeleteDeviceGroupMqttEntity.class));
                break;
            default:
                LogUtil.warn(TAG, "invalid notifyType ", notifyType);
                break;
        }
    }

    /**
     * Moves and renames share the same room payload. Only the first room entry and its first
     * member are used, so a message listing several devices acts on one of them.
     */
    private static void dealDeviceRoomOrNameChanged(String notifyType, String body, MqttEventCallback callback) {
        RoomMqttEntity roomMqttEntity = JsonUtil.parseObject(body, RoomMqttEntity.class);
        if (roomMqttEntity == null) {
            LogUtil.warn(TAG, "dealDeviceMoved roomMqttEntity is null");
            return;
        }
        List<RoomMemberInfoEntity> roomMemberInfoList = roomMqttEntity.getRoomMemberInfo();
        if (roomMemberInfoList == null || roomMqttEntity.getRoomMemberInfo().isEmpty()) {
            LogUtil.warn(TAG, "dealDeviceMoved roomMemberInfoList is null");
            return;
        }
        RoomMemberInfoEntity roomMemberInfoEntity = CompatUtils.getFirstElement(roomMemberInfoList);
        if (roomMemberInfoEntity == null) {
            LogUtil.warn(TAG, "dealDeviceMoved roomMemberInfo is null");
            return;
        }
        List<RoomMemberInfoEntity.Members> members = roomMemberInfoEntity.getMembers();
        if (members == null || members.isEmpty()) {
            LogUtil.warn(TAG, "dealDeviceMoved members is null");
            return;
        }
        RoomMemberInfoEntity.Members member = CompatUtils.getFirstElement(members);
        if (member == null) {
            LogUtil.warn(TAG, "dealDeviceMoved member is null");
            return;
        }
        // A move passes the member's device id with the room's id and name. A rename passes the
        // member's device id and its new name.
        switch (notifyType) {
            case "deviceMoved":
                callback.moveDevice(member.getDeviceId(), roomMemberInfoEntity.getId(),
                        roomMemberInfoEntity.getName());
                break;
            case "deviceNameUpdated":
                callback.changeDeviceName(member.getDeviceId(), member.getDeviceName());
                break;
            default:
                break;
        }
    }

    private static void dealDeviceStatusChange(String body, MqttEventCallback callback) {
        DeviceDataChangeEntity entity = JsonUtil.parseObject(body, DeviceDataChangeEntity.class);
        if (entity == null) {
            LogUtil.warn(TAG, "dealDeviceStatusChange entity is null");
            return;
        }
        callback.changeDeviceStatus(entity.getDeviceId(), entity.getStatus());
    }

    /**
     * addHomeDevice shares and deleteHomeDevice cancels sharing, each with the whole parsed
     * entity. A null parse is dropped without logging.
     */
    private static void dealHomeDeviceShare(String notifyType, String body, MqttEventCallback callback) {
        OtherSharedDeviceMqttEntity entity = JsonUtil.parseObject(body, OtherSharedDeviceMqttEntity.class);
        if (entity == null) {
            return;
        }
        switch (notifyType) {
            case "addHomeDevice":
                callback.shareDevice(entity);
                break;
            case "deleteHomeDevice":
                callback.cancelShareDevice(entity);
                break;
            default:
                break;
        }
    }

    /**
     * Device-level notify types are handled here. Anything unmatched falls through to
     * handleOtherNotify rather than being dropped.
     */
    private static void handleNotifyType(String notifyType, String body, MqttEventCallback callback) {
        LogUtil.info(TAG, "handleNotifyType msg : " + notifyType);
        switch (notifyType) {
            case "deviceAdded":
            case "bindDevice":
                // 绑定设备成功
                dealDeviceAdd(body, callback);
                break;
            case "deviceStatus": {
                dealDeviceStatusChange(body, callback);
                break;
            }
            case "deviceDataChanged": {
                dealDeviceDataChange(body, callback);
                break;
            }
            case "deviceMoved":
            case "deviceNameUpdated": {
                dealDeviceRoomOrNameChanged(notifyType, body, callback);
                break;
            }
            case "deviceDeleted": {
                dealDeviceDelete(body, callback);
                break;
            }
            case "addHomeDevice":
            case "deleteHomeDevice":
                dealHomeDeviceShare(notifyType, body, callback);
                break;
            default: {
                handleOtherNotify(notifyType, body, callback);
                break;
            }
        }
    }

    private static void handleOtherNotify(String notifyType, String body, MqttEventCallback callback) {
        LogUtil.info(TAG, "handleOtherNotify notifyType : " + notifyType);
        // denial and unsubscribe pass the fixed codes 4 and 3. serviceTokenUpdated passes the
        // body's sceneId field, with -1 as the default given to the reader.
        switch (notifyType) {
            case "denial":
                callback.changeAccountStatus(4);
                break;
            case "unsubscribe":
                callback.changeAccountStatus(3);
                break;
            case "serviceTokenUpdated":
                callback.changeAccountStatus(JsonUtil.getInt(body,
                    "sceneId", -1));
                break;
            // Group notify types reach this switch because handleNotifyType has no case for them.
            case "createDevGroup":
            case "updateDevGroup":
            case "deleteDevGroup":
                dealDeviceGroupNotify(notifyType, body, callback);
                break;
            default:
                break;
        }
    }

    /**
     * The body must be non-empty even for mainHelpUpdate, which never parses it and calls the
     * callback directly.
     */
    public static void parseEventMessage(String eventName, String body,
            MqttEventCallback callback) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(body)
                || callback == null) {
            return;
        }
        LogUtil.info(TAG, "parseEventMessage event is ", eventName);
        // Several listed names, such as roomAdded or ruleExecuted, have no case in the notify-type
        // switches. Unless their header carries a handled notifyType, they end with no callback.
        switch (eventName) {
            case "roomAdded":
            case "InviteEvent":
            case "ruleExecuted":
            case "roomNameUpdated":
            case "roomDeleted":
            case "addHomeMember":
            case "deleteHomeMember":
            case "deviceAdded":
            case "deviceMoved":
            case "deviceNameUpdated":
            case "deviceStatus":
            case "deviceDataChanged":
            case "deviceDeleted":
            case "bindDevice":
            case "duplicateLogin":
            case "addHomeDevice":
            case "deleteHomeDevice":
            case "serviceTokenUpdated":
            case "denial":
            case "createDevGroup":
            case "updateDevGroup":
            case "deleteDevGroup":
            case "unsubscribe": {
                parseMqttEventMessage(body, callback);
                break;
            }
            case "mainHelpUpdate": {
                callback.updateMainHelp();
                break;
            }
            default:
                break;
        }
    }

    private static void parseMqttEventMessage(String body, MqttEventCallback callback) {
        // The body is an envelope: a header whose notifyType picks the handler, and an inner body
        // string handed on to that handler.
        ControlResponse mqttMessage = JsonUtil.parseObject(body, ControlResponse.class);
        if (mqttMessage == null) {
            return;
        }
        MqttResHeaderEntity header = mqttMessage.getHeader();
        // A missing header or notifyType drops the message silently. It also keeps a null string
        // out of handleNotifyType's switch, which would throw on one.
        if (header == null || TextUtils.isEmpty(header.getNotifyType())) {
            return;
        }
        handleNotifyType(header.getNotifyType(), mqttMessage.getBody(), callback);
    }
}
