/*
 * Keeps the control-center card order (shown and hidden devices and scenes) in memory, in
 * encrypted shared preferences and in cloud customer data, for both the old sequence and the
 * "next" sequence. Before a save, local PC devices from HiplayManager's assistant entities are
 * rewritten in place to "iot_pc_" + id, and their positions are recorded through
 * DeviceFilterManager. On a save, an unchanged sequence is skipped; otherwise the version is
 * bumped from the in-memory entity, and the result is cached, written to preferences and then
 * uploaded. On a fetch, the cloud copy is compared with the in-memory one by version, and the
 * newer one is kept.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.CardFilterCallback;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.TaskRunner;

public class HiPlayDeviceFilter extends BaseDeviceFilter implements DeviceFilterInterface {

    /**
     * Version given to a saved sequence when DeviceFilterManager holds no earlier entity of that
     * kind.
     */
    private static final int FIRST_VERSION = 1;

    private static final String TAG = HiPlayDeviceFilter.class.getName();

    private static final String USER_DOING = "is_user_doing";

    /**
     * 减一代表无效下标
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile HiPlayDeviceFilter sInstance;

    private static final Object LOCK = new Object();

    private HiPlayDeviceFilter() {

    }

    /**
     * 获取本实例
     *
     * @return HiPlayDeviceFilter
     */
    public static HiPlayDeviceFilter getInstance() {
        // The first check skips locking once the instance exists; the second check, under LOCK,
        // stops two racing threads from both creating one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new HiPlayDeviceFilter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isDeviceFilter(String productId) {
        // Every product is accepted, so isDeviceNeedFilter decides only by list membership.
        return true;
    }

    @Override
    public boolean isDeviceNeedFilter(HiPlayDeviceCardEntity cardEntity, CardSequenceEntity sequenceEntity) {
        // A card matches if the sequence's device list holds its id, or "iot_pc_" + id, which is
        // the form saveLocalDeviceSequence writes for local PCs. For example, card id "x" matches
        // either "x" or "iot_pc_x".
        if (cardEntity != null && sequenceEntity != null && sequenceEntity.getDeviceList() != null
                && sequenceEntity.getDeviceList().indexOf(cardEntity.getDeviceId()) != -1
                && isDeviceFilter(cardEntity.getDeviceType())) {
            return true;
        }
        // 判断PC
        if (cardEntity != null && sequenceEntity != null && sequenceEntity.getDeviceList() != null
                && sequenceEntity.getDeviceList().indexOf("iot_pc_" + cardEntity.getDeviceId()) != -1
                && isDeviceFilter(cardEntity.getDeviceType())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSceneNeedFilter(CardInfo cardInfo, CardSequenceEntity sequenceEntity) {
        // A scene is filtered only when its scenario id appears in the stored scene list; a null
        // card, sequence or list gives false.
        if (cardInfo != null && sequenceEntity != null && sequenceEntity.getSceneList() != null
                && sequenceEntity.getSceneList().indexOf(cardInfo.getScenarioId()) != -1) {
            return true;
        }
        return false;
    }

    @Override
    public void storeSequenceDataToCloud(List<String> deviceList, List<String> sceneList,
                                         List<String> hideDeviceList, List<String> hideSceneList) {
        // Null device lists become empty lists so the in-place rewrite and the union below can
        // run; the scene lists pass through unchanged and may stay null.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        if (hideDeviceList == null) {
            hideDeviceList = new ArrayList<>();
        }
        // These are the same list objects, not copies, so the "iot_pc_" rewriting done by
        // saveLocalDeviceSequence is also what saveToCloud receives.
        List<String> asistantList = deviceList;
        List<String> asistantHidList = hideDeviceList;
        saveLocalDeviceSequence(asistantList, asistantHidList);
        // getCardSequence also loads a stored sequence from preferences into DeviceFilterManager,
        // and saveToCloud later reads that entity to derive the next version.
        CardSequenceEntity cloudOpt = getCardSequence();
        if (cloudOpt != null) {
            LogUtil.info(TAG, "exit sequence");
            List<String> allDevice = getAllDeviceIds();
            // Union of the already rewritten shown and hidden ids, passed to both
            // keepSpecialDevice calls.
            List<String> preAllList = new ArrayList<>();
            preAllList.addAll(asistantList);
            preAllList.addAll(asistantHidList);
            // 分别计算卡片排序是否拥有该设备，没有的话加入上一版的列表中
            keepSpecialDevice(allDevice, preAllList, cloudOpt.getDeviceList(), asistantList);
            keepSpecialDevice(allDevice, preAllList, cloudOpt.getHideDeviceList(), asistantHidList);
        }
        // Runs whether or not a previous sequence was found.
        saveToCloud(deviceList, sceneList, hideDeviceList, hideSceneList);
    }

    private List<String> getAllDeviceIds() {
        // Ids of platform devices followed by the assistant (local PC) entities; duplicates are
        // not removed.
        List<HiLinkDeviceEntity> devices = DeviceMgrOpenApi.getDevices();
        devices.addAll(HiplayManager.getInstance().getAssistantEntities());
        return devices.stream()
                .map(HiLinkDeviceEntity::getDeviceId)
                .collect(Collectors.toList());
    }

    private void saveLocalDeviceSequence(List<String> deviceList, List<String> hideDeviceList) {
        saveLocalDeviceSequence(deviceList, hideDeviceList, false);
    }

    private void saveLocalDeviceSequence(List<String> deviceList, List<String> hideDeviceList, boolean
            isChToNext) {
        // With no assistant devices, the lists are left untouched and the stored local sequence is
        // not updated.
        List<HiLinkDeviceEntity> assistantDevices = HiplayManager.getInstance().getAssistantEntities();
        if (assistantDevices == null || assistantDevices.isEmpty()) {
            return;
        }
        List<String> localPcIds = assistantDevices.stream()
                .map(HiLinkDeviceEntity::getDeviceId)
                .collect(Collectors.toList());
        LogUtil.info(TAG, "localPcIds.size:", localPcIds.size());
        List<LocalSequenceEntity> localSequenceList = new ArrayList<>();
        // 处理本地PC列表
        for (int i = 0; i < deviceList.size(); i++) {
            String deviceId = deviceList.get(i);
            // 记录本地PC的index
            if (localPcIds.contains(deviceId)) {
                LogUtil.info(TAG, "show pc:", i);
                LocalSequenceEntity sequenceEntity = new LocalSequenceEntity();
                // The index is the PC's position in the shown list.
                sequenceEntity.setIndex(i);
                sequenceEntity.setDeviceId(deviceId);
                localSequenceList.add(sequenceEntity);
                // 替换
                deviceList.remove(i);
                deviceList.add(i, "iot_pc_" + deviceId);
            }
        }
        for (int i = 0; i < hideDeviceList.size(); i++) {
            String deviceId = hideDeviceList.get(i);
            // 记录本地PC的index
            if (localPcIds.contains(deviceId)) {
                LogUtil.info(TAG, "hide pc:", i);
                LocalSequenceEntity sequenceEntity = new LocalSequenceEntity();
                sequenceEntity.setIndex(INVALID_INDEX);
                sequenceEntity.setDeviceId(deviceId);
                localSequenceList.add(sequenceEntity);
                // 替换
                hideDeviceList.remove(i);
                hideDeviceList.add(i, "iot_pc_" + deviceId);
            }
        }

        // The flag selects which DeviceFilterManager store receives the records, the "next" one or
        // the old one; the list replaces what was stored there.
        if (isChToNext) {
            DeviceFilterManager.setNextLocalDeviceSequence(localSequenceList);
        } else {
            DeviceFilterManager.setLocalDeviceSequence(localSequenceList);
        }
    }

    @Override
    public void clearDataInfo() {
        LogUtil.info(TAG, "no need do clearDataInfo");
    }

    /**
     * 向云侧写入卡片顺序
     *
     * @param deviceList     显示list
     * @param sceneList      场景list
     * @param hideDeviceList 隐藏list
     * @param hideSceneList  隐藏场景list
     */
    private void saveToCloud(List<String> deviceList, List<String> sceneList,
                             List<String> hideDeviceList, List<String> hideSceneList) {
        // isSame compares the new lists with the current sequence; when it reports them equal,
        // nothing is written and the version is not bumped.
        if (isSame(deviceList, sceneList, hideDeviceList, hideSceneList)) {
            LogUtil.info(TAG, "saveToCloud same items, not save");
            return;
        }
        CardSequenceEntity newEntity = new CardSequenceEntity();
        newEntity.setDeviceList(deviceList);
        newEntity.setSceneList(sceneList);
        newEntity.setHideDeviceList(hideDeviceList);
        newEntity.setHideSceneList(hideSceneList);
        // The version counts up from the in-memory entity; for example, stored version 3 gives 4,
        // and no stored entity gives FIRST_VERSION.
        int version = DeviceFilterManager.getCardSequenceEntity() == null ? FIRST_VERSION :
                DeviceFilterManager.getCardSequenceEntity().getVersion() + 1;
        newEntity.setVersion(version);
        newEntity.setDeviceType(CommonUtils.getSystemModel());
        LogUtil.info(TAG, "deviceType:", CommonUtils.getSystemModel(), ", saveToCloud new version:",
                newEntity.getVersion(),
                ", device size:", deviceList == null ? 0 : deviceList.size(),
                ", scene size:", sceneList == null ? 0 : sceneList.size(),
                ", hide device size:", hideDeviceList == null ? 0 : hideDeviceList.size(),
                ", hide scene size:", hideSceneList == null ? 0 : hideSceneList.size()
        );
        // Memory is updated first, then preferences get the encrypted JSON, and the cloud gets
        // plain JSON under the same key.
        DeviceFilterManager.setCardSequenceEntity(newEntity);
        // 保存本地
        SharedPreferencesUtil.setString("controlCenterCardSequenceList",
                EncryptUtil.encrypt(com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(newEntity)));
        LogUtil.info(TAG, "saveToCloud showDeviceLogInfo：", DeviceUtil.logSequenceData(deviceList),
                " hideDevice: ", DeviceUtil.logSequenceData(hideDeviceList));
        // The callback only logs the error code, so a failed upload leaves the cloud behind the
        // local copy until a later save or fetch.
        DeviceMgrOpenApi.storeCustomerData("controlCenterCardSequenceList", JsonUtil.getJsonString(newEntity),
                new CustomerDataCallback());
    }

    /**
     * 向云侧获取卡片顺序
     *
     * @param callback 回调
     */
    @Override
    public void getSequenceFromCloud(BaseCallback<CardSequenceEntity> callback) {
        // The new control-center UI uses the "next" key; otherwise the old key is used.
        getSequenceFromCloud(NextUtil.isNewControlCenterUi(), callback);
    }

    /**
     * 向云侧写入卡片顺序
     *
     * @param displayList 显示list
     * @param sceneList   隐藏设备list
     * @param hideList    隐藏场景list
     * @param isUserSave  是否用户保存
     */
    public void storeNextSequenceToCloud(List<String> displayList, List<String> sceneList,
                                         List<String> hideList, boolean isUserSave) {
        // Null lists become empty; hideList passes through as given.
        if (displayList == null) {
            displayList = new ArrayList<>();
        }
        if (sceneList == null) {
            sceneList = new ArrayList<>();
        }
        LogUtil.info(TAG, "storeNextSequenceToCloud, show size:", displayList.size());
        // The second list is handled as the hidden device list: local PCs in it get the -1 index
        // and the "iot_pc_" prefix, and the records go to the "next" local sequence.
        saveLocalDeviceSequence(displayList, sceneList, true);
        // Unlike the old path, only the in-memory "next" sequence is consulted here; nothing is
        // loaded from preferences.
        CardSequenceEntity cloudOpt = DeviceFilterManager.getNextCardSequence();
        if (cloudOpt != null) {
            LogUtil.info(TAG, "exit sequence");
            List<String> allDevices = getAllDeviceIds();
            List<String> preAllList = new ArrayList<>();
            preAllList.addAll(displayList);
            preAllList.addAll(sceneList);
            // 分别计算卡片排序是否拥有该设备，没有的话加入上一版的列表中
            keepSpecialDevice(allDevices, preAllList, cloudOpt.getDisplayCardList(), displayList);
            keepSpecialDevice(allDevices, preAllList, cloudOpt.getHideDeviceList(), sceneList);
        }
        saveNextToCloud(displayList, sceneList, hideList, isUserSave);
    }

    private void saveNextToCloud(List<String> displayList, List<String> sceneList,
                                 List<String> hideList, boolean isUserSave) {
        // isNextSame compares against the current "next" sequence; equal lists skip the write.
        if (isNextSame(displayList, sceneList, hideList)) {
            LogUtil.info(TAG, "saveToCloud same items, not save");
            return;
        }
        CardSequenceEntity newEntity = new CardSequenceEntity();
        newEntity.setDisplayCardList(displayList);
        newEntity.setHideDeviceList(sceneList);
        newEntity.setHideSceneList(hideList);

        // Same counting rule as saveToCloud, applied to the "next" entity.
        int version = DeviceFilterManager.getNextCardSequenceEntity() == null ? FIRST_VERSION :
                DeviceFilterManager.getNextCardSequenceEntity().getVersion() + 1;
        newEntity.setVersion(version);
        newEntity.setUpdateTime(CommonLibUtil.getCurrentFormateTime());
        newEntity.setUpdateDevice(CommonUtils.getSystemModel());
        newEntity.setUpdateType(isUserSave ? "4.4 user save" : "4.4 auto save");
        // Because && binds before ||, the flag is set for a user save or when the previous "next"
        // entity was edited. Once edited, every later auto-save keeps it true.
        if (isUserSave || DeviceFilterManager.getNextCardSequenceEntity() != null && DeviceFilterManager
                .getNextCardSequenceEntity()
                .isEdited()) {
            newEntity.setEdited(true);
        }
        LogUtil.info(TAG, "saveToCloud new version:", newEntity.getVersion(),
                ", device size:", displayList == null ? 0 : displayList.size(),
                ", hide device size:", sceneList == null ? 0 : sceneList.size(),
                ", hide scene size:", hideList == null ? 0 : hideList.size(),
                ",isUserSave:", isUserSave,
                ", Edited:", newEntity.isEdited()
        );
        // Memory, encrypted preferences and the cloud upload happen in that order, all under the
        // "next" key.
        DeviceFilterManager.setNextCardSequenceEntity(newEntity);
        // 保存本地
        SharedPreferencesUtil.setString("hmosControlCenterNewCardSequenceList",
                EncryptUtil.encrypt(com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(newEntity)));
        DeviceMgrOpenApi.storeCustomerData("hmosControlCenterNewCardSequenceList", JsonUtil.getJsonString(newEntity),
                new DeviceFilterCallback());
    }

    /**
     * 获取卡片顺序
     *
     * @return 卡片顺序
     */
    private CardSequenceEntity getCardSequence() {
        // Preferences are read only when no entity is in memory; the decrypted JSON is parsed and
        // handed to DeviceFilterManager, even if parsing yields null.
        CardSequenceEntity sEntity = DeviceFilterManager.getCardSequenceEntity();
        if (sEntity == null) {
            String entityString = SharedPreferencesUtil.getValueByKey("controlCenterCardSequenceList");
            if (!TextUtils.isEmpty(entityString)) {
                sEntity = JsonUtil.parseObject(EncryptUtil.decrypt(entityString), CardSequenceEntity.class);
                DeviceFilterManager.setCardSequenceEntity(sEntity);
                if (sEntity == null) {
                    LogUtil.info(TAG, "getCardSequence sEntity is null");
                } else {
                    LogUtil.info(TAG, "getCardSequence local:", sEntity.getVersion(),
                            ", device size:",
                            sEntity.getDeviceList() == null ? 0 : sEntity.getDeviceList().size(),
                            ", scene size:",
                            sEntity.getSceneList() == null ? 0 : sEntity.getSceneList().size(),
                            ", hide device size:",
                            sEntity.getHideDeviceList() == null ? 0 : sEntity.getHideDeviceList().size(),
                            ", hide scene size:",
                            sEntity.getHideSceneList() == null ? 0 : sEntity.getHideSceneList().size()
                    );
                }

            }
        }
        return sEntity;
    }

    public void getSequenceFromCloud(boolean isNext, BaseCallback<CardSequenceEntity> callback) {
        // A fetch failure or unparsable data gives -1 with no entity; no data at all counts as a
        // new user and gives 0 with no entity.
        DeviceMgrOpenApi.getCustomerData(getSequenceKey(isNext), (errorCode, msg, object) -> {
            if (errorCode != 0) {
                LogUtil.warn(TAG, "getSequenceFromCloud CARD_SEQUENCE_LIST fail: ", msg);
                callback.onResult(-1, "get CARD_SEQUENCE_LIST from cloud fail", null);
                return;
            }
            if (object == null) {
                LogUtil.warn(TAG, "getSequenceFromCloud object is null, new user");
                // 清除数据
                clearDataInfo();
                callback.onResult(0, "new user", null);
                return;
            }
            CardSequenceEntity entity = JSON.toJavaObject(object, CardSequenceEntity.class);
            if (entity == null) {
                callback.onResult(-1, "entity is null", null);
                return;
            }
            CardSequenceEntity localEntity = isNext ? DeviceFilterManager.getNextCardSequenceEntity()
                    : DeviceFilterManager.getCardSequenceEntity();
            LogUtil.info(TAG, "getSequenceFromCloud local:", localEntity == null ? -1 : localEntity.getVersion(),
                    "cloud:", entity.getVersion());
            logSequence(isNext, entity);
            // Only a strictly newer local version wins. For example, local 5 against cloud 4 keeps
            // local, stamps this device's model and re-uploads it; local 4 against cloud 4 takes
            // the cloud copy.
            if (localEntity != null && localEntity.getVersion() > entity.getVersion()) {
                entity = localEntity;
                entity.setDeviceType(CommonUtils.getSystemModel());
                LogUtil.info(TAG, "getSequenceFromCloud local new version：", CommonUtils.getSystemModel());
                DeviceMgrOpenApi.storeCustomerData(getSequenceKey(isNext), JsonUtil.toJsonString(entity),
                        new SyncCustomerDataCallback());
            } else {
                LogUtil.info(TAG, "getSequenceFromCloud cloud new version strTag=", entity.getDeviceType());
                if (isNext) {
                    DeviceFilterManager.setNextCardSequenceEntity(entity);
                } else {
                    DeviceFilterManager.setCardSequenceEntity(entity);
                }
                CardSequenceEntity finalEntity = entity;
                // The preferences write runs through TaskRunner off the callback path. finalEntity
                // exists because entity is reassigned and so cannot be captured by the lambda.
                TaskRunner.execute(() -> {
                    SharedPreferencesUtil.setString(getSequenceKey(isNext), EncryptUtil.encrypt(
                            JsonUtil.toJsonString(finalEntity)));
                });
            }
            // In both branches the callback receives the version that was kept.
            callback.onResult(0, "get CARD_SEQUENCE_LIST from cloud success", entity);
        });
    }

    private String getSequenceKey(boolean isNext) {
        // Each key is used for both the preferences entry and the cloud customer data.
        return isNext ? "hmosControlCenterNewCardSequenceList" : "controlCenterCardSequenceList";
    }

    @Override
    public void cardFilterResponse(List<HiPlayDeviceCardEntity> deviceCardList, List<CardInfo> sceneCardList,
                                   List<HiPlayDeviceCardEntity> hiddenDeviceCardList,
                                   List<CardInfo> hiddenSceneCardList, final CardFilterCallback callback) {
        // With a null callback, the base filtering is skipped entirely.
        if (callback == null) {
            return;
        }
        super.cardFilterResponse(deviceCardList, sceneCardList, hiddenDeviceCardList, hiddenSceneCardList, callback);
    }

    /**
     * 从云侧获取旧版卡片顺序
     *
     * @param sequenceOnCarEntityWkResult 接口回调
     */
    public void getOldSequenceFromCloud(BaseCallback<CardSequenceEntity> sequenceOnCarEntityWkResult) {
        // Always reads the old key, with no version comparison and no caching; a parse that yields
        // null is still reported with code 0.
        DeviceMgrOpenApi.getCustomerData("controlCenterCardSequenceList", (errorCode, msg, object) -> {
            if (errorCode != 0) {
                LogUtil.warn(TAG, "getSequenceFromCloud CARD_SEQUENCE_LIST fail: ", msg);
                sequenceOnCarEntityWkResult.onResult(-1, "get CARD_SEQUENCE_LIST from cloud " +
                        "fail", null);
                return;
            }
            if (object == null) {
                LogUtil.warn(TAG, "getSequenceFromCloud object is null, new user");
                sequenceOnCarEntityWkResult.onResult(0, "new user", null);
                return;
            }
            sequenceOnCarEntityWkResult.onResult(0, "get CARD_SEQUENCE_LIST from cloud success",
                    JSON.toJavaObject(object, CardSequenceEntity.class));
        });
    }

    /**
     * Static nested callbacks hold no reference to the filter and only log the store result's
     * error code.
     */
    private static class DeviceFilterCallback implements BaseCallback {
        @Override
        public void onResult(int errorCode, String msg, Object object) {
            doLogNextCustomerDataResult(errorCode, msg, object);
        }
    }

    private static class SyncCustomerDataCallback implements BaseCallback {
        @Override
        public void onResult(int errorCode, String msg, Object object) {
            doLogSyncCustomerDataResult(errorCode, msg, object);
        }
    }

    private static class CustomerDataCallback implements BaseCallback {
        @Override
        public void onResult(int errorCode, String msg, Object object) {
            doLogCustomerDataResult(errorCode, msg, object);
        }
    }

    private static void doLogSyncCustomerDataResult(int errorCode, String msg, Object object) {
        LogUtil.info(TAG, "storeCustomerData1 errorCode is ", errorCode);
    }


    private static void doLogNextCustomerDataResult(int errorCode, String msg, Object object) {
        LogUtil.info(TAG, "storeCustomerData errorCode is ", errorCode);
    }

    private static void doLogCustomerDataResult(int errorCode, String msg, Object object) {
        LogUtil.info(TAG, "storeCustomerData errorCode is ", errorCode);
    }

    private void logSequence(boolean isNext, CardSequenceEntity entity) {
        // Only "next" sequences carry the update time, device and type logged here.
        if (!isNext) {
            return;
        }
        LogUtil.info(TAG, "cloud time:", entity.getUpdateTime(),
                ",device:", entity.getUpdateDevice(),
                ",why:", entity.getUpdateType(),
                ",show cards:", entity.getDisplayCardList() == null ? 0 : entity.getDisplayCardList().size(),
                ",local device:", CommonUtils.getSystemModel());
    }
}
