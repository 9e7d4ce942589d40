/*
 * Validates a fence-trigger intent, copies its identifiers into a new Event and passes both to
 * handleEvent, which subclasses may override. handleIntent is final. It first offers the intent to
 * handleSafeIntent. It then drops the intent when the scenario card id, flow id or event name is
 * empty, or when the trigger time lies within three seconds of the registration time. EventParams
 * bundles the wrapped intent with the checked identifiers so subclasses can read the raw extras
 * again.
 */
package com.huawei.wisefunction.trigger.abs;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fgc.service.InfoLogger;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 事件服务层抽象类
 */
public abstract class AbsEventService extends BackgroundService {
    @Override
    public final void handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Logger.error("FGC_Event", "illegal intent");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        // When handleSafeIntent returns true, the rest of this method is skipped and no event is
        // built.
        if (handleSafeIntent(safeIntent)) {
            return;
        }
        String fenceType = safeIntent.getStringExtra("fenceType");
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("receive CA fenceType#" + fenceType);
        // With no registration timestamp, the default is the current time, so the difference below
        // is about 0 and the intent is dropped.
        long eventTimestamp = safeIntent.getLongExtra("eventRegisterTimestamp",
                System.currentTimeMillis());
        // Any trigger within 3000 ms of registration, in either direction because of Math.abs, is
        // discarded. For example, registration at 10000 and trigger at 12500 gives 2500, which is
        // below 3000, so the method returns. A trigger at 13000 gives 3000 and passes.
        boolean isDelayed = Math.abs(System.currentTimeMillis() - eventTimestamp)
                < 3000L;
        if (isDelayed) {
            Logger.info("FGC_Event", "CA event can not trigger when register fenceType");
            return;
        }

        String scenarioCardId = safeIntent.getStringExtra("scenarioCardId");
        if (TextUtils.isEmpty(scenarioCardId)) {
            Logger.error("FGC_Event", "illegal scenarioId");
            return;
        }
        Logger.info("FGC_Event", "match sid#" + StringUtils.maskSensitive(scenarioCardId));

        String flowId = safeIntent.getStringExtra("flowId");
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_Event", "illegal flowId");
            return;
        }
        // virtualAppId is optional. Here it only builds a masked suffix for the log line; the
        // value is read again below to decide whether the event gets the key.
        boolean isEmpty = TextUtils.isEmpty(safeIntent.getStringExtra("virtualAppId"));
        String virtualAppId;
        if (isEmpty) {
            virtualAppId = "";
        } else {
            virtualAppId = ", vid#" + StringUtils.maskSensitive(
                    safeIntent.getStringExtra("virtualAppId"));
        }

        Logger.info("FGC_Event", "match fid#" + StringUtils.maskSensitive(flowId) + virtualAppId);

        String eventName = safeIntent.getStringExtra("eventName");
        if (TextUtils.isEmpty(eventName)) {
            Logger.error("FGC_Event", "illegal ruleId");
            return;
        }
        Logger.info("FGC_Event", "match event name#" + StringUtils.maskSensitive(eventName));
        String flowType = safeIntent.getStringExtra("flowType");
        // A missing flowType falls back to normal instead of rejecting the intent, unlike the
        // three required identifiers.
        if (TextUtils.isEmpty(flowType)) {
            Logger.warn("FGC_Event", "flowType is empty");
            flowType = "normal";
        } else {
            InfoLogger.logInfo("match flow type#", flowType, "FGC_Event");
        }
        String relatedFlowId = safeIntent.getStringExtra("relatedFlowId");
        // An empty relatedFlowId is stored as an empty string rather than null, so the event
        // always carries this key.
        if (TextUtils.isEmpty(relatedFlowId)) {
            Logger.warn("FGC_Event", "relatedFlowId is empty");
            relatedFlowId = "";
        } else {
            StringBuilder sb = new StringBuilder("match related fid#");
            AppendInfoLogger.appendEncodedAndLogInfo(relatedFlowId, sb, "FGC_Event");
        }
        // 事件派发
        Event event = new Event();
        event.set("flowId", flowId);
        event.set("scenarioId", scenarioCardId);
        String virtualAppId2 = safeIntent.getStringExtra("virtualAppId");
        // Unlike relatedFlowId, an absent virtualAppId leaves the key off the event entirely.
        if (!TextUtils.isEmpty(virtualAppId2)) {
            event.set("virtualAppId", virtualAppId2);
        }
        event.set("eventName", eventName);
        event.set("from", "huawei.ca");
        event.set("flowType", flowType);
        event.set("relatedFlowId", relatedFlowId);
        // autoExeInquiry defaults to false and eventAbstract to 0 when their extras are missing.
        boolean autoExeInquiry = safeIntent.getBooleanExtra("autoExeInquiry", false);
        event.set("autoExeInquiry", autoExeInquiry);

        String eventMessage = safeIntent.getStringExtra("eventMessage");
        if (TextUtils.isEmpty(eventMessage)) {
            Logger.warn("FGC_Event", "eventMsg is empty");
        }
        int eventAbstract = safeIntent.getIntExtra("eventAbstract", 0);
        event.set("eventAbstract", eventAbstract);

        // 事件处理
        EventParams eventParams = new EventParams(safeIntent);
        // The same three values already placed on the event are copied here so subclasses can
        // reach them without parsing the event.
        eventParams.setScenarioId(scenarioCardId)
                .setFlowId(flowId)
                .setEventName(eventName);
        handleEvent(event, eventParams);
    }

    /**
     * 事件处理
     *
     * @param event       事件
     * @param eventParams 事件参数
     */
    public void handleEvent(@NonNull Event event, @NonNull EventParams eventParams) {
        // The default dispatch forwards the event unchanged to the singleton proxy. Subclasses
        // that override handleEvent must dispatch the event themselves, as WifiChangedEventService
        // does.
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

    /**
     * 子类实现此构造方法
     *
     * @param name 服务名称
     */
    public AbsEventService(String name) {
        super(name);
    }

    /**
     * Carries the wrapped intent, fixed at construction, plus the scenario, flow and event name
     * that handleIntent has already checked as non-empty. The setters return this so they can be
     * chained.
     */
    public static class EventParams {
        public final SafeIntent intent;
        public String scenarioId;
        public String flowId;
        public String eventName;

        public EventParams(SafeIntent intent) {
            this.intent = intent;
        }

        public EventParams setEventName(@NonNull String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventParams setFlowId(@NonNull String flowId) {
            this.flowId = flowId;
            return this;
        }

        public SafeIntent getIntent() {
            return intent;
        }

        public String getEventName() {
            return eventName;
        }

        public String getFlowId() {
            return flowId;
        }

        public EventParams setScenarioId(@NonNull String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public String getScenarioId() {
            return scenarioId;
        }
    }

    @Override
    public void onPostCreate() {
        Logger.info("FGC_TAG", "AbsEventService intent from CA");
        // The engine start is tied to this lifecycle hook, not to handleIntent, so rejected or
        // dropped intents do not affect it.
        EngineInitializer.getInstance().onEngineStart();
    }
}
