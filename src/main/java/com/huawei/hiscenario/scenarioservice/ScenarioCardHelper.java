package com.huawei.hiscenario.scenarioservice;

import android.content.Context;

import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.List;

/**
 * Each method forwards to the shared FGCUtils.INSTANCE, so every helper object works through that
 * same instance.
 */
public class ScenarioCardHelper {

    /**
     * ScenarioCardHelper
     *
     * @param context context
     * @param callback   callback
     */
    public ScenarioCardHelper(Context context, BaseCallback callback) {
        // Creating a helper starts the bind; call unbindService(context) when the helper is no
        // longer needed.
        FGCUtils.INSTANCE.bindService(context, callback);
    }

    /**
     * Manual execution of scenario cards
     *
     * @param scenarioId  scenarioId
     * @param callback callback
     */
    public void executeScenario(String scenarioId, BaseCallback callback) {
        FGCUtils.INSTANCE.executeScenario(scenarioId, callback);
    }

    /**
     * 查询场景卡片列表
     *
     * @param queryType  QueryType
     * @param scenarioId scenarioId
     * @param callback   callback
     */
    public void getScenarios(int queryType, String scenarioId, BaseCallback<List<CardInfo>> callback) {
        // scenarioId is not forwarded; only queryType and callback reach FGCUtils.
        FGCUtils.INSTANCE.getScenarios(queryType, callback);
    }

    /**
     * 断开服务绑定
     *
     * @param context context
     */
    public void unbindService(Context context) {
        FGCUtils.INSTANCE.unbindService(context);
    }
}
