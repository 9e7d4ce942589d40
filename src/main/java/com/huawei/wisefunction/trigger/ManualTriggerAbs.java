/*
 * Base receiver for manual triggers that builds an engine event from the owning registrar's ids
 * plus extras carried by the triggering intent. Subclasses decide how the event is run. buildEvent
 * is final, so every subclass produces the same event layout.
 */
package com.huawei.wisefunction.trigger;

import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventRegistrar;

public abstract class ManualTriggerAbs extends SafeBroadcastReceiver {
    public final EventRegistrar owner;

    public ManualTriggerAbs(EventRegistrar owner) {
        this.owner = owner;
    }

    /**
     * 生成事件
     *
     */
    public final Event buildEvent(final SafeIntent safeInt) {
        final Event event = new Event();
        event.set("flowId", owner.getFlowId());
        event.set("scenarioCardId", owner.getScenarioId());
        event.set("eventId", owner.getEventId());

        // A missing reason extra counts as 0. Example: reason 1 names the event
        // event_voiceControl, while 0 or 3 keep the registrar's own event name.
        final int reason = safeInt.getIntExtra("reason", 0);
        String eventName;
        if (reason == 1) {
            eventName = "event_voiceControl";
        } else {
            eventName = owner.getEventName();
        }
        event.set("eventName", eventName);
        event.set("reason", reason);
        final String fromApp = safeInt.getStringExtra("from");
        // from and traceId are copied only when non-empty, so an absent or empty extra leaves the
        // key unset rather than blank.
        if (!TextUtils.isEmpty(fromApp)) {
            event.set("from", fromApp);
        }
        // autoEvent defaults to false when the extra is missing.
        event.set("autoEvent", safeInt.getBooleanExtra("autoEvent", false));

        final String traceId = safeInt.getStringExtra("traceId");
        if (!TextUtils.isEmpty(traceId)) {
            event.set("traceId", traceId);
        }
        event.set("eventTimestamp", System.currentTimeMillis());
        event.set("deviceId", owner.getDeviceId());
        event.set("flowType", owner.getFlowType());
        event.set("relatedFlowId", owner.getRelatedFlowId());
        return event;
    }
}
