/*
 * Sends a CAR_SYNC_ACTIVE_CARD_INTENT request carrying a task id through HiscenarioEventSender. It
 * then reads the boolean "result" extra from the Intent that sender returns, wrapped in
 * SafeIntent, and gives false when the extra is absent. The extra keys are written as literals
 * matching the constants.
 */
package com.huawei.wisefunction.trigger.utils;

import android.content.Intent;

import com.huawei.fgc.service.LogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.hiscenario.HiscenarioEventSender;
import com.huawei.wisefunction.util.Logger;

public class CarSyncNotifier {
    public static final String CAR_SYNC_INTENT_NAME = "CAR_SYNC_ACTIVE_CARD_INTENT";
    
    public static final String TASK_ID_EXTRA = "dte_event_taskId";
    
    public static boolean notifyCarSyncActiveCard(String taskId) {
        Logger.info("FGC_Action", "notify Dula Sync Active Card start ");
        Intent intent = new Intent();
        intent.putExtra("intentName", "CAR_SYNC_ACTIVE_CARD_INTENT");
        intent.putExtra("dte_event_taskId", taskId);
        boolean result = new SafeIntent(HiscenarioEventSender.getInstance().sendIntent(intent)).getBooleanExtra("result", false);
        LogUtil.logMessage("notify Dula Sync Active Card result#", result, "FGC_Action");
        return result;
    }
}
