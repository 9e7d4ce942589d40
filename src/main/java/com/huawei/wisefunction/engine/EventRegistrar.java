/*
 * Describes one event subscription of a scenario card's flow and keeps the records and messages
 * that go with it. Subclasses implement register and unregister, after callers fill the fields
 * through the chained setters. virtualAppId, flowId and eventName together form the identifier:
 * Base64-encoded as the Intent action and sanitized as the key of the event cache. The cache is
 * written only when the awareness service is supported. Manual triggers go to
 * checkAndRunDeviceFlow or checkAndRunCloudFlow, which hand results that never reach the workflow
 * to notifyResult's broadcast.
 */
package com.huawei.wisefunction.engine;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.common.util.Base64Utils;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringResolver;
import com.huawei.wisefunction.virtual.ScenarioRepo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import unnamed.BroadcastRegistry;

public abstract class EventRegistrar {

    public String scenarioCardId;  //场景卡id
    public String flowId;  //流程id
    public String virtualAppId;
    public String deviceId;
    public String expression;      //事件表达式
    public String eventName;   //事件类型
    public String eventId;
    public String relatedFlowId;
    public boolean autoExeInquiry;
    public String flowType;
    /**
     * Travels as "eventAbstract" in Intents and as the cache row's event abstract.
     */
    public int eventAbstractCode;
    public JSObject args;
    public String modelType;
    public String taskId;
    public String eventMessage;


    public abstract boolean register();

    public abstract void unregister();

    /**
     * Defaults to true; subclasses override it for events that are not automatic.
     */
    public boolean isAutoEvent() {
        return true;
    }

    /**
     * Deletes the row under the given key only when its stored event name differs from this
     * registrar's eventName. A row with a null name, or with the same name, is kept.
     */
    public final void removeStaleEvent(String eventName) {
        EventCache eventCacheByIdentifier = EventCacheDao.getInstance().getByIdentifier(eventName);
        if (Objects.nonNull(eventCacheByIdentifier.getEventName())) {
            if (!eventCacheByIdentifier.getEventName().equals(getEventName())) {
                EventCacheDao.getInstance().deleteByIdentifier(eventName);
            }
        }
    }

    /**
     * Does nothing when the awareness service is unsupported; otherwise saves a row with the given
     * type plus every field that saveEvent copies.
     */
    public final void cacheEventType(String eventType) {
        if (AwarenessConnector.getInstance().isSupported()) {
            EventCache eventCache = new EventCache();
            eventCache.setEventType(eventType);
            saveEvent(eventCache);
        }
    }

    public final void replaceCachedEvent() {
        if (AwarenessConnector.getInstance().isSupported()) {
            String eventName = buildIdentifier();
            String sanitizeIdName = AwarenessFenceRegistry.getInstance().sanitizeIdentifier(eventName);
            // The row under the current identifier is dropped unconditionally.
            EventCacheDao.getInstance().deleteByIdentifier(sanitizeIdName);

            // The older key is eventName and flowId joined with no separator, for example "wifiOn"
            // + "f1" gives "wifiOnf1". That row is deleted only if its stored name differs from
            // the current eventName.
            String staleEvenName = getEventName() + getFlowId();
            String staleSanitizeIdName = AwarenessFenceRegistry.getInstance().sanitizeIdentifier(staleEvenName);
            removeStaleEvent(staleSanitizeIdName);
        }
    }

    /**
     * The result depends on virtualAppId, flowId and eventName, so all three must be set before
     * any cache, Intent or register call that uses it.
     */
    public final String buildIdentifier() {
        return StringResolver.getInstance().resolveString(virtualAppId, flowId, this.eventName);
    }

    public final void putEventExtras(Intent intent) {
        // Receivers that filter on the action must apply the same UTF-8 then Base64 encoding to
        // the identifier.
        intent.setAction(Base64Utils.encode(buildIdentifier().getBytes(StandardCharsets.UTF_8)));
        intent.putExtra("scenarioCardId", scenarioCardId);
        intent.putExtra("flowId", flowId);
        intent.putExtra("virtualAppId", virtualAppId);
        intent.putExtra("eventName", eventName);
        // The timestamp is taken when the extras are written, not when the registrar was built.
        intent.putExtra("eventRegisterTimestamp", System.currentTimeMillis());
        intent.putExtra("autoExeInquiry", autoExeInquiry);
        intent.putExtra("relatedFlowId", relatedFlowId);
        intent.putExtra("flowType", flowType);
        intent.putExtra("eventAbstract", eventAbstractCode);
        intent.putExtra("virtualAppModelType", modelType);
    }


    public final void saveEvent(EventCache eventCache) {
        // The sanitized identifier is the same key that replaceCachedEvent deletes by, so a saved
        // row can later be found and removed.
        eventCache.setIdentifier(AwarenessFenceRegistry.getInstance().sanitizeIdentifier(buildIdentifier()));
        eventCache.setFlowId(flowId);
        eventCache.setScenarioId(scenarioCardId);
        eventCache.setEventName(eventName);
        eventCache.setVirtualAppId(virtualAppId);
        // Each save stamps the current time, so saving again overwrites the registration time.
        eventCache.setRegisterTimestamp(System.currentTimeMillis());
        eventCache.setEventAbstract(eventAbstractCode);
        eventCache.setEventExpression(expression);
        eventCache.setModelType(modelType);
        eventCache.setTaskId(taskId);
        eventCache.setEventMessage(eventMessage);
        EventCacheDao.getInstance().save(eventCache);
    }

    public String getFlowId() {
        return flowId;
    }

    public EventRegistrar setFlowId(String flowId) {
        this.flowId = flowId;
        return this;
    }

    public EventRegistrar setExpression(String expression) {
        this.expression = expression;
        return this;
    }

    public String getExpression() {
        return expression;
    }

    public EventRegistrar setVirtualAppId(String virtualAppId) {
        this.virtualAppId = virtualAppId;
        return this;
    }

    public EventRegistrar setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public EventRegistrar setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public EventRegistrar setArgs(JSObject args) {
        this.args = args;
        return this;
    }

    public EventRegistrar setEventAbstractCode(int eventAbstractCode) {
        this.eventAbstractCode = eventAbstractCode;
        return this;
    }

    /**
     * Sets scenarioCardId, which getScenarioId returns.
     */
    public EventRegistrar setScenarioCarId(String scenarioCardId) {
        this.scenarioCardId = scenarioCardId;
        return this;
    }

    public EventRegistrar setRelatedFlowId(String relatedFlowId) {
        this.relatedFlowId = relatedFlowId;
        return this;
    }

    public EventRegistrar setFlowType(String flowType) {
        this.flowType = flowType;
        return this;
    }

    public String getScenarioId() {
        return scenarioCardId;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * This setter and the ones for autoExeInquiry, taskId and eventMessage return void, so they
     * cannot sit in a setter chain.
     */
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }

    public void setAutoExeInquiry(boolean autoExeInquiry) {
        this.autoExeInquiry = autoExeInquiry;
    }

    public EventRegistrar setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRelatedFlowId() {
        return relatedFlowId;
    }

    public String getFlowType() {
        return flowType;
    }

    /**
     * args must have been set through setArgs first; a null args throws NullPointerException here.
     */
    public Object getArg(String key) {
        return this.args.get(key);
    }

    /**
     * A copy of the entries; an args value that is not a JSON object gives an empty map.
     */
    public Map<?, ?> getArgMap() {
        return this.args.toMap();
    }

    public int getEventAbstractCode() {
        return eventAbstractCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    /**
     * Hands an event built by this card's own receiver to the event engine.
     */
    public void fireEvent(Event event) {
        // The engine reads the card's ids under the names the fence services give them.
        event.set("scenarioId", scenarioCardId);
        // When this card has no virtualAppId, any value the event already carries is left in
        // place.
        if (!TextUtils.isEmpty(virtualAppId)) {
            event.set("virtualAppId", virtualAppId);
        }
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

    /**
     * Runs this card's flow on the device for a manual trigger, on the calling thread. The flow
     * script comes from the scenario repository and its rule is built as a manual event.
     *
     * @return 0 once the workflow ran (it sends its own result), -6 when the flow is not deployed
     * here, -4 when the rule cannot be built or the flow check fails, -7 when the conditions do not
     * match, -13 over the rate limit
     */
    public int checkAndRunDeviceFlow(Event event) {
        // The event is marked as a manual event so the engine builds a manual rule from the flow
        // script.
        event.set("scenarioId", scenarioCardId);
        event.set("eventType", "manualEvent");
        // A one-element array lets the lambda store the built rule, since a plain local would have
        // to be effectively final.
        final EventTriggerRule[] rules = new EventTriggerRule[1];
        try {
            ScenarioRepo.getInstance().visitScenarioOrReference(scenarioCardId, (properties, flowScript) -> {
                // The first entry with a script and this card's flowId wins. Later visits return
                // at once, and entries without a script or with another flowId are skipped.
                if (rules[0] != null || TextUtils.isEmpty(flowScript)
                        || !Objects.equals(flowId, properties.getProperty("flowId"))) {
                    return;
                }
                String vaId = properties.getProperty("virtualAppId");
                if (!TextUtils.isEmpty(vaId)) {
                    // The deployed entry's virtualAppId replaces any value the event carried.
                    event.set("virtualAppId", vaId);
                }
                rules[0] = EventManager.getInstance().buildRuleByEventType(event, flowScript, properties);
            });
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_Event", "manual rule IllegalArgumentException");
            return -4;
        }
        if (rules[0] == null) {
            Logger.warn("FGC_Event", "manual flow not deployed");
            return -6;
        }
        // The event is prepared before validation, and validateAndRun's code is returned
        // unchanged.
        rules[0].prepareEvent(event);
        return rules[0].validateAndRun(event);
    }

    /**
     * Asks the cloud to run this card's flow for a manual trigger. A start (1) is left to the cloud
     * to report; any other code is sent on as the result, -500 without notifying.
     *
     * @return the code of CloudActionInvoker.executeFlow
     */
    public int checkAndRunCloudFlow(Event event) {
        event.set("scenarioId", scenarioCardId);
        // The event's own eventName is used when it is a String; otherwise this registrar's
        // eventName is sent.
        Object name = event.get("eventName");
        int code = CloudActionInvoker.executeFlow(scenarioCardId, flowId,
                name instanceof String ? (String) name : eventName);
        if (code != 1) {
            // -500 is passed with notify false, so it is only logged; every other code except 1 is
            // broadcast.
            notifyResult(event, code, code != -500);
        }
        return code;
    }

    /**
     * Sends the result of a manual run that did not reach the workflow as the manual_state
     * broadcast the workflow sends when it finishes. Code 0 sends nothing, since the workflow that
     * ran sends its own; a false notify only logs the code.
     */
    public void notifyResult(Event event, int code, boolean notify) {
        Logger.info("FGC_Event", "manual result#" + code);
        Application application = AndroidUtil.getApplication();
        // Nothing is sent for code 0, for a false notify, or when no Application is available; the
        // code is logged in all three cases.
        if (code == 0 || !notify || application == null) {
            return;
        }
        Intent intent = new Intent("com.huawei.fgc.action.manual_state");
        intent.putExtra("executeResult", code);
        intent.putExtra("scenarioCardId", scenarioCardId);
        // The card id goes out under both "scenarioCardId" and "scenarioId".
        intent.putExtra("scenarioId", scenarioCardId);
        intent.putExtra("flowId", flowId);
        if (event.get("reason") instanceof Number) {
            // The reason is sent only when it is a Number, truncated by intValue, so 2.7 becomes
            // 2.
            intent.putExtra("reason", ((Number) event.get("reason")).intValue());
        }
        if (!TextUtils.isEmpty(virtualAppId)) {
            intent.putExtra("virtualAppId", virtualAppId);
        }
        // Progress is always 1.0, so receivers read the broadcast as a finished run.
        intent.putExtra("executeProgress", 1.0F);
        BroadcastRegistry.getInstance(application).sendBroadcast(intent);
    }
}
