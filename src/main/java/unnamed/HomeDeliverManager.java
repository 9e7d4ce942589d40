/*
 * Singleton around IAiLifeOpenService calls for one gateway's zone and play-task services.
 * Registering builds a DeviceListener that forwards changed services whose ids are "zone" or
 * "playTask" plus one or two digits, unsubscribes the previous listener and subscribes the new
 * one. Querying fetches profile data, parses it into ServiceEntity objects and builds one group
 * entity per zone service, filling play-task fields from the service the zone names. Zones listed
 * by any play task are collected in zoneIds and marked with state 1. Volume and zone-list changes
 * are sent as JSON key-value commands with a mode 0 bundle, and each remote result is mapped to
 * onSuccess or onFailure.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceListener;
import com.huawei.ailife.service.kit.callback.ProfileDataListener;
import com.huawei.ailife.service.kit.model.ProfileDataChangeEntity;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home Deliver management
 */
public class HomeDeliverManager {
    public static final String TAG = "IIl";

    /**
     * Guards only the creation of the instance in getInstance; other methods do not use it.
     */
    public static final Object LOCK = new Object();

    /**
     * Mode sent to getProfileData by getHomeDeliverInfo; commands use mode 0 instead.
     */
    public static final int DEFAULT_MODE = 1;

    /**
     * Replaced on every registerProfileListener call, after the one it replaces is unsubscribed.
     */
    public DeviceListener deviceListener;

    /**
     * Zone ids named in any play task's zoneList. buildHomeDeliverInfoList sets state 1 on groups
     * found here. buildHomeDeliverInfoList clears it before each build, so only ids from the
     * current query count.
     */
    public Set<String> zoneIds = new HashSet<>();

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    public static volatile HomeDeliverManager INSTANCE = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static HomeDeliverManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeDeliverManager();
                }
            }
        }
        return INSTANCE;
    }

    public void registerHomeDeliverInfo(String gatewayId, DataCallback<List<ServiceEntity>> callback) {
        AiLifeKitLog.info(true,TAG, "registerHomeDeliverInfo");
        registerProfileListener(gatewayId, callback);
    }

    public final void registerProfileListener(
            String gatewayId, DataCallback<List<ServiceEntity>> callback) {
        DeviceListener.Builder builder = new DeviceListener.Builder();
        // The listener is keyed by gatewayId, so only profile changes for that gateway reach it.
        builder.addProfileDataListener(gatewayId, new ProfileDataListener() {
            // The list overload is empty; only single-entity changes are reported to the callback.
            @Override
            public void onProfileDataChange(List<ProfileDataChangeEntity> list) {

            }

            @Override
            public void onProfileDataChange(ProfileDataChangeEntity profileDataChangeEntity) {
                AiLifeKitLog.info(true,TAG, "profileDataListener!");
                // A null entity or an empty service list is reported as failure -1 instead of
                // success with an empty list.
                if (profileDataChangeEntity == null) {
                    AiLifeKitLog.info(true,TAG, "onProfileDataChange ProfileDataChangeEntity is null");
                    callback.onFailure(-1, "ProfileDataChangeEntity is null");
                    return;
                }
                List<ServiceEntity> serviceList = profileDataChangeEntity.getServices();
                if (serviceList == null || serviceList.isEmpty()) {
                    AiLifeKitLog.info(true,TAG, "onProfileDataChange serviceList is null");
                    callback.onFailure(-1, "serviceList is null");
                    return;
                }
                List<ServiceEntity> resultList = new ArrayList<>();
                for (ServiceEntity service : serviceList) {
                    if (service == null) {
                        AiLifeKitLog.info(true,TAG, "onProfileDataChange service is invalid");
                        continue;
                    }
                    String serviceId = service.getServiceId();
                    if (TextUtils.isEmpty(serviceId)) {
                        AiLifeKitLog.info(true,TAG, "onProfileDataChange serviceId is null");
                        continue;
                    }
                    // String.matches needs the whole id to match: "zone3" and "playTask12" are
                    // kept, while "zone" and "zone123" are dropped.
                    if (serviceId.matches("zone\\d{1,2}")
                            || serviceId.matches("playTask\\d{1,2}")) {
                        AiLifeKitLog.info(true,TAG, "onProfileDataChange serviceId = ", serviceId);
                        resultList.add(service);
                    }
                }
                // Called even when every service was filtered out, in which case the list is
                // empty.
                callback.onSuccess(resultList);
            }
        });
        // A listener from an earlier registration is unsubscribed first, as it is replaced below.
        AidlCallHelper.callAidlVoid(this::unsubscribeEvent);
        // deviceListener must still hold the old listener when unsubscribeEvent reads it, so the
        // field is replaced only after that call is requested.
        deviceListener = builder.build();
        AidlCallHelper.callAidlVoid(this::subscribeDeviceMap);
    }

    /**
     * Uses the current deviceListener, so it must run after a listener has been built; the device
     * map is sent as a fastjson string.
     */
    public final void subscribeDeviceMap(IAiLifeOpenService service) throws RemoteException {
        String deviceMap = JSON.toJSONString(deviceListener.getDeviceMap());
        service.subscribeDeviceEvent(deviceMap, null, deviceListener);
    }

    public void unregisterHomeDeliverInfo() {
        AiLifeKitLog.info(true,TAG, "unregisterHomeDeliverInfo");
        AidlCallHelper.callAidlVoid(this::unsubscribeEvent);
    }

    /**
     * A null listener makes this a no-op, so unregistering before any registration is harmless.
     */
    public final void unsubscribeEvent(IAiLifeOpenService service) throws RemoteException {
        if (deviceListener != null) {
            AiLifeKitLog.info(true,TAG, "unsubscribeEvent");
            service.unsubscribeEvent(null, deviceListener);
            // The field is not set to null, so a later unsubscribe passes the same listener to the
            // service again.
            deviceListener.clear();
        }
    }

    public void getHomeDeliverInfo(
            String deviceId, DataCallback<List<HomeDeliverGroupInfoEntity>> callback) {
        AiLifeKitLog.info(true,TAG, "getHomeDeliverInfo");
        queryHomeDeliverInfo(deviceId, DEFAULT_MODE, callback);
    }

    public final void queryHomeDeliverInfo(
            String gatewayId, int mode, DataCallback<List<HomeDeliverGroupInfoEntity>> callback) {
        // The device list is read once, when the query is made, and handed unchanged to
        // getProfileData.
        List deviceList = DeviceRepository.getDeviceList();
        AidlCallHelper.callAidlVoid(
                service -> queryHomeDeliverGroup(mode, deviceList, gatewayId, callback, service));
    }

    public final void queryHomeDeliverGroup(
            int mode,
            List deviceList,
            String gatewayId,
            DataCallback dataCallback,
            IAiLifeOpenService service) throws RemoteException {
        service.getProfileData(
                mode,
                deviceList,
                gatewayId,
                null,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int retCode, String retMsg, String data) {
                        AiLifeKitLog.info(true,TAG, "getHomeDeliverGroup getProfileData result:", retCode);
                        // With no callback the result is only logged and dropped.
                        if (dataCallback == null) {
                            AiLifeKitLog.info(true,TAG, "getHomeDeliverGroup callback is null");
                            return;
                        }

                        // Only retCode 0 counts as success; any other code and its message go to
                        // the caller unchanged.
                        if (retCode != 0) {
                            dataCallback.onFailure(retCode, retMsg);
                            return;
                        }
                        // data is expected to be a JSON array of services; a null or empty parse
                        // fails with -1.
                        List<ServiceEntity> serviceList =
                                AiLifeKitJsonUtil.parseList(data, ServiceEntity.class);
                        if (serviceList == null || serviceList.isEmpty()) {
                            AiLifeKitLog.info(true,TAG, "getHomeDeliverGroup serviceList is null");
                            dataCallback.onFailure(-1, "serviceList is null");
                            return;
                        }

                        AiLifeKitLog.info(
                                true,
                                TAG,
                                "getHomeDeliverGroup profile size:",
                                serviceList.size());
                        // Runs on the callback's thread; buildHomeDeliverInfoList is synchronized
                        // so two concurrent results cannot interleave their changes to zoneIds.
                        List<HomeDeliverGroupInfoEntity> homeDeliverGroupInfoEntity =
                                buildHomeDeliverInfoList(serviceList);
                        AiLifeKitLog.info(
                                true,
                                TAG,
                                "getHomeDeliverGroup homeDeliverGroupInfoEntity: ",
                                homeDeliverGroupInfoEntity.size());
                        dataCallback.onSuccess(homeDeliverGroupInfoEntity);
                    }
                });
    }

    /**
     * Synchronized on the instance; fillPlayTaskInfo is also synchronized and is entered on the
     * same thread, which Java monitors allow.
     */
    public final synchronized List<HomeDeliverGroupInfoEntity> buildHomeDeliverInfoList(List<ServiceEntity> serviceList) {
        zoneIds.clear();
        List<HomeDeliverGroupInfoEntity> infoList = new ArrayList<>();
        for (ServiceEntity service : serviceList) {
            // Services with no data, no id or data that is not a JSON object are skipped and
            // produce no entry.
            if (service == null
                    || TextUtils.isEmpty(service.getData())
                    || TextUtils.isEmpty(service.getServiceId())) {
                AiLifeKitLog.info(true,TAG, "createHomeDeliverInfoList service is invalid");
                continue;
            }
            JSONObject dataJson = AiLifeKitJsonUtil.parseJsonObject(service.getData());
            if (dataJson == null) {
                AiLifeKitLog.info(true,TAG, "createHomeDeliverInfoList dataJson is null");
                continue;
            }
            // Only zone services become entries, in input order; play-task services are read only
            // when a zone names them.
            if (service.getServiceId().matches("zone\\d{1,2}")) {
                HomeDeliverGroupInfoEntity zoneIdInfo =
                        createZoneInfo(service.getServiceId(), dataJson, serviceList);
                infoList.add(zoneIdInfo);
            }
        }
        // A second pass is needed because zoneIds is complete only after every zone is processed.
        // Example: zone1 names playTask1, whose zoneList is ["zone1","zone2"]. When zone1 is
        // handled, zone2 may already be built, and this pass still gives both zones state 1.
        for (HomeDeliverGroupInfoEntity info : infoList) {
            String groupId = info.getGroupId();
            if (zoneIds.contains(groupId)) {
                info.setState(1);
            }
        }
        return infoList;
    }

    public final HomeDeliverGroupInfoEntity createZoneInfo(
            String groupId, JSONObject dataJson, List<ServiceEntity> serviceList) {
        HomeDeliverGroupInfoEntity info = new HomeDeliverGroupInfoEntity();
        info.groupId = groupId;
        info.zoneId = dataJson.getString("zoneId");
        info.enable = dataJson.getInteger("enable");
        info.name = dataJson.getString("name");
        info.volume = dataJson.getInteger("volume");
        info.label = dataJson.getString("label");
        info.playTaskId = dataJson.getString("playTask");
        info.faultCode = dataJson.getInteger("faultCode");
        info.volumePercentage = dataJson.getInteger("volumePercentage");
        String playTaskId = dataJson.getString("playTask");
        // A zone without a play task is returned with its task id, source type and play state
        // unset, and it adds nothing to zoneIds.
        if (TextUtils.isEmpty(playTaskId)) {
            AiLifeKitLog.info(true,TAG, "createZoneIdInfo playTaskId is null");
            return info;
        }
        return fillPlayTaskInfo(info, playTaskId, serviceList);
    }

    /**
     * Scans the whole list for each zone. Every service whose id equals playTaskId is applied, so
     * if ids repeat, the last one sets the task fields and all of their zone lists are added.
     */
    public final synchronized HomeDeliverGroupInfoEntity fillPlayTaskInfo(
            HomeDeliverGroupInfoEntity info, String playTaskId, List<ServiceEntity> serviceList) {
        for (ServiceEntity service : serviceList) {
            if (service == null
                    || TextUtils.isEmpty(service.getData())
                    || TextUtils.isEmpty(service.getServiceId())) {
                AiLifeKitLog.info(true,TAG, "createPlayTaskInfo service is invalid");
                continue;
            }
            JSONObject dataJson = AiLifeKitJsonUtil.parseJsonObject(service.getData());
            if (dataJson == null) {
                AiLifeKitLog.info(true,TAG, "createPlayTaskInfo dataJson is null");
                continue;
            }
            // An exact match is required, so "playTask1" does not match "playTask01".
            if (service.getServiceId().equals(playTaskId)) {
                info.setTaskId(dataJson.getString("taskId"));
                info.setSourceType(
                        dataJson.getString("sourceType"));
                info.setPlayState(dataJson.getString("state"));
                String zoneString = dataJson.getString("zoneList");
                AiLifeKitLog.info(true,TAG, "createPlayTaskInfo zonListString: ", zoneString);
                // The continue skips only the zone list; the task fields set just above remain.
                if (TextUtils.isEmpty(zoneString)) {
                    AiLifeKitLog.info(true,TAG, "createPlayTaskInfo zoneString is null");
                    continue;
                }
                List<String> zoneList = AiLifeKitJsonUtil.parseList(zoneString, String.class);
                if (zoneList == null || zoneList.isEmpty()) {
                    AiLifeKitLog.info(true,TAG, "createPlayTaskInfo zoneList is null");
                    continue;
                }
                // Adds to the set shared by the whole build, so zones named by several play tasks
                // are stored once.
                zoneIds.addAll(zoneList);
            }
        }
        return info;
    }

    public void setHomeDeliverVolume(
            String gatewayId,
            String playTaskId,
            String zoneId,
            int volumePercentage,
            DataCallback<String> callback) {
        AiLifeKitLog.info(true,TAG, "setHomeDeliverVolume playTaskId = ", playTaskId, ", zoneId = ", zoneId);
        // Only null falls back to zoneId; an empty playTaskId is still used as the target.
        // Example: playTaskId null and zoneId "zone2" sends the command to "zone2".
        String targetId = playTaskId == null ? zoneId : playTaskId;
        HashMap<String, Object> keyValue = new HashMap<>();
        // The payload is a single key, e.g. volumePercentage 40 gives {"volume":40}.
        keyValue.put("volume", volumePercentage);
        String valueString = JSON.toJSONString(keyValue);
        AiLifeKitLog.info(
                true,
                TAG,
                "setHomeDeliverVolume keyValue = ",
                valueString);
        Bundle extParams = BundleBuilder.createBundle("mode", 0);
        AidlCallHelper.callAidlVoid(
                service ->
                        setHomeDeliverVolumeRemote(
                                gatewayId, targetId, valueString, extParams, callback, service));
    }

    /**
     * Any nonzero retCode goes to onFailure. On success the callback gets the literal "success",
     * and the returned data is ignored.
     */
    public final void setHomeDeliverVolumeRemote(
            String gatewayId,
            String targetId,
            String valueString,
            Bundle extParams,
            DataCallback callback,
            IAiLifeOpenService service) throws RemoteException {
        service.sendCommand(
                gatewayId,
                targetId,
                valueString,
                extParams,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int retCode, String retMsg, String data) {
                        if (callback == null) {
                            AiLifeKitLog.info(true,TAG, "setHomeDeliverVolume callback is null");
                            return;
                        }
                        AiLifeKitLog.info(true,TAG, "setHomeDeliverVolume errorCode：", retCode);

                        if (retCode != 0) {
                            callback.onFailure(retCode, retMsg);
                            return;
                        }
                        callback.onSuccess("success");
                    }
                });
    }

    public void sendHomeDeliverZones(
            String gatewayId, String targetId, List<String> zoneList, DataCallback<String> callback) {
        // zoneList must not be null: toString here would throw before any command is built.
        AiLifeKitLog.info(true,TAG, "sendHomeDeliverInfo zoneList = ", zoneList.toString());
        HashMap<String, Object> keyValue = new HashMap<>();
        // The list is serialized on its own and then placed as a string value, e.g.
        // ["zone1","zone2"] becomes {"zoneList":"[\"zone1\",\"zone2\"]"}.
        keyValue.put("zoneList", JSON.toJSONString(zoneList));
        String valueString =
                JSON.toJSONString(keyValue);
        Bundle extParams = BundleBuilder.createBundle("mode", 0);
        AidlCallHelper.callAidlVoid(
                service ->
                        sendHomeDeliverInfoRemote(
                                gatewayId, targetId, valueString, extParams, callback, service));
    }

    /**
     * Handles the result the same way as setHomeDeliverVolumeRemote: nonzero codes fail, and 0
     * reports "success" without the returned data.
     */
    public final void sendHomeDeliverInfoRemote(
            String gatewayId,
            String targetId,
            String valueString,
            Bundle extParams,
            DataCallback dataCallback,
            IAiLifeOpenService service) throws RemoteException {
        service.sendCommand(
                gatewayId,
                targetId,
                valueString,
                extParams,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int retCode, String retMsg, String data) {
                        if (dataCallback == null) {
                            AiLifeKitLog.info(true,TAG, "sendHomeDeliverInfo callback is null");
                            return;
                        }
                        AiLifeKitLog.info(true,TAG, "sendHomeDeliverInfo errorCode：", retCode);

                        if (retCode != 0) {
                            dataCallback.onFailure(retCode, retMsg);
                            return;
                        }
                        dataCallback.onSuccess("success");
                    }
                });
    }
}
