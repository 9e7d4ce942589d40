package com.huawei.hilink.framework.controlcenter.data.cardsequence.callback;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.List;

/**
 * 卡片屏蔽结果回调
 *
 */
public interface NextCardFilterCallback {
    /**
     * 屏蔽结果回调
     *
     * @param recyleListDataItems 列表数据项
     * @param allDeviceCardList 全部设备卡片
     * @param allSceneCards 全部场景卡片
     */
    void onFilterResult(List<ListDataItem> recyleListDataItems, List<HiPlayDeviceCardEntity> allDeviceCardList,
                        List<CardInfo> allSceneCards);
}
