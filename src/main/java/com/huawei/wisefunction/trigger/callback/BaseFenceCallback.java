/*
 * Turns an awareness fence callback into an engine Event and dispatches it. onFenceTriggered
 * passes its checks and dispatch as a lambda, with the cached virtual app id, to
 * ThreadNamer.runWithThreadTag. That lambda drops the callback if it arrives too soon after
 * registration or lacks a scenario id, flow id or event name, then copies cached fields into a new
 * Event and calls fireEvent.
 */
package com.huawei.wisefunction.trigger.callback;

import android.text.TextUtils;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.ThreadNamer;

/**
 * 基础触发处理回调
 */
public class BaseFenceCallback {
    /**
     * Default dispatch sends the event to the shared EventProxy instance; a subclass can override
     * this public method to change where built events go.
     */
    public void fireEvent(AwarenessFence awarenessFence, EventCache eventCache, Event event) {
        EventProxy.getInstance().handleEvent(event);
    }

    public void onFenceTriggered(AwarenessFence awarenessFence, EventCache eventCache) {
        String vid = eventCache.getVirtualAppId();
        // Suffix only for the flow-id log line below; it is empty when there is no virtual app id.
        String vidExp = TextUtils.isEmpty(vid) ? "" : ", vid#" + StringUtils.maskSensitive(vid);
        ThreadNamer.runWithThreadTag(vid, () -> {
            long registerTimestamp = eventCache.getRegisterTimestamp();
            // diff is negative when the register timestamp is later than the current time, so
            // Math.abs in the check below treats -2000 ms like 2000 ms and drops it too.
            long diff = System.currentTimeMillis() - registerTimestamp;
            // 注册后3秒内收到的回调不触发
            if (Math.abs(diff) < 3000) {
                Logger.info("FGC_Event", "CA event can not trigger when register fenceType");
                return;
            }
            String sId = eventCache.getScenarioId();
            if (TextUtils.isEmpty(sId)) {
                Logger.error("FGC_Event", "illegal scenarioId");
                return;
            }
            Logger.info("FGC_Event", "match sid#" + StringUtils.maskSensitive(sId));
            String fId = eventCache.getFlowId();
            if (TextUtils.isEmpty(fId)) {
                Logger.error("FGC_Event", "illegal flowId");
                return;
            }
            Logger.info("FGC_Event", "match fid#" + StringUtils.maskSensitive(fId) + vidExp);
            String ruleId = eventCache.getEventName();
            if (TextUtils.isEmpty(ruleId)) {
                Logger.error("FGC_Event", "illegal ruleId");
                return;
            }
            Logger.info("FGC_Event", "match event name#" + StringUtils.maskSensitive(ruleId));

            Event event = new Event();
            event.set("flowId", fId);
            event.set("scenarioId", sId);
            String vidValue = eventCache.getVirtualAppId();
            // The virtualAppId key is set only when a value exists; the other keys are always set.
            if (!TextUtils.isEmpty(vidValue)) {
                event.set("virtualAppId", vidValue);
            }
            event.set("eventName", ruleId);
            event.set("from", "huawei.ca");
            event.set("eventMessage", eventCache.getEventMessage());
            event.set("eventAbstract", eventCache.getEventAbstract());
            event.set("expression", eventCache.getEventExpression());
            fireEvent(awarenessFence, eventCache, event);
        });
    }
}
