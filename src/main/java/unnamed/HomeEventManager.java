/*
 * Routes client listener registrations to their event sources. Device listeners go either to the
 * dual-connect gateway or to a BLE session query, location listeners are wrapped in a
 * LocationCallbackTask for CentralApiDelegate, and event and alarm listeners become lists of event
 * names from the fixed groups below, registered with MqttManager under a per-binder id.
 * listenerIds links each listener's binder to that id: getListenerId creates it on first use, and
 * removeListener uses it to unregister from MqttManager and then drops it.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.ailife.service.aidl.IDeviceAlarmEventListener;
import com.huawei.ailife.service.aidl.IEventListener;
import com.huawei.ailife.service.aidl.ILocationListener;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件管理类
 */
public class HomeEventManager {

    /**
     * Used as the tag for every log line here and returned by getTag.
     */
    public static final String TAG = "g6c";

    /**
     * Shared instance returned by getInstance, so listenerIds is shared by every caller that goes
     * through it.
     */
    public static final HomeEventManager INSTANCE = new HomeEventManager();

    /**
     * Keyed by the listener's binder rather than the interface object, so every registration made
     * through the same binder resolves to one id. The concurrent map lets registration and removal
     * run on different binder threads.
     */
    public Map<IBinder, String> listenerIds = new ConcurrentHashMap<>();

    // 子系统
    public List<String> mSubsystemChangedEvents = Arrays.asList("addEvent", "deleteEvent", "refreshEvent");

    /**
     * Each group is a fixed-size list that the register methods copy with addAll into a fresh
     * ArrayList, so the groups themselves are never changed.
     */
    public List<String> mDeviceTopoEvents = Arrays.asList("deviceTopoEvent");

    public List<String> mProfileAttrEvents = Arrays.asList("attrUpdateEvent");

    public List<String> mProfileDataEvents = Arrays.asList("deviceDataChanged", "batchDeviceDataChanged");

    /**
     * deviceDataChanged is also in mProfileDataEvents. A type map holding both profileData and
     * deviceInfo therefore yields an event list with that name twice.
     */
    public List<String> mDeviceInfoEvents = Arrays.asList("deviceInfoSync", "deviceDataChanged", "deviceStatus",
        "deviceMovedApp", "batchDeviceStatus");

    public List<String> mDeviceAddEvents = Arrays.asList("deviceAdded", "bindDevice", "batchBindDevice");

    public List<String> mDeviceDeleteEvents = Arrays.asList("deviceDeleted");

    public List<String> mDeviceAttachEvents = Arrays.asList("thirdPartySubscribe", "thirdPartyUnSubscribe");

    public List<String> mRoomInfoEvents = Arrays.asList("roomAdded", "roomDeleted", "roomNameUpdated");

    public List<String> mHomeDataEvents = Arrays.asList("homeDataChange");

    public List<String> mHomeSkillsEvents = Arrays.asList("skillService_add", "skillService_delete",
        "skillService_addDevice", "skillService_deleteDevice", "skillService_dataUpdated",
        "skillService_profileUpdated", "skillService_profileDeleted");

    public List<String> mUserHomeEvents = Arrays.asList("multiHome_unMergeHome", "multiHome_mergeHome");

    public static HomeEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * The event code is not forwarded; only extra and eventList reach the client. A
     * RemoteException is logged and swallowed, so the sender keeps running when one client fails.
     */
    public static void dispatchEvent(IEventListener callback, int event, String extra, String eventList) {
        if (callback == null) {
            return;
        }
        try {
            callback.onEvent(extra, eventList);
        } catch (RemoteException e) {
            Log.error(true, TAG, "onEvent exception");
        }
    }

    public static String getTag() {
        return TAG;
    }

    public final String getListenerId(IInterface listener) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so two concurrent registrations from one
        // binder get the same UUID. Each later MqttManager registration then reuses that id.
        return listenerIds.computeIfAbsent(listener.asBinder(), binder -> UUID.randomUUID().toString());
    }

    /**
     * 注册设备回调接口
     *
     * @param bundle bundle
     * @param listener listener
     */
    public void registerDeviceListener(Bundle bundle, final IEventListener listener) {
        if (bundle == null) {
            return;
        }
        String deviceId = bundle.getString("deviceId");
        // The deviceId picks the route: dual-connect devices go to the gateway listener registry,
        // and all others go through a BLE session query keyed by tag, deviceId and bleMac.
        if (DeviceGatewayUtils.isDualConnectDevice(deviceId)) {
            DeviceGatewayUtils.registerListener(deviceId, listener);
        } else {
            String tag = bundle.getString("tag");
            String bleMac = bundle.getString("bleMac");
            BleDeviceCommander.getInstance()
                .queryBleSession(tag, deviceId, bleMac, bundle,
                    (event, extra, eventList) -> {
                        // Bridges BLE session events to the client listener via dispatchEvent.
                        dispatchEvent(listener, event, extra, eventList);
                    });
        }
    }

    /**
     * 注销定时器事件回调接口
     *
     * @param listener listener
     */
    public void unregisterAlarmEventListener(IDeviceAlarmEventListener listener) {
        // Alarm listeners are registered under getListenerId, so the shared removeListener path
        // also finds and removes them.
        removeListener(listener);
        Log.info(true, TAG, "unregisterAlarmEventListener");
    }

    /**
     * 注销事件监听
     *
     * @param listener listener
     */
    public void unregisterEventListener(IEventListener listener) {
        removeListener(listener);
        Log.info(true, TAG, "unregisterEventListener");
    }

    /**
     * 注销LocationListener
     *
     * @param listener 回调
     * @throws CentralException 异常
     * @throws RemoteException  远程服务异常
     */
    public void unregisterLocationListener(ILocationListener listener) throws CentralException, RemoteException {
        if (listener == null) {
            return;
        }
        // The passed listener is not matched against anything. The delegate is reset, and the
        // listener is then told "success" on the same call.
        CentralApiDelegate.reset();
        listener.onEvent("success");
        Log.info(true, TAG, "unRegisterLocationListener");
    }

    /**
     * 注册LocationListener
     *
     * @param userId   userId
     * @param listener 回调
     * @throws CentralException 异常
     */
    public void registerLocationListener(String userId, ILocationListener listener) throws CentralException {
        Log.info(true, TAG, "registerLocationListener");
        if (listener == null) {
            return;
        }
        CentralApiDelegate.updateEntry(new LocationCallbackTask(this, listener));
    }

    /**
     * 注册事件
     *
     * @param homeId           homeId
     * @param deviceInfoFilter deviceInfoFilter
     * @param listener         listener
     */
    public void registerAlarmEventListener(String homeId, List<String> deviceInfoFilter,
        final IDeviceAlarmEventListener listener) {
        // A null or empty deviceInfoFilter returns before anything is registered, so no listener
        // id is created either.
        if (deviceInfoFilter == null || deviceInfoFilter.isEmpty() || listener == null) {
            return;
        }
        List<String> eventList = new ArrayList<>();
        // Alarm listeners always subscribe to exactly the profile data events: deviceDataChanged
        // and batchDeviceDataChanged.
        eventList.addAll(mProfileDataEvents);
        int callingPid = Binder.getCallingPid();
        int callingUid = Binder.getCallingUid();
        // Resolves the calling app's packages from the binder caller's uid and pid. These are read
        // on the calling thread, which is why this happens before handing off to MqttManager.
        List<String> pkgNames = ClientManager.getInstance().getPackageListByPid(callingUid, callingPid);
        boolean isLocalService = PackageUtil.isLocalService(pkgNames);
        MqttManager.getInstance()
            .registerCallback(getListenerId(listener), eventList,
                new MqttManager.CallbackEntry(
                    new AlarmEventCallback(this, listener, homeId, deviceInfoFilter, pkgNames), isLocalService));
        Log.info(true, TAG, "registerAlarmEventListener");
    }

    public final void doRegisterEventListener(Map<String, List<String>> filter, List<String> eventList,
        final IEventListener listener) {
        // Any missing argument or an empty event list returns silently. For example, a subsystem
        // map with none of the three known keys builds an empty list, so nothing is registered and
        // listenerIds is untouched.
        if (eventList == null || eventList.isEmpty() || listener == null || listener.asBinder() == null
            || filter == null) {
            return;
        }
        final int callingPid = Binder.getCallingPid();
        final int callingUid = Binder.getCallingUid();
        List<String> pkgNames = ClientManager.getInstance().getPackageListByPid(callingUid, callingPid);
        Log.info(true, TAG, "registerEventListener eventType:", eventList.size());
        MqttManager.getInstance()
            .registerCallback(getListenerId(listener), eventList,
                new MqttManager.CallbackEntry(new ProfileEventCallback(this, listener, pkgNames, filter),
                    PackageUtil.isLocalService(pkgNames)));
        Log.info(true, TAG, "registerEventListener");
    }

    /**
     * 注册子系统事件回调
     *
     * @param subsystemMap subsystemMap
     * @param listener     listener
     */
    public void registerSubsystemEventListener(Map<String, List<String>> subsystemMap, final IEventListener listener) {
        if (subsystemMap == null || listener == null) {
            Log.warn(true, TAG, "registerSubsystemEventListener subsystemMap or listener is null");
            return;
        }
        List<String> eventList = new ArrayList<>();
        // 子系统变更事件
        if (subsystemMap.containsKey("subsystemChanged")) {
            // Only the presence of a key matters when choosing groups. The whole map is still
            // passed on as the filter for ProfileEventCallback.
            eventList.addAll(mSubsystemChangedEvents);
        }
        // 设备topo事件
        if (subsystemMap.containsKey("subsystemDeviceChanged")) {
            eventList.addAll(mDeviceTopoEvents);
        }
        // 设备profile事件
        if (subsystemMap.containsKey("subsystemProfileDataChanged")) {
            eventList.addAll(mProfileAttrEvents);
        }
        doRegisterEventListener(subsystemMap, eventList, listener);
    }

    public void clearListeners() {
        // Drops every id without unregistering from MqttManager. Afterwards removeListener finds
        // no id for those listeners and returns without calling MqttManager.
        listenerIds.clear();
    }

    public void unregisterDeviceListener(Bundle bundle, final IEventListener listener) {
        if (bundle == null) {
            return;
        }
        String deviceId = bundle.getString("deviceId");
        if (DeviceGatewayUtils.isDualConnectDevice(deviceId)) {
            // Mirrors registerDeviceListener's routing. For non-dual-connect devices, only tag and
            // bleMac identify the pending BLE request to cancel.
            DeviceGatewayUtils.unregisterListener(deviceId, listener);
        } else {
            String tag = bundle.getString("tag");
            String bleMac = bundle.getString("bleMac");
            AdvBleConnectionManager.cancelRequest(tag, bleMac);
        }
    }

    public final void removeListener(IInterface listener) {
        if (listener == null || listener.asBinder() == null) {
            return;
        }
        // An unknown binder has no id, so the method returns without touching MqttManager.
        // Unregistering twice is therefore harmless.
        String id = listenerIds.get(listener.asBinder());
        if (id == null) {
            return;
        }
        listenerIds.remove(listener.asBinder());
        // Unregisters by the same id that getListenerId handed to MqttManager.registerCallback.
        MqttManager.getInstance().unregisterDevice(id);
    }

    /**
     * 注册事件
     *
     * @param type     type
     * @param listener listener
     */
    public void registerEventListener(Map<String, List<String>> type, final IEventListener listener) {
        if (type == null || listener == null) {
            return;
        }
        Log.info(true, TAG, "registerEventListener type size:", type.size());
        List<String> eventList = new ArrayList<>();
        // Each recognised key appends its whole event group, and unknown keys are ignored. For
        // example, {"roomInfo", "deviceDelete"} yields roomAdded, roomDeleted, roomNameUpdated and
        // deviceDeleted.
        if (type.containsKey("profileData")) {
            eventList.addAll(mProfileDataEvents);
        }
        if (type.containsKey("deviceInfo")) {
            eventList.addAll(mDeviceInfoEvents);
        }
        if (type.containsKey("deviceAdd")) {
            eventList.addAll(mDeviceAddEvents);
        }
        if (type.containsKey("deviceDelete")) {
            eventList.addAll(mDeviceDeleteEvents);
        }
        if (type.containsKey("deviceAttach")) {
            eventList.addAll(mDeviceAttachEvents);
        }
        if (type.containsKey("roomInfo")) {
            eventList.addAll(mRoomInfoEvents);
        }
        if (type.containsKey("homeSkillChanged")) {
            eventList.addAll(mHomeSkillsEvents);
        }
        if (type.containsKey("homeDataChange")) {
            eventList.addAll(mHomeDataEvents);
        }
        if (type.containsKey("userHomeChange")) {
            eventList.addAll(mUserHomeEvents);
        }
        // The type map is forwarded unchanged as the event filter.
        doRegisterEventListener(type, eventList, listener);
    }
}
