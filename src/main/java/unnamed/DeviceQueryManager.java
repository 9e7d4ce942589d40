/*
 * Answers device, service, profile, attach-state, scan, command and user-setting queries for
 * client packages, turning stored or cloud HiLinkDeviceEntity records into HiLinkDevice results
 * and returning them through BaseCallback. Several public entry points branch on an integer mode,
 * where 0 reads local stores, 1 goes through the login check to a remote fetch, and some add a
 * third path such as rate-limited auto fetch or BLE. Device lists are narrowed per client package,
 * by attach state when any package supports attach and by ClientAppManager otherwise, and then
 * converted by toHiLinkDevice, which also rewrites the entity's name. The singleton's
 * lastFetchTime and intervalMs are shared by getDeviceAuto and the 503 backoff, and syncLock joins
 * the two parallel user-setting requests. Several paths move work to a pool thread with
 * ThreadPoolUtil.execute and deliver the result back on the main thread.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ailife.service.openapi.model.HiLinkDevice;
import com.huawei.ailife.service.openapi.model.LocalHiLinkDevice;
import com.huawei.ailife.service.openapi.model.UserSettingDataEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.AttachInfoManager;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.devicemanager.profile.entity.DeviceVersionEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityHelpManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.store.ServiceGroupManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.SignatureInfoTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryListEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.LocalControlApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceQueryManager {
    /**
     * Log tag passed to every Log call in this class.
     */
    public static final String TAG = "icb";

    /**
     * Bundle key read in getProfileDataByService mode 2, JSON key read from each scan entry in
     * buildLocalDevices, and map key in buildCommandParams.
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Key for the payload, both in the mode-2 profile bundle and in the local-control command map
     * built by buildCommandParams.
     */
    public static final String KEY_DATA = "data";

    public static final String KEY_CONFIG_NAME = "configName";

    /**
     * Key read from the customer-data JSON returned for KEY_CATEGORY_SORT; its String value
     * becomes the room sort.
     */
    public static final String KEY_SEQ = "seq";

    /**
     * Customer-data key requested by loadUserSettings for the room sort, answered in
     * onRoomSortResult.
     */
    public static final String KEY_CATEGORY_SORT = "categorySort";

    /**
     * Used both as the customer-data key requested and as the key read back from the returned JSON
     * for the smart home name.
     */
    public static final String KEY_FAMILY_NAME = "familynamekey";

    /**
     * Compared with BaseDeviceEnvironment.getLanguage() by isChineseLocale; the comparison is
     * exact, so a value such as zh-cn would not match.
     */
    public static final String LOCALE_ZH_CN = "zh-CN";

    // 归一设备拓展名模式的名称规则：规则为“(数字)”或者“”
    public static final String NAME_SUFFIX_PATTERN = "^(\\(\\d+\\))?$";

    /**
     * Each 503 reply adds this 600000 ms (10 minutes) to intervalMs through increaseBackoff.
     */
    public static final int BACKOFF_STEP_MS = 10 * 60 * 1000;

    /**
     * Ceiling for intervalMs: 3600000 ms (60 minutes); starting from the 5-minute default, the
     * sixth 503 reply (5+6×10 = 65 minutes) is clamped to 60.
     */
    public static final int BACKOFF_MAX_MS = 60 * 60 * 1000;

    /**
     * Starting value of intervalMs, 300000 ms (5 minutes): the minimum gap getDeviceAuto keeps
     * between remote fetches.
     */
    public static final int DEFAULT_INTERVAL_MS = 5 * 60 * 1000;

    public static final int DEFAULT_ITEM_LIMIT = 10;

    /**
     * Eagerly created single instance; lastFetchTime, intervalMs and syncLock are therefore shared
     * by every caller of getInstance().
     */
    public static final DeviceQueryManager INSTANCE = new DeviceQueryManager();

    /**
     * 上一次请求时间
     */
    public long lastFetchTime = 0;

    /**
     * 当前请求间隔
     */
    public int intervalMs = DEFAULT_INTERVAL_MS;

    /**
     * Guards the check-and-reset of the two completion flags in tryCompleteUserSettings so that
     * only one of the two user-setting callbacks can pass them.
     */
    public final Object syncLock = new Object();

    public static DeviceQueryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Dispatches on type: 0 reads services from the device record already held locally, 1 runs the
     * login check, home id lookup and property fetch chain, and 2 goes to
     * fetchServicesNotSupported. A null callback or empty deviceId stops the call first, the
     * latter with -4 and an empty list; any other type returns without calling back.
     */
    public void getServiceList(final int type, List<String> clientPackages, final String deviceId,
        final BaseCallback<List<ServiceEntity>> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            baseCallback.onResult(-4, "parameter invalid", CompatUtil.emptyList());
            return;
        }
        switch (type) {
            case 0:
                // 从本地获取Profile
                getLocalServices(deviceId, baseCallback);
                break;
            case 1:
                fetchServicesAsync(deviceId, baseCallback);
                break;
            case 2:
                fetchServicesNotSupported(deviceId, clientPackages, baseCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Synchronous: answers -1 with an empty list when DeviceMgrOpenApi has no record for the id,
     * otherwise 0 with that record's current services list.
     */
    public final void getLocalServices(final String deviceId, final BaseCallback<List<ServiceEntity>> baseCallback) {
        if (baseCallback == null) {
            return;
        }

        HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(deviceId);
        if (deviceEntity == null) {
            baseCallback.onResult(-1, "no device", CompatUtil.emptyList());
            return;
        }
        baseCallback.onResult(0, "success", deviceEntity.getServices());
    }

    public final void fetchServicesNotSupported(final String deviceId, final List<String> clientPackages,
        final BaseCallback<List<ServiceEntity>> baseCallback) {}

    /**
     * Starts a three-step asynchronous chain: checkHmsLogin, then getHomeId in onHomeIdForAttach,
     * then getDeviceProperty in onHomeIdForProperty; the service list reaches the caller only from
     * notifyPropertyResult at the end.
     */
    public final void fetchServicesAsync(final String deviceId, final BaseCallback<List<ServiceEntity>> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        HomeManager.getInstance().checkHmsLogin(
            (resultCode, resultDesc, isLogin) -> onHomeIdForAttach(deviceId, baseCallback, resultCode, resultDesc, isLogin));
    }

    /**
     * Continues the chain after the login check; its result values are not consulted before the
     * home id is requested for the device.
     */
    public final void onHomeIdForAttach(final String deviceId, final BaseCallback<List<ServiceEntity>> baseCallback,
        int resultCode, String resultDesc, Boolean isLogin) {
        getHomeId(deviceId,
            (resultCode1, resultDesc1, homeId) -> onHomeIdForProperty(deviceId, baseCallback, resultCode1, resultDesc1,
                homeId));
    }

    /**
     * Last link before the property request; the home id handed in here is whatever onHomeIdResult
     * delivered, which is "" when the lookup failed.
     */
    public final void onHomeIdForProperty(final String deviceId, final BaseCallback<List<ServiceEntity>> baseCallback,
        int resultCode, String resultDesc, String homeId) {
        getDeviceProperty(homeId, deviceId, baseCallback);
    }

    /**
     * Converts entity by entity with toHiLinkDevice, dropping null entities, so the result can be
     * shorter than the input; a null input gives an empty list.
     */
    public List<HiLinkDevice> toHiLinkDevices(List<HiLinkDeviceEntity> entities) {
        if (entities == null) {
            return CompatUtil.emptyList();
        }
        List<HiLinkDevice> devices = new ArrayList<>(entities.size());
        for (HiLinkDeviceEntity entity : entities) {
            HiLinkDevice device = toHiLinkDevice(entity);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Mode 0 filters the locally held device list on a pool thread, 1 forces a fresh fetch after
     * the login check, and 2 picks between those two by the time-based rule in getDeviceAuto;
     * other modes give no callback.
     */
    public void getDevicesByMode(List<String> clientPackages, int type,
        final BaseCallback<List<HiLinkDevice>> baseCallback) {
        switch (type) {
            case 0:
                fetchDevicesCached(clientPackages, baseCallback);
                break;
            case 1:
                fetchAllDevices(clientPackages, baseCallback);
                break;
            case 2:
                getDeviceAuto(clientPackages, baseCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Both modes load the whole filtered device list and then pick one id from it in
     * dispatchFoundDevice, mode 0 from local data and mode 1 from a fresh fetch.
     */
    public void getDeviceByMode(List<String> clientPackages, int type, final String deviceId,
        final BaseCallback<HiLinkDevice> baseCallback) {
        switch (type) {
            case 0:
                fetchDeviceByIdLocal(clientPackages, deviceId, baseCallback);
                break;
            case 1:
                fetchDeviceByIdRemote(clientPackages, deviceId, baseCallback);
                break;
            default:
                break;
        }
    }

    public final void fetchDeviceByIdRemote(final List<String> clientPackages, final String deviceId,
        final BaseCallback<HiLinkDevice> baseCallback) {
        fetchAllDevices(clientPackages,
                (resultCode, resultDesc, devices) -> onRemoteDeviceByIdResult(deviceId, baseCallback, resultCode,
                        resultDesc, devices));
    }

    public final void fetchDeviceByIdLocal(final List<String> clientPackages, final String deviceId,
        final BaseCallback<HiLinkDevice> baseCallback) {
        fetchDevicesCached(clientPackages,
                (resultCode, resultDesc, devices) -> onDeviceByIdResult(deviceId, baseCallback, resultCode, resultDesc,
                        devices));
    }

    public final void onDeviceByIdResult(final String deviceId, final BaseCallback<HiLinkDevice> baseCallback,
        final int resultCode, final String resultDesc, final List<HiLinkDevice> devices) {
        dispatchFoundDevice(resultCode, resultDesc, deviceId, devices, baseCallback);
    }

    public final void onRemoteDeviceByIdResult(final String deviceId, final BaseCallback<HiLinkDevice> baseCallback,
        final int resultCode, final String resultDesc, final List<HiLinkDevice> devices) {
        dispatchFoundDevice(resultCode, resultDesc, deviceId, devices, baseCallback);
    }

    /**
     * Runs as the callback of a list fetch. A failed fetch forwards its code with an empty
     * HiLinkDevice; an empty list or no id match yields -1 "device not found". The loop does not
     * stop at a match, so if two entries share the id, the later one is returned.
     */
    public final void dispatchFoundDevice(final int resultCode,
        final String resultDesc, final String deviceId,
        final List<HiLinkDevice> devices,
        final BaseCallback<HiLinkDevice> baseCallback) {

        if (resultCode != 0) {
            baseCallback.onResult(resultCode, resultDesc, new HiLinkDevice());
            return;
        }
        if (devices == null || devices.isEmpty()) {
            baseCallback.onResult(-1, "device not found", new HiLinkDevice());
            return;
        }
        HiLinkDevice found = null;
        for (HiLinkDevice d : devices) {
            if (d == null) {
                continue;
            }
            if (TextUtils.equals(deviceId, d.getDeviceId())) {
                found = d;
            }
        }
        if (found == null) {
            baseCallback.onResult(-1, "device not found", new HiLinkDevice());
            return;
        } else {
            baseCallback.onResult(0, "success", found);
        }
    }

    /**
     * Looks up attach info by each non-empty package name; the result keeps the order of the
     * packages and may hold null entries, which containsDeviceAttachInfo skips.
     */
    public final List<AttachInfo> loadAttachInfos(List<String> clientPackages) {
        List<AttachInfo> attachInfos = new ArrayList<>();
        if (clientPackages == null || clientPackages.isEmpty()) {
            return attachInfos;
        }
        for (String packages : clientPackages) {
            if (TextUtils.isEmpty(packages)) {
                continue;
            }
            AttachInfo attachInfo = AttachInfoManager.getInstance().get(packages);
            attachInfos.add(attachInfo);
        }
        return attachInfos;
    }

    /**
     * True as soon as any package's device-state map has the device's id as a key; null lists,
     * null entries and empty maps count as no match.
     */
    public final boolean containsDeviceAttachInfo(List<AttachInfo> attachInfos,
        HiLinkDeviceEntity deviceEntity) {
        if (attachInfos == null || attachInfos.isEmpty() || deviceEntity == null) {
            return false;
        }
        for (AttachInfo attachInfo : attachInfos) {
            if (attachInfo == null) {
                continue;
            }
            Map<String, AttachInfo.AttachDeviceState> deviceStateMap = attachInfo.getDeviceStates();
            if (deviceStateMap == null || deviceStateMap.isEmpty()) {
                continue;
            }
            if (deviceStateMap.containsKey(deviceEntity.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does the querying and converting on a pool thread; buildDeviceList then posts the success
     * result back to the main thread, so the callback runs on the main thread.
     */
    public final void fetchDevicesCached(final List<String> clientPackages,
        final BaseCallback<List<HiLinkDevice>> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        ThreadPoolUtil.execute(() -> buildDeviceList(clientPackages, baseCallback));
    }

    /**
     * Runs on the pool thread; the result code is 0 whatever the list size.
     */
    public final void buildDeviceList(final List<String> clientPackages, final BaseCallback<List<HiLinkDevice>> baseCallback) {
        List<HiLinkDeviceEntity> allDevice = queryDevices(clientPackages);
        final List<HiLinkDevice> devices = toHiLinkDevices(allDevice);
        ThreadPoolUtil.executeInMainThread(() -> notifySuccess(baseCallback, devices));
    }

    /**
     * Starts from every device DeviceMgrOpenApi holds. If any listed package supports attach, only
     * devices present in some package's attach states are kept; otherwise ClientAppManager filters
     * the devices for the packages.
     */
    public final List<HiLinkDeviceEntity> queryDevices(final List<String> clientPackages) {
        List<HiLinkDeviceEntity> allDevice = DeviceMgrOpenApi.getDevices();
        if (hasAttachableDevice(clientPackages)) {
            return filterDevicesByIds(clientPackages, allDevice);
        }

        return ClientAppManager.getInstance().filterDevices(clientPackages, allDevice);
    }

    /**
     * Returns an empty list for a null or empty package list; otherwise the devices pass through
     * ClientAppManager's package filter.
     */
    public final List<HiLinkDeviceEntity> filterByClient(List<String> clientPackages, String scenes,
        List<HiLinkDeviceEntity> devices) {
        if (clientPackages == null || clientPackages.isEmpty()) {
            return CompatUtil.emptyList();
        }
        return ClientAppManager.getInstance().filterDevices(clientPackages, devices);
    }

    /**
     * Mode 0 answers synchronously from local data through queryDeviceList; mode 1 fetches
     * remotely and filters in onDeviceListResult; other modes give no callback.
     */
    public void getDevicesByType(final int type, final List<String> clientPackages, final String serviceId,
        final BaseCallback<List<HiLinkDevice>> callback) {
        switch (type) {
            // 获取本地数据库中的设备信息
            case 0:
                queryDeviceList(clientPackages, serviceId, callback);
                break;
            // 从服务器获取设备信息
            case 1:
                fetchDevicesFromCloud(clientPackages, serviceId, callback);
                break;
            default:
                break;
        }
    }

    /**
     * The empty id list passed to getDevicesByIds is the request for the device set; filtering by
     * package happens afterwards in onDeviceListResult.
     */
    public final void fetchDevicesFromCloud(List<String> listenerPackages, String scenes, BaseCallback<List<HiLinkDevice>> baseCallback) {

        HomeDataFacade.getInstance().getDevicesByIds(CompatUtil.emptyList(),
                (resultCode, resultDesc, devices) -> onDeviceListResult(baseCallback, listenerPackages, scenes, resultCode, resultDesc,
                        devices));
    }

    /**
     * queryDevices already narrows the list, and filterByClient applies the ClientAppManager
     * filter a second time; a null or empty package list therefore ends with an empty success
     * result.
     */
    public final void queryDeviceList(List<String> listenerPackages, String scenes, BaseCallback<List<HiLinkDevice>> baseCallback) {
        List<HiLinkDeviceEntity> devices = filterByClient(listenerPackages, scenes, queryDevices(listenerPackages));
        List<HiLinkDevice> hiLinkDevices = toHiLinkDevices(devices);

        if (baseCallback != null) {
            baseCallback.onResult(0, "success", hiLinkDevices);
        }
    }

    /**
     * A non-zero code is forwarded with an empty list. On success the received devices are
     * package-filtered and converted, and the callback runs on the same thread that delivered the
     * remote result.
     */
    public final void onDeviceListResult(final BaseCallback<List<HiLinkDevice>> baseCallback,
        final List<String> clientPackages, final String homeId, final int resultCode, final String resultDesc,
        final List<HiLinkDeviceEntity> data) {
        if (baseCallback == null) {
            return;
        }
        if (resultCode != 0) {
            baseCallback.onResult(resultCode, resultDesc, CompatUtil.emptyList());
            return;
        }
        List<HiLinkDeviceEntity> filtered = filterByClient(clientPackages, homeId, data);
        List<HiLinkDevice> devices = toHiLinkDevices(filtered);
        baseCallback.onResult(resultCode, "success", devices);
    }

    /**
     * The caller's package is resolved from Binder.getCallingUid() before the asynchronous login
     * check, because the calling uid is only meaningful inside the incoming binder call. An empty
     * package list or an unresolvable caller is answered with -4 and "".
     */
    public void scanNearbyDevices(final List<String> clientPackages, final int type,
        final BaseCallback<String> baseCallback) {

        if (clientPackages == null || clientPackages.isEmpty()) {
            if (baseCallback != null) {
                baseCallback.onResult(-4, "parameter invalid", "");
            }
            return;
        }

        String packageName = PackageUtil.getPackageNameByUid(Binder.getCallingUid());
        if (TextUtils.isEmpty(packageName)) {
            if (baseCallback != null) {
                baseCallback.onResult(-4, "parameter invalid", "");
            }
            return;
        }
        HomeManager.getInstance().checkHmsLogin((resultCode, resultDesc, isLogin) -> runDeviceTask(clientPackages,
                packageName, type, baseCallback, resultCode, resultDesc, isLogin));
    }

    /**
     * Starts a DeviceScanTask with the resolved caller package after the login check; the login
     * result values are not passed on to the task.
     */
    public static void runDeviceTask(List<String> clientPackages,
        String packageName, int type, BaseCallback<String> baseCallback, int resultCode, String resultDesc, Boolean isLogin) {
        DeviceScanTask deviceScanTask =
            new DeviceScanTask(clientPackages, packageName, type, baseCallback);
        deviceScanTask.executeParallel();
    }

    /**
     * A null callback returns without a request, because onHomeIdResult calls the callback without
     * checking it for null.
     */
    public final void getHomeId(String deviceId, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        HomeManager.getInstance().getHomeId(deviceId,
            (resultCode, resultDesc, homeId) -> onHomeIdResult(baseCallback, resultCode, resultDesc, homeId));
    }

    /**
     * Success needs both code 0 and a non-empty id. For example, code 0 with homeId "" takes the
     * else branch and hands on code 0 with an empty id, so callers must check the id as well as
     * the code.
     */
    public static void onHomeIdResult(BaseCallback<String> baseCallback, int resultCode, String resultDesc,
        String homeId) {
        if (resultCode == 0 && !TextUtils.isEmpty(homeId)) {
            baseCallback.onResult(0, "", homeId);
        } else {
            Log.warn(true, TAG, "getDeviceHomeId fail, ", resultDesc);
            baseCallback.onResult(resultCode, resultDesc, "");
        }
    }

    /**
     * The callback is handed on into the response handler; notifyPropertyResult calls it without a
     * null check.
     */
    public final void getDeviceProperty(String homeId, String deviceId, BaseCallback<List<ServiceEntity>> baseCallback) {
        DeviceMgrOpenApi.getDeviceProperty(homeId, deviceId,
            (resultCode, resultDesc, deviceEntity) -> notifyPropertyResult(baseCallback, resultCode, resultDesc,
                deviceEntity));
    }

    /**
     * The result code is forwarded unchanged; on failure or a null entity the service list is
     * replaced by an empty list.
     */
    public static void notifyPropertyResult(BaseCallback<List<ServiceEntity>> callback,
        int resultCode, String resultDesc, HiLinkDeviceEntity deviceEntity) {
        List<ServiceEntity> services;
        if (resultCode != 0 || deviceEntity == null) {
            Log.warn(true, TAG, "getDeviceProperty fail: ", resultDesc);
            services = CompatUtil.emptyList();
        } else {
            services = deviceEntity.getServices();
        }

        callback.onResult(resultCode, resultDesc, services);
    }

    /**
     * Null bundle is answered with -1 and a null entity; otherwise the bundle is passed as-is to
     * DeviceMgrOpenApi, which answers the callback itself.
     */
    public void getDeviceHistory(Bundle bundle, BaseCallback<DeviceHistoryListEntity> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (bundle == null) {
            baseCallback.onResult(-1, "param is null", null);
        } else {
            DeviceMgrOpenApi.getDeviceHistory(bundle, baseCallback);
        }
    }

    /**
     * Takes every device from DeviceManager, keeps those the listener packages may see, and hands
     * them to a DeviceHistoryReportTask that runs in parallel. The report string reaches the
     * caller through notifyResultIfSuccess.
     */
    public void getDeviceHistory(List<String> listenerPackages, String scenes, String serviceName, Bundle bundle,
                                 BaseCallback<String> baseCallback) {
        List<HiLinkDeviceEntity> allDevices = DeviceManager.getInstance().get();
        Log.info(true, TAG, "getHistoryProfileReport device size :", allDevices.size());

        List<HiLinkDeviceEntity> filtered = filterByClient(listenerPackages, serviceName, allDevices);
        new DeviceHistoryReportTask(scenes, filtered, serviceName, bundle,
                (resultCode, resultDesc, data) -> notifyResultIfSuccess(baseCallback, resultCode, resultDesc, data))
                .executeParallel();
    }

    /**
     * A failed report is answered with its own code and description but an empty string; success
     * always reports "success" with the data.
     */
    public static void notifyResultIfSuccess(BaseCallback<String> baseCallback, int resultCode, String resultDesc, String data) {
        //错误码处理
        if (baseCallback == null) {
            return;
        }
        if (resultCode != 0) {
            baseCallback.onResult(resultCode, resultDesc, "");
            return;
        }
        baseCallback.onResult(0, "success", data);

    }

    /**
     * Returns "" for an empty id or an unknown device. homeType is always filled in, while
     * gatewayId and the hardware and firmware fields are filled in only when the record carries a
     * DeviceInfoEntity, so their defaults show up otherwise.
     */
    public String getDeviceInfo(String deviceId, Bundle extra) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        HiLinkDeviceEntity devices = DeviceManager.getInstance().get(deviceId);
        if (devices == null) {
            return "";
        }

        DeviceBasicInfo result = new DeviceBasicInfo(0);
        result.homeType = devices.getHomeType();
        DeviceInfoEntity deviceInfoEntity = devices.getDeviceInfo();
        if (deviceInfoEntity != null) {
            result.subProductId = deviceInfoEntity.getSubProductId();
            result.gatewayId = devices.getGatewayId();
            result.model = deviceInfoEntity.getModel();
            result.firmwareVersion = deviceInfoEntity.getFirmwareVersion();
            result.mac = deviceInfoEntity.getMac();
            result.softwareVersion = deviceInfoEntity.getSoftwareVersion();
            result.protType = deviceInfoEntity.getProtType();

        }
        return JsonUtil.toJsonString(result);
    }

    /**
     * The optional "deviceList" entry holds a JSON array of ids, parsed before the mode switch.
     * Mode 0 builds profile data from local devices, mode 1 from a remote device list, and mode 2
     * sends configName, deviceId and data from the same bundle to ServiceDataQueryHolder. A null
     * bundle leaves the id list empty and the mode-2 strings as "".
     */
    public void getProfileDataByService(final int type, final List<String> listenerPackages,
        final String serviceName, final Bundle cloudProfileDataEntity, final BaseCallback<List<ServiceDataEntity>> callback) {
        if (callback == null) {
            return;
        }
        List<String> deviceList = CompatUtil.emptyList();
        if (cloudProfileDataEntity != null) {
            deviceList = JsonUtil.parseArray(cloudProfileDataEntity.getString("deviceList"), String.class);
        }
        Log.info(true, TAG, "getProfileDataByService, source:", type, "; serviceName:", serviceName);
        switch (type) {
            case 0:
                getLocalProfileData(listenerPackages, serviceName, deviceList, callback);
                break;
            case 1:
                getCloudServiceData(listenerPackages, serviceName, deviceList, callback);
                break;
            case 2:
                String configName = "";
                String deviceId = "";
                String data = "";
                if (cloudProfileDataEntity != null) {
                    configName = cloudProfileDataEntity.getString(KEY_CONFIG_NAME);
                    deviceId = cloudProfileDataEntity.getString(KEY_DEVICE_ID);
                    data = cloudProfileDataEntity.getString(KEY_DATA);
                }
                getCloudProfileData(deviceId, serviceName, configName, data, callback);
                break;
            default:
                break;
        }
    }

    /**
     * When ids are given, only matching devices are kept; an empty id list keeps every device
     * queryDevices returned. The result is package-filtered again and turned into service data for
     * serviceName, and the callback runs synchronously with code 0.
     */
    public final void getLocalProfileData(final List<String> listenerPackages, final String serviceName,
        final List<String> deviceList, final BaseCallback<List<ServiceDataEntity>> baseCallback) {
        List<HiLinkDeviceEntity> allDevices = queryDevices(listenerPackages);
        List<HiLinkDeviceEntity> targetDevices = new ArrayList<>();
        if (deviceList != null && !deviceList.isEmpty()) {
            collectDevicesById(allDevices, deviceList, targetDevices);
        } else {
            targetDevices = allDevices;
        }

        List<HiLinkDeviceEntity> filteredDevices = filterByClient(listenerPackages, serviceName, targetDevices);
        Log.info(true, TAG, "getLocalProfileDataByService serviceName:", serviceName);
        baseCallback.onResult(0, "success", getServiceDataFromDevices(serviceName, filteredDevices));
    }

    /**
     * The empty id list requests the device set from DeviceMgrOpenApi; narrowing by id and package
     * happens later in buildCloudProfile.
     */
    public final void getCloudServiceData(final List<String> listenerPackages, final String serviceName,
        final List<String> deviceList, final BaseCallback<List<ServiceDataEntity>> baseCallback) {

        DeviceMgrOpenApi.getDevices(CompatUtil.emptyList(),
                (resultCode, resultDesc, devices) -> onCloudDevices(baseCallback, deviceList, listenerPackages,
                        serviceName, resultCode, resultDesc, devices));
    }

    /**
     * A failed request or a null device list is answered with its code and an empty list;
     * otherwise the building moves to a pool thread, so the final callback runs off the caller's
     * thread.
     */
    public final void onCloudDevices(final BaseCallback<List<ServiceDataEntity>> baseCallback,
        final List<String> deviceList, final List<String> listenerPackages, final String serviceName, final int resultCode,
        final String resultDesc, final List<HiLinkDeviceEntity> devices) {
        if (baseCallback == null) {
            return;
        }

        if (resultCode != 0 || devices == null) {
            baseCallback.onResult(resultCode, resultDesc, CompatUtil.emptyList());
            return;
        }
        ThreadPoolUtil.execute(
                () -> buildCloudProfile(deviceList, devices, listenerPackages, serviceName, baseCallback, resultDesc));
    }

    /**
     * Same narrowing as getLocalProfileData, applied to the fetched devices; the success callback
     * reuses the description from the remote response instead of "success".
     */
    public final void buildCloudProfile(final List<String> deviceList, List<HiLinkDeviceEntity> devices,
        final List<String> listenerPackages, final String serviceName, final BaseCallback<List<ServiceDataEntity>> baseCallback,
        String resultDesc) {
        if (deviceList != null && !deviceList.isEmpty()) {
            List<HiLinkDeviceEntity> targetDevices = new ArrayList<>();
            collectDevicesById(devices, deviceList, targetDevices);
            devices = targetDevices;
        }

        Log.info(true, TAG, "getCloudProfileDataByService device:", devices.size());

        List<HiLinkDeviceEntity> filteredDevices = filterByClient(listenerPackages, serviceName, devices);
        List<ServiceDataEntity> serviceDataEntities = getServiceDataFromDevices(serviceName, filteredDevices);
        Log.info(true, TAG, "getCloudProfileDataByService end:", serviceDataEntities == null ? 0 : serviceDataEntities.size());
        baseCallback.onResult(0, resultDesc, serviceDataEntities);
    }

    /**
     * Appends matching devices to target in source order; source must not be null. Membership is
     * checked with List.contains, so each check scans deviceList.
     */
    public final void collectDevicesById(List<HiLinkDeviceEntity> source,
        List<String> deviceList,
        List<HiLinkDeviceEntity> target) {
        for (HiLinkDeviceEntity deviceEntity : source) {
            if (deviceEntity == null) {
                continue;
            }
            if (deviceList.contains(deviceEntity.getDeviceId())) {
                target.add(deviceEntity);
            }
        }
    }

    /**
     * Returns an empty list for an empty name or no devices; otherwise AbilityHelpManager builds
     * one entry list for the name across the devices.
     */
    public final List<ServiceDataEntity> getServiceDataFromDevices(final String homeId,
        final List<HiLinkDeviceEntity> hiLinkDeviceEntities) {
        if (TextUtils.isEmpty(homeId) || hiLinkDeviceEntities == null || hiLinkDeviceEntities.isEmpty()) {
            return CompatUtil.emptyList();
        }

        Log.info(true, TAG, "getServiceDataFormDevice device:", hiLinkDeviceEntities.size());

        return AbilityHelpManager.getInstance().getServiceDataList(homeId, hiLinkDeviceEntities);
    }

    public final void getCloudProfileData(final String deviceId, final String serviceName,
        final String configName, final String data, final BaseCallback<List<ServiceDataEntity>> baseCallback) {

        ServiceDataQueryHolder.Companion.getInstance().queryServiceData(serviceName, configName, deviceId, data, baseCallback);
    }

    /**
     * True if any non-empty package name passes isSupportAttach; this decides between attach-state
     * filtering and ClientAppManager filtering in queryDevices and onDeviceScanReady.
     */
    public final boolean hasAttachableDevice(List<String> listenerPackages) {
        if (listenerPackages == null || listenerPackages.isEmpty()) {
            return false;
        }
        for (String packageName : listenerPackages) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            if (isSupportAttach(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first argument holds package names as queryDevices passes them: attach info is loaded
     * per package, and a device is kept only when some package's state map holds its id. A null
     * devices list is not handled here.
     */
    public final List<HiLinkDeviceEntity> filterDevicesByIds(List<String> deviceIds,
        List<HiLinkDeviceEntity> devices) {
        List<AttachInfo> attachInfos = loadAttachInfos(deviceIds);
        List<HiLinkDeviceEntity> newDeviceList = new ArrayList<>();
        // 根据是否支持所有权来分设备
        for (HiLinkDeviceEntity deviceEntity : devices) {
            if (deviceEntity == null) {
                continue;
            }
            // 查找deviceId是否在所有package中存在
            boolean isDeviceIdFind = containsDeviceAttachInfo(attachInfos, deviceEntity);
            if (!isDeviceIdFind) {
                continue;
            }
            newDeviceList.add(deviceEntity);
        }

        return newDeviceList;
    }

    /**
     * Local service packages are never attach-capable; otherwise the stored signature row must
     * exist and have supportAttach equal to 1.
     */
    public final boolean isSupportAttach(String packageId) {
        if (PackageUtil.isLocalService(packageId)) {
            return false;
        }
        SignatureInfoTable signatureInfoTable =
            ClientAppManager.getInstance().getSignatureInfo(packageId);
        return (signatureInfoTable != null) && (signatureInfoTable.getSupportAttach() == 1);
    }

    /**
     * Attach info is looked up by device id, and its state map is keyed by package name. For
     * packages [a, b] where only a has a stored state, the result is [state of a, (b, 0, 0L)].
     * With no info or an empty map, every package gets the default state through
     * buildAttachJsonFromList.
     */
    public String getAttachProfile(String deviceId, List<String> listenerPackages) {
        if (TextUtils.isEmpty(deviceId) || listenerPackages == null || listenerPackages.isEmpty()) {
            return "";
        }

        AttachInfo attachInfo = AttachInfoManager.getInstance().get(deviceId);
        if (attachInfo == null) {
            return buildAttachJsonFromList(listenerPackages);
        }

        Map<String, AttachInfo.AttachDeviceState> deviceStateMap = attachInfo.getDeviceStates();
        if (deviceStateMap == null || deviceStateMap.isEmpty()) {
            return buildAttachJsonFromList(listenerPackages);
        }

        List<AttachInfo.AttachDeviceState> cloudDeviceStates = new ArrayList<>();

        for (String packageName : listenerPackages) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }

            AttachInfo.AttachDeviceState attachDeviceState = deviceStateMap.get(packageName);
            if (attachDeviceState == null) {
                attachDeviceState = new AttachInfo.AttachDeviceState(packageName, 0, 0L);
            }
            cloudDeviceStates.add(attachDeviceState);
        }
        return JsonUtil.toJsonString(cloudDeviceStates);
    }

    /**
     * Unlike getAttachProfile, empty package names are not skipped here, so each list entry, empty
     * or not, produces a default (name, 0, 0L) state.
     */
    public final String buildAttachJsonFromList(List<String> listenerPackages) {
        if (listenerPackages == null || listenerPackages.isEmpty()) {
            return "";
        }

        List<AttachInfo.AttachDeviceState> cloudDeviceStates = new ArrayList<>();
        for (String listenerPackage : listenerPackages) {
            AttachInfo.AttachDeviceState attachDeviceState = new AttachInfo.AttachDeviceState(listenerPackage, 0, 0L);
            cloudDeviceStates.add(attachDeviceState);
        }

        return JsonUtil.toJsonString(cloudDeviceStates);
    }

    /**
     * The attach states of the given devices for one client package, as a JSON array in the order
     * of deviceIds. The package's attach info is keyed by device id (see loadAttachInfos); a device
     * without a stored state gets a default state of 0 and 0L. Empty input gives "".
     */
    public String getAttachProfileJson(String callerPackage, List<String> deviceIds) {
        if (TextUtils.isEmpty(callerPackage) || deviceIds == null || deviceIds.isEmpty()) {
            return "";
        }
        AttachInfo attachInfo = AttachInfoManager.getInstance().get(callerPackage);
        Map<String, AttachInfo.AttachDeviceState> deviceStateMap =
            attachInfo == null ? null : attachInfo.getDeviceStates();
        List<AttachInfo.AttachDeviceState> deviceStates = new ArrayList<>();
        for (String deviceId : deviceIds) {
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            AttachInfo.AttachDeviceState attachDeviceState =
                deviceStateMap == null ? null : deviceStateMap.get(deviceId);
            if (attachDeviceState == null) {
                attachDeviceState = new AttachInfo.AttachDeviceState(deviceId, 0, 0L);
            }
            deviceStates.add(attachDeviceState);
        }
        return JsonUtil.toJsonString(deviceStates);
    }

    /**
     * Scan parameters come from the bundle with defaults of 6 scans at 1000 ms intervals, and
     * speakerHost false marks an ordinary device scan. The caller's packages are captured from the
     * binder uid and pid before the asynchronous scan; if none are found the method returns
     * without calling back.
     */
    public void scanLocalDevices(Bundle bundle, final BaseCallback<List<LocalHiLinkDevice>> callback) {
        if (callback == null) {
            return;
        }
        if (bundle == null) {
            callback.onResult(-1, "invalid param", CompatUtil.emptyList());
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("type", safeBundle.getString("type", ""));
        params.put("data", safeBundle.getString("data", ""));
        params.put("scan_times", safeBundle.getInt("scan_times", 6));
        params.put("scan_interval", safeBundle.getInt("scan_interval", 1000));
        params.put("plugin", safeBundle.getString("plugin", ""));
        params.put("speakerHost", false);

        List<String> listenerPackages = ClientManager.getInstance().getPackageListByPid(Binder.getCallingUid(), Binder.getCallingPid());
        if (listenerPackages == null || listenerPackages.isEmpty()) {
            return;
        }
        // Shared by every result of this scan; while it is true, results with data trigger a
        // remote device-list refresh first (see completeLocalScan).
        AtomicBoolean isDeviceSingleRefreshing = new AtomicBoolean(true);

        LocalControlApi.getInstance().startScan(params,
                (resultCode, resultDesc, data) -> onLocalScanResult(callback, isDeviceSingleRefreshing, listenerPackages,
                        resultCode, resultDesc, data));
    }

    /**
     * The scan calls this repeatedly. Code 9104 is ignored, and code 0 ends the scan with an empty
     * list. Any other code with data delivers the devices found so far, refreshing the device list
     * first while the flag is still set. Results without data are dropped.
     */
    public final void onLocalScanResult(BaseCallback<List<LocalHiLinkDevice>> callback,
        AtomicBoolean isDeviceSingleRefreshing, List<String> listenerPackages, int resultCode, String resultDesc,
        List<String> data) {
        if (resultCode == 9104) {
            return;
        }
        if (resultCode == 0) {
            callback.onResult(resultCode, resultDesc, CompatUtil.emptyList());
            return;
        }
        if (data != null && !data.isEmpty()) {
            if (isDeviceSingleRefreshing.get()) {
                HomeDataFacade.getInstance().getDevicesByIds(CompatUtil.emptyList(),
                        (resultCode1, resultDesc1, devices1) -> completeLocalScan(isDeviceSingleRefreshing, callback, resultCode,
                                resultDesc, listenerPackages, data, resultCode1, resultDesc1, devices1));
            } else {
                callback.onResult(resultCode, resultDesc, buildLocalDevices(listenerPackages, data));
            }
        }
    }

    /**
     * Each scan entry is a JSON string whose deviceId field names a known device. Entries with no
     * id, unsupported by the packages, or unknown locally are skipped, and the raw JSON string is
     * kept as the device's data.
     */
    public final List<LocalHiLinkDevice> buildLocalDevices(List<String> clientPackages, List<String> deviceList) {
        List<LocalHiLinkDevice> devices = new ArrayList<>();

        for (String deviceId : deviceList) {
            String deviceIdInner = JsonUtil.getString(deviceId, KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceIdInner)) {
                continue;
            }
            if (ClientAppManager.getInstance().isDeviceSupport(clientPackages, deviceIdInner)) {
                LocalHiLinkDevice device = buildLocalDevice(deviceIdInner, deviceId);
                if (device != null) {
                    devices.add(device);
                }
            }
        }

        Log.info(true, TAG, "local scan device size:" + devices.size());
        return devices;
    }

    /**
     * The first List<String> holds the listener packages and the second the raw scan entries. The
     * scan's own code and description are reported, not the refresh result's, so a failed refresh
     * still delivers devices built from whatever is stored locally.
     */
    public final void completeLocalScan(AtomicBoolean pendingFlag, BaseCallback<List<LocalHiLinkDevice>>
            baseCallback, int resultCode, String resultDesc, List<String> deviceLists, List<String> deviceList, int resultCode1, String resultDesc1,
        List<HiLinkDeviceEntity> data) {
        resetFlag(resultCode1, pendingFlag);
        baseCallback.onResult(resultCode, resultDesc, buildLocalDevices(deviceLists, deviceList));
    }

    /**
     * Only a successful refresh clears the flag; after a failed refresh, the next scan result with
     * data refreshes again.
     */
    public final void resetFlag(int resultCode1, AtomicBoolean pendingFlag) {
        if (resultCode1 == 0) {
            pendingFlag.set(false);
        }
    }

    /**
     * The first argument is the device id used for the lookup, and the second is the raw scan JSON
     * stored as data; null when no record exists. The LocalHiLinkDevice takes its fields from the
     * converted HiLinkDevice through copy.
     */
    public final LocalHiLinkDevice buildLocalDevice(String device, String deviceId) {
        HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(device);
        if (deviceEntity == null) {
            return null;
        }
        HiLinkDevice hiLinkDevice = toHiLinkDevice(deviceEntity);
        LocalHiLinkDevice localHiLinkDevice = new LocalHiLinkDevice();
        localHiLinkDevice.copy(hiLinkDevice);
        localHiLinkDevice.setData(deviceId);
        return localHiLinkDevice;
    }

    /**
     * Same parameter building as scanLocalDevices but with speakerHost true. Results are returned
     * as a JSON string rather than a device list, and the caller's package list is only checked
     * for emptiness here.
     */
    public void scanLocalSpeaker(Bundle bundle, final BaseCallback<String> callback) {
        Log.info(true, TAG, "scanLocalSpeakerHost");
        if (callback == null) {
            return;
        }
        if (bundle == null) {
            Log.warn(true, TAG, "bundle is null");
            callback.onResult(-1, "invalid param", "");
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        Map<String, Object> params = new HashMap<>(4);
        params.put("type", safeBundle.getString("type", ""));
        params.put("data", safeBundle.getString("data", ""));
        params.put("scan_times", safeBundle.getInt("scan_times", 6));
        params.put("scan_interval", safeBundle.getInt("scan_interval", 1000));
        params.put("plugin", safeBundle.getString("plugin", ""));
        params.put("speakerHost", true);

        List<String> packageNames = ClientManager.getInstance().getPackageListByPid(Binder.getCallingUid(), Binder.getCallingPid());
        if (packageNames == null || packageNames.isEmpty()) {
            Log.warn(true, TAG, "packageNames is empty");
            return;
        }
        Log.info(true, TAG, "start scan");
        LocalControlApi.getInstance().startScan(params, (resultCode, resultDesc, data) -> onScanCallback(callback, resultCode, resultDesc, data));
    }

    /**
     * 9104 is only logged; 0 ends the scan with ""; any other code forwards its data as a JSON
     * array, or "" when no data came with it.
     */
    public final void onScanCallback(BaseCallback<String> callback, int resultCode, String resultDesc, List<String> data) {
        if (resultCode == 9104) {
            Log.warn(true, TAG, "start scan... ");
        } else if (resultCode == 0) {
            Log.warn(true, TAG, "scan finished");
            callback.onResult(resultCode, resultDesc, "");
        } else {
            if (data == null || data.isEmpty()) {
                Log.warn(true, TAG, "response is empty");
                callback.onResult(resultCode, resultDesc, "");
            } else {
                Log.info(true, TAG, "on device discovered");
                callback.onResult(resultCode, resultDesc, toScanResultJson(data));
            }
        }
    }

    /**
     * Empty strings and entries that fail to parse as JSON objects are skipped, so the array can
     * hold fewer items than data.
     */
    public final String toScanResultJson(List<String> data) {
        JSONArray jsonArray = new JSONArray();
        for (String deviceJson : data) {
            if (TextUtils.isEmpty(deviceJson)) {
                continue;
            }
            JSONObject json = JsonUtil.parseObject(deviceJson);
            if (json == null) {
                continue;
            }
            jsonArray.add(json);
        }
        return jsonArray.toJSONString();
    }

    /**
     * The bundle's "mode" picks the route: 0 sends the property change through DeviceMgrOpenApi, 1
     * through local control with parameters from buildCommandParams, 2 through BleDeviceCommander,
     * and any other value goes to the modifyDeviceProperty overload that takes the mode. The
     * property JSON is parsed with the "NFD" argument only when DeviceUtil.isHomeGreeting matches
     * the device and service.
     */
    public void sendCommand(String deviceId, String serviceId, String propertyData, Bundle extra,
        BaseCallback<Object> baseCallback) {
        int type = 0;
        if (extra != null) {
            type = extra.getInt("mode", 0);
        }
        Log.info(true, TAG, "sendCommand mode:", type);
        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceManager.getInstance().get(deviceId);
        Map<String, Object> propertyDataMap;
        if (DeviceUtil.isHomeGreeting(hiLinkDeviceEntity, serviceId)) {
            propertyDataMap = JsonUtil.fromJsonObject(propertyData, "NFD");
        } else {
            propertyDataMap = JsonUtil.fromJsonObject(propertyData);
        }
        switch (type) {
            case 0:
                DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, propertyDataMap, baseCallback);
                break;
            case 1:
                LocalControlApi.getInstance().sendCommand(
                        buildCommandParams(deviceId, serviceId, propertyDataMap, extra), baseCallback);
                break;
            case 2:

                // BLE mode passes the bundle itself; the string reply is handed to the
                // Object-typed callback through dispatchResult, which tolerates a null callback.
                BleDeviceCommander.getInstance().handleBleCommand(deviceId, extra,
                        (resultCode, resultDesc, data) -> dispatchResult(baseCallback,
                                resultCode,
                                resultDesc,
                                data));
                break;
            default:
                DeviceMgrOpenApi.modifyDeviceProperty(type, deviceId, serviceId, propertyDataMap, baseCallback);
                break;
        }

    }

    public static void dispatchResult(BaseCallback<Object> baseCallback, int resultCode, String resultDesc, String data) {
        if (baseCallback != null) {
            baseCallback.onResult(resultCode, resultDesc, data);
        }
    }

    /**
     * 设备控制
     *
     * @param deviceId
     * @param serviceName
     * @param reqBundle
     * @param baseCallback
     */
    public void sendDeviceCommand(String deviceId, String serviceName, Bundle reqBundle, BaseCallback<Object> baseCallback) {

        // Unlike sendCommand, the property map and service id are not supplied by the caller. Both
        // are looked up from ServiceGroupManager by service name and the device's product id, so
        // the device must be known locally, otherwise -1 is returned. Modes other than 0 and 1
        // send nothing.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(serviceName)) {
            if (baseCallback != null) {
                baseCallback.onResult(-4, "parameter invalid", "");
            }
            return;
        }

        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceMgrOpenApi.getDevice(deviceId);
        if (hiLinkDeviceEntity == null) {
            if (baseCallback != null) {
                baseCallback.onResult(-1, "device not found", "");
            }
            return;
        }

        int type = 0;
        if (reqBundle != null) {
            type = reqBundle.getInt("mode", 0);
        }
        Map<String, Object> proDataMap = ServiceGroupManager.getInstance()
            .getCharacteristicMap(serviceName, hiLinkDeviceEntity.getProdId());
        String serviceId = ServiceGroupManager.getInstance().getServiceId(serviceName, hiLinkDeviceEntity.getProdId());
        switch (type) {
            case 0:
                DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, proDataMap, baseCallback);
                break;
            case 1:
                Map<String, Object> localPropertyMap = buildCommandParams(deviceId, serviceId, proDataMap, reqBundle);
                LocalControlApi.getInstance().sendCommand(localPropertyMap, baseCallback);
                break;
            default:
                break;
        }
    }

    /**
     * The type defaults to "type_HiLink", but a bundle that sets it to "" yields an empty map.
     * HiLink commands carry serviceId, the property map and a uuid, random unless the bundle
     * supplies one. "type_msdp" commands copy plugin, commandType and data strings from the bundle
     * instead. Other types carry only deviceId and type.
     */
    public final Map<String, Object> buildCommandParams(String deviceId, String serviceId, Map<String, Object> proDataMap,
        Bundle reqBundle) {
        Map<String, Object> localMap = new HashMap<>();
        String type = "type_HiLink";
        if (reqBundle != null) {
            type = reqBundle.getString("type", type);
        }
        if (TextUtils.isEmpty(type)) {
            return localMap;
        }
        localMap.put("deviceId", deviceId);
        localMap.put("type", type);
        switch (type) {
            case "type_HiLink":
                localMap.put("serviceId", serviceId);
                String uuid = UUID.randomUUID().toString();
                if (reqBundle != null) {
                    uuid = reqBundle.getString("uuid", uuid);
                }
                localMap.put("uuid", uuid);
                localMap.put(KEY_DATA, proDataMap);
                break;
            case "type_msdp":
                if (reqBundle != null) {
                    localMap.put("plugin", reqBundle.getString("plugin", ""));
                    localMap.put("commandType", reqBundle.getString("commandType", ""));
                    localMap.put(KEY_DATA, reqBundle.getString(KEY_DATA, ""));
                }
                break;
            default:
                break;
        }
        return localMap;
    }

    /**
     * Rejects an empty id with -4 and runs a parallel TokenIdentityTask otherwise; a null callback
     * returns without work.
     */
    public void getTokenIdentity(String deviceId, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(deviceId) || baseCallback == null) {
            if (baseCallback != null) {
                baseCallback.onResult(-4, "get token identity id is invalid.", "");
            }
            return;
        }
        TokenIdentityTask tokenIdentityTask = new TokenIdentityTask(deviceId, baseCallback);
        tokenIdentityTask.executeParallel();
    }

    /**
     * 获取设备列表
     *
     * @param clientPackages
     * @param listener
     */
    public final void getDeviceAuto(List<String> clientPackages, BaseCallback<List<HiLinkDevice>> listener) {
        // Chooses between a remote and a cached fetch by elapsed time. With lastFetchTime at
        // 1000000 and intervalMs at 300000, a call at 1200000 (200000 elapsed) uses the cache,
        // while one at 1400000 refetches and moves lastFetchTime to the current time. The
        // check-then-set is not synchronized.
        Log.info(true, TAG, "getDeviceAuto lastTime:", lastFetchTime, " interval:", intervalMs);
        if (lastFetchTime == 0 || System.currentTimeMillis() - lastFetchTime > intervalMs) {
            lastFetchTime = System.currentTimeMillis();
            fetchAllDevices(clientPackages, listener);
        } else {
            fetchDevicesCached(clientPackages, listener);
        }
    }

    /**
     * The login check comes first; its result values are not inspected before onDeviceScanReady
     * starts the request.
     */
    public final void fetchAllDevices(List<String> clientPackages, BaseCallback<List<HiLinkDevice>> baseCallback) {

        HomeManager.getInstance().checkHmsLogin((resultCode, resultDesc, isLogin) -> onDeviceScanReady(clientPackages,
                baseCallback, resultCode, resultDesc, isLogin));
    }

    /**
     * Without an attach-capable package, the whole device set is requested and package-filtered
     * afterwards. Otherwise only the first package is sent to getDevicesWithPackage. Both paths
     * end in handleDeviceListResult.
     */
    public final void onDeviceScanReady(List<String> clientPackages,
        BaseCallback<List<HiLinkDevice>> baseCallback, int resultCode, String resultDesc, Boolean isLogin) {
        if (!hasAttachableDevice(clientPackages)) {
            HomeDataFacade.getInstance().getDevicesByIds(CompatUtil.emptyList(),
                    (resultCode1, resultDesc1, devices1) -> onDevicesFallback(clientPackages,
                            baseCallback, resultCode1, resultDesc1, devices1));
            return;
        }
        if (clientPackages == null || clientPackages.isEmpty()) {
            return;
        }
        DeviceMgrOpenApi.getDevicesWithPackage(clientPackages.get(0), (resultCode1, resultDesc1, devices1) -> onLocalDevicesResult(
                clientPackages, baseCallback, resultCode1, resultDesc1, devices1));
    }

    public final void onDevicesFallback(List<String> clientPackages, BaseCallback<List<HiLinkDevice>> baseCallback, int resultCode1, String resultDesc1,
        List<HiLinkDeviceEntity> data1) {
        handleDeviceListResult(clientPackages, resultCode1, resultDesc1, data1, baseCallback);
    }

    public final void onLocalDevicesResult(List<String> clientPackages, BaseCallback<List<HiLinkDevice>> baseCallback, int resultCode1, String resultDesc1,
        List<HiLinkDeviceEntity> data1) {
        handleDeviceListResult(clientPackages, resultCode1, resultDesc1, data1, baseCallback);
    }

    /**
     * 503 widens the getDeviceAuto interval by one backoff step and reports an empty list. 0
     * filters and converts on a pool thread, then delivers on the main thread. Any other code is
     * reported with an empty list.
     */
    public final void handleDeviceListResult(final List<String> clientPackages, final int resultCode, final String resultDesc, List<HiLinkDeviceEntity> data,
        final BaseCallback<List<HiLinkDevice>> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (resultCode == 503) {
            Log.info(true, TAG, "receive traffic limit");
            increaseBackoff();
            baseCallback.onResult(resultCode, resultDesc, CompatUtil.emptyList());
        } else if (resultCode == 0) {
            ThreadPoolUtil.execute(() -> notifyFilteredDevices(clientPackages, data, baseCallback, resultCode));
        } else {
            baseCallback.onResult(resultCode, resultDesc, CompatUtil.emptyList());
        }
    }

    /**
     * Runs on the pool thread; the filtering here is always ClientAppManager's, even for lists
     * fetched for an attach-capable package.
     */
    public final void notifyFilteredDevices(final List<String> clientPackages, final List<HiLinkDeviceEntity> allDevices,
        final BaseCallback<List<HiLinkDevice>> baseCallback, final int resultCode) {
        List<HiLinkDevice> devices = toHiLinkDevices(ClientAppManager.getInstance().filterDevices(clientPackages, allDevices));
        ThreadPoolUtil.executeInMainThread(() -> notifySuccessList(baseCallback, resultCode, devices));
    }

    public static void notifySuccess(BaseCallback<List<HiLinkDevice>> baseCallback, List<HiLinkDevice> devices) {
        baseCallback.onResult(0, "success", devices);
    }

    public static void notifySuccessList(BaseCallback<List<HiLinkDevice>> baseCallback, int resultCode, List<HiLinkDevice> devices) {
        baseCallback.onResult(resultCode, "success", devices);
    }

    /**
     * Example: from the 300000 ms default, three 503 replies give 900000, 1500000, then 2100000
     * ms; once the sum passes 3600000 it stays at that cap.
     */
    public final void increaseBackoff() {
        intervalMs += BACKOFF_STEP_MS;
        if (intervalMs > BACKOFF_MAX_MS) {
            intervalMs = BACKOFF_MAX_MS;
        }
    }

    /**
     * 获取用户配置
     *
     * @param listener
     */
    public void loadUserSettingData(BaseCallback<UserSettingDataEntity> listener) {
        // Builds the user settings from two parallel customer-data requests and calls the listener
        // once both have answered; a null listener returns before any request.
        if (listener == null) {
            return;
        }
        HomeManager.getInstance().checkHmsLogin(
            (resultCode, resultDesc, isLogin) -> onUserSettingLoginChecked(listener, resultCode, resultDesc, isLogin));
    }

    public final void onUserSettingLoginChecked(BaseCallback<UserSettingDataEntity> listener, int resultCode,
        String resultDesc, Boolean isLogin) {
        loadUserSettings(listener);
    }

    /**
     * Account name and login flag are filled in at once. The two requests share one entity and a
     * pair of flags that start false, so whichever reply comes second completes the result. Each
     * field records its own error code, so a failed request still leads to a success callback.
     */
    public final void loadUserSettings(BaseCallback<UserSettingDataEntity> listener) {
        UserSettingDataEntity userSettingData = new UserSettingDataEntity();
        userSettingData.setAccountName(BaseDeviceEnvironment.getAccountName());
        userSettingData.setIsLogin(!TextUtils.isEmpty(BaseDeviceEnvironment.userId));
        AtomicBoolean pendingFirst = new AtomicBoolean(false);
        AtomicBoolean pendingSecond = new AtomicBoolean(false);

        DeviceMgrOpenApi.getCustomerData(KEY_FAMILY_NAME, (resultCode, resultDesc, data) -> onSmartHomeNameResult(userSettingData, pendingFirst, listener
                , pendingSecond, resultCode, resultDesc, data));

        DeviceMgrOpenApi.getCustomerData(KEY_CATEGORY_SORT, (resultCode, resultDesc, data) -> onRoomSortResult(userSettingData, pendingSecond, listener, pendingFirst
                , resultCode, resultDesc, data));
    }

    /**
     * Stores the family name only when it is a String in a successful reply; the reply's code is
     * recorded either way, then this request's flag is set before the completion check.
     */
    public final void onSmartHomeNameResult(UserSettingDataEntity userSettingData, AtomicBoolean pendingFirst, BaseCallback<UserSettingDataEntity> listener,
        AtomicBoolean pendingSecond, int resultCode, String resultDesc, JSONObject data) {
        if (resultCode == 0 && data != null) {
            // 获取用户配置的家庭名称
            Object _smartHomeName = data.get(KEY_FAMILY_NAME);
            if (_smartHomeName instanceof String) {
                userSettingData.setSmartHomeName((String) _smartHomeName);
            }
        }
        userSettingData.setSmartHomeNameErrorCode(resultCode);

        pendingFirst.set(true);
        tryCompleteUserSettings(listener, userSettingData, pendingFirst, pendingSecond);
    }

    /**
     * The flag parameters come in swapped order compared with onSmartHomeNameResult, but the
     * lambda in loadUserSettings passes them so that this reply sets pendingSecond.
     */
    public final void onRoomSortResult(UserSettingDataEntity userSettingData, AtomicBoolean pendingSecond, BaseCallback<UserSettingDataEntity> listener, AtomicBoolean pendingFirst
        , int resultCode, String resultDesc, JSONObject data) {
        if (resultCode == 0 && data != null) {
            // 获取用户配置的房间排序
            Object _roomSort = data.get(KEY_SEQ);
            if (_roomSort instanceof String) {
                userSettingData.setRoomSort((String) _roomSort);
            }
        }
        userSettingData.setRoomSortErrorCode(resultCode);

        pendingSecond.set(true);
        tryCompleteUserSettings(listener, userSettingData, pendingFirst, pendingSecond);
    }

    /**
     * Both flags are read and cleared under syncLock, so when the two replies arrive on different
     * threads only the one that finds both set passes, and the listener is called exactly once,
     * outside the lock.
     */
    public final void tryCompleteUserSettings(BaseCallback<UserSettingDataEntity> baseCallback, final UserSettingDataEntity userSettingData,
        AtomicBoolean pendingFirst, AtomicBoolean pendingSecond) {
        if (baseCallback == null) {
            return;
        }
        if (pendingFirst == null || pendingSecond == null) {
            return;
        }
        synchronized (syncLock) {
            if (!pendingFirst.get() || !pendingSecond.get()) {
                return;
            }
            pendingFirst.set(false);
            pendingSecond.set(false);
        }
        baseCallback.onResult(0, "success", userSettingData);
    }

    /**
     * An empty home id is answered with -1 and a null entity without a request; otherwise
     * DeviceMgrOpenApi answers the listener directly.
     */
    public void getHomeLocation(String homeId, BaseCallback<HomeLocationEntity> listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            listener.onResult(-1, "homeId is null", null);
        } else {
            DeviceMgrOpenApi.getHomeLocation(homeId, listener);
        }
    }

    /**
     * Same guard as getHomeLocation, for the weather lookup.
     */
    public void getHomeWeather(String homeId, BaseCallback<HomeWeatherEntity> listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            listener.onResult(-1, "homeId is null", null);
        } else {
            DeviceMgrOpenApi.getHomeWeather(homeId, listener);
        }
    }

    /**
     * True when deviceName starts with spreadingName and the rest is empty or one parenthesised
     * number. For example, spreading "Lamp" with "Lamp(3)" gives suffix "(3)" and matches, while
     * "Lamp 3" gives " 3" and does not. prodId is only checked for emptiness.
     */
    public final boolean isDeviceNameSpreading(String prodId, String spreadingName, String deviceName) {
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }
        if (TextUtils.isEmpty(spreadingName)) {
            return false;
        }
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }

        if (!deviceName.startsWith(spreadingName)) {
            return false;
        }

        if (spreadingName.length() > deviceName.length()) {
            return false;
        }

        String suffixName = deviceName.substring(spreadingName.length());
        if (TextUtils.isEmpty(suffixName)) {
            return true;
        }
        if (suffixName.matches(NAME_SUFFIX_PATTERN)) {
            return true;
        }
        return false;
    }

    /**
     * Exact match of the environment language against "zh-CN".
     */
    public static boolean isChineseLocale() {
        return TextUtils.equals(LOCALE_ZH_CN, BaseDeviceEnvironment.getLanguage());
    }

    /**
     * Rewrites the entity's name in place and returns it. A name that is the Chinese or English
     * spreading name plus an allowed suffix becomes the localized spreading name plus that suffix.
     * An empty name becomes the localized spreading name alone, and any other name stays as is.
     * With no MainHelpEntity nothing changes.
     */
    public final String resolveDeviceName(HiLinkDeviceEntity deviceEntity, MainHelpEntity mainHelpEntity) {
        String extServiceName = "";
        if (deviceEntity == null) {
            return "";
        }
        boolean isNameSpread = true;
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "mainHelpEntity is null");
        } else {
            // 判断处理是中文还是英文
            String deviceName = deviceEntity.getDeviceName();
            String prodId = deviceEntity.getProdId();
            if (!TextUtils.isEmpty(deviceName)) {
                String spreadingName;
                if (isDeviceNameSpreading(prodId, mainHelpEntity.getDeviceNameSpreading(), deviceName)) {
                    spreadingName = mainHelpEntity.getDeviceNameSpreading();
                    // Keeps the original suffix: for "Lamp(2)" with spreading name "Lamp",
                    // extServiceName becomes "(2)" and is appended to the localized spreading name
                    // below.
                    extServiceName = deviceName.substring(spreadingName.length());
                } else if (isDeviceNameSpreading(prodId, mainHelpEntity.getDeviceNameSpreadingEn(), deviceName)) {
                    spreadingName = mainHelpEntity.getDeviceNameSpreadingEn();
                    extServiceName = deviceName.substring(spreadingName.length());
                } else {
                    isNameSpread = false;
                }
            }
            deviceEntity.setDeviceName(isNameSpread
                    ? DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity) + extServiceName
                    : deviceName);
        }
        return deviceEntity.getDeviceName();
    }

    /**
     * Returns null only for a null entity. Product-level data (name rules, manufacturer, icon,
     * meta version) is looked up by product id; resolveDeviceName also changes the entity's name
     * as a side effect.
     */
    public HiLinkDevice toHiLinkDevice(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return null;
        }
        HiLinkDevice hiLinkDevice = new HiLinkDevice();
        hiLinkDevice.setDeviceId(deviceEntity.getDeviceId());

        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(deviceEntity.getProdId());
        hiLinkDevice.setDeviceName(resolveDeviceName(deviceEntity, mainHelpEntity));

        hiLinkDevice.setRoomName(deviceEntity.getRoomName());
        // A missing room id is reported as -1.
        hiLinkDevice.setRoomId(deviceEntity.getRoomId() == null ? -1 : deviceEntity.getRoomId());
        hiLinkDevice.setStatus(deviceEntity.getStatus());
        String deviceIconUrl = HomeDataFacade.getInstance().getDeviceIconUrl(deviceEntity.getProdId());
        hiLinkDevice.setDeviceIconUrl(deviceIconUrl);

        hiLinkDevice.setProductId(deviceEntity.getProdId());
        hiLinkDevice.setRole(deviceEntity.getRole());
        hiLinkDevice.setHomeId(deviceEntity.getHomeId());

        QuickMenuShowEntity quickMenuShowEntity = QuickMenuUtil.buildQuickMenuShowEntity(deviceEntity);
        if (quickMenuShowEntity != null) {
            hiLinkDevice.setQuickMenuText(quickMenuShowEntity.getText());
            hiLinkDevice.setSwitchStatus(quickMenuShowEntity.getSwitchStatus());
        }
        hiLinkDevice.setDeviceSpreadingName(DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity));
        hiLinkDevice.setDeviceType(deviceEntity.getDeviceType());
        // Manufacturer, serial number, BLE MAC and sub-product id default to "" when their source
        // object is missing, while the quick-menu fields and meta version are simply left unset.
        hiLinkDevice.setManufacturerId(mainHelpEntity == null ? "" : mainHelpEntity.getManufacturerId());
        DeviceInfoEntity deviceInfoEntityNew = deviceEntity.getDeviceInfo();
        hiLinkDevice.setSn(deviceInfoEntityNew == null ? "" : deviceInfoEntityNew.getSn());
        hiLinkDevice.setBleMac(deviceInfoEntityNew == null ? "" : deviceInfoEntityNew.getBleMac());
        hiLinkDevice.setSubProductId(deviceInfoEntityNew == null ? "" : deviceInfoEntityNew.getSubProductId());
        DeviceVersionEntity versionEntity = DeviceConfigManager.getInstance()
            .getVersion(deviceEntity.getProdId());
        if (versionEntity != null) {
            hiLinkDevice.setMetaVersion(versionEntity.getVersionCodeNumber());
        }

        hiLinkDevice.setNodeType(deviceEntity.getNodeType());
        hiLinkDevice.setChildrenDevice(deviceEntity.getChildrenDeviceIds());
        return hiLinkDevice;
    }
}
