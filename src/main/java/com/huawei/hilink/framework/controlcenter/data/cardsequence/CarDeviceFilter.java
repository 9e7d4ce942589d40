/*
 * Filters and orders the control center's car-device and scene cards for their first display.
 * filterDataFirstTime checks a SharedPreferences flag; when it is set, the devices chosen by
 * getHighPriorityDevice come back at once. Otherwise it reads the stored card sequence from the
 * device manager's customer data and sorts devices and scenes by their position in it, falling
 * back to the AI Life sequence when that read fails or yields no entity. Results reach the caller
 * only through CardFilterCallback, often after the method has returned. One lazily created
 * instance is shared, and it holds no instance fields.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.CardFilterCallback;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.CarDeviceAiLifeFilter;
import unnamed.CarDeviceFilterPredicate;
import unnamed.CarDeviceTypeFilter;

/**
 * 车机设备过滤器
 */
public class CarDeviceFilter extends BaseDeviceFilter implements DeviceFilterInterface {
    private static final String TAG = CarDeviceFilter.class.getSimpleName();
    /**
     * Device type codes that every isCar... check and isDeviceNeedFilter compare against.
     */
    private static final List<String> DEVICE_LIST =
            Arrays.asList("005", "01E", "01D", "01B", "046", "012", "007", "013", "052", "0DF");
    private static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CarDeviceFilter sInstance;

    private CarDeviceFilter() {
    }

    /**
     * Orders devices by the AI Life sequence. A non-zero result code keeps the car devices in input order.
     */
    private void getAiLifeSeq(List<HiPlayDeviceCardEntity> deviceList, List<CardInfo> sceneList,
        CardFilterCallback callback) {
        // Result code 0 means objectList holds device ids in AI Life order; devices pass the
        // CarDeviceAiLifeFilter(0) predicate and duplicates are dropped before sorting.
        getAiLifeSequence((resultCode, resultDesc, objectList) -> {
            if (resultCode == 0) {
                List<HiPlayDeviceCardEntity> filterDeviceList = deviceList.stream()
                    .filter(new CarDeviceAiLifeFilter(0))
                    .distinct()
                    .sorted(Comparator.comparingInt(hiPlayDeviceCardEntity -> {
                        // A null sequence maps every device to -1; sorted is stable on this
                        // ordered stream, so the filtered input order is kept.
                        if (objectList == null) {
                            return -1;
                        }
                        // Ids missing from the sequence get -1 and sort first: with sequence [B,
                        // A] and devices A, B, C the result is C, B, A.
                        return objectList.indexOf(hiPlayDeviceCardEntity.getDeviceId());
                    }))
                    .collect(Collectors.toList());
                callback.onFilterResult(filterDeviceList, sceneList, null, null);
            } else {
                callback.onFilterResult(deviceList.stream()
                    .filter(new CarDeviceAiLifeFilter(0))
                    .distinct()
                    .collect(Collectors.toList()), sceneList, null, null);
            }
        });
    }

    private void getControlCenterSeq(BaseCallback<CardSequenceEntity> callback) {
        // All three early exits hand back a null entity, but only the first carries a non-zero
        // code, so the caller must test the entity as well as the code.
        DeviceMgrOpenApi.getCustomerData("controlCenterCardSequenceList", (resultCode, resultDesc, object) -> {
            if (resultCode != 0) {
                LogUtil.warn(TAG, "getSequenceFromCloud CARD_SEQUENCE_LIST fail: ", resultDesc);
                callback.onResult(resultCode, resultDesc, null);
                return;
            }
            if (object == null) {
                LogUtil.warn(TAG, "getSequenceFromCloud object is null, new user");
                callback.onResult(resultCode, resultDesc, null);
                return;
            }
            // Maps the stored JSON object onto CardSequenceEntity; a null result is reported like
            // an absent record.
            CardSequenceEntity cardSequenceEntity = JSON.toJavaObject(object, CardSequenceEntity.class);
            if (cardSequenceEntity == null) {
                LogUtil.warn(TAG, "entity is null");
                callback.onResult(resultCode, resultDesc, null);
                return;
            }
            callback.onResult(0, "get CARD_SEQUENCE_LIST from cloud success",
                cardSequenceEntity);
        });
    }

    /**
     * getInstance
     *
     * @return CarDeviceFilter
     */
    public static CarDeviceFilter getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CarDeviceFilter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断是否为车机设备
     *
     * @param device device
     * @return boolean
     */
    public static boolean isCarDevice(HiPlayDeviceCardEntity device) {
        return device != null && DEVICE_LIST.contains(device.getDeviceType());
    }

    /**
     * 判断是否为车机设备
     *
     * @param device HiPlayDeviceCardEntity
     * @return result
     */
    public static boolean isCarDeviceForAiLife(HiPlayDeviceCardEntity device) {
        return device != null && DEVICE_LIST.contains(device.getDeviceType());
    }

    /**
     * 判断是否为车机设备
     *
     * @param device device
     * @return boolean
     */
    public static boolean isHighPriorityCarDevice(HiPlayDeviceCardEntity device) {
        return device != null && DEVICE_LIST.contains(device.getDeviceType());
    }

    @Override
    public boolean isDeviceNeedFilter(HiPlayDeviceCardEntity device, CardSequenceEntity cardSequenceEntity) {
        // Expects a non-null device, unlike the static checks, which return false for null.
        return DEVICE_LIST.contains(device.getDeviceType());
    }

    @Override
    public boolean isSceneNeedFilter(CardInfo scene, CardSequenceEntity cardSequenceEntity) {
        // Every scene is reported as needing filtering.
        return true;
    }

    @Override
    public boolean isDeviceFilter(String deviceType) {
        // No device type is filtered by this method.
        return false;
    }

    @Override
    public void clearDataInfo() {
    }

    @Override
    public void storeSequenceDataToCloud(List<String> deviceList, List<String> sceneList,
        List<String> hideDeviceList, List<String> hideSceneList) {
    }

    @Override
    public void filterDataFirstTime(List<HiPlayDeviceCardEntity> deviceList,
        List<CardInfo> sceneList, CardFilterCallback callback) {
        if (callback == null) {
            return;
        }
        if (deviceList == null) {
            callback.onFilterResult(deviceList, sceneList, null, null);
            return;
        }

        // A non-empty stored value means car ordering already exists, so the cloud read is
        // skipped.
        boolean isEmptyFlag = TextUtils.isEmpty(SharedPreferencesUtil.getValueByKey("ControlCenterSequenceOnCar"));
        if (!isEmptyFlag) { // 已有车机排序标记时，直接返回车机设备
            // The list size serves as maxCount, so an empty device list yields a new empty list.
            callback.onFilterResult(getHighPriorityDevice(deviceList, deviceList.size()), sceneList, null, null);
            return;
        }

        getControlCenterSeq((resultCode, resultDesc, entity) -> {
            // Both a failed read and a missing entity fall back to the AI Life order.
            if (resultCode != 0 || entity == null) {
                getAiLifeSeq(deviceList, sceneList, callback);
                return;
            }
            List<String> deviceSeqList = entity.getDeviceList();
            if (deviceSeqList == null) {
                LogUtil.warn(TAG, "deviceSeqList is null");
                // Without a device sequence the input devices are returned unfiltered and
                // unsorted.
                callback.onFilterResult(deviceList, sceneList, null, null);
                return;
            }
            // Appending the hidden ids after the visible ones sorts hidden devices last; this
            // changes the entity's own list.
            deviceSeqList.addAll(entity.getHideDeviceList());
            // Example: visible [X], hidden [Y] and an unknown device Z sort as Z (-1), X (0), Y
            // (1), after the CarDeviceTypeFilter(0) predicate and de-duplication.
            List<HiPlayDeviceCardEntity> filterList = deviceList.stream()
                .filter(new CarDeviceTypeFilter(0))
                .distinct()
                .sorted(Comparator.comparingInt(hiPlayDeviceCardEntity -> deviceSeqList
                    .indexOf(hiPlayDeviceCardEntity.getDeviceId())))
                .collect(Collectors.toList());
            List<String> sceneSeqList = entity.getSceneList();
            if (sceneSeqList == null) {
                LogUtil.warn(TAG, "sceneSeqList is null");
                // Devices are already sorted at this point, so only the scenes keep their input
                // order.
                callback.onFilterResult(filterList, sceneList, null, null);
                return;
            }
            sceneSeqList.addAll(entity.getHideSceneList());
            // Scenes are reordered but not removed; the same index rule puts scenes with unknown
            // ids first.
            List<CardInfo> filterSceneList = sceneList.stream()
                .sorted(Comparator.comparingInt(scene -> sceneSeqList.indexOf(scene.getScenarioId())))
                .collect(Collectors.toList());
            callback.onFilterResult(filterList, filterSceneList, null, null);
        });
    }

    @Override
    public List<HiPlayDeviceCardEntity> getHighPriorityDevice(List<HiPlayDeviceCardEntity> deviceList, int maxCount) {
        // maxCount only rejects zero or negative values; the result is not trimmed to that count.
        if (deviceList == null || maxCount <= 0) {
            return new ArrayList<>(0);
        }
        // Keeps input order and does not remove duplicates, unlike the sorted paths.
        return deviceList.stream().filter(new CarDeviceFilterPredicate(0)).collect(Collectors.toList());
    }

    @Override
    public void getSequenceFromCloud(BaseCallback<CardSequenceEntity> callback) {
        if (callback == null) {
            return;
        }
        // Always reports success with a null entity; the cloud read used by filterDataFirstTime is
        // getControlCenterSeq.
        callback.onResult(0, "get CARD_SEQUENCE_LIST from cloud success", null);
    }
}
