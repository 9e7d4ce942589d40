package com.huawei.hilink.framework.controlcenter.data.cardsequence.callback;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.List;

/**
 * 屏蔽回调函数
 *
 */
public interface CardFilterCallback {
    /**
     * 屏蔽结果回调
     *
     * @param deviceCardList 设备卡片列表
     * @param onlineSceneCards 场景卡片列表
     * @param highPriorityDeviceCards 高优先级设备卡片
     * @param highPrioritySceneCards 高优先级场景卡片
     */
    void onFilterResult(List<HiPlayDeviceCardEntity> deviceCardList,
                        List<CardInfo> onlineSceneCards, List<HiPlayDeviceCardEntity> highPriorityDeviceCards,
                        List<CardInfo> highPrioritySceneCards);
}
