/*
 * Turns notify messages for one client listener into named events. A notify message is a type
 * string plus a JSON body. dispatchEvent is the entry point. For known types it has dealNotifyType
 * unwrap a ControlResponse envelope and choose a handler again from the header's own notify type,
 * through dispatchByNotifyType and then dispatchOtherEvent. Most handlers first check that
 * subscriberDomainMap holds their domain key. They then parse the body, sometimes run an
 * asynchronous query, and end in deliverEvent, which applies a device id filter, the
 * ClientAppManager support check and the attach-state check before calling IEventListener.onEvent.
 * Subsystem and attach-state events call the listener directly and skip those checks.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.ailife.service.aidl.IEventListener;
import com.huawei.ailife.service.openapi.model.HiLinkDevice;
import com.huawei.ailife.service.openapi.model.HiLinkDeviceInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.AttachInfoManager;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MqttResHeaderEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomMqttEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityHelpManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.SignatureInfoTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes notify messages to subscribed clients: parses {@link ControlResponse}, filters by the subscribed
 * domains, device support and attach state, and invokes {@link IEventListener} with serialized JSON.
 */
public class EventUtil {
    /**
     * Keys of subscriberDomainMap whose lists name the subsystem item ids that
     * dealSubsystemDeviceList lets through for topology, attribute and add/delete/refresh events.
     */
    public static final String SUBSYSTEM_CHANGED = "subsystemChanged";
    public static final String SUBSYSTEM_DEVICE_CHANGED = "subsystemDeviceChanged";
    public static final String SUBSYSTEM_PROFILE_DATA_CHANGED = "subsystemProfileDataChanged";
    /**
     * Domain keys looked up in subscriberDomainMap. A handler only runs when its key is present.
     * The lists under PROFILE_DATA and DEVICE_INFO also serve as device id filters for
     * deliverEvent and filterDeviceDataChanges.
     */
    public static final String PROFILE_DATA = "profileData";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String DEVICE_ADD = "deviceAdd";
    public static final String DEVICE_DELETE = "deviceDelete";
    public static final String DEVICE_ATTACH = "deviceAttach";
    public static final String ROOM_INFO = "roomInfo";
    public static final String HOME_SKILL_CHANGED = "homeSkillChanged";
    public static final String HOME_DATA_CHANGE = "homeDataChange";
    public static final String USER_HOME_CHANGE = "userHomeChange";
    public static final String LOG_TAG = "EventUtil";
    /**
     * JSON field names read from a thirdPartySubscribe body by dealThirdPartySubscribe.
     */
    public static final String DOMAIN = "domain";
    public static final String SUBSCRIBE_DEV_INFOS = "subscribeDevInfos";
    /**
     * Keys of each map that reportServiceEvents builds, one map per supported skill type.
     */
    public static final String TYPE = "type";
    public static final String DATA = "data";

    /**
     * Forwards a room notification body unchanged, without any domain key check. The empty device
     * id turns off the device filter, and the attach check then passes for any non-empty
     * subscriber.
     */
    public static void deliverRoomEvent(String eventName, String content, IEventListener listener,
            List<String> subscribers) {
        deliverEvent(new EventPayload(eventName, "", content, subscribers, listener), null);
    }

    /**
     * Same delivery as deliverRoomEvent. It is used for deviceMovedApp, whose body is forwarded
     * unparsed.
     */
    public static void deliverSimpleEvent(String eventName, String content, IEventListener listener,
            List<String> subscribers) {
        deliverEvent(new EventPayload(eventName, "", content, subscribers, listener), null);
    }

    /**
     * Same delivery as deliverRoomEvent. It is used for the skill service notify types, whose body
     * is forwarded unparsed.
     */
    public static void deliverSkillServiceEvent(String eventName, String content, IEventListener listener,
            List<String> subscribers) {
        deliverEvent(new EventPayload(eventName, "", content, subscribers, listener), null);
    }

    /**
     * Final gate for most events. A null payload or listener, an empty event name, or an empty
     * subscriber list drops the event without a log. Otherwise the event passes three checks in
     * order: the device filter, device support, and attach state.
     */
    public static void deliverEvent(EventPayload payload, List<String> deviceFilterIds) {
        if (payload == null) {
            return;
        }
        IEventListener listener = payload.listener;
        if (listener == null || TextUtils.isEmpty(payload.eventName)) {
            return;
        }
        List<String> subscribers = payload.subscribers;
        if (subscribers == null || subscribers.isEmpty()) {
            return;
        }
        // The filter applies only when both the filter list and the payload device id are
        // non-empty. With filter ["A"], device "B" is dropped, device "A" passes, and device ""
        // passes because the check is skipped.
        if ((deviceFilterIds != null && !deviceFilterIds.isEmpty()) && !TextUtils.isEmpty(payload.deviceId)
                && !deviceFilterIds.contains(payload.deviceId)) {
            return;
        }
        // The support check runs only when DeviceManager knows the device. A device missing from
        // that cache skips straight to the attach check.
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(payload.deviceId);
        if (device != null && !ClientAppManager.getInstance().isDeviceSupport(payload.subscribers, payload.deviceId)) {
            return;
        }
        List<String> subscriberList = payload.subscribers;
        String deviceId = payload.deviceId;
        // This check needs at least one non-empty subscriber that passes isAttachAllowed for this
        // device id.
        if (!isDeviceAccessible(subscriberList, deviceId)) {
            return;
        }
        try {
            payload.listener.onEvent(payload.eventName, payload.content);
        } catch (RemoteException exception) {
            Log.error(true, LOG_TAG, new Object[] {"remote exception:", payload.eventName});
        }
    }

    /**
     * Entry point for a raw notify. An empty type, an empty body or a null listener drops it.
     * subscriberDomainMap is not checked here; some handlers below read it without a null check.
     */
    public static void dispatchEvent(String notifyType, String body, IEventListener listener, List<String> subscribers,
            Map<String, List<String>> subscriberDomainMap) {
        if (TextUtils.isEmpty(notifyType) || TextUtils.isEmpty(body) || listener == null) {
            return;
        }
        switch (notifyType) {
            case "deviceInfoSync":
            case "bindDevice":
            case "thirdPartyUnSubscribe":
            case "thirdPartySubscribe":
            case "deviceStatus":
            case "batchDeviceStatus":
            case "batchDeviceDataChanged":
            case "deviceDeleted":
            case "deviceAdded":
            case "deviceMoved":
            case "deviceDataChanged":
            case "roomDeleted":
            case "roomNameUpdated":
            case "deviceNameUpdated":
            case "roomAdded":
            case "deviceMovedApp":
            case "batchBindDevice":
            case "deviceTopoEvent":
            case "attrUpdateEvent":
            case "addEvent":
            case "refreshEvent":
            case "deleteEvent":
            case "skillService_add":
            case "skillService_delete":
            case "skillService_profileDeleted":
            case "skillService_profileUpdated":
            case "skillService_addDevice":
            case "skillService_deleteDevice":
                // For these types the outer notifyType only selects this path. The handler is
                // chosen again from the notify type inside the parsed envelope header, which can
                // differ from the outer one.
                dealNotifyType(body, listener, subscribers, subscriberDomainMap);
                break;
            default:
                // Unlisted types are forwarded with the whole body, envelope included, under the
                // outer type name.
                deliverEvent(new EventPayload(notifyType, "", body, subscribers, listener), null);
                break;
        }
    }

    /**
     * Parses body as a ControlResponse. An unparsable body, a missing header or an empty header
     * notify type stops processing. Only the first of these is logged.
     */
    public static void dealNotifyType(String body, IEventListener listener, List<String> subscribers,
            Map<String, List<String>> subscriberDomainMap) {
        ControlResponse response = JsonUtil.parseObject(body, ControlResponse.class);
        if (response == null) {
            return;
        }
        MqttResHeaderEntity header = response.getHeader();
        if (header == null) {
            return;
        }
        String currentNotifyType = header.getNotifyType();
        if (TextUtils.isEmpty(currentNotifyType)) {
            Log.warn(true, LOG_TAG, new Object[] {"handleNotifyType notifyType is null"});
            return;
        }
        // The envelope's inner body string, not the whole message, is what every handler below
        // parses.
        dispatchByNotifyType(currentNotifyType, response.getBody(), listener, subscribers, subscriberDomainMap);
    }

    /**
     * Chooses the handler from the header notify type. bindDevice and deviceAdded share the same
     * handler. Room events and deviceMovedApp are forwarded unparsed. Any other type goes on to
     * dispatchOtherEvent.
     */
    public static void dispatchByNotifyType(String notifyType, String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        switch (notifyType) {
            case "deviceInfoSync":
                dealDeviceInfoSync(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "bindDevice":
            case "deviceAdded":
                dealDeviceAdd(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "thirdPartySubscribe":
                dealThirdPartySubscribe(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "thirdPartyUnSubscribe":
                dealThirdPartyUnSubscribe(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "deviceStatus":
                dealDeviceStatusChange(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "batchDeviceStatus":
                dealDeviceStatusInfos(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "batchDeviceDataChanged":
                dealBatchDeviceDataChangeJson(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "deviceDeleted":
                dealDeviceDelete(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "deviceDataChanged":
                dealDeviceDataChange(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "deviceMoved":
                dealDeviceMoved(notifyType, notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            case "roomDeleted":
            case "roomNameUpdated":
            case "roomAdded":
                deliverRoomEvent(notifyType, notifyBody, listener, subscribers);
                break;
            case "skillService_add":
                dealHomeSkillChange(notifyType, notifyBody, listener, subscribers);
                break;
            case "deviceMovedApp":
                deliverSimpleEvent(notifyType, notifyBody, listener, subscribers);
                break;
            default:
                dispatchOtherEvent(notifyType, notifyBody, listener, subscribers, subscriberDomainMap);
                break;
        }
    }

    /**
     * Second switch for the remaining types. Types matched by neither switch are dropped silently.
     */
    public static void dispatchOtherEvent(String notifyType, String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        switch (notifyType) {
            case "attrUpdateEvent":
                // The attribute-update, subsystem and topology handlers read subscriberDomainMap
                // with get, so these paths need a non-null map.
                dealAttrUpdateEvent(notifyType, notifyBody, listener, subscriberDomainMap);
                break;
            case "addEvent":
            case "deleteEvent":
            case "refreshEvent":
                dealSubsystemChanged(notifyType, notifyBody, listener, subscriberDomainMap);
                break;
            case "skillService_delete":
            case "skillService_profileDeleted":
            case "skillService_profileUpdated":
            case "skillService_dataUpdated":
            case "skillService_addDevice":
            case "skillService_deleteDevice":
                deliverSkillServiceEvent(notifyType, notifyBody, listener, subscribers);
                break;
            case "deviceTopoEvent":
                // Topology events use the subsystemDeviceChanged allowlist, attribute updates use
                // subsystemProfileDataChanged, and add/delete/refresh use subsystemChanged.
                dealDeviceTopoEvent(notifyType, notifyBody, listener, subscriberDomainMap);
                break;
            case "batchBindDevice":
                dealBatchBindDevice(notifyBody, listener, subscribers, subscriberDomainMap);
                break;
            default:
                break;
        }
    }

    public static void dealDeviceTopoEvent(String notifyType, String notifyBody, IEventListener listener,
            Map<String, List<String>> subscriberDomainMap) {
        dealSubsystemDeviceList(subscriberDomainMap.get(SUBSYSTEM_DEVICE_CHANGED), notifyType, notifyBody, listener);
    }

    public static void dealAttrUpdateEvent(String notifyType, String notifyBody, IEventListener listener,
        Map<String, List<String>> subscriberDomainMap) {
        dealSubsystemDeviceList(subscriberDomainMap.get(SUBSYSTEM_PROFILE_DATA_CHANGED), notifyType, notifyBody,
                listener);
    }

    public static void dealSubsystemChanged(String notifyType, String notifyBody, IEventListener listener,
        Map<String, List<String>> subscriberDomainMap) {
        dealSubsystemDeviceList(subscriberDomainMap.get(SUBSYSTEM_CHANGED), notifyType, notifyBody, listener);
    }

    /**
     * Sends a subsystem event straight to the listener. With a non-empty allowlist, content must
     * parse as a SubsystemDeviceItem array, and only items whose id is in the list are kept, in
     * input order. For example, allow ["s1"] with items s1 and s2 sends just s1. If nothing
     * matches, an empty JSON array is still sent. A null or empty allowlist sends the raw content
     * unfiltered. A body that does not parse as an array sends nothing.
     */
    public static void dealSubsystemDeviceList(List<String> allowDevices, String notifyType, String content,
        IEventListener listener) {
        if (allowDevices != null && !allowDevices.isEmpty()) {
            List<SubsystemDeviceItem> tmpList = JsonUtil.parseArray(content, SubsystemDeviceItem.class);
            if (tmpList == null) {
                return;
            }
            List<SubsystemDeviceItem> resultList = new ArrayList<>();
            for (SubsystemDeviceItem item : tmpList) {
                if (item == null) {
                    continue;
                }
                if (allowDevices.contains(item.getId())) {
                    resultList.add(item);
                }
            }
            dealSubsystemDeviceChange(notifyType, JsonUtil.toJsonString(resultList), listener);
        } else {
            Log.warn(true, LOG_TAG, new Object[] {"dealSubsystemDeviceChange instance is null or empty"});
            dealSubsystemDeviceChange(notifyType, content, listener);
        }
    }

    /**
     * Calls onEvent directly. It skips the subscriber, support and attach checks of deliverEvent,
     * so only the allowlist above limits what the client sees.
     */
    public static void dealSubsystemDeviceChange(String notifyType, String body, IEventListener listener) {
        if (listener == null) {
            return;
        }
        try {
            listener.onEvent(notifyType, body);
        } catch (RemoteException exception) {
            Log.error(true, LOG_TAG, new Object[] {"dealSubsystemDeviceChange remote exception:", notifyType});
        }
    }

    /**
     * Parses the notification as a HomeSkill and queries the full skill by home id and skill id.
     * The event is delivered from the query callback, not from this method. A body that does not
     * parse stops processing before any query.
     */
    public static void dealHomeSkillChange(String notifyType, String notifyBody, IEventListener listener,
            List<String> subscribers) {
        HomeSkill tmpSkill = JsonUtil.parseObject(notifyBody, HomeSkill.class);
        if (tmpSkill == null) {
            Log.warn(true, LOG_TAG, new Object[] {"homeSkill is null"});
            return;
        }
        SkillQueryTask task = new SkillQueryTask(tmpSkill.getHomeId(), tmpSkill.getHomeSkillId(),
                (errorCode, msg, skills) -> onHomeSkillResult(tmpSkill, notifyType, subscribers, listener, errorCode,
                        msg, skills));
        task.executeParallel();
    }

    /**
     * Runs when the skill query finishes. A non-zero error code or an empty result delivers
     * nothing. Only the first returned skill is sent, with the notification's home id written onto
     * it.
     */
    private static void onHomeSkillResult(HomeSkill tmpSkill, String notifyType, List<String> subscribers,
        IEventListener listener, int errorCode, String errorMsg, List<HomeSkill> skills) {
        if (errorCode != 0) {
            return;
        }
        if (skills == null || skills.isEmpty()) {
            return;
        }
        HomeSkill skill = skills.get(0);
        skill.setHomeId(tmpSkill.getHomeId());
        deliverEvent(new EventPayload(notifyType, "", JsonUtil.toJsonString(skill), subscribers, listener), null);
    }

    /**
     * One device data change can produce up to three events. quickMenuDataChange is sent when a
     * changed service matches the product's path and deviceInfo is subscribed. A single
     * deviceDataChanged plus a one-entry batchDeviceDataChanged are sent when profileData is
     * subscribed. Service profile events come from reportServiceEvents. All of this needs the
     * device to be present in DeviceManager.
     */
    public static void dealDeviceDataChange(String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        DeviceDataChangeEntity entity = JsonUtil.parseObject(notifyBody, DeviceDataChangeEntity.class);
        if (entity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceDataChange entity is null"});
            return;
        }
        HiLinkDeviceEntity hiLinkEntity = DeviceManager.getInstance().get(entity.getDeviceId());
        if (hiLinkEntity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceDataChange hiLinkDeviceEntity is null"});
            return;
        }
        HiLinkDeviceInfo hiLinkDevice = DeviceQueryManager.getInstance().toHiLinkDevice(hiLinkEntity);
        if (hiLinkDevice == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceDataChange hiLinkDevice is null"});
            return;
        }
        // The quick-menu event carries the converted device info as JSON, filtered by the
        // deviceInfo list.
        if (QuickMenuUtil.hasMatchingPath(entity.getServices(), hiLinkDevice.getProductId())
                && subscriberDomainMap != null && subscriberDomainMap.containsKey(DEVICE_INFO)) {
            deliverEvent(new EventPayload("quickMenuDataChange", hiLinkDevice.getDeviceId(),
                    JsonUtil.toJsonString(hiLinkDevice), subscribers, listener), subscriberDomainMap.get(DEVICE_INFO));
        }
        if (subscriberDomainMap != null && subscriberDomainMap.containsKey(PROFILE_DATA)) {
            deliverEvent(new EventPayload("deviceDataChanged", entity.getDeviceId(),
                    JsonUtil.toJsonString(entity), subscribers, listener), subscriberDomainMap.get(PROFILE_DATA));
            // The single change is wrapped in a list so that the batch path also reaches clients
            // that listen for batch events.
            List<DeviceDataChangeEntity> items = new ArrayList<>();
            items.add(entity);
            dealBatchDeviceDataChange(items, listener, subscribers, subscriberDomainMap);
        }
        // Runs whether or not profileData is subscribed. The method applies its own checks.
        reportServiceEvents(listener, subscribers, entity.getServices(), entity.getDeviceId());
    }

    /**
     * parseArray may yield null for a bad body. dealBatchDeviceDataChange treats that like an
     * empty list and only logs.
     */
    public static void dealBatchDeviceDataChangeJson(String notifyBody, IEventListener listener,
        List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        dealBatchDeviceDataChange(JsonUtil.parseArray(notifyBody, DeviceDataChangeEntity.class),
                listener, subscribers, subscriberDomainMap);
    }

    /**
     * A null domain map yields an empty device list, which filterDeviceDataChanges treats as
     * allowing all devices. The filtered entries are delivered under an empty device id, so
     * deliverEvent's own filter is inactive, and per-device filtering relies on
     * filterDeviceDataChanges. An empty filtered result is still delivered as an empty array.
     */
    public static void dealBatchDeviceDataChange(List<DeviceDataChangeEntity> entityList, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (entityList == null || entityList.isEmpty()) {
            Log.warn(true, LOG_TAG, new Object[] {"dealBatchDeviceDataChange entity list is empty"});
            return;
        }
        List<String> subscribeDeviceList;
        if (subscriberDomainMap != null) {
            subscribeDeviceList = subscriberDomainMap.get(PROFILE_DATA);
        } else {
            subscribeDeviceList = CompatUtil.emptyList();
        }
        List<DeviceDataChangeEntity> entities = filterDeviceDataChanges(entityList, subscribeDeviceList, subscribers);
        if (subscriberDomainMap != null && subscriberDomainMap.containsKey(PROFILE_DATA)) {
            deliverEvent(new EventPayload("batchDeviceDataChanged", "", JsonUtil.toJsonString(entities),
                    subscribers, listener), subscriberDomainMap.get(PROFILE_DATA));
        }
    }

    /**
     * Keeps the input order. A null or empty deviceIds list allows every device id. An entry is
     * kept only if the subscribers also support its device and one of them may see it by attach state.
     */
    public static List<DeviceDataChangeEntity> filterDeviceDataChanges(List<DeviceDataChangeEntity> entityList,
            List<String> deviceIds, List<String> subscribers) {
        if (entityList == null || entityList.isEmpty()) {
            return CompatUtil.emptyList();
        }
        List<DeviceDataChangeEntity> entities = new ArrayList<>();
        for (DeviceDataChangeEntity dataChangeEntity : entityList) {
            if (dataChangeEntity == null) {
                continue;
            }
            String deviceId = dataChangeEntity.getDeviceId();
            // The device id is checked against the subscribed device list through isDomainAllowed.
            // An empty id fails only when that list is non-empty.
            if (!isDomainAllowed(deviceId, deviceIds)) {
                continue;
            }
            if (!ClientAppManager.getInstance().isDeviceSupport(subscribers, dataChangeEntity.getDeviceId())) {
                continue;
            }
            if (!isDeviceAccessible(subscribers, deviceId)) {
                continue;
            }
            entities.add(dataChangeEntity);
        }
        return entities;
    }

    /**
     * Returns true as soon as one non-empty subscriber passes isAttachAllowed. For ["", "pkgA"],
     * the empty entry is skipped and the result is that of pkgA. A null or empty list, or one with
     * only empty entries, returns false.
     */
    public static boolean isDeviceAccessible(List<String> subscribers, String deviceId) {
        if (subscribers == null || subscribers.isEmpty()) {
            return false;
        }
        for (String subscriber : subscribers) {
            if (TextUtils.isEmpty(subscriber)) {
                continue;
            }
            if (isAttachAllowed(subscriber, deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in order, and the first one that applies decides. A local service always
     * passes, even with an empty device id. An empty device id passes. An empty subscriber fails.
     * A subscriber with no signature info, or with supportAttach other than 1, passes. Only
     * attach-capable clients reach the profile query below.
     */
    public static boolean isAttachAllowed(String subscriber, String deviceId) {
        if (PackageUtil.isLocalService(subscriber)) {
            return true;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        if (TextUtils.isEmpty(subscriber)) {
            return false;
        }
        SignatureInfoTable signatureInfo = ClientAppManager.getInstance().getSignatureInfo(subscriber);
        if (signatureInfo == null) {
            return true;
        }
        if (signatureInfo.getSupportAttach() != 1L) {
            return true;
        }
        // Clients that support attach only see devices whose attach state is 1
        List<String> deviceIds = new ArrayList<>(1);
        deviceIds.add(deviceId);
        // The query asks for just this one device. An empty answer is a denial, not a pass.
        String attachProfile = DeviceQueryManager.getInstance().getAttachProfileJson(subscriber, deviceIds);
        if (TextUtils.isEmpty(attachProfile)) {
            return false;
        }
        List<AttachInfo.AttachDeviceState> deviceStates = JsonUtil.parseArray(attachProfile,
                AttachInfo.AttachDeviceState.class);
        if (deviceStates == null || deviceStates.isEmpty()) {
            return false;
        }
        // Only the first state is read, matching the single requested device id. An unparsable or
        // empty array also denies access.
        AttachInfo.AttachDeviceState attachDeviceState = CompatUtil.getFirstElement(deviceStates);
        return attachDeviceState != null && attachDeviceState.getAttachState() == 1;
    }

    /**
     * A null or empty list allows every value, even an empty one. Otherwise the value must be
     * non-empty and contained in the list. For example, list ["d1"] gives "d1" true, "d2" false
     * and "" false.
     */
    public static boolean isDomainAllowed(String domain, List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domains.contains(domain)) {
            return true;
        }
        return false;
    }

    /**
     * Reports ability data for the changed services. Nothing is sent unless the device is cached,
     * the change has services, some subscriber may see the device, and the device has supported
     * skills.
     */
    public static void reportServiceEvents(IEventListener listener, List<String> subscribers,
        List<ServiceEntity> changedServices, String changedDeviceId) {
        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceManager.getInstance().get(changedDeviceId);
        if (hiLinkDeviceEntity == null || changedServices == null || changedServices.isEmpty()) {
            return;
        }
        if (!isDeviceAccessible(subscribers, changedDeviceId)) {
            return;
        }
        List<String> skillList = SkillDeviceHelper.getInstance().getSupportedSkills(hiLinkDeviceEntity);
        if (skillList == null || skillList.isEmpty()) {
            return;
        }
        List<Map> servicesList = new ArrayList<>();
        // A JSON round trip gives a separate entity, so the setServices call below leaves the
        // cached DeviceManager entity unchanged.
        HiLinkDeviceEntity tempEntity = JsonUtil
            .parseObject(JsonUtil.toJsonString(hiLinkDeviceEntity), HiLinkDeviceEntity.class);
        // Only the changed services are kept, so the ability data reflects this change rather than
        // the device's full service set.
        tempEntity.setServices(changedServices);
        List<HiLinkDeviceEntity> tempList = new ArrayList<>();
        tempList.add(tempEntity);
        // Each non-empty skill type yields at most one map, {type, data}. data is the first item
        // returned for that type, and types with no data are skipped.
        for (String type : skillList) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            List serviceDataList = AbilityHelpManager.getInstance().getServiceDataList(type, tempList);
            if (serviceDataList == null || serviceDataList.isEmpty()) {
                continue;
            }
            // The map starts with the type entry and then receives the data entry, giving the two
            // keys TYPE and DATA.
            HashMap service = MapUtils.singletonMap(TYPE, type);
            service.put(DATA, serviceDataList.get(0));
            servicesList.add(service);
        }
        if (servicesList.isEmpty()) {
            return;
        }
        Log.info(true, LOG_TAG, new Object[] {"report service event:", servicesList.size()});
        for (Map service : servicesList) {
            if (service == null) {
                continue;
            }
            // The empty filter list disables device filtering. The payload device id is "", so
            // the device's attach state is checked above.
            deliverEvent(new EventPayload("deviceServiceProfileChange", "",
                JsonUtil.toJsonString(service), subscribers, listener), CompatUtil.emptyList());
        }
    }

    /**
     * Needs the deviceDelete domain key. The event content is the bare device id string, not JSON,
     * and it is sent with an empty payload device id, so no device filter applies.
     */
    public static void dealDeviceDelete(String notifyDeviceBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_DELETE)) {
            return;
        }
        DeviceDataChangeEntity deviceEntity = JsonUtil.parseObject(notifyDeviceBody, DeviceDataChangeEntity.class);
        if (deviceEntity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceDelete entity is null"});
            return;
        }
        deliverEvent(
                new EventPayload("deviceDeleted", "", deviceEntity.getDeviceId(), subscribers, listener),
                null);
    }

    /**
     * Needs the deviceAdd domain key. Only the device id is taken from the body. The full entity
     * is fetched through queryDeviceInfo, and the event is delivered from the callback.
     */
    public static void dealDeviceAdd(String notifyDeviceBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_ADD)) {
            return;
        }
        HiLinkDeviceEntity deviceBaseEntity = JsonUtil.parseObject(notifyDeviceBody, HiLinkDeviceEntity.class);
        if (deviceBaseEntity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceAdd entity is null"});
            return;
        }
        queryDeviceInfo(deviceBaseEntity.getDeviceId(),
                (errorCode, msg, deviceEntity) -> onDeviceAddResult(subscribers, listener, errorCode, msg, deviceEntity));
    }

    /**
     * The errorCode is ignored, and only a null entity stops the delivery. The entity is marked
     * owner and stored in DeviceManager before delivery. Later lookups therefore find it, and the
     * support check in deliverEvent can then run for it.
     */
    private static void onDeviceAddResult(List<String> subscribers, IEventListener listener,
        int errorCode, String msg, HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        deviceEntity.setRole("owner");
        DeviceManager.getInstance().put(deviceEntity);
        HiLinkDevice deviceInfo = DeviceQueryManager.getInstance().toHiLinkDevice(deviceEntity);
        deliverEvent(new EventPayload("deviceAdded", "", JsonUtil.toJsonString(deviceInfo), subscribers,
            listener), null);
    }

    /**
     * Needs the deviceInfo domain key. As with device add, the full entity is fetched by id and
     * delivered from the callback.
     */
    public static void dealDeviceInfoSync(String notifyDeviceBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_INFO)) {
            return;
        }
        HiLinkDeviceEntity deviceBaseEntity = JsonUtil.parseObject(notifyDeviceBody, HiLinkDeviceEntity.class);
        if (deviceBaseEntity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceInfoSync entity is null"});
            return;
        }
        queryDeviceInfo(deviceBaseEntity.getDeviceId(),
                (errorCode, msg, deviceEntity) -> onDeviceInfoSyncResult(subscribers, listener, subscriberDomainMap,
                        errorCode, msg, deviceEntity));
    }

    private static void onDeviceInfoSyncResult(List<String> subscribers, IEventListener listener,
        Map<String, List<String>> subscriberDomainMap, int errorCode, String msg, HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        HiLinkDeviceInfo deviceInfo = DeviceQueryManager.getInstance().toHiLinkDevice(deviceEntity);
        if (deviceInfo == null) {
            return;
        }
        // Unlike device add, this event carries the device id, so the deviceInfo list filters it.
        // The map captured by the lambda was checked to be non-null before the query started.
        deliverEvent(new EventPayload("deviceInfoSync", deviceInfo.getDeviceId(), JsonUtil.toJsonString(deviceInfo),
            subscribers, listener), subscriberDomainMap.get(DEVICE_INFO));
    }

    /**
     * Two-step lookup: it resolves the home id for the device, then requests the device properties
     * within that home. If the first step fails or returns an empty home id, the callback is never
     * invoked, so callers receive nothing rather than an error.
     */
    public static void queryDeviceInfo(String deviceId, BaseCallback<HiLinkDeviceEntity> callback) {
        HomeManager.InstanceHolder.getInstance().getHomeId(deviceId, (
            errorCode, msg, homeId) -> onDeviceQueryResult(deviceId, callback, errorCode, msg,
                    homeId));
    }

    private static void onDeviceQueryResult(String deviceId, BaseCallback<HiLinkDeviceEntity> callback,
        int requestCode, String msg, String homeId) {
        if (requestCode != 0) {
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            return;
        }
        HomeDataFacade.getInstance().getDeviceProperty(homeId, deviceId, callback);
    }

    /**
     * Needs the deviceAdd domain key. The body's deviceInfos field is a JSON array string. Ids of
     * bound devices that the subscribers support are collected into a set, which drops duplicates
     * and empty ids.
     */
    public static void dealBatchBindDevice(String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_ADD)) {
            return;
        }
        String deviceInfos = JsonUtil.getString(notifyBody, "deviceInfos");
        if (TextUtils.isEmpty(deviceInfos)) {
            Log.warn(true, LOG_TAG, new Object[] {"dealBatchBindDevice content is empty"});
            return;
        }
        List<HiLinkDeviceEntity> bindDevices = JsonUtil.parseArray(deviceInfos, HiLinkDeviceEntity.class);
        Set<String> bindDeviceId = new HashSet<>();
        for (HiLinkDeviceEntity deviceBaseEntity : bindDevices) {
            if (deviceBaseEntity == null) {
                continue;
            }
            if (TextUtils.isEmpty(deviceBaseEntity.getDeviceId())) {
                continue;
            }
            if (!ClientAppManager.getInstance().isDeviceSupport(subscribers, deviceBaseEntity.getDeviceId())) {
                continue;
            }
            bindDeviceId.add(deviceBaseEntity.getDeviceId());
        }
        // The device list is fetched with an empty id list. The result is narrowed to bindDeviceId
        // in onGetDevicesResult.
        DeviceMgrOpenApi.getDevices(CompatUtil.emptyList(),
                (errorCode, msg,
                        deviceList) -> onGetDevicesResult(bindDeviceId, subscribers, listener, errorCode, msg,
                                deviceList));
    }

    /**
     * A non-zero error code or an empty result is logged, and nothing is delivered. Otherwise only
     * devices whose ids were collected are converted and sent as one list. If none match, an empty
     * array is still delivered.
     */
    private static void onGetDevicesResult(Set<String> bindDeviceId, List<String> subscribers, IEventListener listener,
        int errorCode, String msg, List<HiLinkDeviceEntity> deviceList) {
        Log.info(true, LOG_TAG, new Object[] {"getDevices from cloud, errorCode: ", errorCode});
        if (errorCode != 0 || deviceList == null || deviceList.isEmpty()) {
            Log.info(true, LOG_TAG,
                new Object[] {"getDevices error:", errorCode, "; msg:", msg});
            return;
        }
        List<HiLinkDeviceInfo> data = new ArrayList<>();
        for (HiLinkDeviceEntity deviceEntity : deviceList) {
            if (deviceEntity == null) {
                continue;
            }
            if (TextUtils.isEmpty(deviceEntity.getDeviceId())) {
                continue;
            }
            if (!bindDeviceId.contains(deviceEntity.getDeviceId())) {
                continue;
            }
            HiLinkDeviceInfo deviceInfo = DeviceQueryManager.getInstance().toHiLinkDevice(deviceEntity);
            data.add(deviceInfo);
        }
        deliverEvent(new EventPayload("batchBindDevice", "", JsonUtil.toJsonString(data), subscribers,
            listener), null);
    }

    /**
     * Needs the deviceInfo domain key. Only the first room member info, and its first member, is
     * reported. Any further moved devices in the same notification are not reported.
     */
    public static void dealDeviceMoved(String notifyType, String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_INFO)) {
            return;
        }
        RoomMqttEntity roomMqttEntity = JsonUtil.parseObject(notifyBody, RoomMqttEntity.class);
        if (roomMqttEntity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceMoved roomMqttEntity is null"});
            return;
        }
        List<RoomMemberInfoEntity> roomMemberInfoList = roomMqttEntity.getRoomMemberInfo();
        if (roomMemberInfoList == null || roomMqttEntity.getRoomMemberInfo().isEmpty()) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceMoved roomMemberInfoList is null"});
            return;
        }
        RoomMemberInfoEntity roomMemberInfo = CompatUtil.getFirstElement(roomMemberInfoList);
        if (roomMemberInfo == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceMoved roomMemberInfo is null"});
            return;
        }
        List<RoomMemberInfoEntity.Members> members = roomMemberInfo.getMembers();
        if (members == null || members.isEmpty()) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceMoved members is null"});
            return;
        }
        RoomMemberInfoEntity.Members member = CompatUtil.getFirstElement(members);
        if (member == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceMoved member is null"});
            return;
        }
        // Device details come from the local cache, not from the notification. The event is named
        // after the incoming notify type and filtered by the deviceInfo list using the member's
        // device id.
        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceManager.getInstance().get(member.getDeviceId());
        HiLinkDevice deviceInfo = DeviceQueryManager.getInstance().toHiLinkDevice(hiLinkDeviceEntity);
        deliverEvent(
                new EventPayload(notifyType, member.getDeviceId(), JsonUtil.toJsonString(deviceInfo), subscribers,
                        listener),
                subscriberDomainMap.get(DEVICE_INFO));
    }

    /**
     * Entries are filtered per device against the deviceInfo list. The batch is then delivered
     * under an empty device id, so deliverEvent's own filter is inactive for it.
     */
    public static void dealBatchDeviceStatusChange(List<DeviceDataChangeEntity> entityList, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_INFO)) {
            Log.warn(true, LOG_TAG, new Object[] {"dealBatchDeviceStatusChange deviceMap not match"});
            return;
        }
        if (entityList == null || entityList.isEmpty()) {
            Log.warn(true, LOG_TAG, new Object[] {"dealBatchDeviceStatusChange dataEntity is empty"});
            return;
        }
        List<String> subscribeDeviceList = subscriberDomainMap.get(DEVICE_INFO);
        List<DeviceDataChangeEntity> entities = filterDeviceDataChanges(entityList, subscribeDeviceList, subscribers);
        deliverEvent(new EventPayload("batchDeviceStatus", "", JsonUtil.toJsonString(entities), subscribers,
                listener), subscriberDomainMap.get(DEVICE_INFO));
    }


    /**
     * The deviceStatus field holds a JSON array string of status entries. An unparsable array
     * reaches dealBatchDeviceStatusChange as null, and it only logs.
     */
    public static void dealDeviceStatusInfos(String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        String statusInfos = JsonUtil.getString(notifyBody, "deviceStatus");
        if (TextUtils.isEmpty(statusInfos)) {
            Log.warn(true, LOG_TAG, new Object[] {"deviceStatusInfos is empty"});
            return;
        }
        List<DeviceDataChangeEntity> entityList = JsonUtil.parseArray(statusInfos, DeviceDataChangeEntity.class);
        dealBatchDeviceStatusChange(entityList, listener, subscribers, subscriberDomainMap);
    }

    /**
     * The notifyType parameter carries the notify body JSON, as dispatchByNotifyType passes
     * notifyBody here. Two events follow: a one-entry batchDeviceStatus, then deviceStatus with
     * the cached device info, filtered by this device id.
     */
    public static void dealDeviceStatusChange(String notifyType, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_INFO)) {
            return;
        }
        DeviceDataChangeEntity deviceEntity = JsonUtil.parseObject(notifyType, DeviceDataChangeEntity.class);
        if (deviceEntity == null) {
            Log.warn(true, LOG_TAG, new Object[] {"dealDeviceStatusChange entity is null"});
            return;
        }
        List<DeviceDataChangeEntity> entityList = new ArrayList<>();
        entityList.add(deviceEntity);
        dealBatchDeviceStatusChange(entityList, listener, subscribers, subscriberDomainMap);
        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceManager.getInstance().get(deviceEntity.getDeviceId());
        HiLinkDevice deviceInfo = DeviceQueryManager.getInstance().toHiLinkDevice(hiLinkDeviceEntity);
        deliverEvent(
            new EventPayload("deviceStatus", deviceEntity.getDeviceId(),
                JsonUtil.toJsonString(deviceInfo), subscribers, listener),
            subscriberDomainMap.get(DEVICE_INFO));
    }

    /**
     * Needs the deviceAttach domain key, and the body's domain must be one of the subscribers. For
     * each listed device id, the stored attach state for that domain is collected. Ids with no
     * stored state are skipped. An item with an empty device id aborts the whole notification, not
     * just that item.
     */
    public static void dealThirdPartyUnSubscribe(String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_ATTACH)) {
            return;
        }
        AttachInfo.AttachNotifyBody attachNotifyBody = JsonUtil.parseObject(notifyBody,
                AttachInfo.AttachNotifyBody.class);
        if (attachNotifyBody == null) {
            return;
        }
        List<AttachInfo.AttachDeviceItem> itemList = attachNotifyBody.getItems();
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        String domain = attachNotifyBody.getDomain();
        if (subscribers == null || !subscribers.contains(domain)) {
            return;
        }
        AttachInfo attachInfo = AttachInfoManager.getInstance().get(domain);
        if (attachInfo == null) {
            return;
        }
        Map<String, AttachInfo.AttachDeviceState> map = attachInfo.getDeviceStates();
        if (map == null || map.isEmpty()) {
            return;
        }
        List<AttachInfo.AttachDeviceState> stateList = new ArrayList<>();
        for (AttachInfo.AttachDeviceItem item : itemList) {
            if (item == null) {
                continue;
            }
            String deviceId = item.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            if (map.containsKey(deviceId)) {
                stateList.add(map.get(deviceId));
            }
        }
        notifyAttachStateChange(subscribers, stateList, listener);
    }

    /**
     * Mirrors dealThirdPartyUnSubscribe, but reads the domain and the subscribeDevInfos array as
     * separate JSON fields of the body. An empty device id again aborts the whole notification.
     */
    public static void dealThirdPartySubscribe(String notifyBody, IEventListener listener,
            List<String> subscribers, Map<String, List<String>> subscriberDomainMap) {
        if (subscriberDomainMap == null || !subscriberDomainMap.containsKey(DEVICE_ATTACH)) {
            return;
        }
        String domain = JsonUtil.getString(notifyBody, DOMAIN);
        if (subscribers == null || !subscribers.contains(domain)) {
            return;
        }
        AttachInfo attachInfo = AttachInfoManager.getInstance().get(domain);
        if (attachInfo == null) {
            return;
        }
        Map<String, AttachInfo.AttachDeviceState> map = attachInfo.getDeviceStates();
        if (map == null || map.isEmpty()) {
            return;
        }
        String subscribeDevice = JsonUtil.getString(notifyBody, SUBSCRIBE_DEV_INFOS);
        List<HiLinkDeviceEntity> basicEntities = JsonUtil.parseArray(subscribeDevice, HiLinkDeviceEntity.class);
        if (basicEntities == null || basicEntities.isEmpty()) {
            return;
        }
        List<AttachInfo.AttachDeviceState> stateList = new ArrayList<>();
        for (HiLinkDeviceEntity basicEntity : basicEntities) {
            if (basicEntity == null) {
                continue;
            }
            String deviceId = basicEntity.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            if (map.containsKey(deviceId)) {
                stateList.add(map.get(deviceId));
            }
        }
        notifyAttachStateChange(subscribers, stateList, listener);
    }

    /**
     * Sends the collected attach states directly to the listener, bypassing deliverEvent. An empty
     * state list, for example when no listed device had a stored state, sends nothing.
     */
    public static void notifyAttachStateChange(List<String> subscribers, List<AttachInfo.AttachDeviceState> stateList,
            IEventListener listener) {
        if (listener == null || subscribers == null || subscribers.isEmpty() || stateList == null
                || stateList.isEmpty()) {
            return;
        }
        try {
            listener.onEvent("attachStateChange", JsonUtil.toJsonString(stateList));
        } catch (RemoteException e) {
            Log.error(true, LOG_TAG,
                    new Object[] {"onThirdPartySubscribeEvent remote exception:", "attachStateChange"});
        }
    }

    /**
     * Mutable holder for one event. deviceId drives both filters in deliverEvent. An empty
     * deviceId turns off the device filter and lets the attach check pass whenever some subscriber
     * is non-empty.
     */
    public static class EventPayload {
        public String eventName;
        public String deviceId;
        public String content;
        public List<String> subscribers;
        public IEventListener listener;

        /**
         * Stores the given references as they are, without copying the subscriber list.
         */
        public EventPayload(String eventName, String deviceId, String content, List<String> subscribers,
                IEventListener listener) {
            this.eventName = eventName;
            this.deviceId = deviceId;
            this.content = content;
            this.subscribers = subscribers;
            this.listener = listener;
        }
    }
}
