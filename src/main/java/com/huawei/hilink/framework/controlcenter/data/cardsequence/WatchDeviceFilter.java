/*
 * Picks out device cards whose type is registered in DeviceCategoryManager and fetches the card
 * sequence from the cloud, all through a lazily created singleton. Device and priority checks look
 * up each card's type in that manager. Scene cards are always reported as needing filtering.
 * getSequenceFromCloud calls the inherited getAiLifeSequence. On success it stores the returned
 * device list encrypted in SharedPreferences on a background task, sets it in DeviceFilterManager
 * and passes it to the callback. Clearing and cloud storing only log.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.DeviceCategoryManager;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.TaskRunner;

/**
 * 手表，手环的处理类
 *
 */
public class WatchDeviceFilter extends BaseDeviceFilter implements DeviceFilterInterface {
    private static final String TAG = WatchDeviceFilter.class.getName();

    private static final int INVALID_INDEX = -1;

    /**
     * Guards creation of sInstance in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * built instance.
     */
    private static volatile WatchDeviceFilter sInstance;

    private WatchDeviceFilter() {

    }

    /**
     * 获取单实例对象
     *
     * @return WatchDeviceFilter
     */
    public static WatchDeviceFilter getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new WatchDeviceFilter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null-safe stream predicate: true only when the card's type maps to a non-null category.
     */
    private static boolean hasDeviceCategory(HiPlayDeviceCardEntity deviceCard) {
        if (deviceCard != null) {
            return DeviceCategoryManager.getInstance().get(deviceCard.getDeviceType()) != null;
        }
        return false;
    }

    @Override
    public boolean isDeviceNeedFilter(HiPlayDeviceCardEntity deviceCard, CardSequenceEntity cardSequence) {
        // A null card is never reported as needing filtering.
        if (deviceCard == null) {
            return false;
        }
        String deviceCategoryId = deviceCard.getDeviceType();
        return isDeviceFilter(deviceCategoryId);
    }

    @Override
    public boolean isSceneNeedFilter(CardInfo card, CardSequenceEntity cardSequence) {
        // Holds for every scene card, whatever cardSequence contains.
        return true;
    }

    @Override
    public boolean isDeviceFilter(String deviceCategoryId) {
        DeviceCategoryManager instance = DeviceCategoryManager.getInstance();
        return instance.get(deviceCategoryId) != null;
    }

    @Override
    public List<HiPlayDeviceCardEntity> getHighPriorityDevice(List<HiPlayDeviceCardEntity> deviceCardList, int priorityTriggerNum) {
        // A null list or a count of zero or below yields an empty list.
        if (deviceCardList == null || priorityTriggerNum <= 0) {
            return new ArrayList<>(0);
        }
        Stream<HiPlayDeviceCardEntity> watchDeviceCardStream = deviceCardList.stream().
                filter(WatchDeviceFilter::hasDeviceCategory);
        // Keeps the first matches in list order, with duplicates removed by equals; for example,
        // registered cards [A, B, A, C] with a count of 2 give [A, B].
        return watchDeviceCardStream.distinct()
                .limit(priorityTriggerNum).collect(Collectors.toList());
    }

    /**
     * 更新手表、手环设备到SharedPreference
     *
     * @param serverSequenceList 服务器序列列表
     * @param deviceSeqCallback  BaseCallback
     * @return 是否更新成功
     */
    private boolean updateDeviceSeqToSharePreference(List<String> serverSequenceList,
                                                     BaseCallback<CardSequenceEntity> deviceSeqCallback) {
        // Only the device list is set on the new entity.
        CardSequenceEntity cardSequenceEntity = new CardSequenceEntity();
        cardSequenceEntity.setDeviceList(serverSequenceList);
        LogUtil.info(TAG, "getSequenceFromCloud cloud new version");
        // JSON-encodes, encrypts and saves off the calling thread, so the write may finish after
        // the callback below has run.
        TaskRunner.execute(() -> {
            String jsonStr = JsonUtil.toJsonString(cardSequenceEntity);
            String encryptSequenceListStr = EncryptUtil.encrypt(jsonStr);
            SharedPreferencesUtil.setString("controlCenterCardSequenceList", encryptSequenceListStr);
        });
        // The in-memory sequence is set at once, so readers see it before it is saved.
        DeviceFilterManager.setCardSequenceEntity(cardSequenceEntity);

        deviceSeqCallback.onResult(0, "get CARD_SEQUENCE_LIST from cloud success",
                cardSequenceEntity);
        // Always true, so the caller's failure branch depends only on the result code.
        return true;
    }

    @Override
    public void clearDataInfo() {
        LogUtil.info(TAG, "no need do clearDataInfo");
    }

    @Override
    public void getSequenceFromCloud(BaseCallback<CardSequenceEntity> deviceSeqCallback) {
        // Without a callback no request is made.
        if (deviceSeqCallback == null) {
            return;
        }

        Log.info(true, TAG, "start to getDeviceSequenceFromCloud");
        // A result of 0 is treated as success. Otherwise the callback gets the failure code and a
        // null entity.
        getAiLifeSequence((result1, event, serverSequenceList) -> {
            if (result1 != 0 || !updateDeviceSeqToSharePreference(serverSequenceList,
                        deviceSeqCallback)) {
                    deviceSeqCallback.onResult(result1, "request fail", null);
            }
        });
    }

    @Override
    public void storeSequenceDataToCloud(List<String> deviceIdList, List<String> filterDeviceIdList,
                                         List<String> sceneIdList, List<String> filterSceneList) {
        // Nothing is uploaded; all four lists are ignored.
        LogUtil.info(TAG, "no need save for watch");
    }
}
