/*
 * Routes event messages, each a type string plus a text payload, to the matching callback of a
 * DeviceListener. dispatch switches on the type for device, room, home, attach and merge events
 * and passes every other type to dispatchServiceEvent, which handles skill, batch, move and
 * service-profile events; a type matched by neither switch is dropped. Each notify method parses
 * the payload with AiLifeKitJsonUtil into the model its callback takes. It returns without calling
 * anything if parsing gives null, the listener is null or the needed sub-listener getter returns
 * null. All members are static and no state is kept between calls.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.ailife.service.kit.callback.DeviceListener;
import com.huawei.ailife.service.kit.callback.UserHomeChangeListener;
import com.huawei.ailife.service.kit.model.AttachInfo;
import com.huawei.hilink.framework.kit.entity.DeviceMovedEntity;
import com.huawei.ailife.service.kit.model.DeviceStatusEntity;
import com.huawei.ailife.service.kit.model.HiLinkDevice;
import com.huawei.hilink.framework.kit.entity.MultiHomeChangeInfo;
import com.huawei.ailife.service.kit.model.ProfileDataChangeEntity;
import com.huawei.ailife.service.kit.model.RoomInfo;
import com.huawei.hilink.framework.kit.entity.event.RoomMemberInfo;
import com.huawei.hilink.framework.kit.entity.event.RoomMqttEntity;
import com.huawei.ailife.service.kit.model.ServiceDataEntity;
import com.huawei.ailife.service.kit.skill.HomeSkill;
import com.huawei.ailife.service.kit.skill.HomeSkillInfo;

import java.util.List;

public class DeviceEventDispatcher {
    /**
     * Log tag passed to AiLifeKitLog for every warning and error this class writes.
     */
    public static final String TAG = "IIT";
    /**
     * JSON field names read from the service-profile envelope in notifyServiceProfileChange:
     * TYPE_KEY holds the profile type and DATA_KEY the nested payload.
     */
    public static final String TYPE_KEY = "type";
    public static final String DATA_KEY = "data";

    /**
     * 分发设备事件
     *
     * @param type     事件类型
     * @param message  事件内容
     * @param listener 业务设备事件监听器
     */
    public static void dispatch(String type, String message, DeviceListener listener) {
        // An empty type or message, or a null listener, drops the event before the switch; this
        // also applies to homeDataChange, whose payload is otherwise never read.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(message) || listener == null) {
            return;
        }
        switch (type) {
            // Both the plain add event and bindDevice parse a single HiLinkDevice and reach the
            // same onDeviceAdd callback; the list form batchBindDevice is handled in
            // dispatchServiceEvent.
            case "deviceAdded":
            case "bindDevice":
                notifyDeviceAdd(message, listener);
                break;
            case "deviceDeleted":
                notifyDeviceDelete(message, listener);
                break;
            case "deviceStatus":
                notifyDeviceStatus(message, listener);
                break;
            case "deviceDataChanged":
                notifyProfileDataChange(message, listener);
                break;
            case "homeDataChange":
                notifyHomeDataChange(listener);
                break;
            // All three room types share one parser and are told apart again inside
            // dispatchRoomChange by the same type string.
            case "roomAdded":
            case "roomNameUpdated":
            case "roomDeleted":
                dispatchRoomChange(type, message, listener);
                break;
            case "attachStateChange":
                notifyDeviceAttachChange(message, listener);
                break;
            case "quickMenuDataChange":
                notifyQuickMenuChange(message, listener);
                break;
            // Merge and unmerge events are parsed into MultiHomeChangeInfo and split again by type
            // in dispatchUserHomeChanged.
            case "multiHome_unMergeHome":
            case "multiHome_mergeHome":
                dispatchUserHomeChanged(type, message, listener);
                break;
            case "deviceNameUpdated":
                notifyDeviceInfoChanged(message, listener);
                break;
            case "deviceInfoSync":
                notifyDeviceInfoSync(message, listener);
                break;
            // Any type not listed above, including all skill and batch events, falls through to
            // the second switch in dispatchServiceEvent.
            default:
                dispatchServiceEvent(type, message, listener);
                break;
        }
    }


    /**
     * Parses the payload as a HomeSkill and forwards its home id, skill id and skill data as
     * separate arguments rather than the whole object.
     */
    public static void notifySkillDataChange(String type, String message, DeviceListener listener) {
        HomeSkill skill = AiLifeKitJsonUtil.parseObject(message, HomeSkill.class);
        if (skill == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillDataChange(skill.getHomeId(), skill.getHomeSkillId(), skill.getSkillData());

    }

    /**
     * Passes the whole parsed SkillProfile to onHomeSkillProfileDelete, unlike the HomeSkill
     * handlers, which unpack ids first.
     */
    public static void notifySkillProfileDelete(String message, DeviceListener listener) {
        HomeSkillInfo.SkillProfile profiles = AiLifeKitJsonUtil.parseObject(message, HomeSkillInfo.SkillProfile.class);
        if (profiles == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillProfileDelete(profiles);
    }

    public static void notifySkillProfileUpdate(String message, DeviceListener listener) {
        HomeSkillInfo.SkillProfile profiles = AiLifeKitJsonUtil.parseObject(message, HomeSkillInfo.SkillProfile.class);
        if (profiles == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillProfileUpdate(profiles);
    }


    /**
     * Unlike the other HomeSkill handlers, hands the entire parsed HomeSkill to onHomeSkillAdd
     * instead of selected fields.
     */
    public static void notifySkillAdd(String type, String message, DeviceListener listener) {
        HomeSkill skill = AiLifeKitJsonUtil.parseObject(message, HomeSkill.class);
        if (skill == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillAdd(skill);
    }

    /**
     * Only the home id and skill id of the parsed HomeSkill reach onHomeSkillDelete; its other
     * fields are ignored.
     */
    public static void notifySkillDelete(String type, String message, DeviceListener listener) {
        HomeSkill skill = AiLifeKitJsonUtil.parseObject(message, HomeSkill.class);
        if (skill == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillDelete(skill.getHomeId(), skill.getHomeSkillId());
    }

    /**
     * Sends the device list carried inside the HomeSkill together with its home and skill ids;
     * notifySkillDeviceDelete uses the same argument shape for removal.
     */
    public static void notifySkillDeviceAdd(String type, String message, DeviceListener listener) {
        HomeSkill skill = AiLifeKitJsonUtil.parseObject(message, HomeSkill.class);
        if (skill == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillDeviceAdd(skill.getHomeId(), skill.getHomeSkillId(), skill.getDevices());
    }

    public static void notifySkillDeviceDelete(String type, String message, DeviceListener listener) {
        HomeSkill skill = AiLifeKitJsonUtil.parseObject(message, HomeSkill.class);
        if (skill == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onHomeSkillDeviceDelete(skill.getHomeId(), skill.getHomeSkillId(), skill.getDevices());
    }

    /**
     * Uses the single-device overload of onDeviceAdd; the list overload is reached only through
     * notifyBatchDeviceAdd.
     */
    public static void notifyDeviceAdd(String message, DeviceListener listener) {
        HiLinkDevice device = AiLifeKitJsonUtil.parseObject(message, HiLinkDevice.class);
        if (device == null || listener == null || listener.getDeviceAddListener() == null) {
            return;
        }
        listener.getDeviceAddListener().onDeviceAdd(device);
    }

    /**
     * The payload is not parsed: the raw message string goes to onDeviceDelete exactly as it
     * arrived, so its format is whatever the sender used.
     */
    public static void notifyDeviceDelete(String message, DeviceListener listener) {
        if (TextUtils.isEmpty(message) || listener == null || listener.getDeviceDeleteListener() == null) {
            return;
        }
        listener.getDeviceDeleteListener().onDeviceDelete(message);
    }

    /**
     * A full HiLinkDevice is reported through onDeviceInfoChange tagged deviceStatus; the batch
     * path instead sends DeviceStatusEntity lists to onDeviceStatusChange.
     */
    public static void notifyDeviceStatus(String message, DeviceListener listener) {
        HiLinkDevice device = AiLifeKitJsonUtil.parseObject(message, HiLinkDevice.class);
        if (device == null || listener == null || listener.getDeviceInfoListener() == null) {
            return;
        }
        listener.getDeviceInfoListener().onDeviceInfoChange("deviceStatus", device);
    }

    public static void notifyDeviceInfoSync(String message, DeviceListener listener) {
        HiLinkDevice device = AiLifeKitJsonUtil.parseObject(message, HiLinkDevice.class);
        if (device == null || listener == null || listener.getDeviceInfoListener() == null) {
            return;
        }
        // Reports the sync with the deviceNameUpdated tag, the same tag notifyDeviceInfoChanged
        // uses, so a listener receives deviceInfoSync and deviceNameUpdated events identically.
        listener.getDeviceInfoListener().onDeviceInfoChange("deviceNameUpdated", device);
    }

    public static void notifyDeviceInfoChanged(String message, DeviceListener listener) {
        HiLinkDevice device = AiLifeKitJsonUtil.parseObject(message, HiLinkDevice.class);
        if (device == null || listener == null || listener.getDeviceInfoListener() == null) {
            return;
        }
        listener.getDeviceInfoListener().onDeviceInfoChange("deviceNameUpdated", device);
    }

    public static void notifyQuickMenuChange(String message, DeviceListener listener) {
        HiLinkDevice device = AiLifeKitJsonUtil.parseObject(message, HiLinkDevice.class);
        if (device == null || listener == null || listener.getDeviceInfoListener() == null) {
            return;
        }
        // Quick menu changes share the onDeviceInfoChange callback and are told apart only by the
        // quickMenuDataChange tag.
        listener.getDeviceInfoListener().onDeviceInfoChange("quickMenuDataChange", device);
    }

    /**
     * Parses one ProfileDataChangeEntity; the list overload of onProfileDataChange is used by
     * notifyBatchDataChange.
     */
    public static void notifyProfileDataChange(String message, DeviceListener listener) {
        ProfileDataChangeEntity profileData = AiLifeKitJsonUtil.parseObject(message, ProfileDataChangeEntity.class);
        if (profileData == null || listener == null || listener.getProfileDataListener() == null) {
            return;
        }
        listener.getProfileDataListener().onProfileDataChange(profileData);
    }

    public static void notifyBatchDeviceAdd(String message, DeviceListener listener) {
        List<HiLinkDevice> devices = AiLifeKitJsonUtil.parseList(message, HiLinkDevice.class);
        // An empty parsed list passes this check and is still delivered, unlike in
        // notifyDeviceMoved and notifyDeviceAttachChange, which return on empty.
        if (devices == null || listener == null || listener.getDeviceAddListener() == null) {
            return;
        }
        // 旧版监听器可能未实现批量回调
        try {
            listener.getDeviceAddListener().onDeviceAdd(devices);
        } catch (AbstractMethodError e) {
            AiLifeKitLog.warn(true, TAG, "batch device add not found");
        }
    }

    public static void notifyBatchDataChange(String message, DeviceListener listener) {
        List<ProfileDataChangeEntity> profileDatas = AiLifeKitJsonUtil.parseList(message, ProfileDataChangeEntity.class);
        if (profileDatas == null || listener == null || listener.getProfileDataListener() == null) {
            return;
        }
        // 旧版监听器可能未实现批量回调
        try {
            listener.getProfileDataListener().onProfileDataChange(profileDatas);
        } catch (AbstractMethodError e) {
            AiLifeKitLog.warn(true, TAG, "batch device data change not found");
        }
    }

    public static void notifyBatchDeviceStatus(String message, DeviceListener listener) {
        List<DeviceStatusEntity> deviceStatus = AiLifeKitJsonUtil.parseList(message, DeviceStatusEntity.class);
        if (deviceStatus == null || listener == null || listener.getDeviceInfoListener() == null) {
            return;
        }
        // 旧版监听器可能未实现批量回调
        try {
            listener.getDeviceInfoListener().onDeviceStatusChange(deviceStatus);
        } catch (AbstractMethodError e) {
            AiLifeKitLog.warn(true, TAG, "batch device status change not found");
        }
    }

    public static void notifyDeviceMoved(String type, String message, DeviceListener listener) {
        List<DeviceMovedEntity> entities = AiLifeKitJsonUtil.parseList(message, DeviceMovedEntity.class);
        // Empty lists are dropped here, so onDeviceMoved always receives at least one entity.
        if (entities == null || entities.isEmpty() || listener == null || listener.getDeviceMovedListener() == null) {
            return;
        }
        listener.getDeviceMovedListener().onDeviceMoved(entities);
    }

    /**
     * 处理房间变更消息
     *
     * @param type     消息类型roomAdded、roomNameUpdated、roomDeleted
     * @param message  消息体
     * @param listener 设备监听回调
     */
    public static void dispatchRoomChange(String type, String message, DeviceListener listener) {
        // The listener is checked before parsing, so no JSON work is done when no room listener is
        // registered; each later failure logs a warning and returns.
        if (listener == null || listener.getRoomInfoListener() == null) {
            return;
        }
        RoomMqttEntity roomMqttEntity = AiLifeKitJsonUtil.parseObject(message, RoomMqttEntity.class);
        if (roomMqttEntity == null) {
            AiLifeKitLog.warn(true, TAG, "dealRoomNameChange entity is null");
            return;
        }
        List<RoomMemberInfo> roomMemberInfoList = roomMqttEntity.getRoomMemberInfo();
        if (roomMemberInfoList == null || roomMqttEntity.getRoomMemberInfo().isEmpty()) {
            AiLifeKitLog.warn(true, TAG, "dealRoomNameChange roomMemberInfoList is null");
            return;
        }
        // DeviceRepository.findRoomMemberInfo picks the entry to report from the member list; a
        // null result ends handling with a warning.
        RoomMemberInfo roomMemberInfo = DeviceRepository.findRoomMemberInfo(roomMemberInfoList);
        if (roomMemberInfo == null) {
            AiLifeKitLog.warn(true, TAG, "dealRoomNameChange roomMemberInfo is null");
            return;
        }

        switch (type) {
            case "roomAdded":
                // The RoomInfo exists before the id is parsed, so when roomId is null or not a
                // decimal long, the caught NumberFormatException leaves an object with no id, name
                // or description set, and onRoomAdd is still called with it; for roomId "12" the
                // id becomes 12L and name and description are copied.
                RoomInfo roomInfo = null;
                try {
                    roomInfo = new RoomInfo();
                    roomInfo.setId(Long.valueOf(roomMemberInfo.getRoomId()));
                    roomInfo.setName(roomMemberInfo.getName());
                    roomInfo.setDescription(roomMemberInfo.getDescription());
                } catch (NumberFormatException e) {
                    AiLifeKitLog.error(true, TAG, " dealRoomAdd NumberFormatException ");
                }
                listener.getRoomInfoListener().onRoomAdd(roomMqttEntity.getHomeId(), roomInfo);
                break;
            // Rename and delete pass roomId as the raw string with no numeric conversion, so a
            // non-numeric id does not affect them.
            case "roomNameUpdated":
                listener.getRoomInfoListener().onRoomNameChange(roomMqttEntity.getHomeId(), roomMemberInfo.getRoomId(), roomMemberInfo.getName());
                break;
            case "roomDeleted":
                listener.getRoomInfoListener().onRoomDelete(roomMqttEntity.getHomeId(), roomMemberInfo.getRoomId());
                break;
            // dispatch routes only the three room types here; any other type does nothing after
            // all the parsing above.
            default:
                break;
        }
    }

    public static void notifyDeviceAttachChange(String message, DeviceListener listener) {
        List<AttachInfo> attachInfoList = AiLifeKitJsonUtil.parseList(message, AttachInfo.class);
        // An empty attach list is dropped, so onDeviceAttachChange only receives non-empty lists.
        if (attachInfoList == null || attachInfoList.isEmpty() || listener == null || listener.getDeviceAttachListener() == null) {
            return;
        }
        listener.getDeviceAttachListener().onDeviceAttachChange(attachInfoList);
    }

    public static void notifyServiceProfileChange(String type, String message, DeviceListener listener) {
        // The message is an envelope: TYPE_KEY gives the profile type and DATA_KEY a nested JSON
        // value, which is serialised back to text with fastjson and parsed again as a
        // ServiceDataEntity; the listener is checked only after both parses.
        String profileType = AiLifeKitJsonUtil.getString(message, TYPE_KEY);
        Object data = AiLifeKitJsonUtil.getObject(message, DATA_KEY);
        if (TextUtils.isEmpty(profileType) || data == null) {
            return;
        }
        ServiceDataEntity serviceData = AiLifeKitJsonUtil.parseObject(JSON.toJSONString(data), ServiceDataEntity.class);
        if (serviceData == null || listener == null || listener.getHomeSkillListener() == null) {
            return;
        }
        listener.getHomeSkillListener().onProfileChange(profileType, serviceData);
    }

    /**
     * Takes no payload; the callback only signals that home data changed and gets no arguments.
     */
    public static void notifyHomeDataChange(DeviceListener listener) {
        if (listener == null || listener.getDeviceHomeDataChangeListener() == null) {
            return;
        }
        listener.getDeviceHomeDataChangeListener().onDeviceHomeDataChange();
    }

    public static void dispatchServiceEvent(String type, String message, DeviceListener listener) {
        // Repeats dispatch's guard because this method is public and can be called directly with
        // any arguments.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(message) || listener == null) {
            return;
        }
        switch (type) {
            case "skillService_add":
                notifySkillAdd(type, message, listener);
                break;
            case "skillService_delete":
                notifySkillDelete(type, message, listener);
                break;
            case "skillService_profileUpdated":
                notifySkillProfileUpdate(message, listener);
                break;
            case "skillService_profileDeleted":
                notifySkillProfileDelete(message, listener);
                break;
            // The batch types carry a JSON array, parsed with parseList rather than parseObject.
            case "batchBindDevice":
                notifyBatchDeviceAdd(message, listener);
                break;
            case "batchDeviceDataChanged":
                notifyBatchDataChange(message, listener);
                break;
            case "batchDeviceStatus":
                notifyBatchDeviceStatus(message, listener);
                break;
            case "deviceMovedApp":
                notifyDeviceMoved(type, message, listener);
                break;
            case "deviceServiceProfileChange":
                notifyServiceProfileChange(type, message, listener);
                break;
            case "skillService_addDevice":
                notifySkillDeviceAdd(type, message, listener);
                break;
            case "skillService_deleteDevice":
                notifySkillDeviceDelete(type, message, listener);
                break;
            default:
                break;
        }
    }

    public static void dispatchUserHomeChanged(String type, String message, DeviceListener listener) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(message) || listener == null) {
            return;
        }
        // The sub-listener is read once and reused by both branches below.
        UserHomeChangeListener homeListener = listener.getUserHomeChangeListener();
        if (homeListener == null) {
            return;
        }
        MultiHomeChangeInfo entity = AiLifeKitJsonUtil.parseObject(message, MultiHomeChangeInfo.class);
        if (entity == null) {
            return;
        }
        switch (type) {
            // Both branches pass the member home id first and the owner home id second; only the
            // callback differs.
            case "multiHome_mergeHome":
                homeListener.onHomeMerged(entity.getMemberHomeId(), entity.getOwnerHomeId());
                break;
            case "multiHome_unMergeHome":
                homeListener.onHomesDisband(entity.getMemberHomeId(), entity.getOwnerHomeId());
                break;
            default:
                break;
        }
    }
}
