/*
 * Handles time fence callbacks. onFenceTriggered intercepts a restart registration to redeploy all
 * virtual apps instead of firing, and lets SunTimeTrigger consume beacon time events by flow id;
 * everything else goes through the base checks. fireEvent parses the cached event message as JSON
 * and forwards at once when it is missing, invalid or empty. It suppresses a second firing on the
 * same day per cache identifier and fires when SunTimeTrigger reports the time as due. When the
 * JSON has no date fields it schedules a follow-up.
 */
package com.huawei.wisefunction.trigger.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.virtual.VirtualApp;

import androidx.annotation.RequiresApi;

/**
 * 时间触发处理回调
 */
public class TimeCallback extends BaseFenceCallback {
    @Override
    @RequiresApi(api = 26)
    public void fireEvent(AwarenessFence awarenessFence, EventCache eventCache, Event event) {
        String eventMessage = eventCache.getEventMessage();
        if (TextUtils.isEmpty(eventMessage)) {
            Logger.warn("FGC_Event", "illegal TimeEvent's extension");
            // Absent, unparseable or empty time conditions still fire the event, and none of the
            // once-a-day bookkeeping or scheduling below runs.
            EventProxy.getInstance().handleEvent(event);
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(eventMessage);
        } catch (JSONException e) {
            Logger.warn("FGC_Event", "JSONException");
            EventProxy.getInstance().handleEvent(event);
            return;
        }
        if (jsonObject.isEmpty()) {
            Logger.warn("FGC_Event", "empty TimeEvent's extension");
            EventProxy.getInstance().handleEvent(event);
            return;
        }
        // The cache identifier is the key for both the same-day check and the stored fire time.
        String key = eventCache.getIdentifier();
        if (SunTimeTrigger.SunTimeHolder.getInstance().isSunTimeToday(key)) {
            Logger.warn("FGC_Event", "repeat trigger in one day");
            // This early return also skips the rescheduling step at the end.
            return;
        }

        // 根据包个字段来确定触发方式，满足条件触发
        if (SunTimeTrigger.SunTimeHolder.getInstance().isTriggerDue(jsonObject)) {
            EventProxy.getInstance().handleEvent(event);
            SpManager sp = SpManager.SpManagerHolder.getInstance();
            // Written only after a successful fire, under the same key passed to isSunTimeToday.
            sp.putConfigValue(key, (Object) String.valueOf(System.currentTimeMillis()));
        } else {
            Logger.info("FGC_Event", "time condition is not fit");
        }

        // 判断是否有日期字段，如果没有的话，就需要定义任务了
        if (!SunTimeTrigger.SunTimeHolder.getInstance().hasDateFields(jsonObject)) {
            SunTimeTrigger.SunTimeHolder.getInstance().scheduleSunTimeEvent(event, jsonObject, key, null, eventCache);
        }
    }

    @Override
    public void onFenceTriggered(AwarenessFence awarenessFence, EventCache eventCache) {
        // The restart check comes before the base path, so the 3-second window and identifier
        // checks do not apply to it.
        if ("restartApplication".equals(eventCache.getScenarioId())
                && "restartApplication".equals(eventCache.getFlowId())
                && "TimeEvent".equals(eventCache.getEventName())) {
            Logger.info("FGC_Event", "trigger init deviceRuntime");
            VirtualApp.getInstance().deployAll();
            return;
        }
        String fId = eventCache.getFlowId();
        // A true result means the flow was taken as a beacon time event, so the base path is
        // skipped.
        if (SunTimeTrigger.SunTimeHolder.getInstance().handleBeaconTimeEvent(fId)) {
            return;
        }
        super.onFenceTriggered(awarenessFence, eventCache);
    }
}
