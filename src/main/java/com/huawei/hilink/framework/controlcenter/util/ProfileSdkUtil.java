/*
 * Keeps track of PC assistant devices found through a device-profile SDK and keeps the local
 * device-card store and UI events in step with them. A shared type set starts from four fixed
 * types, gains any cached list in initDeviceProfile and gains any list passed to
 * onProfileDeviceTypesLoaded. It decides which profiles are queried, subscribed to and treated as
 * assistant devices. initDeviceProfile must run first, because it creates the shared
 * sProfileHelper that the query and subscribe methods use. addProfileDevice compares the profile
 * query with local cards to update, delete or add cards, and each change is reported through the
 * EventDispatcher. downloadPcSupportList fills the model and brand lists that isRemotePc reads.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.task.UpdateRemotePcTask;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.profile.profile.DeviceProfileEx;
import com.huawei.profile.profile.ServiceCharacteristicProfile;
import com.huawei.profile.profile.ServiceProfileEx;
import com.huawei.profile.subscription.deviceinfo.SubscribeInfo;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import unnamed.ModelExtractor;
import unnamed.ProfileResultCallback;
import unnamed.DeviceEnvironment;
import unnamed.SingletonListUtil;
import unnamed.DeviceBrandExtractor;
import unnamed.ClientAgent;
import unnamed.ActivityStarter;
import unnamed.ProfileHelper;

public class ProfileSdkUtil {
    private static final String TAG = "IotPlayPSU";

    /**
     * Service id used in three places: the query filter in getDeviceProfileEx, the characteristic
     * lookup in getStatus, and the subscription lists.
     */
    private static final String SERVICE_ID = "devInfo";

    /**
     * Key read from a profile's properties map when building the DeviceInfoEntity in
     * convertToHiLinkDeviceEntity.
     */
    private static final String MAC_ADDRESS = "brMac";

    /**
     * Key for the display name, read by getName and updateDeviceName from profile properties.
     */
    private static final String DEVICE_NAME = "deviceName";

    private static final String DEVICE_TYPE = "devType";

    private static final String PRODUCT_ID = "prodId";

    /**
     * Characteristic id whose String value becomes a device's status. CONNECTED_VALUE marks a
     * connected peer; getStatus falls back to DISCONNECTED_VALUE when the value is missing.
     */
    private static final String PEER_CONNECT_STATUS = "peerConnectStatus";

    /**
     * Intent extra names that startAssistantActivity passes to the assistant activity.
     */
    private static final String DEVICE_ID = "deviceId";

    private static final String DELETE_FLAG = "deleteFlag";

    // profile返回的设备是否对接的标识  1-表示已对接
    public static final String CONNECTED_VALUE = "1";

    // profile返回的设备是否对接的标识  0-表示未对接
    public static final String DISCONNECTED_VALUE = "0";

    /**
     * Preferences key holding the JSON array of the last device-type list passed to
     * onProfileDeviceTypesLoaded. initDeviceProfile reads it back on the next start.
     */
    private static final String PROFILE_DEVICE_TYPES_NAME = "profile_device_types";

    /**
     * Bundle keys for the service and characteristic filter lists passed to queryDeviceProfiles.
     */
    private static final String FILTER_CHARACTERISTIC_ID = "filterCharacteristicIds";

    private static final String FILTER_SERVICE_ID = "filterServiceIds";

    /**
     * PC助手设备种类
     */
    private static final List<String> PROFILE_DEVICE_TYPE = Arrays.asList(
            "00C", "00B", "A0C", "A0D"
    );

    /**
     * Shared set of device types that count as PC assistant devices. Types are only ever added, so
     * it always holds at least the four fixed entries, and duplicates collapse. The copy-on-write
     * set lets getDeviceTypes and the subscribe loops iterate over a snapshot while other code
     * adds types.
     */
    private static Set<String> sProfileDeviceList = new CopyOnWriteArraySet<>(
            PROFILE_DEVICE_TYPE
    );

    /**
     * Boolean metadata key that the assistant package must declare as true before
     * startAssistantActivity will launch it.
     */
    private static final String METADATA_NAME = "onehop_support_intelligent_life";

    /**
     * Setup type value that isRemotePc requires in the device info.
     */
    private static final String REMOTE_PC = "2";

    /**
     * Stays null until a download succeeds with a non-null bean list. downloadPcSupportList treats
     * a non-null value as "already downloaded", so a failed download is retried on the next call.
     */
    private static List<String> sPcModels = null;

    /**
     * Filled in the same download callback as sPcModels and read only by isRemotePc.
     */
    private static List<String> sPcBrands = null;

    /**
     * Created once by the first initDeviceProfile call that has a non-null context. Later calls
     * keep that first helper whatever context they pass.
     */
    private static ProfileHelper sProfileHelper;

    private static final String ASSISTANT_PACKAGE_NAME = "com.huawei.pcassistant";

    private static final String
            ASSISTANT_ACTIVITY_NAME ="com.huawei.pcassistant.contentshare.intelligentlife.IntelligentLifeActivity";

    /**
     * Reset at the start of each getProfileDevice pass. The assistant service is then started for
     * the first connected device only, not once per device.
     */
    private boolean mIsStartService = false;

    /**
     * Only one instance exists, reached through getInstance, so mIsStartService is in effect
     * global.
     */
    private ProfileSdkUtil() {
    }

    private List<String> getDeviceTypes() {
        // Returns a copy so the query gets a fixed list even if types are added meanwhile.
        return new ArrayList<>(sProfileDeviceList);
    }

    /**
     * 处理fw的回调
     *
     * @param deviceTypes 设备列表
     */
    public static void onProfileDeviceTypesLoaded(int error, String msg, List<String> deviceTypes) {
        // The error and msg arguments are not inspected. A null or empty list leaves both the
        // in-memory set and the cache untouched, so a failed load keeps the previously cached
        // types.
        if (deviceTypes == null || deviceTypes.isEmpty()) {
            LogUtil.warn(TAG, "getProfileDeviceTypes: data is empty");
            return;
        }
        LogUtil.info(TAG, "getProfileDeviceTypes:", deviceTypes.size());
        sProfileDeviceList.addAll(deviceTypes);
        // Only the newly received list is persisted, not the merged set. On the next start
        // initDeviceProfile merges this list with the fixed defaults.
        SharedPreferencesUtil.setString(PROFILE_DEVICE_TYPES_NAME, JsonUtil.toJsonString(deviceTypes));
    }

    /**
     * 获取注册的设备类型
     */
    public void initDeviceProfile(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "initDeviceProfile: context is null");
            return;
        }
        LogUtil.info(TAG, "initDeviceProfile");
        if (sProfileHelper == null) {
            sProfileHelper = ProfileHelper.create(context);
        }
        // 软件缓存
        List<String> deviceTypes = JsonUtil.parseArray(
                SharedPreferencesUtil.getValueByKey(PROFILE_DEVICE_TYPES_NAME), String.class
        );
        if (deviceTypes != null && !deviceTypes.isEmpty()) {
            sProfileDeviceList.addAll(deviceTypes);
        }
        // 手动拉去profile支持的设备种类
        DeviceConfigApi.getProfileDeviceTypes(new ProfileResultCallback(0));
    }

    /**
     * 转换DeviceProfileEx为HiLinkDeviceEntity
     */
    private Optional<HiLinkDeviceEntity> convertToHiLinkDeviceEntity(DeviceProfileEx deviceProfileEx) {
        // A null profile gives an empty Optional. Otherwise type, product id and MAC are copied
        // only when their values are Strings, and any other value type leaves that field unset.
        if (deviceProfileEx == null) {
            LogUtil.warn(TAG, "convertToHiLinkDeviceEntity, deviceProfileEx is null");
            return Optional.empty();
        }
        DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
        Map<String, Object> map = deviceProfileEx.getProperties();
        Object deviceType = map.get(DEVICE_TYPE);
        if (deviceType instanceof String) {
            deviceInfoEntity.setDeviceType((String) deviceType);
        }
        Object productId = map.get(PRODUCT_ID);
        if (productId instanceof String) {
            deviceInfoEntity.setProductId((String) productId);
        }
        Object brMac = map.get(MAC_ADDRESS);
        if (brMac instanceof String) {
            deviceInfoEntity.setBrMac((String) brMac);
        }
        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        String name = getName(deviceProfileEx);
        hiLinkDeviceEntity.setDeviceName(name);
        hiLinkDeviceEntity.setDeviceId(deviceProfileEx.getId());
        hiLinkDeviceEntity.setDeviceInfo(deviceInfoEntity);
        // Status is the first String peerConnectStatus among the services, or "" when there is
        // none. startPcAssistantService compares it with CONNECTED_VALUE.
        String profileDeviceStatus = getProfileDeviceStatus(name, deviceProfileEx);
        hiLinkDeviceEntity.setStatus(profileDeviceStatus);
        return Optional.of(hiLinkDeviceEntity);
    }

    /**
     * 获取profile中的设备
     */
    public List<HiLinkDeviceEntity> getProfileDevice() {
        LogUtil.info(TAG, "getDeviceProfile");
        // A mutable list is returned even on failure, never null, so addProfileDevice can call
        // isEmpty and removeAll on the result.
        List<HiLinkDeviceEntity> hiLinkDeviceEntities = new ArrayList<>(16);
        // A null helper means initDeviceProfile has not run yet, and an empty list is returned.
        if (sProfileHelper == null) {
            // 通过initDeviceProfile初始化后获取
            LogUtil.warn(TAG, "getDeviceProfile: the profile helper is null");
            return hiLinkDeviceEntities;
        }
        List<DeviceProfileEx> profileList = getDeviceProfileEx(getDeviceTypes());
        if (profileList == null || profileList.isEmpty()) {
            LogUtil.info(TAG, "getDeviceProfile: result is null or empty");
            return hiLinkDeviceEntities;
        }
        // With the flag cleared, each call can start the assistant service again for its first
        // connected device.
        mIsStartService = false;
        for (DeviceProfileEx deviceProfileEx : profileList) {
            if (deviceProfileEx == null) {
                continue;
            }
            // Profiles of types outside the shared set are dropped below. The query already
            // filters by type, but the returned type is checked again here.
            LogUtil.info(TAG, "getDeviceProfile type is : ", deviceProfileEx.getType());
            // 过滤只要Pc助手设备
            if (!isPcAssistantDevice(deviceProfileEx.getType())) {
                continue;
            }
            Optional<HiLinkDeviceEntity> optional = convertToHiLinkDeviceEntity(deviceProfileEx);
            optional.ifPresent(hiLinkDeviceEntities::add);
            // startPcAssistantService sets the flag only when the status is CONNECTED_VALUE and
            // startService does not throw. Example: statuses "0", "1", "1" start the service for
            // the second device only.
            if (!mIsStartService) {
                optional.ifPresent(this::startPcAssistantService);
            }
        }
        return hiLinkDeviceEntities;
    }

    /**
     * 获取名称
     */
    private String getName(DeviceProfileEx deviceProfileEx) {
        // Yields "" for a null profile, a null properties map, or a name that is missing or not a
        // String.
        if (deviceProfileEx == null) {
            return "";
        }
        Map<String, Object> deviceProperties = deviceProfileEx.getProperties();
        if (deviceProperties == null) {
            return "";
        }
        Object deviceName = deviceProperties.get(DEVICE_NAME);
        return deviceName instanceof String ? (String) deviceName : "";
    }

    /**
     * 获取Profile中的设备列表
     */
    private List<DeviceProfileEx> getDeviceProfileEx(final List<String> deviceTypes) {
        // An empty type list returns an empty list without calling the SDK.
        if (deviceTypes == null || deviceTypes.isEmpty()) {
            return new ArrayList<>(1);
        }
        final List<String> rangeProfile = new ArrayList<>(1);
        rangeProfile.add("cloud_local_domain");
        // The filters limit returned profiles to the devInfo service and its peerConnectStatus
        // characteristic, which getProfileDeviceStatus reads afterwards.
        Bundle extras = new Bundle();
        ArrayList<String> serviceList = new ArrayList<>(1);
        serviceList.add(SERVICE_ID);
        extras.putStringArrayList(FILTER_SERVICE_ID, serviceList);
        ArrayList<String> characteristicList = new ArrayList<>(1);
        characteristicList.add(PEER_CONNECT_STATUS);
        extras.putStringArrayList(FILTER_CHARACTERISTIC_ID, characteristicList);
        // The helper supplies a client holder. A null agent yields an empty list instead of a
        // query.
        return sProfileHelper.queryList(
                client -> {
                    final ClientAgent clientAgent = client.getValue();
                    return (clientAgent != null) ? clientAgent.queryDeviceProfiles(
                            deviceTypes, false, rangeProfile, extras) : Collections.emptyList();
                }, null
        );
    }

    /**
     * 获取到Profile中设备的状态
     */
    private String getProfileDeviceStatus(String deviceName, DeviceProfileEx deviceProfileEx) {
        // Scans services in order and returns the first String peerConnectStatus. Services without
        // a characteristic profile, without the key, or with a non-String value are skipped.
        // Returns "" when none match.
        List<ServiceProfileEx> services = deviceProfileEx.getServices();
        if (services.isEmpty()) {
            return "";
        }
        for (ServiceProfileEx service : services) {
            if (service == null || service.getCharacteristicProfile() == null) {
                continue;
            }
            Map<String, Object> properties = service.getCharacteristicProfile().getProperties();
            if (properties == null || !properties.containsKey(PEER_CONNECT_STATUS)) {
                continue;
            }
            Object status = properties.get(PEER_CONNECT_STATUS);
            if (status instanceof String) {
                String statusValue = (String) status;
                LogUtil.info(TAG, CommonLibUtil.fuzzyData(deviceName), " status is ", statusValue);
                return statusValue;
            }
        }
        return "";
    }

    /**
     * 更新设备状态
     */
    public void updateDeviceStatus(String deviceId, String peerConnectStatus) {
        // The second argument is not stored directly. getStatus uses it as the key looked up in
        // the device's devInfo characteristic, and the value found (or DISCONNECTED_VALUE) becomes
        // the new status.
        if (TextUtils.isEmpty(peerConnectStatus)) {
            return;
        }
        // Only devices that already have a card are updated. Unknown ids are ignored.
        HiPlayDeviceCardEntity hiLinkDeviceEntity = DeviceCardManager.getInstance().get(deviceId);
        if (hiLinkDeviceEntity == null) {
            LogUtil.warn(TAG, "no need to update status.");
            return;
        }
        // Queries the SDK synchronously for the current value rather than trusting the caller's
        // argument.
        String status = getStatus(deviceId, peerConnectStatus);
        LogUtil.info(TAG, "oldStatus is ", hiLinkDeviceEntity.getStatus(),
                " , newStatus is ", status);
        hiLinkDeviceEntity.setStatus(status);
        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            // The event payload is the whole card entity as JSON. updateDeviceName sends the same
            // event type with the same payload shape.
            eventDispatcher.onResult("assistant_device_state_or_name_changed",
                    0, "assistant_device_state_or_name_changed",
                    JsonUtil.getJsonString(hiLinkDeviceEntity));
        }
        // The card is written back after it is changed and the event dispatched, so the store
        // holds the updated status.
        DeviceCardManager.getInstance().put(hiLinkDeviceEntity);
    }

    /**
     * 更新设备名称
     */
    public void updateDeviceName(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        HiPlayDeviceCardEntity hiLinkDeviceEntity = DeviceCardManager.getInstance().get(deviceId);
        if (hiLinkDeviceEntity == null) {
            LogUtil.warn(TAG, "hiLinkDeviceEntity is null, not need to update name.");
            return;
        }
        List<String> rangeProfile = new ArrayList<>(1);
        rangeProfile.add("cloud_local_domain");
        // Unlike getDeviceProfileEx, this asks for every profile of one device with no type or
        // service filter.
        List<com.huawei.profile.profile.DeviceProfile> deviceProfileList = sProfileHelper.queryList(
                client -> {
                    final ClientAgent clientAgent = client.getValue();
                    return (clientAgent != null)
                            ? clientAgent.queryProfilesByDevice(deviceId, false, rangeProfile)
                            : Collections.emptyList();
                }, null
        );
        LogUtil.info(TAG, "deviceProfileList size:", deviceProfileList.size());
        // The first profile with a String deviceName supplies the new name. If none has one, the
        // name stays as it was, but the event is still sent and the card stored again.
        for (com.huawei.profile.profile.DeviceProfile next : deviceProfileList) {
            if (next == null || next.getProperties() == null) {
                continue;
            }
            Object deviceName = next.getProperties().get(DEVICE_NAME);
            if (deviceName instanceof String) {
                String newName = (String) deviceName;
                LogUtil.info(TAG, "oldName is ", LogUtil.fuzzy(hiLinkDeviceEntity.getDeviceName()),
                        " , newName is ", LogUtil.fuzzy(newName));
                hiLinkDeviceEntity.setDeviceName(newName);
                break;
            }
        }
        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.onResult("assistant_device_state_or_name_changed",
                    0, "assistant_device_state_or_name_changed",
                    JsonUtil.getJsonString(hiLinkDeviceEntity));
        }
        DeviceCardManager.getInstance().put(hiLinkDeviceEntity);
    }

    /**
     * 获取设备状态
     */
    private String getStatus(String deviceId, String characteristicsId) {
        // Reads the devInfo service characteristic for one device in the cloud_local_domain range
        // with an empty extras bundle.
        List<String> rangeProfile = SingletonListUtil.singletonArrayList("cloud_local_domain");
        Bundle extra = new Bundle();
        ServiceCharacteristicProfile serviceCharacteristicProfile = sProfileHelper.queryCharacteristic(
                clientAgent -> clientAgent.queryCharacteristic(
                        deviceId, SERVICE_ID, false, rangeProfile, extra)
        );
        if (serviceCharacteristicProfile != null
                && serviceCharacteristicProfile.getProperties() != null) {
            Object status = serviceCharacteristicProfile.getProperties().get(characteristicsId);
            if (status instanceof String) {
                LogUtil.info(TAG, "getStatus, statusValue is : ", status);
                return (String) status;
            }
        }
        // Used when nothing is returned, the properties are null, or the key holds no String. A
        // device with no readable state therefore counts as disconnected.
        return DISCONNECTED_VALUE;
    }

    /**
     * 添加设备
     */
    public List<HiLinkDeviceEntity> addProfileDevice() {
        // Compares profile devices with local cards by device id. Example: local {A, B} and
        // profile {B, C}. B is updated from the profile, A is deleted, and C is saved and
        // returned. The result holds only newly added devices.
        List<HiLinkDeviceEntity> addDeviceList = new ArrayList<>(16);
        List<HiLinkDeviceEntity> profileDeviceEntities = getProfileDevice();
        // profile没有设备，直接清空本地的设备
        if (profileDeviceEntities.isEmpty()) {
            // An empty profile result also happens when the helper is not initialized or the query
            // returns nothing. In every such case all local PC assistant cards are deleted.
            deleteDevice(getLocalProfileDevice());
            return addDeviceList;
        }
        List<HiLinkDeviceEntity> localDeviceEntities = getLocalProfileDevice();
        if (localDeviceEntities == null || localDeviceEntities.isEmpty()) {
            // With no local cards, every profile device is new and is both saved and returned.
            addDeviceList.addAll(profileDeviceEntities);
            saveProfileDevice(profileDeviceEntities);
            return addDeviceList;
        }
        List<HiLinkDeviceEntity> deleteList = new ArrayList<>(16);
        List<HiLinkDeviceEntity> existList = new ArrayList<>(16);
        for (HiLinkDeviceEntity hiLinkDeviceEntity : localDeviceEntities) {
            if (hiLinkDeviceEntity == null) {
                continue;
            }
            boolean isExist = false;
            for (HiLinkDeviceEntity profile : profileDeviceEntities) {
                if (profile == null) {
                    continue;
                }
                // TextUtils.equals treats two null ids as equal. The first profile with a matching
                // id wins.
                if (TextUtils.equals(hiLinkDeviceEntity.getDeviceId(),
                        profile.getDeviceId())
                ) {
                    isExist = true;
                    existList.add(profile);
                    // Copies the profile's name and status onto the local entity, then sends a
                    // change event and stores the card.
                    updateProfileDevice(profile, hiLinkDeviceEntity);
                    break;
                }
            }
            if (!isExist) {
                deleteList.add(hiLinkDeviceEntity);
            }
        }
        deleteDevice(deleteList);
        // 得到需要新增的参数
        profileDeviceEntities.removeAll(existList);
        saveProfileDevice(profileDeviceEntities);
        addDeviceList.addAll(profileDeviceEntities);
        return addDeviceList;
    }

    /**
     * 保存profile中的设备
     */
    private void saveProfileDevice(List<HiLinkDeviceEntity> deviceList) {
        // Each device's card is added only in refreshData, after both config refreshes for that
        // device have reported back. The refresh callback ignores result codes, so failed
        // refreshes still add the card.
        if (deviceList == null || deviceList.isEmpty()) {
            LogUtil.warn(TAG, "addDevice entity is null or empty");
            return;
        }
        for (HiLinkDeviceEntity hiLinkDeviceEntity : deviceList) {
            if (hiLinkDeviceEntity == null) {
                continue;
            }
            refreshDeviceConfig(hiLinkDeviceEntity,
                    (resultCode, resultDesc, data) -> refreshData(hiLinkDeviceEntity));
        }
    }

    /**
     * 刷新本地设备数据
     */
    private void refreshData(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // The added event is sent only when no card exists yet for the id, so a device that is
        // already stored gets no second added event. The card is then stored and the data
        // reloaded.
        if (hiLinkDeviceEntity != null) {
            String deviceId = hiLinkDeviceEntity.getDeviceId();
            if (!DeviceCardManager.getInstance().isExistData(deviceId)) {
                EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
                if (eventDispatcher != null) {
                    String json = JsonUtil.getJsonString(
                            DeviceUtil.convertHiLinkEntityToCardItemEntity(hiLinkDeviceEntity)
                    );
                    eventDispatcher.onResult("assistant_device_added",
                            0, "assistant_device_added", json);
                }
            }
        }
        DeviceCardManager.getInstance().put(
                DeviceUtil.convertHiLinkEntityToCardItemEntity(hiLinkDeviceEntity));
        HiplayManager.getInstance().refreshDataFromLocal(false);
        LogUtil.info(TAG, "refreshData finish");
    }

    /**
     * 刷新设备的帮助信息和profile
     */
    private void refreshDeviceConfig(HiLinkDeviceEntity hiLinkDeviceEntity, BaseCallback<Object> callback) {
        // Every early return still calls the callback with code 0, so saveProfileDevice's
        // refreshData runs even for a device without a product id.
        if (hiLinkDeviceEntity == null) {
            onResponse(callback, 0, "refreshDeviceConfig, no data", "");
            return;
        }
        String productId = hiLinkDeviceEntity.getProdId();
        if (TextUtils.isEmpty(productId)) {
            onResponse(callback, 0, "refreshDeviceConfig, no need refresh", "");
            return;
        }
        // 两个刷新都结束后才回调
        AtomicInteger taskCount = new AtomicInteger(2);
        refreshMainHelp(productId, (resultCode, resultDesc, data) -> {
            if (taskCount.decrementAndGet() == 0) {
                onResponse(callback, 0, "refreshDeviceConfig finish", "");
            }
        });
        refreshProfile(productId, (resultCode, resultDesc, data) -> {
            if (taskCount.decrementAndGet() == 0) {
                onResponse(callback, 0, "refreshDeviceConfig finish", "");
            }
        });
    }

    /**
     * 刷新设备的帮助信息
     */
    private void refreshMainHelp(String productId, BaseCallback<Object> callback) {
        // Every path calls the callback exactly once, which refreshDeviceConfig's counter depends
        // on. A failed fetch still reports 0; only a missing proxy reports -1.
        if (TextUtils.isEmpty(productId)) {
            onResponse(callback, 0, "refreshMainHelp, no product Id", "");
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            onResponse(callback, -1, "refreshMainHelp proxy is null", "");
            return;
        }
        aiLifeProxy.getDeviceMainHelp(productId,
                (int errorCode, String msg, MainHelpEntity mainHelpEntity) -> {
                    LogUtil.info(TAG, "getDeviceMainHelp errorCode: ", errorCode, ", productId:", productId);
                    // The main-help entry is cached only on success with a non-null entity.
                    // Otherwise the existing cache entry is left alone.
                    if (errorCode == 0 && mainHelpEntity != null) {
                        MainHelpManager.getInstance().put(mainHelpEntity);
                    }
                    onResponse(callback, 0, "refreshMainHelp finish", "");
                });
    }

    /**
     * 刷新设备的profile
     */
    private void refreshProfile(String productId, BaseCallback<Object> callback) {
        // Same single-callback rule as refreshMainHelp, so the counter in refreshDeviceConfig
        // always reaches zero on these paths.
        if (TextUtils.isEmpty(productId)) {
            onResponse(callback, 0, "refreshProfile, no product Id", "");
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            onResponse(callback, -1, "refreshProfile proxy is null", "");
            return;
        }
        // Passes the current beta flag to DeviceConfigApi before each profile fetch.
        DeviceConfigApi.setIsBetaVersion(DeviceEnvironment.isBetaVersion());
        aiLifeProxy.getDeviceProfile(productId, (errorCode, msg, profileJson) -> {
            LogUtil.info(TAG, "getDeviceProfile errorCode: ", errorCode, ", productId:", productId);
            // The profile is saved only when the call succeeded and the JSON is not empty.
            if (errorCode == 0 && !TextUtils.isEmpty(profileJson)) {
                saveDeviceProfile(profileJson, productId);
            }
            onResponse(callback, 0, "refreshProfile finish", "");
        });
    }

    /**
     * 保存设备的profile
     */
    private void saveDeviceProfile(String profileJson, String productId) {
        // JSON that cannot be parsed into a DeviceProfile gives null and is skipped. Otherwise the
        // profile is cached in ProfileManager.
        DeviceProfile deviceProfile = JsonUtil.parseObject(profileJson, DeviceProfile.class);
        if (deviceProfile == null) {
            LogUtil.warn(TAG, "saveDeviceProfile profile is null");
            return;
        }
        ProfileManager.getInstance().put(deviceProfile);
    }

    /**
     * A null callback is ignored, and resultDesc is logged only when a callback is present.
     */
    private <E> void onResponse(BaseCallback<E> callback, int resultCode, String resultDesc, E data) {
        if (callback != null) {
            LogUtil.info(TAG, resultDesc);
            callback.onResult(resultCode, resultDesc, data);
        }
    }

    /**
     * 更新对应的设备
     */
    private void updateProfileDevice(HiLinkDeviceEntity newProfile,
                                     HiLinkDeviceEntity hiLinkDeviceEntity) {
        // The name is replaced only by a non-empty new name, so a profile without a name does not
        // blank the local one. Status is replaced whenever it differs, including by "" when the
        // profile has no peerConnectStatus. The event and store write happen even when nothing
        // changed.
        if (hiLinkDeviceEntity == null || newProfile == null) {
            LogUtil.warn(TAG, "updateProfileDevice hiLinkDeviceEntity or newProfile is null");
            return;
        }
        String oldName = hiLinkDeviceEntity.getDeviceName();
        String newName = newProfile.getDeviceName();
        if (!TextUtils.isEmpty(newName) && !TextUtils.equals(oldName, newName)) {
            hiLinkDeviceEntity.setDeviceName(newName);
        }
        String oldStatus = hiLinkDeviceEntity.getStatus();
        String newStatus = newProfile.getStatus();
        if (!TextUtils.equals(oldStatus, newStatus)) {
            hiLinkDeviceEntity.setStatus(newStatus);
        }
        LogUtil.info(TAG, "updateProfileDevice ",
                LogUtil.fuzzy(hiLinkDeviceEntity.getDeviceId()),", ",
                LogUtil.fuzzy(oldName), oldStatus,
                "->", LogUtil.fuzzy(newName), newStatus);

        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            String json = JsonUtil.getJsonString(
                    DeviceUtil.convertHiLinkEntityToCardItemEntity(hiLinkDeviceEntity)
            );
            eventDispatcher.onResult("assistant_device_state_or_name_changed",
                    0, "assistant_device_state_or_name_changed", json);
        }
        DeviceCardManager.getInstance().put(
                DeviceUtil.convertHiLinkEntityToCardItemEntity(hiLinkDeviceEntity));
    }

    /**
     * 下载支持的pc白名单列表
     */
    public void downloadPcSupportList(BaseCallback<Object> callback) {
        // Without a callback nothing is downloaded. A non-null sPcModels answers at once with code
        // 0 and no request.
        if (callback == null) {
            return;
        }
        if (sPcModels != null) {
            callback.onResult(0, "SupportList is already download", null);
            return;
        }
        UpdateRemotePcTask updateRemotePcTask
                = new UpdateRemotePcTask((resultCode, resultDesc, bean) -> {
                    // A success with a null bean list still reports success but leaves both lists
                    // null, so a later call downloads again.
                    if (resultCode == 0 && bean != null) {
                        if (bean.getBeanList() != null) {
                            // Models and brands are extracted into separate lists. isRemotePc
                            // checks each on its own, not as a model-brand pair.
                            sPcModels = bean.getBeanList().stream()
                                    .map(new ModelExtractor(0)).collect(Collectors.toList());
                            sPcBrands = bean.getBeanList().stream()
                                    .map(new DeviceBrandExtractor(0)).collect(Collectors.toList());
                        }
                        callback.onResult(0, "SupportList download success", null);
                    } else {
                        callback.onResult(-1, "SupportList download fail", null);
                    }
                });
        updateRemotePcTask.executeParallel();
    }

    /**
     * 判断是否是远程pc
     */
    public static boolean isRemotePc(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // 必须是PC助手设备
        if (hiLinkDeviceEntity == null || !isPcAssistantDevice(hiLinkDeviceEntity.getDeviceType())) {
            // Rejects null entities and types outside the shared set.
            return false;
        }
        // 必须是远程pc
        DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
        // The device info must exist and its setup type must equal REMOTE_PC.
        if (deviceInfoEntity == null || !TextUtils.equals(REMOTE_PC, deviceInfoEntity.getSetupType())) {
            return false;
        }
        // 必须在支持列表中
        if (sPcModels == null || !sPcModels.contains(Build.MODEL)) {
            // Before downloadPcSupportList succeeds, sPcModels is null and every device is
            // rejected here.
            return false;
        }
        // Example: a type in the set, setup type REMOTE_PC, and this phone's Build.MODEL and
        // Build.BRAND both in the downloaded lists give true. If any one is missing, the result is
        // false.
        return sPcBrands != null && sPcBrands.contains(Build.BRAND);
    }

    /**
     * 判断是否是PC助手设备
     */
    public static boolean isPcAssistantDevice(String deviceType) {
        // Null or empty types are never assistant devices. Otherwise membership in the shared set
        // decides, which covers the fixed, cached and loaded types.
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        // pc助手设备
        return sProfileDeviceList.contains(deviceType);
    }


    /**
     * 启动pc助手service，告诉PC助手profile通道连接状态
     */
    private void startPcAssistantService(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Needs an application context from HiplayManager. Otherwise nothing is sent and the flag
        // stays false.
        if (hiLinkDeviceEntity == null
                || HiplayManager.getInstance().getAppContext() == null) {
            return;
        }
        // Only a status equal to CONNECTED_VALUE triggers the service, so disconnected devices
        // never set mIsStartService.
        if (!TextUtils.equals(hiLinkDeviceEntity.getStatus(), CONNECTED_VALUE)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.huawei.pcassistant.action.updateDpConnectStatus");
        // Setting the package makes the intent explicit, which the platform requires for
        // startService.
        intent.setPackage("com.huawei.pcassistant");
        try {
            HiplayManager.getInstance().getAppContext().startService(intent);
            mIsStartService = true;
            LogUtil.info(TAG, "startPcAssistantService");
        } catch (IllegalStateException | SecurityException e) {
            LogUtil.error(TAG, "startPcAssistantService fail");
        }
    }

    /**
     * 获取本地的所有PC助手设备
     */
    private List<HiLinkDeviceEntity> getLocalProfileDevice() {
        // Converts every stored card whose type is in the shared set. The empty case returns an
        // immutable list, which is fine for callers here because they only read it.
        List<HiPlayDeviceCardEntity> allDevice = DeviceCardManager.getInstance().get();
        if (allDevice.isEmpty()) {
            return Collections.emptyList();
        }
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = new ArrayList<>();
        for (HiPlayDeviceCardEntity device : allDevice) {
            if (device != null && isPcAssistantDevice(device.getDeviceType())) {
                hiLinkDeviceEntityList.add(DeviceUtil.convertCardItemEntityToHiLinkEntity(device));
            }
        }
        return hiLinkDeviceEntityList;
    }

    /**
     * 删除设备
     */
    private void deleteDevice(List<HiLinkDeviceEntity> deviceList) {
        // Each non-null entry is removed by id through deleteDevice(String).
        if (deviceList == null || deviceList.isEmpty()) {
            LogUtil.warn(TAG, "deleteDevice, deviceEntityList is null or empty");
            return;
        }
        for (HiLinkDeviceEntity hiLinkDeviceEntity : deviceList) {
            if (hiLinkDeviceEntity == null) {
                continue;
            }
            deleteDevice(hiLinkDeviceEntity.getDeviceId());
        }
    }

    /**
     * 跳转pc助手
     */
    public static boolean startAssistantActivity(Context context, HiPlayDeviceCardEntity cardEntity) {
        // Launches only when the assistant package declares the metadata flag as true. The return
        // value says the intent was passed to ActivityStarter, not that the activity opened.
        if (context == null || cardEntity == null) {
            return false;
        }
        if (!isSupportJumpDevice(context, ASSISTANT_PACKAGE_NAME, METADATA_NAME)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(ASSISTANT_PACKAGE_NAME, ASSISTANT_ACTIVITY_NAME);
        intent.putExtra(DEVICE_ID, cardEntity.getDeviceId());
        intent.putExtra(DELETE_FLAG, false);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(context, intent);
        return true;
    }

    /**
     * 删除设备
     */
    public void deleteDevice(String deviceId) {
        LogUtil.info(TAG, "deleteDevice, device:", LogUtil.fuzzy(deviceId));
        // The device is removed from HiplayManager in every case. The card delete and the delete
        // event happen only when a card exists.
        HiplayManager.getInstance().removeDevice(deviceId);
        boolean isExistData = DeviceCardManager.getInstance().isExistData(deviceId);
        LogUtil.info(TAG, "deleteDevice, device isExistData : ", isExistData);
        if (isExistData) {
            DeviceCardManager.getInstance().deleteById(deviceId);
            HiPlayDeviceCardEntity entity = new HiPlayDeviceCardEntity();
            entity.setDeviceId(deviceId);
            EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
            if (eventDispatcher != null) {
                // Unlike the other events, the payload here is the raw device id, not JSON.
                eventDispatcher.onResult("assistant_device_delete",
                        0, "assistant_device_delete", deviceId);
            }
        }
    }

    /**
     * 判断是否支持跳转
     *
     * @param context     上下文
     * @param packageName 包名
     * @param metaName    meta数据
     * @return 是否支持跳转
     */
    public static boolean isSupportJumpDevice(Context context, String packageName, String metaName) {
        // A package that is missing (NameNotFoundException), has no metadata, or lacks the key
        // gives false. Only an explicit true value allows the jump.
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.warn(TAG, "isSupportJumpDevice context is null or package name is empty");
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                boolean data = applicationInfo.metaData.getBoolean(metaName, false);
                LogUtil.info(TAG, "isSupportJumpDevice ", data);
                return data;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogUtil.error(TAG, "isSupportJumpDevice exception");
        }
        LogUtil.info(TAG, "isSupportJumpDevice at last");
        return false;
    }

    /**
     * 调用profile接口订阅服务
     */
    public void subscribeProfileService() {
        LogUtil.info(TAG, "subscribeProfileService");
        SubscribeInfo.Builder cloudSubBuilder = SubscribeInfo.builder();

        // One builder collects every type. The set always holds at least the four fixed types, so
        // the loop always runs and the device subscribe type is always set.
        for (String type : sProfileDeviceList) {
            cloudSubBuilder.setDeviceSubscribeType(
                    2
            ).addDeviceType(type);
        }

        // The subscription covers changes to peerConnectStatus in the devInfo service for all
        // listed types, matching what getProfileDeviceStatus and getStatus read.
        List<SubscribeInfo> subscribeInfoList = cloudSubBuilder.setCharacteristicSubscribeType(
                2
        ).addServiceId(
                SERVICE_ID
        ).addCharacteristicId(
                PEER_CONNECT_STATUS
        ).build();
        // Without a helper (initDeviceProfile not run), the built list is dropped and nothing is
        // subscribed.
        if (sProfileHelper != null) {
            sProfileHelper.execute(
                    client -> {
                        final ClientAgent clientAgent = client.getValue();
                        if (clientAgent != null) {
                            clientAgent.subscribeDeviceProfiles(
                                    subscribeInfoList, new DeviceProfileListener(), new Bundle()
                            );
                        }
                    }, null
            );
        }
    }

    /**
     * 取消订阅profile服务 调用sdk时发生异常，则不处理
     */
    public void unsubscribeProfileService() {
        LogUtil.info(TAG, "unsubscribeProfileService");
        SubscribeInfo.Builder cloudSubBuilder = SubscribeInfo.builder();
        // Builds the same subscription list as subscribeProfileService from the current type set.
        // Types added since subscribing are included here too.
        for (String type : sProfileDeviceList) {
            cloudSubBuilder.setDeviceSubscribeType(2).addDeviceType(type);
        }
        List<SubscribeInfo> subscribeInfoList = cloudSubBuilder
                .setCharacteristicSubscribeType(2)
                .addServiceId(SERVICE_ID)
                .addCharacteristicId(PEER_CONNECT_STATUS).build();
        if (sProfileHelper == null) {
            return;
        }
        sProfileHelper.execute(
                client -> {
                    try {
                        final ClientAgent clientAgent = client.getValue();
                        if (clientAgent != null) {
                            clientAgent.unsubscribeDeviceProfiles(
                                    subscribeInfoList, new DeviceProfileListener(), new Bundle()
                            );
                        }
                    } catch (UndeclaredThrowableException e) {
                        LogUtil.error(TAG, "asyncExecuteEx UndeclaredThrowableException");
                    }
                }, null
        );
    }

    public static ProfileSdkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Created eagerly when the class loads. The constructor is empty, so this has no ordering
     * dependency on the earlier static fields.
     */
    private static final ProfileSdkUtil INSTANCE = new ProfileSdkUtil();
}
