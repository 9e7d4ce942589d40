package com.huawei.wisefunction.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventTriggerRule;
import com.huawei.wisefunction.util.Logger;

import java.util.Map;

/**
 * The ongoing-confirm condition: the user answers a notification, or its alarm clock times out,
 * and ConditionCallBackService evaluates the answer for the waiting flow.
 */
public final class OngoingConfirm {
    /**
     * Prefix of the actions that address one pending confirmation.
     */
    public static final String ACTION_PREFIX = "com.huawei.fgc.action.ONGOING_CONFIRM#";

    private OngoingConfirm() {
    }

    /**
     * One action per trace and condition, so that the alarm of each pending confirmation can be
     * rebuilt and cancelled on its own.
     */
    public static String getIntentAction(String traceId, String conditionId) {
        return ACTION_PREFIX + traceId + "#" + conditionId;
    }

    public static void cancelAlarmClock(Context context, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Logger.error("FGC_Condition", "illegal alarm manager");
            return;
        }
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Puts the extras that ConditionCallBackService reads: the parent event, its scenario, the
     * async parameters and this condition's endpoint.
     */
    public static void inflateIntentParams(Event event, Map<String, Object> asyncParams, Intent intent, String reason) {
        intent.putExtra("event", event.toJSONString());
        intent.putExtra("scenarioCardId", event.getScenarioId());
        intent.putExtra("asyncParams", JSON.toJSONString(asyncParams));
        intent.putExtra("endpoint", EventTriggerRule.ongoingConfirmEndpoint);
        Logger.info("FGC_Condition", reason);
    }
}
