/*
 * Handles a cloud-side manual trigger broadcast for the owner's scenario. onReceiveMsg rejects the
 * trigger at once when DeployedStateCache shows a pending deployment for the scenario. Otherwise
 * it moves the work to the default thread pool, where runCloudFlow builds the event from the
 * intent and asks the owner to check and run the cloud flow.
 */
package com.huawei.wisefunction.trigger;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.cache.DeployedStateCache;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

/**
 * 云侧手动触发对应的广播接收者
 *
 */
public class ManualTriggerCloud extends ManualTriggerAbs {
    public ManualTriggerCloud(EventRegistrar owner) {
        super(owner);
    }

    private void runCloudFlow(Intent intent) {
        final SafeIntent safeInt = new SafeIntent(intent);
        final Event event = buildEvent(safeInt);
        owner.checkAndRunCloudFlow(event);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        final String scenarioCardId = owner.getScenarioId();
        final String logMessage = "triggered by manual event#" + StringUtils.maskSensitive(scenarioCardId);
        if (DeployedStateCache.getInstance().containsPending(scenarioCardId)) {
            Logger.warn("FGC_Event", "cloud#this Scenario is deploying");
            final Event event = buildEvent(new SafeIntent(intent));
            // The rejection is reported synchronously on the receiving thread, with result code -2
            // and notification enabled.
            owner.notifyResult(event, -2, true);
            return;
        }

        ThreadPools.defaultExecutor.execute(() -> runCloudFlow(intent));
    }
}
