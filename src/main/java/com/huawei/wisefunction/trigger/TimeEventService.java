/*
 * Handles time-triggered service intents. A restart action redeploys every virtual app, and an
 * intent that SunTimeTrigger claims by its flowId extra is handled there; any other intent goes
 * through the base class checks into handleEvent. handleEvent parses the JSON eventMessage extra
 * and drops a second trigger of the same scenario on one day. It dispatches the event through
 * EventProxy when SunTimeTrigger says the time condition holds, and records the trigger time under
 * the scenario key. Unless the message carries date fields, it then schedules the next occurrence.
 */
package com.huawei.wisefunction.trigger;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.common.util.Base64Utils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.abs.AbsEventService;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringResolver;
import com.huawei.wisefunction.virtual.VirtualApp;

import java.nio.charset.StandardCharsets;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 时间事件
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class TimeEventService extends AbsEventService {
    @Override
    public void handleEvent(@NonNull Event event, @NonNull EventParams eventParams) {
        // A missing, unparseable or empty message is forwarded without any time check, so time
        // filtering only applies when a non-empty JSON object arrives.
        String eventMessage = eventParams.getIntent().getStringExtra("eventMessage");
        if (TextUtils.isEmpty(eventMessage)) {
            Logger.warn("FGC_Event", "illegal TimeEvent's extension");
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
            return;
        }
        JSONObject eventMsg;
        try {
            eventMsg = JSON.parseObject(eventMessage);
        } catch (JSONException e) {
            Logger.warn("FGC_Event", "JSONException");
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
            return;
        }
        if (eventMsg.isEmpty()) {
            Logger.warn("FGC_Event", "empty TimeEvent's extension");
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
            return;
        }
        // The key for both the once-a-day check and the stored trigger time is built from the
        // virtual app id, flow id and event name, so events differing in any of these are tracked
        // apart.
        String scenarioId = StringResolver.StringResolverHolder.getInstance().resolveString(
                event.getVirtualAppId(), eventParams.getFlowId(), eventParams.getEventName());
        boolean isSunTimeToday = SunTimeTrigger.SunTimeHolder.getInstance().isSunTimeToday(scenarioId);
        // Returning here also skips the rescheduling at the end of the method.
        if (isSunTimeToday) {
            Logger.warn("FGC_Event", "repeat trigger in one day");
            return;
        }
        if (SunTimeTrigger.SunTimeHolder.getInstance().isTriggerDue(eventMsg)) {
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
            // Stores the trigger moment as a string of epoch milliseconds under the scenario key.
            SpManager.SpManagerHolder.getInstance()
                    .putConfigValue(scenarioId, (Object) String.valueOf(System.currentTimeMillis()));
        } else {
            Logger.info("FGC_Event", "time condition is not fit");
        }
        // Messages with date fields end here without scheduling another occurrence; others are
        // rescheduled on every pass, whether or not this pass fired.
        boolean hasDateFields = SunTimeTrigger.SunTimeHolder.getInstance().hasDateFields(eventMsg);
        if (hasDateFields) {
            return;
        }
        SunTimeTrigger.SunTimeHolder.getInstance()
                .scheduleSunTimeEvent(event, eventMsg, scenarioId, eventParams.getIntent(), null);
    }

    @Override
    public boolean handleSafeIntent(@NonNull SafeIntent safeIntent) {
        // 重启应用的时间事件：重新部署所有虚拟应用
        String action = Base64Utils.encode(
                "restartApplicationTimeEvent".getBytes(StandardCharsets.UTF_8));
        // The restart action is compared in its Base64-encoded form, so a sender must encode the
        // action name the same way. Returning true makes AbsEventService.handleIntent stop before
        // its scenario and flow checks.
        if (action.equals(safeIntent.getAction())) {
            VirtualApp.getInstance().deployAll();
            return true;
        }
        String markTimeId = safeIntent.getStringExtra("flowId");
        // Any other intent is offered to SunTimeTrigger by its flowId extra; if it is claimed
        // there, the base handling is skipped as well.
        if (SunTimeTrigger.SunTimeHolder.getInstance().handleBeaconTimeEvent(markTimeId)) {
            return true;
        }
        return false;
    }

    public TimeEventService() {
        super("TimeEventService");
    }
}
