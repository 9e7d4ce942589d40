/*
 * Logs the action of each confirm broadcast and passes the whole intent to
 * ConditionBridge.dealConfirmResult. A null intent is logged as illegal and dropped, so the bridge
 * only ever receives a non-null intent.
 */
package com.huawei.wisefunction.condition.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.framework.bridge.ConditionBridge;
import com.huawei.wisefunction.util.Logger;

/**
 * Call back receiver for a condition
 */
public class ConditionCallBackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.error("FGC_Condition", "ConditionCallBackReceiver#illegal intent");
            return;
        }

        Logger.info("FGC_Condition", "receive confirm broadcast: " + new SafeIntent(intent).getAction());
        ConditionBridge.dealConfirmResult(intent);
    }
}
