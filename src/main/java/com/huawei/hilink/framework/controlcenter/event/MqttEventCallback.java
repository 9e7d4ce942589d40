/*
 * Turns incoming device, sharing, group and account events into changes to the card cache held by
 * DeviceCardManager, and forwards each result to the ICommCallback under the "mqtt_msg" tag.
 * Rename, status, move and data events go through parseDeviceData, which reloads the device from
 * DeviceMgrOpenApi, applies normalizationPcDevice, converts it to a card, stores it and then
 * reports it through systemUiCommCallback. Group events skip the cache and only forward their
 * entity as JSON. The callback can be replaced through setCommCallback; while it is null nothing
 * is forwarded, but cache deletions and account clearing still happen.
 */
package com.huawei.hilink.framework.controlcenter.event;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.cache.WearCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.DeleteDeviceGroupMqttEntity;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.UpdateDeviceGroupMqttEntity;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.HealthDeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.OtherSharedDeviceMqttEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class MqttEventCallback {
    private static final String CALLBACK_TAG = "mqtt_msg";

    private static final String TAG = "IotPlayMEC";

    private static final String SURROUND_SOUND_SERVICE_ID = "surroundSound";

    private static final String STEREO_SERVICE_ID = "stereo";

    /**
     * Not final: setCommCallback can swap or null it at any time, so every use checks it for null
     * first.
     */
    private ICommCallback mCommCallback;

    public MqttEventCallback(@NonNull ICommCallback commCallback) {
        this.mCommCallback = commCallback;
    }

    // 远程PC：若控制中心已有相同蓝牙MAC的设备卡片，则删除该卡片
    private HiLinkDeviceEntity normalizationPcDevice(HiLinkDeviceEntity entity) {
        // Non-PC types pass through unchanged, as do PC-assistant devices that already have a card
        // under the same id. A PC-assistant device without a card returns null, meaning "show
        // nothing", unless isRemotePc holds and it has device info. In that case it is returned
        // for adding after any matching old card has been removed.
        if (!ProfileSdkUtil.isPcAssistantDevice(entity.getDeviceType())) {
            return entity;
        }
        HiPlayDeviceCardEntity localDevice = DeviceCardManager.getInstance().get(entity.getDeviceId());
        if (localDevice != null) {
            return entity;
        }
        if (!ProfileSdkUtil.isRemotePc(entity)) {
            return null;
        }
        DeviceInfoEntity deviceEntity = entity.getDeviceInfo();
        if (deviceEntity == null) {
            return null;
        }
        // With no cards there is nothing to replace, so the remote PC is simply added.
        List<HiPlayDeviceCardEntity> cards = DeviceCardManager.getInstance().get();
        if (cards == null || cards.isEmpty()) {
            return entity;
        }
        // findFirst removes only one card; a second card with the same MAC would stay.
        HiPlayDeviceCardEntity curList = cards.stream()
            .filter(item -> item != null && TextUtils.equals(item.getMac(), deviceEntity.getBrMac()))
            .findFirst()
            .orElse(null);
        if (curList == null) {
            return entity;
        }
        // The old card is removed from the cache before the UI is told, so a cache refresh
        // triggered by the message no longer contains it.
        DeviceCardManager.getInstance().deleteById(curList.getDeviceId());
        systemUiCommCallback(0, "deviceDeleted", curList.getDeviceId());
        return entity;
    }

    /**
     * parseDeviceData routes "00A" devices here. Rename events are ignored, and other events only
     * refresh a card that already exists. For example, a "deviceStatus" event for a "00A" device
     * with no card only logs a warning and sends nothing.
     */
    private void notifySpeakerInfo(DeviceDataChangeEntity localEntity, String type, HiLinkDeviceEntity entity) {
        if (localEntity == null) {
            return;
        }
        if (!TextUtils.equals(type, "deviceNameUpdated")) {
            HiPlayDeviceCardEntity itemEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(entity);
            HiPlayDeviceCardEntity oldItemEntity = DeviceCardManager.getInstance().get(localEntity.getDeviceId());
            if (oldItemEntity != null && itemEntity != null) {
                // The stored card name wins over the name in the freshly converted entity.
                itemEntity.setDeviceName(oldItemEntity.getDeviceName());
                DeviceCardManager.getInstance().put(itemEntity);
                systemUiCommCallback(
                    0, type, JsonUtil.getJsonString(itemEntity));
            } else {
                LogUtil.warn(TAG, LogUtil.fuzzy(entity.getDeviceName()), " is not showing on view");
            }
        }
    }

    /**
     * Of the passed entity only its device id is read here. The card itself is always built from
     * the record DeviceMgrOpenApi returns, so a device the manager no longer knows is dropped.
     */
    private void parseDeviceData(DeviceDataChangeEntity localEntity, String type) {
        if (localEntity == null) {
            LogUtil.warn(TAG, "dealDeviceDataChange entity is null");
            return;
        }
        HiLinkDeviceEntity entity = DeviceMgrOpenApi.getDevice(localEntity.getDeviceId());
        // Hidden devices stop here without removing any card they may already have.
        if (entity == null || DeviceUtil.isControlCenterHide(entity)) {
            LogUtil.warn(TAG, "onDeviceChange, localEntity is null");
            return;
        }
        if (TextUtils.equals(entity.getDeviceType(), "00A")) {
            LogUtil.warn(TAG, "stereo msg changed, do not handle");
            notifySpeakerInfo(localEntity, type, entity);
            return;
        }
        // Null means a PC-assistant device that must not get a card.
        entity = normalizationPcDevice(entity);
        if (entity == null) {
            return;
        }

        HiPlayDeviceCardEntity itemEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(entity);
        // The cache is updated before notifying, so listeners reading DeviceCardManager see the
        // new card.
        DeviceCardManager.getInstance().put(itemEntity);
        systemUiCommCallback(
            0, type, JsonUtil.getJsonString(itemEntity));
    }

    /**
     * DataProcessManager is refreshed before the remote callback, and only when a callback is set.
     * A RemoteException is logged and swallowed so callers carry on. Every call site in this class
     * passes code 0.
     */
    private void systemUiCommCallback(int code, String type, String info) {
        if (mCommCallback == null) {
            return;
        }
        try {
            DataProcessManager.getInstance().refreshData(code, type, info);
            mCommCallback.onResult(CALLBACK_TAG, code, type, info);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "systemUiCommCallback RemoteException");
        }
    }

    /**
     * 增加device.
     *
     * @param entity 添加的设备的信息
     */
    public void addDevice(HiLinkDeviceEntity entity) {
        // A device has three possible outcomes: dropped when hidden or unsupported, added
        // asynchronously after a wear-data check, or added at once after the PC rule.
        if (entity == null || DeviceUtil.isControlCenterHide(entity)) {
            LogUtil.warn(TAG, "dealDeviceAdd entity is null");
            return;
        }

        // 不支持该类设备则不做处理
        if (!DeviceFilterManager.getDeviceFilterFactory().isDeviceFilter(entity.getDeviceType())) {
            LogUtil.info(TAG, "onDeviceAdd not support : ", entity.getDeviceType(), ", name = ",
                LogUtil.fuzzy(entity.getDeviceName()));
            return;
        }

        // 运动健康设备，查询健康账号是否有该设备，没有则不显示
        if (HealthDeviceUtil.isSportsHealthDevice(entity)) {
            // Inside the lambda the card is added only after addDevice has returned, and only if
            // the fetch succeeds with code 0 and WearCacheManager knows the device name. These
            // devices never reach normalizationPcDevice.
            Context context = HiplayManager.getInstance().getAppContext();
            HiplayManager.getInstance()
                .getWearInfoDataNew(context, (code, type, info) -> {
                    if (code != 0) {
                        LogUtil.warn(TAG, "onDeviceAdd getWearInfoData fail: ");
                        return;
                    }
                    if (WearCacheManager.getInstance().get(entity.getDeviceName()) == null) {
                        LogUtil.info(TAG, "onDeviceAdd health not found device: ",
                            LogUtil.fuzzy(entity.getDeviceName()));
                        return;
                    }
                    HiPlayDeviceCardEntity itemEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(entity);
                    DeviceCardManager.getInstance().put(itemEntity);
                    systemUiCommCallback(0, "deviceAdded",
                        JsonUtil.getJsonString(itemEntity));
                });
            return;
        }

        // A null result means a remote PC that must not be shown, so no card and no message are
        // produced.
        HiLinkDeviceEntity pcEntity = normalizationPcDevice(entity);
        if (pcEntity == null) {
            return;
        }

        HiPlayDeviceCardEntity itemEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(pcEntity);
        DeviceCardManager.getInstance().put(itemEntity);
        systemUiCommCallback(0, "deviceAdded",
            JsonUtil.getJsonString(itemEntity));
    }

    /**
     * 取消分享设备.
     */
    public void cancelShareDevice(OtherSharedDeviceMqttEntity sharedEntity) {
        // Null entries are skipped, and deleteById runs for each id whether or not a card exists.
        // All ids go out in a single "deleteHomeDevice" message as one JSON list, for example two
        // devices give a list of both ids.
        if (sharedEntity == null) {
            LogUtil.info(TAG, " dealHomeDeviceShare sharedEntity is null");
            return;
        }
        List<HiLinkDeviceEntity> deviceList = sharedEntity.getDevices();
        if (deviceList == null || deviceList.isEmpty()) {
            LogUtil.warn(TAG, "onDeviceCancelShared, devices is null");
            return;
        }
        List<String> deviceIdList = new ArrayList<String>();
        for (HiLinkDeviceEntity device : deviceList) {
            if (device == null) {
                continue;
            }

            deviceIdList.add(device.getDeviceId());
            DeviceCardManager.getInstance().deleteById(device.getDeviceId());
        }

        systemUiCommCallback(0, "deleteHomeDevice",
            JsonUtil.getJsonString(deviceIdList));
    }

    /**
     * 账号状态变更.
     *
     * @param changeType 类型
     */
    public void changeAccountStatus(int changeType) {
        // -1 and 1 are ignored, and 2 to 5 clear the account data and unsubscribe. Any other value
        // is only logged.
        LogUtil.info(TAG, "onAccountStatusChange, changeType : ", changeType);
        if (changeType == -1 || changeType == 1) {
            return;
        }
        if (changeType == 2 || changeType == 3 || changeType == 4 || changeType == 5) {
            // Account data is cleared even when no callback is set.
            HiplayManager.getInstance().clearAccountData();
            if (mCommCallback != null) {
                try {
                    // Sent directly rather than through systemUiCommCallback, so
                    // DataProcessManager is not refreshed for this message.
                    mCommCallback.onResult(CALLBACK_TAG, 0,
                        "unsubscribe", "");
                } catch (RemoteException e) {
                    LogUtil.error(TAG, "onAccountStatusChange RemoteException");
                }
            }
        } else {
            LogUtil.warn(TAG, "accountUpdated changeType = ", changeType);
        }
    }

    /**
     * 数据变更.
     *
     * @param entity 数据变更对象
     */
    public void changeDeviceData(DeviceDataChangeEntity entity) {
        parseDeviceData(entity, "deviceDataChanged");
    }

    /**
     * 设备重命名.
     *
     * @param deviceId  设备ID
     * @param deviceName 设备名
     */
    public void changeDeviceName(String deviceId, String deviceName) {
        // For a "00A" device the "deviceNameUpdated" type makes notifySpeakerInfo send nothing at
        // all.
        DeviceDataChangeEntity entity = new DeviceDataChangeEntity();
        entity.setDeviceId(deviceId);
        entity.setDeviceName(deviceName);
        HiLinkDeviceEntity device = DeviceMgrOpenApi.getDevice(deviceId);
        if (device != null) {
            entity.setStatus(device.getStatus());
        }
        parseDeviceData(entity, "deviceNameUpdated");
    }

    /**
     * 设备的状态变更.
     *
     * @param deviceId 设备ID
     * @param status   状态
     */
    public void changeDeviceStatus(String deviceId, String status) {
        // The type "deviceStatus" is passed through as the message type of the resulting card
        // update.
        DeviceDataChangeEntity entity = new DeviceDataChangeEntity();
        entity.setDeviceId(deviceId);
        entity.setStatus(status);
        parseDeviceData(entity, "deviceStatus");
    }

    /**
     * 创建设备组.
     */
    public void createDeviceGroup(HiLinkDeviceEntity entity) {
        // Group creation changes no cached card; the entity is only forwarded as JSON.
        systemUiCommCallback(0, "createDevGroup",
            JsonUtil.getJsonString(entity));
    }

    /**
     * 删除设备.
     *
     * @param deviceId 设备id
     */
    public void deleteDevice(String deviceId) {
        LogUtil.info(TAG, "onDeviceDelete, device:", LogUtil.fuzzy(deviceId));
        // The card is removed even when no callback is set, so the cache stays in step with the
        // device list.
        DeviceCardManager.getInstance().deleteById(deviceId);

        if (mCommCallback == null) {
            return;
        }
        systemUiCommCallback(0, "deviceDeleted", deviceId);
    }

    /**
     * 删除设备组.
     *
     * @param entity 设备组
     */
    public void deleteDeviceGroup(DeleteDeviceGroupMqttEntity entity) {
        systemUiCommCallback(0, "deleteDevGroup",
            JsonUtil.getJsonString(entity));
    }

    /**
     * 移动设备.
     *
     * @param deviceId 设备id
     * @param rommID   房间id
     * @param roomName 房间名称
     */
    public void moveDevice(String deviceId, String rommID, String roomName) {
        DeviceDataChangeEntity entity = new DeviceDataChangeEntity();
        entity.setDeviceId(deviceId);
        // A room id that does not parse, such as "abc", is logged and left unset, and the move is
        // still processed.
        try {
            entity.setRoomId(Long.parseLong(rommID));
        } catch (NumberFormatException e) {
            LogUtil.error(TAG, "onDeviceMoved roomId is wrong");
        }

        entity.setRoomName(roomName);
        HiLinkDeviceEntity device = DeviceMgrOpenApi.getDevice(deviceId);
        if (device != null) {
            entity.setStatus(device.getStatus());
        }
        parseDeviceData(entity, "deviceMoved");
    }

    /**
     * May be given null, which silences all later notifications.
     */
    public void setCommCallback(ICommCallback callback) {
        this.mCommCallback = callback;
    }

    /**
     * 其他人分享设备，增加设备UI入口.
     */
    public void shareDevice(OtherSharedDeviceMqttEntity sharedEntity) {
        if (sharedEntity == null) {
            LogUtil.info(TAG, " dealHomeDeviceShare sharedEntity is null");
            return;
        }
        List<HiLinkDeviceEntity> deviceList = sharedEntity.getDevices();
        if (deviceList == null || deviceList.isEmpty()) {
            LogUtil.warn(TAG, "onDeviceShared, deviceEntityList is null");
            return;
        }

        // Unlike addDevice, shared devices get no sports-health check and no PC rule. Each
        // supported one is cached, then all are sent together as one "addHomeDevice" list. If
        // every device is filtered out, an empty list is still sent.
        List<HiPlayDeviceCardEntity> deviceCardEntityList = new ArrayList<>();
        for (HiLinkDeviceEntity entity : deviceList) {
            if (entity == null) {
                continue;
            }

            // 不支持该类设备则不做处理
            if (!DeviceFilterManager.getDeviceFilterFactory().isDeviceFilter(entity.getDeviceType())) {
                LogUtil.info(TAG, "onDeviceAdd not support : ", entity.getDeviceType(), ", name = ",
                    LogUtil.fuzzy(entity.getDeviceName()));
                continue;
            }

            HiPlayDeviceCardEntity itemEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(entity);
            DeviceCardManager.getInstance().put(itemEntity);
            deviceCardEntityList.add(itemEntity);
        }

        systemUiCommCallback(0, "addHomeDevice",
            JsonUtil.getJsonString(deviceCardEntityList));
    }

    /**
     * 更新设备组.
     *
     * @param updateEntity 设置组
     */
    public void updateDeviceGroup(UpdateDeviceGroupMqttEntity updateEntity) {
        // The update entity is forwarded unchanged; no card in the cache is touched.
        systemUiCommCallback(0, "updateDevGroup",
            JsonUtil.getJsonString(updateEntity));
    }

    public void updateMainHelp() {
        // Only triggers a cloud refresh through HiplayManager; this class sends no message for it.
        HiplayManager.getInstance().refreshDataFromCloud();
    }
}
