/*
 * Turns device records from the device manager into card entities for the control-center device
 * list, and answers many yes/no questions about devices that are used to filter, hide or draw
 * cards. The main path is convertHiLinkEntityToCardItemEntity. It drops devices that have no
 * profile, except routers, and builds the base card in getHiPlayDeviceCardEntity. It then fills in
 * icon URLs, picks one status branch in setDeviceStatus and applies text, type and icon
 * adjustments in a fixed order. Most lookups are keyed by product id through MainHelpManager or
 * ProfileManager, and every icon URL that is set is announced to ImageProvider with the device id.
 * Headset cards are handed to AudioApi listener objects, and the static cloud flag sCloudState is
 * the only mutable state the class holds.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.WearEngineProcess;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.WearInfoEntity;
import com.huawei.hilink.framework.controlcenter.data.audio.AudioApi;
import com.huawei.hilink.framework.controlcenter.data.cache.WearCacheManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.entity.LingXiaoRouterInfo;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.hilink.framework.controlcenter.openapi.listener.GetHeadsetStateListener;
import com.huawei.hilink.framework.controlcenter.openapi.listener.NotifyAncStateListener;
import com.huawei.hilink.framework.controlcenter.provider.ImageProvider;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.speaker.SurroundSoundUtil;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hiplaysdk.listener.IInitStateCallback;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.QuickMenuInfo;
import com.huawei.iotplatform.security.common.util.FuzzyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import unnamed.CardIdMapper;
import unnamed.DeviceIdMapper;
import unnamed.DeviceScanHelper;
import unnamed.JsonUtils;
import unnamed.IotPlayCompatUtil;
import androidx.annotation.NonNull;
import unnamed.NonNullPredicate;
import unnamed.SceneIdMapper;
import unnamed.TwoStringBuilderConcat;
import unnamed.ThreeStringBuilderConcat;

/**
 * 设备工具类
 *
 */
public class DeviceUtil {
    /**
     * Product ids for which setNormalDeviceStatus sets switch type 0 and skips the
     * DeviceCardStatusProcess status lookup, so these cards get no status text from that branch.
     */
    private static final List<String> EMPTY_STATUS_DEVICES = Arrays.asList("20F4", "160S", "2GVF");
    /**
     * Product ids whose card switch type removeSurroundQuickMenu forces to -1. The single entry
     * equals OVERSEA_SURROUND_ID, so that product also ends up marked online.
     */
    private static final List<String> REMOVE_QUICK_MENU_DEVICES = Arrays.asList("X0A4");
    /**
     * Product ids that isVirtualDevice treats as virtual whatever their device type is, which
     * makes isHideDevice hide them.
     */
    private static final List<String> LITTLE_APPLE_VIRTUAL_DEVICES = Arrays.asList("113X", "113Y",
            "113Z", "114A", "114B", "114C");
    private static final String TAG = "IotPlayDUUD";
    private static final String DEVICE_STATUS_OFFLINE = "offline";
    private static final int DEVICE_PROFILE_ACCESSORY_INFO_BATTERY_THREE = 3;
    private static final String BRIGHTNESS = "Brightness";
    public static final String ONLINE_ICON = "iconB";
    /**
     * This is a regular expression, not a literal. The escaped pipe makes String.split in
     * isSupportDirectCtrl split on the '|' character; an unescaped pipe would be read as
     * alternation and split between every character.
     */
    private static final String VERTICAL_LINE = "\\|";
    private static final String SERVICEID_SWITCH = "switch";
    private static final String USB_FIFTH_GENERATION_REGISTER = "fifthGUsbRegister";
    private static final String DEVICE_PROFILE_ACCESSORY_INFO_TYPE_AUDIO = "audio";
    private static final String VIRTUAL_DEVICE_TYPE = "051";
    private static final int SENSITIVE_DEVICE_VALUE = 1;
    /**
     * Matches an optional "(digits)" group at the very end. isMatchDefaultName uses it with
     * String.matches, so the whole remainder must fit: for the default name "Lamp", the remainder
     * "(2)" of "Lamp(2)" passes, while " (2)" with a leading space and "x(2)" fail.
     */
    private static final String REG_DEVICE_NAME_SUFFIX = "(\\(\\d+\\))?$";
    private static final String POLICY = "policy";
    /**
     * The value of the "policy" field in kitAuth service data that makes isPolicyAlert return
     * true.
     */
    private static final int POLICY_ALERT = 2;
    /**
     * The stored cloud setting that isCommercialCloud caches as 1. Any other non-empty setting is
     * cached as 0.
     */
    private static final String COMMERCIAL_CONFIG = "Commercial_Config";

    // 默认房间英文名
    private static final String DEFAULT_ROOM = "Default";

    // 默认房间中文名
    private static final String DEFAULT_ROOM_CN = "默认房间";
    /**
     * Service id that isPolicyAlert scans for "policy" data.
     */
    private static final String KIT_AUTH = "kitAuth";
    /**
     * Service id whose mere presence makes isSupportRouterShare return true; the service data is
     * not read.
     */
    private static final String SHARE_ABILITY = "shareAbility";
    private static final String OVERSEA_SURROUND_ID = "X0A4";
    private static final String SURROUND_ID = "X0A3";
    private static final String REG_STRING_CARET = "^";
    private static final String PARTING = " | ";

    /**
     * Cache for isCommercialCloud: -1 means not yet computed, 1 means commercial and 0 means not.
     * Once set, nothing in this class resets it, so a later change to the stored cloud setting is
     * not seen until the process restarts.
     */
    private static int sCloudState = -1;

    /**
     * Private constructor; every member is static.
     */
    private DeviceUtil() {

    }

    /**
     * 根据设备实体类构建多媒体房卡片实体类
     *
     * @param hiLinkEntity 设备实体类
     * @return 多媒体房卡片实体类
     */
    @NonNull
    private static HiPlayDeviceCardEntity getHiPlayDeviceCardEntity(HiLinkDeviceEntity hiLinkEntity) {
        HiPlayDeviceCardEntity hiPlayDeviceCardEntity = new HiPlayDeviceCardEntity();
        hiPlayDeviceCardEntity.setDeviceId(hiLinkEntity.getDeviceId());
        hiPlayDeviceCardEntity.setDeviceName(getDeviceName(hiLinkEntity));
        hiPlayDeviceCardEntity.setIsShared(isDeviceSharedIconShow(hiLinkEntity));
        // Relies on setIsShared having been called on the line above. A card shown with the shared
        // icon gets a null home id, and any other card keeps the device's home id.
        hiPlayDeviceCardEntity.setHomeId(hiPlayDeviceCardEntity.isShared() ? null : hiLinkEntity.getHomeId());
        hiPlayDeviceCardEntity.setIsOwner("owner".equals(hiLinkEntity.getRole()));
        // Marked sensitive only when the MainHelpManager entry for the product has e2eCtrl equal
        // to SENSITIVE_DEVICE_VALUE.
        hiPlayDeviceCardEntity.setSensitiveDevice(isSensitiveDevice(hiLinkEntity.getProdId()));
        hiPlayDeviceCardEntity.setDeviceType(hiLinkEntity.getDeviceType());
        hiPlayDeviceCardEntity.setProductId(hiLinkEntity.getProdId());
        // A device counts as online if its status is exactly "online" or its product supports
        // direct control. An offline direct-control device therefore starts out online;
        // convertHiLinkEntityToCardItemEntity later blanks its status and switch type but leaves
        // this flag true.
        hiPlayDeviceCardEntity.setIsOnline("online".equals(hiLinkEntity.getStatus())
                || DeviceUtil.isSupportDirectCtrl(hiLinkEntity.getProdId()));
        return hiPlayDeviceCardEntity;
    }

    /**
     * hiPlayDeviceCardEntity to hiLinkDeviceEntity 转换
     *
     * @param hiPlayDeviceCardEntity 多媒体房实体类
     * @return 设备实体类
     */
    public static HiLinkDeviceEntity convertCardItemEntityToHiLinkEntity(
            HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        // A null card gives null, so callers must check the result, as getPcAssistantDevice does.
        if (hiPlayDeviceCardEntity == null) {
            return null;
        }

        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        hiLinkDeviceEntity.setDeviceId(hiPlayDeviceCardEntity.getDeviceId());
        hiLinkDeviceEntity.setDeviceName(hiPlayDeviceCardEntity.getDeviceName());
        // 设置共享设备角色标识
        String family = "family";
        String owner = "owner";
        // The role is rebuilt from the shared flag alone: shared gives "family" and anything else
        // gives "owner". A role that is neither is not carried back, and fields not set here, such
        // as home id and room, keep the entity defaults.
        hiLinkDeviceEntity.setRole(hiPlayDeviceCardEntity.isShared() ? family : owner);
        hiLinkDeviceEntity.setStatus(hiPlayDeviceCardEntity.getStatus());
        // Product id, MAC and device type go onto a new nested DeviceInfoEntity instead of being
        // set directly on the device entity.
        DeviceInfoEntity deviceInfo = new DeviceInfoEntity();
        deviceInfo.setProductId(hiPlayDeviceCardEntity.getProductId());
        deviceInfo.setMac(hiPlayDeviceCardEntity.getMac());
        deviceInfo.setDeviceType(hiPlayDeviceCardEntity.getDeviceType());
        hiLinkDeviceEntity.setDeviceInfo(deviceInfo);
        return hiLinkDeviceEntity;
    }

    /**
     * 获取卡片列表中的PC助手设备
     *
     * @return PC助手设备列表
     */
    public static List<HiLinkDeviceEntity> getPcAssistantDevice() {
        // Builds a new list from the current cards in DeviceCardManager on each call; the capacity
        // 16 is only a sizing hint. Null cards and cards whose device type is not a PC assistant
        // type are skipped, and each match is converted back through
        // convertCardItemEntityToHiLinkEntity.
        List<HiLinkDeviceEntity> pcDevices = new ArrayList<>(16);
        for (HiPlayDeviceCardEntity cardEntity : DeviceCardManager.getInstance().get()) {
            if (cardEntity == null || !ProfileSdkUtil.isPcAssistantDevice(cardEntity.getDeviceType())) {
                continue;
            }
            HiLinkDeviceEntity hiLinkDeviceEntity = convertCardItemEntityToHiLinkEntity(cardEntity);
            if (hiLinkDeviceEntity != null) {
                pcDevices.add(hiLinkDeviceEntity);
            }
        }
        return pcDevices;
    }

    /**
     * Converts between the two HiLinkDeviceEntity classes that share a simple name by writing the
     * entity to JSON and parsing it into the kit class. Only fields whose JSON names match in both
     * classes carry over, and null input gives null.
     */
    private static com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity convertHiLinkDeviceEntity(
            HiLinkDeviceEntity entity) {
        if (entity == null) {
            return null;
        }
        return JsonUtil.parseObject(JsonUtil.toJsonString(entity),
                com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity.class);
    }

    /**
     * 是否隐藏路由器卡片
     *
     * @param hiLinkDevice HiLinkDevice
     * @return boolean
     */
    public static boolean isHideRouter(HiLinkDeviceEntity hiLinkDevice) {
        // A null device gives false, which means the card is not hidden.
        if (hiLinkDevice == null) {
            LogUtil.warn(TAG, "isHideRouter entity is null");
            return false;
        }
        String role = hiLinkDevice.getRole();
        String homeType = hiLinkDevice.getHomeType();
        String deviceType = hiLinkDevice.getDeviceType();

        // 共享的路由器
        if ("family".equals(role) && "MultiHome".equals(homeType) && "001".equals(deviceType)) {
            LogUtil.info(TAG, "is Router");
            return !isSupportRouterShare(hiLinkDevice);
        }
        return "family".equals(role) && isPolicyAlert(hiLinkDevice);
    }

    /**
     * Merges newData into a copy of oldData, matching entries by service id. If either list is
     * null the result is a new empty list, not the other list. New entries with empty data or an
     * empty service id are dropped, and new entries with no match are appended at the end. The
     * copy holds the same ServiceEntity objects as oldData, so merged entries are also changed
     * inside the caller's old list.
     */
    private static List<ServiceEntity> updateHiLinkDevice(List<ServiceEntity> oldData,
            List<ServiceEntity> newData) {
        boolean isOldDataEmpty = oldData == null;
        boolean isNewDataEmpty = newData == null;
        if (isOldDataEmpty || isNewDataEmpty) {
            return new ArrayList<>();
        }
        List<ServiceEntity> oldDataCopyList = new ArrayList<>(oldData);
        ArrayList<ServiceEntity> newDataList = new ArrayList<>(newData);
        List<ServiceEntity> notContainedDevices = new ArrayList<>(newDataList.size());
        for (ServiceEntity serviceEntity : newDataList) {
            if (serviceEntity == null) {
                continue;
            }
            String serviceNewData = serviceEntity.getData();
            String serviceNewServiceId = serviceEntity.getServiceId();
            if (TextUtils.isEmpty(serviceNewData) || TextUtils.isEmpty(serviceNewServiceId)) {
                continue;
            }
            boolean isContained = false;
            // The loop does not stop at the first match. If oldData holds several entries with the
            // same service id, each one receives the new data, and the new entry is still added
            // only once or not at all.
            for (ServiceEntity oldDataService : oldDataCopyList) {
                if (oldDataService == null) {
                    continue;
                }
                String oldServiceId = oldDataService.getServiceId();
                if (TextUtils.equals(oldServiceId, serviceNewServiceId)) {
                    String oldServiceData = oldDataService.getData();
                    // The merge is computed even when the old data is empty, but its result is
                    // only used when old data exists. When both the old data and the merge result
                    // are empty, the old entry's data stays as it was and only an error is logged.
                    String mergerData = JsonUtil.mergerJsonString(oldServiceData, serviceNewData);
                    if (TextUtils.isEmpty(oldServiceData)) {
                        oldDataService.setData(serviceNewData);
                    } else if (!TextUtils.isEmpty(mergerData)) {
                        oldDataService.setData(mergerData);
                    } else {
                        LogUtil.error(TAG, "sourceData and serviceData is empty");
                    }
                    // The timestamp is overwritten only when the new entry carries one, so an
                    // update without a timestamp keeps the old timestamp.
                    if (!TextUtils.isEmpty(serviceEntity.getTimeStamp())) {
                        oldDataService.setTimeStamp(serviceEntity.getTimeStamp());
                    }
                    isContained = true;
                }
            }
            if (!isContained) {
                notContainedDevices.add(serviceEntity);
            }
        }
        if (!notContainedDevices.isEmpty()) {
            oldDataCopyList.addAll(notContainedDevices);
        }
        return oldDataCopyList;
    }

    /**
     * 转换的hiPlayDeviceCardEntity
     *
     * @param entity 设备实体类
     * @return 多媒体房实体类
     */
    public static HiPlayDeviceCardEntity convertHiLinkEntityToCardItemEntity(HiLinkDeviceEntity entity) {
        // Null input gives null. Callers must also handle null for a device with no profile that
        // is not a router.
        if (entity == null) {
            return null;
        }
        DeviceProfile profile = ProfileManager.getInstance().get(entity.getProdId());
        // Routers are converted even without a profile; for them the battery number below is not
        // set and keeps the entity default.
        if (profile == null && !DeviceCardStatusProcess.isRouter(entity)) {
            LogUtil.info(TAG, "profile is null");
            return null;
        }
        // Logging only: prints the data of each "switch" service before the card is built.
        printSwitchStatus(entity);

        HiPlayDeviceCardEntity hiPlayDeviceCardEntity = getHiPlayDeviceCardEntity(entity);
        DeviceInfoEntity deviceInfo = entity.getDeviceInfo();
        if (deviceInfo != null) {
            hiPlayDeviceCardEntity.setMac(deviceInfo.getMac());
            hiPlayDeviceCardEntity.setSubProductId(deviceInfo.getSubProductId());
        }
        if (profile != null) {
            // Uses the battery count of the first audio accessory whose count is above zero, or -1
            // when there is none.
            hiPlayDeviceCardEntity.setBatteryNum(getBluetoothDeviceBatteryNum(profile));
        }

        String iconUrl = getDeviceIconUrl(entity);
        hiPlayDeviceCardEntity.setIconUrl(iconUrl);
        // getDeviceIconUrl returns an empty string when the product has no MainHelpManager entry
        // or there is no app context, and that empty URL is still stored and announced.
        ImageProvider.notifyDataChanged(iconUrl, entity.getDeviceId(), "device");

        // isFault is computed once here and only used in the normal-device branch, where it
        // replaces the status text with the fault string.
        boolean isFault = DeviceCardStatusProcess.isFault(entity);
        setDeviceStatus(hiPlayDeviceCardEntity, entity, isFault);

        // Panel plugins also get separate on and off icons built from the device type, each
        // announced to ImageProvider like the main icon.
        if (HiplayManager.getInstance().isPanelPlugin()) {
            String iconUrlOn = getDeviceOnIconUrlByType(entity.getDeviceType());
            hiPlayDeviceCardEntity.setOnIconUrl(iconUrlOn);
            ImageProvider.notifyDataChanged(iconUrlOn, entity.getDeviceId(), "device");
            String iconUrlOff = getDeviceOffIconUrlByType(entity.getDeviceType());
            hiPlayDeviceCardEntity.setOffIconUrl(iconUrlOff);
            ImageProvider.notifyDataChanged(iconUrlOff, entity.getDeviceId(), "device");
        }

        // The order of these steps matters. The text replacements run after setDeviceStatus has
        // filled status and room, removeSurroundQuickMenu reads the online flag set earlier, and
        // resetLingXiaoRouter may replace the icon URL set above.
        replaceBrightness(hiPlayDeviceCardEntity);

        replaceDefaultRoom(hiPlayDeviceCardEntity);

        removeSurroundQuickMenu(entity, hiPlayDeviceCardEntity);

        resetLingXiaoRouter(entity, hiPlayDeviceCardEntity);

        // This runs last, so for a direct-control device whose status is "offline" it overrides
        // whatever switch type and status text the earlier steps produced. The card's online flag
        // from getHiPlayDeviceCardEntity stays true.
        if (DeviceUtil.isSupportDirectCtrl(entity.getProdId()) && "offline".equals(entity.getStatus())) {
            LogUtil.info(TAG, "setDeviceSwitchType and setStatus , isSupportDirectCtrl and device OFFLINE");
            hiPlayDeviceCardEntity.setDeviceSwitchType(-1);
            hiPlayDeviceCardEntity.setStatus("");
        }
        LogUtil.info(TAG, "name:", CommonLibUtil.fuzzyData(hiPlayDeviceCardEntity.getDeviceName()),
                ",isFault:", isFault, ",BatteryNum:", hiPlayDeviceCardEntity.getBatteryNum(),
                ",proId:", hiPlayDeviceCardEntity.getProductId());
        return hiPlayDeviceCardEntity;
    }

    /**
     * Replaces every occurrence of the literal "Brightness" in the status with the localized
     * string. A null card, an empty status or a missing app context leaves the status unchanged.
     */
    private static void replaceBrightness(HiPlayDeviceCardEntity entity) {
        if (entity == null) {
            return;
        }
        String status = entity.getStatus();
        if (!TextUtils.isEmpty(status)) {
            Context context = HiplayManager.getInstance().getAppContext();
            if (context == null) {
                return;
            }
            String newStatus = status.replace(BRIGHTNESS, context.getString(R.string.device_aar_brightness_text));
            LogUtil.info(TAG, "newStatus = ", newStatus);
            entity.setStatus(newStatus);
        }
    }

    /**
     * String.replace works on substrings, so both default room names are replaced wherever they
     * appear. For example, a room named "Default Bedroom" becomes the localized default name
     * followed by " Bedroom".
     */
    private static void replaceDefaultRoom(HiPlayDeviceCardEntity entity) {
        if (entity == null) {
            return;
        }
        String room = entity.getDeviceRoom();
        if (!TextUtils.isEmpty(room)) {
            Context context = HiplayManager.getInstance().getAppContext();
            if (context == null) {
                return;
            }
            String hiplayRoom = context.getString(R.string.hiplay_default_room);
            room = room.replace(DEFAULT_ROOM, hiplayRoom).replace(DEFAULT_ROOM_CN, hiplayRoom);
            entity.setDeviceRoom(room);
        }
    }

    /**
     * Only routers are handled. When the LingXiao info says the device is a LingXiao router, the
     * card is flagged and its icon is swapped for one chosen by the LingXiao count. An empty icon
     * URL keeps the icon set earlier.
     */
    private static void resetLingXiaoRouter(HiLinkDeviceEntity entity, HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        if (!DeviceCardStatusProcess.isRouter(entity)) {
            return;
        }
        LingXiaoRouterInfo lingXiaoRouterInfo = RouterUtils.getLingXiaoRouterInfo(entity);
        if (lingXiaoRouterInfo != null && lingXiaoRouterInfo.isLingXiaoRouter()) {
            hiPlayDeviceCardEntity.setIsLingXiaoRouter(true);
            int number = lingXiaoRouterInfo.getLingXiaoCount();
            String iconUrl = RouterUtils.getLingxiaoIcon(number, entity);
            if (!TextUtils.isEmpty(iconUrl)) {
                hiPlayDeviceCardEntity.setIconUrl(iconUrl);
                ImageProvider.notifyDataChanged(iconUrl, entity.getDeviceId(), "device");
            }
        }
    }

    /**
     * Example: product "X0A4" gets switch type -1 and is then forced online. Product SURROUND_ID
     * is handled inside addSurroundMasterAndSlave, which does nothing for any other product.
     */
    private static void removeSurroundQuickMenu(HiLinkDeviceEntity hiLinkEntity,
                                                HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        if (hiPlayDeviceCardEntity == null) {
            return;
        }
        String productId = hiPlayDeviceCardEntity.getProductId();
        if (REMOVE_QUICK_MENU_DEVICES.contains(productId)) {
            hiPlayDeviceCardEntity.setDeviceSwitchType(-1);
        }
        addSurroundMasterAndSlave(hiLinkEntity, hiPlayDeviceCardEntity);
        if (TextUtils.equals(OVERSEA_SURROUND_ID, productId)) {
            hiPlayDeviceCardEntity.setIsOnline(true);
        }
    }

    /**
     * The first matching branch wins, in this order: PC assistant, Saga watch, ANC support,
     * headset/eyewear/speaker device type, sports health, fifth-gen USB, then normal. An ANC
     * headset therefore gets switch type 2 and not 5. Only the normal branch copies the room name
     * here.
     */
    private static void setDeviceStatus(HiPlayDeviceCardEntity hiPlayDeviceCardEntity,
            HiLinkDeviceEntity hiLinkEntity, boolean isFault) {
        if (hiLinkEntity == null) {
            return;
        }
        boolean isPcDevice = setPcStatus(hiPlayDeviceCardEntity, hiLinkEntity);
        if (isPcDevice) {
            return;
        }
        if (DeviceCardStatusProcess.isSagaWatch(hiLinkEntity.getProdId())) {
            LogUtil.info(TAG, "setSagaDeviceStatus");
            // The card is marked online without any connection check and handed to
            // WearEngineProcess together with the app context to fill its status.
            hiPlayDeviceCardEntity.setDeviceSwitchType(2);
            hiPlayDeviceCardEntity.setIsOnline(true);
            Context context = AiLifeManager.getInstance().getAppContext();
            WearEngineProcess.getInstance().getDeviceStatus(context, hiPlayDeviceCardEntity);
            return;
        }
        if (isDeviceSupportAnc(hiLinkEntity.getProdId())) {
            // Switch type 2 is also what setHeadsetStateListener checks before it registers the
            // ANC notify listener, so it must be set before setHeadsetBattery runs.
            hiPlayDeviceCardEntity.setDeviceSwitchType(2);
            setHeadsetBattery(hiPlayDeviceCardEntity);
            return;
        }
        if (DeviceCardStatusProcess.isHeadsetOrEyeWearOrBlutetoothSpeaker(hiLinkEntity.getDeviceType())) {
            hiPlayDeviceCardEntity.setDeviceSwitchType(5);
            setHeadsetBattery(hiPlayDeviceCardEntity);
            return;
        }
        if (HealthDeviceUtil.isSportsHealthDevice(hiLinkEntity)) {
            hiPlayDeviceCardEntity.setDeviceSwitchType(1);
            setHealthDeviceStatus(hiPlayDeviceCardEntity, hiLinkEntity);
            return;
        }
        if (DeviceScanHelper.isFifthGenUsbDevice(hiLinkEntity.getProdId())) {
            hiPlayDeviceCardEntity.setDeviceSwitchType(10);
            setFifthGenPhoneCaseDeviceStatus(hiPlayDeviceCardEntity, hiLinkEntity);
            return;
        }
        setNormalDeviceStatus(hiLinkEntity, hiPlayDeviceCardEntity, isFault);

        hiPlayDeviceCardEntity.setDeviceRoom(hiLinkEntity.getRoomName());
    }

    /**
     * With no app context nothing is set. An "offline" device gets the offline text. Otherwise the
     * quick-menu text becomes the status and the switch status is 1 only when the quick menu
     * reports exactly 1; any other value maps to 0. A null quick-menu result leaves both fields
     * untouched.
     */
    private static void setFifthGenPhoneCaseDeviceStatus(HiPlayDeviceCardEntity hiPlayDeviceCardEntity,
            HiLinkDeviceEntity hiLinkDeviceEntity) {
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        if ("offline".equals(hiLinkDeviceEntity.getStatus())) {
            hiPlayDeviceCardEntity.setStatus(
                context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
        } else {
            QuickMenuShowEntity quickMenuShowEntity = QuickMenuUtil.getQuickMenuStatus(hiLinkDeviceEntity);
            if (quickMenuShowEntity != null) {
                hiPlayDeviceCardEntity.setStatus(quickMenuShowEntity.getText());
                if (quickMenuShowEntity.getSwitchStatus() != 1) {
                    hiPlayDeviceCardEntity.setSwitchStatus(0);
                } else {
                    hiPlayDeviceCardEntity.setSwitchStatus(1);
                }
            }
        }
    }

    private static void setNormalDeviceStatus(HiLinkDeviceEntity hiLinkDeviceEntity,
            HiPlayDeviceCardEntity hiPlayDeviceCardEntity, boolean isFault) {
        if (hiLinkDeviceEntity == null) {
            return;
        }
        // Products in EMPTY_STATUS_DEVICES get switch type 0 even when the app context is null,
        // because the context is only needed in the other branch.
        boolean isEmpty = EMPTY_STATUS_DEVICES.contains(hiLinkDeviceEntity.getProdId());
        if (isEmpty) {
            hiPlayDeviceCardEntity.setDeviceSwitchType(0);
        } else {
            Context context = AiLifeManager.getInstance().getAppContext();
            if (context == null) {
                return;
            }
            // The fault text, when isFault is true, replaces whatever status
            // DeviceCardStatusProcess just wrote.
            DeviceCardStatusProcess.getStatus(context, hiPlayDeviceCardEntity, hiLinkDeviceEntity);
            if (isFault) {
                hiPlayDeviceCardEntity.setStatus(context.getString(R.string.hiplay_device_fault));
            }
        }
    }

    /**
     * Returns true for every PC assistant device, even when the context is missing, so
     * setDeviceStatus stops there. The BR MAC set here overwrites the MAC that
     * convertHiLinkEntityToCardItemEntity copied from device info earlier.
     */
    private static boolean setPcStatus(HiPlayDeviceCardEntity hiPlayDeviceCardEntity, HiLinkDeviceEntity entity) {
        if (!ProfileSdkUtil.isPcAssistantDevice(entity.getDeviceType())) {
            return false;
        }
        if (entity.getDeviceInfo() != null) {
            hiPlayDeviceCardEntity.setMac(entity.getDeviceInfo().getBrMac());
        }
        if (ProfileSdkUtil.isRemotePc(entity)) {
            hiPlayDeviceCardEntity.setDeviceSwitchType(6);
            Context context = AiLifeManager.getInstance().getAppContext();
            if (context == null) {
                LogUtil.warn(TAG, "setPcstatus context is null");
                return true;
            }
            // Any status other than exactly "online", including null, shows the offline text.
            if ("online".equals(entity.getStatus())) {
                hiPlayDeviceCardEntity.setStatus(
                        context.getString(R.string.hiplay_plugin_devicelist_remote_state_online));
            } else {
                hiPlayDeviceCardEntity.setStatus(
                        context.getString(R.string.hiplay_plugin_devicelist_remote_state_offline));
            }
        } else {
            // A local PC gets switch type 12, and its raw status string is shown without
            // localization.
            hiPlayDeviceCardEntity.setDeviceSwitchType(12);
            hiPlayDeviceCardEntity.setStatus(entity.getStatus());
        }
        LogUtil.info(TAG, "device name is ", LogUtil.fuzzy(entity.getDeviceName()), ", type is ",
                hiPlayDeviceCardEntity.getDeviceSwitchType());
        return true;
    }

    /**
     * 拼接URL
     *
     * @param context 上下文
     * @return 返回Url字符串
     */
    public static String getCdnDomain(Context context) {
        // The base URL is built in three steps: read the commercial CDN URL from the GRS cache,
        // map it to a CDN through IotHostManager, then append the environment path for
        // "/device/guide/". Each icon URL built in this class repeats these lookups.
        String url = GrsCacheUtils.getUrlFromGrs(context, "com.huawei.cloud.hilink", "commercialCdnUrl");
        CommonLibUtil.fuzzyData(url);
        String cdn = IotHostManager.getInstance().getCdn(context, url);
        String deviceGuide = "/device/guide/";
        return TwoStringBuilderConcat.concat(cdn, IotHostManager.getInstance().getEnvironment(context, deviceGuide));
    }

    /**
     * 获取设备图标
     *
     * @param hiLinkDevice HiLinkDevice
     * @return String
     */
    private static String getDeviceIconUrl(HiLinkDeviceEntity hiLinkDevice) {
        // Starts from the product's help-entity icon on the CDN, then may add a sub-product
        // folder. For device type "00A" the final choice goes to SpeakerUtil, which receives both
        // the sub-product URL and the base URL.
        String prodlD = hiLinkDevice.getProdId();
        String iconBaseUrl = getDeviceIconUrlById(prodlD);
        String subProductImg = getSubProductImg(hiLinkDevice, iconBaseUrl);
        if ("00A".equals(hiLinkDevice.getDeviceType())) {
            return SpeakerUtil.getSpeakerIconUrl(hiLinkDevice, subProductImg, iconBaseUrl);
        }
        return subProductImg;
    }

    /**
     * 获取子品类图片
     *
     * @param deviceInfo  DeviceInfoEntity
     * @param iconBaseUrl iconBaseUrl
     * @return String
     */
    private static String getSubProductImg(HiLinkDeviceEntity deviceInfo, String iconBaseUrl) {
        if (deviceInfo == null) {
            return iconBaseUrl;
        }
        DeviceInfoEntity deviceInfoEntity = deviceInfo.getDeviceInfo();
        if (deviceInfoEntity != null) {
            String subProdID = deviceInfoEntity.getSubProductId();
            LogUtil.info(TAG, CommonLibUtil.fuzzyData(deviceInfo.getDeviceName()),
                    " subProId is ", subProdID);
            boolean isHeadset = DeviceCardStatusProcess.isHeadset(deviceInfo.getDeviceType());
            // && binds tighter than ||. The image is skipped when the sub id is empty, or when a
            // non-headset has sub id "00", or when the product lists no sub ids. A headset with
            // sub id "00" therefore still gets a "00/" folder.
            if (TextUtils.isEmpty(subProdID) || !isHeadset && TextUtils.equals(subProdID, "00")
                    || !isSubProdIds(deviceInfo.getProdId())) {
                LogUtil.info(TAG, "get no sub product image");
            } else {
                // Example: base ".../icons/abc.png" with sub id "01" becomes
                // ".../icons/01/abc.png". A URL with no slash, including the empty base returned
                // for an unknown product, is returned unchanged.
                int start = iconBaseUrl.lastIndexOf("/");
                if (start != -1) {
                    StringBuilder builder = new StringBuilder(iconBaseUrl);
                    iconBaseUrl = builder.insert(start + 1, subProdID + "/").toString();
                }
            }
        }
        return iconBaseUrl;
    }

    /**
     * 是否sub品类的图片
     *
     * @param prodlD prodlD
     * @return boolean
     */
    private static boolean isSubProdIds(String prodlD) {
        // True only when the product has a help entity and that entity lists at least one
        // sub-product id.
        if (TextUtils.isEmpty(prodlD)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodlD);
        return mainHelpEntity != null && mainHelpEntity.getSubProdIds() != null
                && !mainHelpEntity.getSubProdIds().isEmpty();
    }

    /**
     * 根据设备id获取设备图标url
     *
     * @param prodlD 产品id
     * @return 路径
     */
    private static String getDeviceIconUrlById(String prodlD) {
        // Returns "" for an empty product id, a missing app context or a product with no help
        // entity. Otherwise it joins the CDN domain with the help entity's icon path.
        String iconBaseUrl = "";
        if (TextUtils.isEmpty(prodlD) || AiLifeManager.getInstance().getAppContext() == null) {
            return iconBaseUrl;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodlD);
        if (mainHelpEntity == null) {
            return iconBaseUrl;
        }
        iconBaseUrl = mainHelpEntity.getIcon();
        iconBaseUrl = TwoStringBuilderConcat.concat(
                getCdnDomain(AiLifeManager.getInstance().getAppContext()), iconBaseUrl);
        return iconBaseUrl;
    }

    /**
     * 根据设备类型获取开启状态的设备图标url
     *
     * @param tmpDeviceType 设备类型
     * @return 路径
     */
    private static String getDeviceOnIconUrlByType(String tmpDeviceType) {
        String iconBaseUrl = "";
        if (TextUtils.isEmpty(tmpDeviceType) || AiLifeManager.getInstance().getAppContext() == null) {
            return iconBaseUrl;
        }
        // Example: device type "01B" gives the CDN domain followed by
        // "deviceTypeIcon/01B/icon_on.png".
        String iconPrefix = "deviceTypeIcon/";
        String iconPostfix = "/icon_on.png";
        iconBaseUrl = ThreeStringBuilderConcat.concat(iconPrefix, tmpDeviceType, iconPostfix);
        iconBaseUrl = TwoStringBuilderConcat.concat(
                getCdnDomain(AiLifeManager.getInstance().getAppContext()), iconBaseUrl);
        return iconBaseUrl;
    }

    /**
     * 根据设备类型获取关闭状态的设备图标url
     *
     * @param tmpDeviceType 设备类型
     * @return 路径
     */
    private static String getDeviceOffIconUrlByType(String tmpDeviceType) {
        String iconBaseUrl = "";
        if (TextUtils.isEmpty(tmpDeviceType) || AiLifeManager.getInstance().getAppContext() == null) {
            return iconBaseUrl;
        }
        // Same layout as the "on" icon, but ending in "/icon_off.png".
        String iconPrefix = "deviceTypeIcon/";
        String iconPostfix = "/icon_off.png";
        iconBaseUrl = ThreeStringBuilderConcat.concat(iconPrefix, tmpDeviceType, iconPostfix);
        iconBaseUrl = TwoStringBuilderConcat.concat(
                getCdnDomain(AiLifeManager.getInstance().getAppContext()), iconBaseUrl);
        return iconBaseUrl;
    }

    /**
     * 是否是云体验
     *
     * @param context 上下文
     * @return true是云体验 false不是
     */
    public static boolean isCommercialCloud(Context context) {
        // After the first call the cached value is returned and the context is ignored.
        if (sCloudState != -1) {
            return sCloudState == 1;
        }
        // A null context on the first call stores 1, which fixes the result to commercial for the
        // rest of the process.
        if (context == null) {
            sCloudState = 1;
            return true;
        }
        String cloud = SharedPreferencesUtil.getCloud();
        // An empty stored setting also counts as commercial, and that result is cached too.
        if (TextUtils.isEmpty(cloud)) {
            sCloudState = 1;
            return true;
        }
        sCloudState = COMMERCIAL_CONFIG.equals(cloud) ? 1 : 0;
        return sCloudState == 1;
    }

    /**
     * 获取设备名称
     *
     * @param entity 设备
     * @return 设备名称
     */
    public static String getDeviceName(HiLinkDeviceEntity entity) {
        // Default names are rewritten into the current language and any "(n)" suffix is kept.
        // Example: defaults "Lamp A" (used when LanguageUtil.isChinese) and "Lamp B". A stored
        // "Lamp B(2)" on a UI where isChinese is true becomes "Lamp A(2)". A custom name is kept
        // as it is. The result is written back into the entity.
        if (entity == null) {
            return "";
        }
        String name = entity.getDeviceName();
        String prodId = entity.getProdId();
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        // With no help entity the stored name is returned unchanged and the entity is not
        // modified.
        if (mainHelpEntity == null) {
            LogUtil.info(TAG, "deviceListTable is null, prodId:", prodId);
            return entity.getDeviceName();
        }

        String deviceSuffix = "";
        boolean isDefaultName = true;
        // An empty or null name leaves isDefaultName true, so it is replaced by the plain default
        // name for the current language with no suffix.
        if (!TextUtils.isEmpty(name)) {
            if (DeviceUtil.isMatchDefaultName(mainHelpEntity.getDeviceNameSpreading(), name)) {
                // The getDeviceNameSpreading default is tried before the English one. The suffix
                // is whatever follows the matched default, for example "(2)".
                deviceSuffix = name.substring(mainHelpEntity.getDeviceNameSpreading().length());
            } else if (DeviceUtil.isMatchDefaultName(mainHelpEntity.getDeviceNameSpreadingEn(), name)) {
                deviceSuffix = name.substring(mainHelpEntity.getDeviceNameSpreadingEn().length());
            } else {
                isDefaultName = false;
                LogUtil.info(TAG, "not default name, ", CommonLibUtil.fuzzyData(name));
            }
        }
        if (isDefaultName) {
            name = LanguageUtil.isChinese() ? mainHelpEntity.getDeviceNameSpreading() : mainHelpEntity
                .getDeviceNameSpreadingEn();
            name = name + deviceSuffix;
        }
        entity.setDeviceName(name);
        return name;
    }

    /**
     * True when the name starts with the default name and the rest is empty or a single trailing
     * "(digits)". Either argument empty gives false. The length check after startsWith can never
     * fail, because a matching prefix is never longer than the name.
     */
    private static boolean isMatchDefaultName(String deviceDefaultName, String name) {
        if (TextUtils.isEmpty(deviceDefaultName) || TextUtils.isEmpty(name)) {
            return false;
        }
        if (!name.startsWith(deviceDefaultName)) {
            return false;
        }
        if (deviceDefaultName.length() > name.length()) {
            return false;
        }
        String deviceSuffix = name.substring(deviceDefaultName.length());
        if (TextUtils.isEmpty(deviceSuffix)) {
            return true;
        }
        if (deviceSuffix.matches(REG_DEVICE_NAME_SUFFIX)) {
            return true;
        }
        return false;
    }

    /**
     * 获取分组设备中子设备id与分组设备id的映射
     *
     * @param devices 设备列表
     * @return 子设备id到分组设备id的映射
     */
    public static Map<String, String> getGroupDevices(CopyOnWriteArrayList<HiLinkDeviceEntity> devices) {
        // Maps each child device id to the id of the group that lists it, so callers can hide
        // children. Null children, null ids and a child equal to its own group are skipped. If two
        // groups list the same child, the group iterated last wins, because HashMap.put
        // overwrites.
        HashMap<String, String> groupDeviceMap = new HashMap<>();
        if (devices == null || devices.isEmpty()) {
            return groupDeviceMap;
        }
        for (HiLinkDeviceEntity device : devices) {
            if (device == null) {
                continue;
            }
            if (device.getChildrenDeviceIds() == null) {
                continue;
            }
            List<HiLinkDeviceEntity.ChildrenDeviceEntity> childrenDeviceEntityList = device.getChildrenDeviceIds();
            if (childrenDeviceEntityList.isEmpty()) {
                continue;
            }
            for (HiLinkDeviceEntity.ChildrenDeviceEntity tempChildrenDevice : childrenDeviceEntityList) {
                if (tempChildrenDevice == null || tempChildrenDevice.getDeviceId() == null) {
                    continue;
                }
                if (TextUtils.equals(tempChildrenDevice.getDeviceId(), device.getDeviceId())) {
                    continue;
                }
                groupDeviceMap.put(tempChildrenDevice.getDeviceId(), device.getDeviceId());
            }
        }

        return groupDeviceMap;
    }

    /**
     * 是否隐藏设备（虚拟设备、过滤的立体声音箱、分组内的子设备、配置为不显示的设备）
     *
     * @param device 设备
     * @param groupDeviceMap 子设备id到分组设备id的映射
     * @return true隐藏
     */
    public static boolean isHideDevice(HiLinkDeviceEntity device, Map<String, String> groupDeviceMap) {
        // A null device or null map gives false, so the device stays visible. The checks run in
        // order: virtual device, filtered stereo for type "00A", child of a group (unless the
        // device is itself a group), then the help entity's notShow flag equal to 1.
        if (device == null || groupDeviceMap == null) {
            return false;
        }
        if (isVirtualDevice(device)) {
            LogUtil.info(TAG, " removed virtual name : ", CommonLibUtil.fuzzyData(device.getDeviceName()));
            return true;
        }
        boolean isRemoveStereo = "00A".equals(device.getDeviceType())
                && SpeakerUtil.isFilterStereo(device);
        boolean isRemoveSubDevice = !DeviceUtil.isDeviceGroup(device)
                && groupDeviceMap.containsKey(device.getDeviceId());
        if (isRemoveStereo || isRemoveSubDevice) {
            LogUtil.info(TAG, CommonLibUtil.fuzzyData(device.getDeviceName()), ", ", isRemoveStereo, " is hide");
            return true;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(device.getProdId());
        return mainHelpEntity != null && mainHelpEntity.getNotShow() == 1;
    }

    /**
     * 控制中心是否不显示该设备
     *
     * @param entity 设备
     * @return true不显示
     */
    public static boolean isControlCenterHide(HiLinkDeviceEntity entity) {
        // Unlike isHideDevice, a null entity counts as hidden, and only the help entity's notShow
        // flag is checked.
        if (entity == null) {
            return true;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(entity.getProdId());
        if (mainHelpEntity != null && mainHelpEntity.getNotShow() == 1) {
            LogUtil.info(TAG, LogUtil.fuzzy(entity.getDeviceName()), " is not show");
            return true;
        }
        return false;
    }

    /**
     * 是否是虚拟设备
     *
     * @param device 设备
     * @return true是
     */
    public static boolean isVirtualDevice(HiLinkDeviceEntity device) {
        // A null device counts as virtual. Otherwise the device is virtual when its type is "051"
        // or its product is in LITTLE_APPLE_VIRTUAL_DEVICES.
        if (device == null) {
            LogUtil.warn(TAG, "input:hiLinkDevice is null");
            return true;
        }
        String deviceType = device.getDeviceType();
        String prodId = device.getProdId();
        return TextUtils.equals(deviceType, VIRTUAL_DEVICE_TYPE) || LITTLE_APPLE_VIRTUAL_DEVICES.contains(prodId);
    }

    /**
     * 是否是设备列表数据类型
     *
     * @param dataType 类型
     * @return 是否
     */
    public static boolean isDeviceListDataType(int dataType) {
        // Exactly data types 1, 3, 6 and 7 count as device items; the scene check below accepts
        // only 0.
        return dataType == 1
                || dataType == 3
                || dataType == 6
                || dataType == 7;
    }

    /**
     * 是否是设备列表数据类型
     *
     * @param dataItem item
     * @return 类型
     */
    public static boolean isDeviceListDataItem(ListDataItem dataItem) {
        if (dataItem == null) {
            return false;
        }
        return isDeviceListDataType(dataItem.getDataType());
    }

    /**
     * 是否是场景列表数据类型
     *
     * @param dataType 类型
     * @return 是否
     */
    public static boolean isSceneListDataType(int dataType) {
        return dataType == 0;
    }

    /**
     * 是否是场景列表数据类型
     *
     * @param dataItem item
     * @return 类型
     */
    public static boolean isSceneListDataItem(ListDataItem dataItem) {
        if (dataItem == null) {
            return false;
        }
        return isSceneListDataType(dataItem.getDataType());
    }

    /**
     * 筛选敏感设备
     *
     * @param prodId the device product id
     * @return true == sensitive device
     */
    public static boolean isSensitiveDevice(String prodId) {
        // True only when the product's help entity exists and its e2eCtrl equals
        // SENSITIVE_DEVICE_VALUE.
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        if (mainHelpEntity != null && mainHelpEntity.getE2eCtrl() == SENSITIVE_DEVICE_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Maps each CardInfo to a scene id, drops nulls and then removes duplicates. distinct on this
     * ordered stream keeps the first occurrence, so the result follows input order. A null list
     * gives an empty list.
     */
    public static List<String> collectSceneIdList(List<CardInfo> sceneIdList) {
        if (sceneIdList == null) {
            return IotPlayCompatUtil.newEmptyArrayList();
        }
        return sceneIdList.stream()
                .map(new SceneIdMapper(0))
                .filter(new NonNullPredicate(0))
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * 收集控制中心内的卡片id，去除空值和重复值
     *
     * @param cardItems 列表items
     * @return 收集数据
     */
    public static List<String> collectCardIdList(List<ListDataItem> cardItems) {
        if (cardItems == null) {
            return IotPlayCompatUtil.newEmptyArrayList();
        }
        // Same pipeline as collectSceneIdList, using card ids from list items: nulls are removed
        // and first occurrences kept in order.
        return cardItems.stream()
                .map(new CardIdMapper(0))
                .filter(new NonNullPredicate(0))
                .distinct()
                .collect(Collectors.toList());
    }

    public static List<String> collectDeviceIdList(List<HiPlayDeviceCardEntity> cardItems) {
        if (cardItems == null) {
            return IotPlayCompatUtil.newEmptyArrayList();
        }
        // Same pipeline again for device ids taken from card entities.
        return cardItems.stream()
                .map(new DeviceIdMapper(0))
                .filter(new NonNullPredicate(0))
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * 切换设备类型
     *
     * @param deviceType 设备类型
     * @return 设备切换类型
     */
    public static String convertDeviceTypeToServiceType(String deviceType) {
        // Device types map to service type names, and three types ("01B", "046", "04F") all map to
        // "light". Unknown or empty types give "". isOldDevice compares service types against this
        // value.
        if (TextUtils.isEmpty(deviceType)) {
            return "";
        }
        String serviceType = "";
        switch (deviceType) {
            case "012":
                serviceType = "airCondition";
                break;
            case "013":
                serviceType = "airPurifier";
                break;
            case "005":
                serviceType = "multiSwitch";
                break;
            case "01D":
                serviceType = "socket";
                break;
            case "01E":
                serviceType = "multiSocket";
                break;
            case "01B":
                serviceType = "light";
                break;
            case "046":
                serviceType = "light";
                break;
            case "04F":
                serviceType = "light";
                break;
            case "01C":
                serviceType = "motorization";
                break;
            default:
                break;
        }
        return serviceType;
    }

    /**
     * 判断设备是否支持直连控制
     *
     * @param productId 产品id
     * @return true支持 false不支持
     */
    private static boolean isSupportDirectCtrl(String productId) {
        // False for an empty product id, a missing help entity or an empty device option.
        // Otherwise the option is split on '|' and each token is trimmed.
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        // 转换成设备类型实体类
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return false;
        }

        // 判断设备能力集是否包含supportDirectCtrl
        String deviceOption = mainHelpEntity.getDeviceOption();
        if (TextUtils.isEmpty(deviceOption)) {
            return false;
        }
        String[] tempDeviceOption = deviceOption.split(VERTICAL_LINE);
        if (tempDeviceOption == null || tempDeviceOption.length == 0) {
            return false;
        }
        // Example: "foo | supportDirectCtrl" splits into "foo " and " supportDirectCtrl"; after
        // trimming, the second token matches and the method returns true.
        for (String temp : tempDeviceOption) {
            if (temp != null && TextUtils.equals(temp.trim(), "supportDirectCtrl")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 填充数据
     *
     * @param hiPlayDeviceCardEntity 设备卡片实体类
     */
    private static void setHeadsetBattery(HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        // With no MAC or no app context the card is left untouched. A Bluetooth link that is not
        // connected gives the "not connected" text and offline. A connected device is marked
        // online: Perrier eyewear just shows "connected", and other devices go on to the AudioApi
        // listeners.
        String mac = hiPlayDeviceCardEntity.getMac();
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        if (!BluetoothUtils.isConnected(mac)) {
            hiPlayDeviceCardEntity.setStatus(context.getString(R.string.hiplay_devices_device_not_connected));
            hiPlayDeviceCardEntity.setIsOnline(false);
        } else {
            hiPlayDeviceCardEntity.setIsOnline(true);

            // PerrierEyeWear
            if (DeviceCardStatusProcess.isPerrierEyeWear(hiPlayDeviceCardEntity.getProductId())) {
                hiPlayDeviceCardEntity.setStatus(context.getString(R.string.hiplay_devices_device_connected));
                return;
            }
            setHeadsetStateListener(hiPlayDeviceCardEntity);
        }
    }

    /**
     * 设置蓝牙耳机监听状态
     *
     * @param hiPlayDeviceCardEntity 设备卡片实体类
     */
    public static void setHeadsetStateListener(HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        if (hiPlayDeviceCardEntity == null) {
            return;
        }
        // Stored in a final local so the init callback below can capture it.
        final String mac = hiPlayDeviceCardEntity.getMac();
        if (TextUtils.isEmpty(mac)) {
            LogUtil.warn(TAG, "setHeadsetStateListener mac is empty");
            return;
        }
        LogUtil.info(TAG, "setHeadsetStateListener mac:", LogUtil.fuzzy(mac));
        // When AudioApi is already connected, the MAC is added and a battery request is made at
        // once with a listener that holds the card. The ANC notify listener is registered only for
        // cards whose switch type is 2.
        if (AudioApi.getInstance().isConnected()) {
            AudioApi.getInstance().addDevice(mac);
            AudioApi.getInstance().getBatteryLevel(mac, new GetHeadsetStateListener(hiPlayDeviceCardEntity));
            if (hiPlayDeviceCardEntity.getDeviceSwitchType() == 2) {
                AudioApi.getInstance().registerHiPlayNotifyListener(mac,
                        new NotifyAncStateListener(hiPlayDeviceCardEntity));
            }
        } else {
            LogUtil.info(TAG, "AudioApi is not connect");
            // Otherwise the SDK is started with the HiplayManager app context and the same steps
            // run in the callback. If the reported state is NONE, nothing is added or registered.
            // The switch type is read when the callback runs, not when it was scheduled.
            AudioApi.getInstance().initSdk(HiplayManager.getInstance().getAppContext(), iInitState -> {
                LogUtil.info(TAG, "isInit:", iInitState, ",", LogUtil.fuzzy(mac));
                if (iInitState != IInitStateCallback.InitState.NONE) {
                    AudioApi.getInstance().addDevice(mac);
                    AudioApi.getInstance().getBatteryLevel(mac, new GetHeadsetStateListener(
                        hiPlayDeviceCardEntity));
                    if (hiPlayDeviceCardEntity.getDeviceSwitchType() == 2) {
                        AudioApi.getInstance().registerHiPlayNotifyListener(mac,
                                new NotifyAncStateListener(hiPlayDeviceCardEntity));
                    }
                }
            });
        }
    }

    /**
     * 根据穿戴设备缓存设置健康设备卡片状态
     *
     * @param hiPlayDeviceCardEntity 设备卡片实体类
     */
    public static void setHealthDeviceCardStatus(HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        // Works like setHealthDeviceStatus but also clears battery levels for states 1, 3 and 4,
        // and for state 1 asks BluetoothUtils to refresh health devices. The wear cache is keyed
        // by device name, so a card whose name has no cache entry is left unchanged. States
        // outside 1 to 4 also change nothing.
        if (hiPlayDeviceCardEntity == null) {
            return;
        }
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            LogUtil.warn(TAG, "setHealthDeviceCardStatus context is null");
            return;
        }
        WearInfoEntity wearInfoEntity = WearCacheManager.getInstance()
                .get(hiPlayDeviceCardEntity.getDeviceName());

        // 2代表已连接 3代表未连接
        if (wearInfoEntity != null) {
            int state = wearInfoEntity.getDeviceConnectState();

            // 未连接
            LogUtil.info(TAG, LogUtil.fuzzy(hiPlayDeviceCardEntity.getDeviceName()), "-- connect state is ",
                    state);
            if (state == 3) {
                hiPlayDeviceCardEntity.setStatus(context.getString(
                        R.string.hiplay_devices_device_not_connected));
                hiPlayDeviceCardEntity.setBatteryLevels(null);
            }

            // 连接中
            if (state == 1) {
                hiPlayDeviceCardEntity.setStatus(context.getString(R.string.add_device_associating_note));
                hiPlayDeviceCardEntity.setBatteryLevels(null);
                BluetoothUtils.refreshHealthDevice(true);
            }

            // 连接失败
            if (state == 4) {
                hiPlayDeviceCardEntity.setStatus(context.getString(R.string.speaker_connect_fail));
                hiPlayDeviceCardEntity.setBatteryLevels(null);
            }

            // 已连接状态
            if (state == 2) {
                int battery = wearInfoEntity.getBatteryValue();
                LogUtil.info(TAG, LogUtil.fuzzy(hiPlayDeviceCardEntity.getDeviceName()),
                        "-- battery is ", battery);
                // Battery levels become a one-element array holding the cached value. Only state 2
                // marks the card online, and no state marks it offline.
                int[] batteryLevels = new int[1];
                batteryLevels[0] = battery;
                hiPlayDeviceCardEntity.setBatteryLevels(batteryLevels);
                hiPlayDeviceCardEntity.setIsOnline(true);
            }
        }
    }

    /**
     * 文本status信息显示，提示用户
     *
     * @param hiPlayDeviceCard 需要显示的信息实体
     * @param hiLinkDevice     设备信息
     */
    private static void setHealthDeviceStatus(HiPlayDeviceCardEntity hiPlayDeviceCard,
            HiLinkDeviceEntity hiLinkDevice) {
        // Unlike setHealthDeviceCardStatus, this leaves existing battery levels in place for
        // states 1, 3 and 4 and triggers no Bluetooth refresh. The wear cache is read by the
        // card's name, which getDeviceName has already normalized.
        if (hiLinkDevice == null || hiPlayDeviceCard == null) {
            return;
        }
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        WearInfoEntity wearInfoEntity = WearCacheManager.getInstance()
                .get(hiPlayDeviceCard.getDeviceName());

        // 2代表已连接 3代表未连接
        if (wearInfoEntity != null) {
            int state = wearInfoEntity.getDeviceConnectState();
            LogUtil.info(TAG, LogUtil.fuzzy(hiLinkDevice.getDeviceName()),
                    " connect state is ", state);
            if (state == 3) {
                hiPlayDeviceCard.setStatus(context.getString(
                        R.string.hiplay_devices_device_not_connected));
            }
            if (state == 1) {
                hiPlayDeviceCard.setStatus(context.getString(R.string.add_device_associating_note));
            }
            if (state == 4) {
                hiPlayDeviceCard.setStatus(context.getString(R.string.speaker_connect_fail));
            }
            if (state == 2) {
                int battery = wearInfoEntity.getBatteryValue();
                LogUtil.info(TAG, LogUtil.fuzzy(hiLinkDevice.getDeviceName()),
                        " battery is ", battery);
                int[] batteryLevels = new int[1];
                batteryLevels[0] = battery;
                hiPlayDeviceCard.setBatteryLevels(batteryLevels);
                hiPlayDeviceCard.setIsOnline(true);
            }
        }
    }

    /**
     * 可以控制切换面板
     *
     * @param entity 设备实体类
     * @return true为可控制切换面板
     */
    public static boolean isSwitchSupportQuickMenu(HiPlayDeviceCardEntity entity) {
        // True for switch types 3, 7 and 10, or when SpeakerUtil reports a speaker menu type.
        // Fifth-gen USB cards, which setDeviceStatus gives type 10, therefore qualify.
        if (entity == null) {
            return false;
        }
        LogUtil.info(TAG, "setSwitchIcon entity.getDeviceSwitchType() = ", entity.getDeviceSwitchType());
        return entity.getDeviceSwitchType() == 3
                || SpeakerUtil.isSpeakerMenuType(entity) || entity.getDeviceSwitchType() == 7
                || entity.getDeviceSwitchType() == 10;
    }

    /**
     * 是否是设备卡片视图
     *
     * @param v 视图
     * @return 是否
     */
    public static boolean isDeviceCard(View v) {
        // True only when the view's tag is the string "device_card"; a null view or any other tag
        // gives false.
        if (v == null) {
            return false;
        }
        Object tag = v.getTag();
        if ((tag instanceof String) && "device_card".equals(tag)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是空白卡片
     *
     * @param viewType 视图类型
     * @return 是否是空白卡片
     */
    public static boolean isEmptyCardView(int viewType) {
        // Exactly view types 2 and 4 count as empty cards.
        return viewType == 2
                || viewType == 4;
    }

    /**
     * 设备是否支持降噪(ANC)功能
     *
     * @param prodId prodId
     * @return boolean
     */
    public static boolean isDeviceSupportAnc(String prodId) {
        // Needs both the profile flag supportAnc equal to 1 and an anc value of 1 on the audio
        // accessory. A missing profile or empty product id gives false.
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }
        DeviceProfile profile = ProfileManager.getInstance().get(prodId);

        // 判断有没有anc功能
        if (profile == null) {
            return false;
        }
        boolean isSupportAnc = profile.getSupportAnc() == 1;
        int anc = getAnc(profile);
        boolean isAccessoryInfo = anc == 1;
        return isSupportAnc & isAccessoryInfo;
    }

    /**
     * No break after a match, so the last audio accessory in the quick menu decides. Example:
     * audio entries with anc 1 then 0 give 0. With no audio accessory the result stays 0.
     */
    private static int getAnc(DeviceProfile profile) {
        List<QuickMenuInfo> qmList;
        int anc = 0;

        // 判断有没有anc功能
        if (profile == null) {
            return anc;
        }

        qmList = profile.getQuickmenu();
        if (qmList == null || qmList.isEmpty()) {
            return anc;
        }

        for (QuickMenuInfo qmItem : qmList) {
            if (qmItem == null) {
                continue;
            }

            QuickMenuInfo.AccessoryInfo accessoryInfo = qmItem.getAccessoryInfo();
            if (accessoryInfo == null) {
                continue;
            }

            String type = accessoryInfo.getType();
            if (TextUtils.equals(type, DEVICE_PROFILE_ACCESSORY_INFO_TYPE_AUDIO)) {
                anc = accessoryInfo.getAnc();
            }
        }
        return anc;
    }

    /**
     * 获取蓝牙设备的电量数量
     *
     * @param profile profile
     * @return 电量数量，没有则返回-1
     */
    public static int getBluetoothDeviceBatteryNum(DeviceProfile profile) {
        // Unlike getAnc, this returns at the first audio accessory with a battery count above
        // zero. A missing profile, an empty quick menu or no such entry gives -1.
        if (profile == null) {
            return -1;
        }

        List<QuickMenuInfo> qmList = profile.getQuickmenu();
        if (qmList == null || qmList.isEmpty()) {
            return -1;
        }

        for (QuickMenuInfo qmItem : qmList) {
            if (qmItem == null) {
                continue;
            }

            QuickMenuInfo.AccessoryInfo accessoryInfo = qmItem.getAccessoryInfo();
            if (accessoryInfo == null) {
                continue;
            }

            String type = accessoryInfo.getType();
            if (TextUtils.equals(type, DEVICE_PROFILE_ACCESSORY_INFO_TYPE_AUDIO) && accessoryInfo.getBattery() > 0) {
                return accessoryInfo.getBattery();
            }
        }

        return -1;
    }

    /**
     * 环绕声音箱设置主从开关类型和电量
     *
     * @param hiLinkDeviceEntity device
     * @param hiPlayDeviceCardEntity 设备卡片实体类
     */
    private static void addSurroundMasterAndSlave(HiLinkDeviceEntity hiLinkDeviceEntity,
            HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        // Acts only on product SURROUND_ID and only when an app context exists. The room is
        // cleared first, even for an offline card.
        if (hiLinkDeviceEntity == null || hiPlayDeviceCardEntity == null
                || !TextUtils.equals(SURROUND_ID, hiLinkDeviceEntity.getProdId())) {
            return;
        }

        if (HiplayManager.getInstance().getAppContext() == null) {
            return;
        }
        hiPlayDeviceCardEntity.setDeviceRoom("");
        // In surround mode an online card gets switch type 11 if it is the slave and 8 otherwise,
        // with surround voltages as battery levels. Outside surround mode an online card gets type
        // 4 and plain voltages. Offline cards keep their earlier type and battery.
        if (SurroundSoundUtil.isSurroundSoundMode(hiLinkDeviceEntity)) {
            if (hiPlayDeviceCardEntity.isOnline()) {
                int type = SurroundSoundUtil.isSurroundSoundSlave(hiLinkDeviceEntity) ? 11 : 8;
                hiPlayDeviceCardEntity.setDeviceSwitchType(type);
                int[] batteryLevels = SurroundSoundUtil.getSurroundVoltages(hiLinkDeviceEntity);
                hiPlayDeviceCardEntity.setBatteryLevels(batteryLevels);
            }
        } else {
            if (hiPlayDeviceCardEntity.isOnline()) {
                int[] batteryLevels = SurroundSoundUtil.getVoltage(hiLinkDeviceEntity);
                hiPlayDeviceCardEntity.setBatteryLevels(batteryLevels);
                hiPlayDeviceCardEntity.setDeviceSwitchType(4);
            }
        }
    }

    /**
     * 加载场景图标
     *
     * @param cardInfos data
     */
    public static void loadSceneIcon(List<CardInfo> cardInfos) {
        // Panel, watch and car plugins announce two paths derived from the icon base path, ending
        // "_watch.png" and "_watchgif.png". Other hosts announce the four explicit icons. A card
        // with an empty linear icon is skipped in both modes, even though the plugin branch never
        // uses that icon.
        if (cardInfos == null) {
            return;
        }
        for (CardInfo cardItem : cardInfos) {
            if (cardItem == null || TextUtils.isEmpty(cardItem.getLinearIcon())) {
                continue;
            }
            if (HiplayManager.getInstance().isPanelPlugin() || HiplayManager.getInstance().isWatchPlugin()
                    || HiplayManager.getInstance().isCarPlugin()) {
                ImageProvider.notifyDataChanged(cardItem.getIconBasePath() + "_watch.png",
                        cardItem.getScenarioId(), "scene");
                ImageProvider.notifyDataChanged(cardItem.getIconBasePath() + "_watchgif.png",
                        cardItem.getScenarioId(), "scene");
            } else {
                ImageProvider.notifyDataChanged(cardItem.getLinearIcon(),
                    cardItem.getScenarioId(), "scene");
                ImageProvider.notifyDataChanged(cardItem.getDarkIcon(),
                    cardItem.getScenarioId(), "scene");
                ImageProvider.notifyDataChanged(cardItem.getGifIcon(),
                    cardItem.getScenarioId(), "scene");
                ImageProvider.notifyDataChanged(cardItem.getGifDarkIcon(),
                    cardItem.getScenarioId(), "scene");
            }
        }
    }

    /**
     * 将list中的字符打成一串
     *
     * @param dataList list
     * @return 字符
     */
    public static String logSequenceData(List<String> dataList) {
        // Each known device adds "name, id, prodId; " with name and id masked by fuzzyData and the
        // product id shown as is. Example: two devices give "n1, i1, p1; n2, i2, p2; ". Empty ids
        // and ids unknown to DeviceMgrOpenApi are skipped, and a null or empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (dataList == null || dataList.isEmpty()) {
            return sb.toString();
        }
        for (String deviceId : dataList) {
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(deviceId);
            if (deviceEntity == null) {
                continue;
            }
            String deviceName = deviceEntity.getDeviceName();
            String prodId = deviceEntity.getProdId();
            deviceName = CommonLibUtil.fuzzyData(deviceName);
            deviceId = CommonLibUtil.fuzzyData(deviceId);
            sb.append(deviceName).append(", ").append(deviceId).append(", ").append(prodId).append("; ");
        }
        return sb.toString();
    }

    /**
     * Logging only: writes the data of every "switch" service along with the masked name and
     * product id, and changes no state.
     */
    private static void printSwitchStatus(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            Log.warn(true, TAG, new Object[]{"switchData: entity is null"});
            return;
        }
        List<ServiceEntity> serviceEntityList = deviceEntity.getServices();
        if (serviceEntityList == null || serviceEntityList.size() <= 0) {
            Log.warn(true, TAG, new Object[]{"switchData: serviceEntityList is null",
                    FuzzyUtil.fuzzyData(deviceEntity.getDeviceName()), deviceEntity.getProdId()});
            return;
        }
        for (ServiceEntity service : serviceEntityList) {
            if (service == null) {
                continue;
            }
            if (!SERVICEID_SWITCH.equals(service.getServiceId())) {
                continue;
            }
            String data = service.getData();
            Log.info(true, TAG, new Object[]{"switchData:", data,
                    FuzzyUtil.fuzzyData(deviceEntity.getDeviceName()), deviceEntity.getProdId()});
        }
    }

    /**
     * 是否支持分享
     *
     * @param hiLinkDevice hiLinkDevice
     * @return boolean
     */
    public static boolean isSupportRouterShare(HiLinkDeviceEntity hiLinkDevice) {
        // True as soon as any service has id "shareAbility"; the service data is never read. A
        // null device or empty service list gives false.
        if (hiLinkDevice == null) {
            LogUtil.warn(TAG, "isPolicyAlert entity is null");
            return false;
        }
        List<ServiceEntity> services = hiLinkDevice.getServices();
        if (services == null || services.isEmpty()) {
            LogUtil.warn(TAG, "isPolicyAlert services is null");
            return false;
        }

        // look for shareAbility only
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            String serviceID = service.getServiceId();
            if (!TextUtils.equals(serviceID, SHARE_ABILITY)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 是否需要政策通知
     *
     * @param hiLinkDevice hiLinkDevice
     * @return boolean
     */
    public static boolean isPolicyAlert(HiLinkDeviceEntity hiLinkDevice) {
        // Reads the int "policy" field from each non-empty kitAuth service and returns true at the
        // first value equal to POLICY_ALERT. Example: data {"policy":2} gives true; a missing
        // field reads as 0 and the loop moves on.
        if (hiLinkDevice == null) {
            LogUtil.warn(TAG, "isPolicyAlert entity is null");
            return false;
        }
        List<ServiceEntity> services = hiLinkDevice.getServices();
        if (services == null || services.isEmpty()) {
            LogUtil.warn(TAG, "isPolicyAlert services is null");
            return false;
        }

        // collect kitAuth only
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            String serviceID = service.getServiceId();
            if (!TextUtils.equals(serviceID, KIT_AUTH)) {
                continue;
            }
            String serviceData = service.getData();
            if (TextUtils.isEmpty(serviceData)) {
                continue;
            }

            int policyValue = JsonUtils.getIntValue(serviceData, POLICY, 0);
            LogUtil.info(TAG, "isPolicyAlert policyValue is : ", policyValue);
            if (policyValue == POLICY_ALERT) {
                LogUtil.info(TAG, "isPolicyAlert control value is alert");
                return true;
            }
        }
        return false;
    }

    /**
     * The shared icon shows only for role "family" with an empty home type or "SNSGroup_P2PShare".
     * A "MultiHome" family device is therefore not marked shared here, although isShareDevice
     * treats it as shared.
     */
    private static boolean isDeviceSharedIconShow(HiLinkDeviceEntity device) {
        String role = device.getRole();
        String homeType = device.getHomeType();
        LogUtil.info(TAG, "role:", role, ", homeType:", homeType);
        if (TextUtils.equals(role, "owner")) {
            return false;
        }
        return TextUtils.equals(role, "family")
            && (TextUtils.isEmpty(homeType) || TextUtils.equals(homeType, "SNSGroup_P2PShare"));
    }

    /**
     * True when any quick-menu content extension has both its battery flag and its connection flag
     * equal to 1.
     */
    public static boolean isShowWearInfoToCard(DeviceProfile profile) {
        if (profile == null) {
            return false;
        }

        List<QuickMenuInfo> quickMenuList = profile.getQuickmenu();
        if (quickMenuList == null || quickMenuList.isEmpty()) {
            return false;
        }

        for (QuickMenuInfo quickMenuInfo : quickMenuList) {
            if (quickMenuInfo == null) {
                continue;
            }

            QuickMenuInfo.ContentExtend contentEx = quickMenuInfo.getContentEx();
            if (contentEx == null) {
                continue;
            }

            boolean needRefresh = (contentEx.getBattery() == 1) && (contentEx.getConnection() == 1);
            if (needRefresh) {
                return true;
            }
        }
        return false;
    }

    /**
     * 筛选手机卡
     *
     * @param cardEntity cardEntity
     * @return 是否手机卡
     */
    public static boolean isMbbDevice(HiPlayDeviceCardEntity cardEntity) {
        if (cardEntity == null) {
            return false;
        }
        // Only device type "061" counts.
        String deviceType = cardEntity.getDeviceType();
        return TextUtils.equals(deviceType, "061");
    }

    /**
     * 是否需要显示手机卡的电量信息
     *
     * @param cardEntity cardEntity
     * @return 是否需要显示手机卡片的电量信息
     */
    public static boolean isShowMbbBattery(HiPlayDeviceCardEntity cardEntity) {
        if (cardEntity == null) {
            return false;
        }
        // Battery is shown only for such cards when the levels array is non-null and non-empty.
        int[] batteryLevels = cardEntity.getBatteryLevels();
        return isMbbDevice(cardEntity) && batteryLevels != null && batteryLevels.length != 0;
    }

    /**
     * 判断设备是否是视觉管家设备
     *
     * @param hiLinkDevice 设备
     * @return boolean
     */
    public static boolean isHomeVisionDevice(HiLinkDeviceEntity hiLinkDevice) {
        if (hiLinkDevice == null) {
            return false;
        }
        String prodId = hiLinkDevice.getProdId();
        // Products "003V" and "0072" qualify whatever their type; any other product qualifies only
        // with device type "09C".
        if (TextUtils.equals(prodId, "003V") || TextUtils.equals(prodId, "0072")) {
            return true;
        }
        return TextUtils.equals(hiLinkDevice.getDeviceType(), "09C");
    }

    /**
     * Accepts eight device types. "006" is in this list but convertDeviceTypeToServiceType does
     * not map it.
     */
    private static boolean isOldDeviceByType(String deviceType) {
        if (TextUtils.equals("012", deviceType)) {
            return true;
        }
        if (TextUtils.equals("013", deviceType)) {
            return true;
        }
        if (TextUtils.equals("006", deviceType)) {
            return true;
        }
        if (TextUtils.equals("005", deviceType)) {
            return true;
        }
        if (TextUtils.equals("01E", deviceType)) {
            return true;
        }
        if (TextUtils.equals("01B", deviceType)) {
            return true;
        }
        if (TextUtils.equals("01D", deviceType)) {
            return true;
        }
        return TextUtils.equals("01C", deviceType);
    }

    /**
     * 是否老设备
     *
     * @param hiLinkDevice 设备
     * @return boolean 是否是老设备
     */
    public static boolean isOldDevice(HiLinkDeviceEntity hiLinkDevice) {
        // A null device counts as old. The device type is read from the nested device info and is
        // "" when that is missing.
        if (hiLinkDevice == null) {
            return true;
        }
        DeviceInfoEntity deviceInfo = hiLinkDevice.getDeviceInfo();
        String deviceType = "";
        if (deviceInfo != null) {
            deviceType = deviceInfo.getDeviceType();
        }

        // 检查services中是否有该设备类型对应的service
        List<ServiceEntity> services = hiLinkDevice.getServices();
        // With services present: true if any service's type equals the mapped service type;
        // otherwise true only when no non-null service was seen. Example: type "01B" maps to
        // "light", so [switch, light] gives true, [switch] gives false and [] gives true. With no
        // service list, the type list in isOldDeviceByType decides.
        if (services != null) {
            String serviceType = convertDeviceTypeToServiceType(deviceType);
            boolean isProfile = true;
            // The loop runs over a copy of the list, so a change to the device's service list
            // during the loop does not affect it.
            for (ServiceEntity service : new ArrayList<>(services)) {
                if (service == null) {
                    continue;
                }
                String tempService = service.getServiceType();
                if (TextUtils.equals(tempService, serviceType)) {
                    return true;
                }
                isProfile = false;
            }
            return isProfile;
        } else {
            return isOldDeviceByType(deviceType);
        }
    }

    /**
     * 是否是共享设备
     *
     * @param device 原始device
     * @return true是
     */
    public static boolean isShareDevice(HiLinkDeviceEntity device) {
        if (device == null) {
            return false;
        }
        String role = device.getRole();
        String homeType = device.getHomeType();
        // Shared when the role is "family" or the home type is "MultiHome"; either one is enough.
        return "family".equals(role) || "MultiHome".equals(homeType);
    }

    /**
     * 是否是设备分组
     *
     * @param device 原始device
     * @return true是
     */
    public static boolean isDeviceGroup(HiLinkDeviceEntity device) {
        if (device == null) {
            return false;
        }
        // A group is a device whose node type is exactly "GROUP".
        return TextUtils.equals(device.getNodeType(), "GROUP");
    }
}
