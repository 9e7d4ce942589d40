/*
 * Handles a device-side manual trigger broadcast; this is the receiver that CloudEvent registers.
 * onReceiveMsg rejects the trigger with code -2 while the scenario is still deploying, and
 * otherwise queues runDeviceFlow on the default pool. runDeviceFlow takes the manual mark for the
 * scenario in DeployedStateCache, runs the device flow through the owner and reports the result.
 * It releases the mark in a finally block.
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
 * 端侧手动触发对应的广播接收者
 * <p>
 *
 */
public class ManualTriggerDevice extends ManualTriggerAbs {

    public ManualTriggerDevice(EventRegistrar owner) {
        super(owner);
    }

    private void runDeviceFlow(final String scenarioCardId,
                               final DeployedStateCache deployLock, final Intent intent) {
        Logger.info("FGC_Event", "manual event#" + StringUtils.maskSensitive(scenarioCardId));

        // When startManual returns true, the trigger is dropped with only a warning, and endManual
        // is skipped because the try block is never entered.
        if (deployLock.startManual(scenarioCardId, false)) {
            Logger.warn("FGC_Event", "manual event working");
            return;
        }

        final SafeIntent safeInt = new SafeIntent(intent);
        final Event event = buildEvent(safeInt);
        try {
            final int code = owner.checkAndRunDeviceFlow(event);
            // Codes -4 and -7 are still passed to notifyResult, but with notify false; e.g. code
            // -4 gives notify false and code 0 gives true.
            final boolean notify = code != -4 && code != -7;
            owner.notifyResult(event, code, notify);
        } finally {
            deployLock.endManual(scenarioCardId, false);
            Logger.info("FGC_Event", "finish executing manual#" + scenarioCardId);
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        final String scenarioCardId = owner.getScenarioId();
        final String logMessage = "triggered by manual event#" + StringUtils.maskSensitive(scenarioCardId);
        final DeployedStateCache de = DeployedStateCache.getInstance();
        if (de.containsPending(scenarioCardId)) {
            Logger.warn("FGC_Event", "this Scenario is deploying");
            final Event event = buildEvent(new SafeIntent(intent));
            owner.notifyResult(event, -2, true);
            return;
        }

        ThreadPools.defaultExecutor.execute(() -> runDeviceFlow(scenarioCardId, de, intent));
    }
}
