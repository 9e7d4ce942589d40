/*
 * Filter variant that keeps every card and keeps no order. Each non-null device card checked
 * triggers a refresh of its control template through DeviceTemplateMgr by product id and device
 * type, and the check then returns true. Scenes also always pass. Saving a sequence only logs, and
 * clearing does nothing. A sequence fetch makes no cloud call: it answers a non-null callback at
 * once with code 0 and a new, empty CardSequenceEntity, and returns without answering when the
 * callback is null. The instance comes from getInstance through double-checked locking on a
 * volatile field.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

public class PanelDeviceFilter extends BaseDeviceFilter implements DeviceFilterInterface {

    private static final String TAG = PanelDeviceFilter.class.getName();

    private static volatile PanelDeviceFilter sInstance;

    private static final Object LOCK = new Object();

    /**
     * 单例
     *
     * @return 单例
     */
    public static PanelDeviceFilter getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new PanelDeviceFilter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isDeviceFilter(String productId) {
        return true;
    }

    @Override
    public boolean isDeviceNeedFilter(HiPlayDeviceCardEntity cardEntity, CardSequenceEntity sequenceEntity) {
        if (cardEntity != null) {
            DeviceTemplateMgr.updateDeviceControlTemplate(cardEntity.getProductId(), cardEntity.getDeviceType(), null);
        }
        return true;
    }

    @Override
    public boolean isSceneNeedFilter(CardInfo cardInfo, CardSequenceEntity sequenceEntity) {
        return true;
    }

    @Override
    public void storeSequenceDataToCloud(List<String> deviceList, List<String> sceneList,
                                         List<String> hideDeviceList, List<String> hideSceneList) {
        LogUtil.info(TAG, "no need save for panel");
    }

    @Override
    public void clearDataInfo() {
    }

    @Override
    public void getSequenceFromCloud(BaseCallback<CardSequenceEntity> callback) {
        LogUtil.info(TAG, "getSequenceFromCloud entry");
        if (callback == null) {
            LogUtil.warn(TAG, "getSequenceFromCloud callback is null");
            return;
        }
        callback.onResult(0, "get CARD_SEQUENCE_LIST from cloud success", new CardSequenceEntity());
    }
}
