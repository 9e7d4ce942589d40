package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.CardFilterCallback;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

/**
 * 设备顺序过滤接口
 */
public interface DeviceFilterInterface {
    /**
     * 判断当前类下的设备是否为需要过滤排序的设备
     *
     * @param deviceType 设备类型
     * @return 判断结果, 需要过滤：true, 不需要过滤：false
     */
    boolean isDeviceFilter(String deviceType);

    /**
     * 判断此设备是否为高优设备
     *
     * @param deviceType 设备类型
     * @return 判断结果，高优设备：true, 不是高优设备：false
     */
    boolean isHighPriorityDevice(String deviceType);

    /**
     * 判断此设备是否为需要过滤的设备
     *
     * @param device 设备信息
     * @param cardSequenceEntity 卡片顺序
     * @return 判断结果，需要过滤：true, 不需要过滤：false
     */
    boolean isDeviceNeedFilter(HiPlayDeviceCardEntity device, CardSequenceEntity cardSequenceEntity);

    /**
     * 判断此场景是否为需要过滤的场景
     *
     * @param scene 场景信息
     * @param cardSequenceEntity 卡片顺序
     * @return 判断结果，需要过滤：true, 不需要过滤：false
     */
    boolean isSceneNeedFilter(CardInfo scene, CardSequenceEntity cardSequenceEntity);

    /**
     * 清除排序数据
     */
    void clearDataInfo();

    /**
     * 存储排序数据到云端
     *
     * @param deviceList
     *            设备信息
     * @param sceneList
     *            场景信息
     * @param hideDeviceList
     *            隐藏设备信息
     * @param hideSceneList
     *            隐藏场景信息
     */
    void storeSequenceDataToCloud(List<String> deviceList, List<String> sceneList, List<String> hideDeviceList,
        List<String> hideSceneList);

    /**
     * 首次过滤，获得过滤之后的设备、场景信息
     *
     * @param deviceList 设备信息
     * @param sceneList 场景信息
     * @param callback 过滤接口回调
     */
    void filterDataFirstTime(List<HiPlayDeviceCardEntity> deviceList,
        List<CardInfo> sceneList, CardFilterCallback callback);

    /**
     * 获取高优设备列表
     *
     * @param deviceList 设备信息
     * @param maxCount 最大返回数量
     * @return 返回高优设备列表
     */
    List<HiPlayDeviceCardEntity> getHighPriorityDevice(List<HiPlayDeviceCardEntity> deviceList, int maxCount);

    /**
     * 获取云端数据
     *
     * @param callback
     *            获取结果回调
     */
    void getSequenceFromCloud(BaseCallback<CardSequenceEntity> callback);
}
