/*
 * Registers, unregisters and resolves the triggers of flows that are described by a JSON DSL
 * script. The public entry methods check that the options mark the model as DSL and then hand off
 * to the inner DslRuleBuilder. That builder parses the script, reads flow-wide settings into a
 * FlowConfig and walks the "triggers" array. Depending on the call, it either builds one
 * EventTriggerRule for a matching trigger, or creates EventRegistrar objects by reflection and
 * registers them. Live registrars are kept per flow in eventsByFlow, keyed by trigger id, and
 * every method here that touches that map locks on the map itself. Across calls a trigger is
 * identified either by its "id" or by an abstract code, which is a string hash of its event
 * object.
 */
package com.huawei.wisefunction.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.ErrorLogger;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.condition.util.ArgumentErrors;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.permission.PermissionManager;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PreSetStore;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import unnamed.SsidBuilder;

public class EventManager implements StateChecker {
    /**
     * Package prefix, ending in a dot, that instantiateTrigger puts in front of a capitalised
     * event type to form a class name. It is assigned once in the static initializer and stays
     * empty when no parent package can be derived.
     */
    public static final String triggerPackage;
    /**
     * Maps flow id to an ordered map of trigger id to live registrar. replaceEvent, removeFlow,
     * getFlowEvents and hasFlow each synchronize on this map, so any new access should lock it
     * too.
     */
    public final Map<String, Map<String, EventRegistrar>> eventsByFlow;
    /**
     * An inner, non-static instance, so the builder can call back into this manager for
     * validateEvent, hasFlow, unregisterFlow, replaceEvent and the other shared checks.
     */
    public final EventManager.DslRuleBuilder dslBuilder = new EventManager.DslRuleBuilder();

    public EventManager() {
        // A LinkedHashMap keeps flows in the order they were first added.
        this.eventsByFlow = new LinkedHashMap<>();
    }

    /**
     * Loads a trigger class by name through reflection and calls its no-argument constructor. For
     * example, with prefix "a.b.trigger." and trigger "timeEvent", the class looked up is
     * "a.b.trigger.TimeEvent". The method returns null when the class is missing, cannot be
     * instantiated or is not an EventRegistrar, and it logs each of the three checked failures
     * with the trigger name. An exception thrown inside the constructor itself is not caught here.
     * The trigger must be non-empty, because capitalizeFirst indexes its first character;
     * decodeEvent rejects blank types before calling this.
     */
    public static EventRegistrar instantiateTrigger(String trigger) {
        String clazzName = triggerPackage + capitalizeFirst(trigger);

        try {
            Class<?> clazz = Class.forName(clazzName);
            Object instance = clazz.newInstance();
            if (instance instanceof EventRegistrar) {
                return (EventRegistrar)instance;
            }
        } catch (IllegalAccessException e) {
            ErrorLogger.logError("IllegalAccessException#", trigger, "FGC_Event");
        } catch (InstantiationException e) {
            ErrorLogger.logError("InstantiationException#", trigger, "FGC_Event");
        } catch (ClassNotFoundException e) {
            ErrorLogger.logError("ClassNotFoundException#", trigger, "FGC_Event");
        }

        return null;
    }

    // Upper-cases a leading ASCII lower-case letter.
    public static String capitalizeFirst(String text) {
        // Precondition: text is non-empty and starts with a lower-case ASCII letter; any other
        // first character is shifted by 32 all the same.
        char[] array = text.toCharArray();
        // Worked number: 't' is 116, and 116 minus 32 is 84, which is 'T', so "timeEvent" becomes
        // "TimeEvent".
        array[0] = (char)(array[0] - 32);
        return String.valueOf(array);
    }

    /**
     * Only the DSL model is handled. Any other model is reported to analytics and gives null, so
     * callers must expect a null rule. Options must not be null.
     */
    public EventTriggerRule buildRule(Event eventInfo, String script, Properties options) {
        if (isDslModel(options)) {
            return this.dslBuilder.buildRuleDsl(eventInfo, script);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("buildRule not support JS");
        return null;
    }

    /**
     * Same dispatch rule as buildRule: DSL options go to the builder, anything else is reported
     * and returns null.
     */
    public EventTriggerRule buildRuleByEventType(Event eventInfo, String script, Properties options) {
        if (isDslModel(options)) {
            return this.dslBuilder.buildRuleByEventTypeDsl(eventInfo, script);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("buildRuleByEventType not support JS");
        return null;
    }

    /**
     * Same dispatch as buildRule, but it also logs an info line before delegating.
     */
    public EventTriggerRule buildRuleByRuleId(Event eventInfo, String script, Properties options) {
        if (isDslModel(options)) {
            Logger.info("FGC_Event", "buildRuleByRuleId as dsl model");
            return this.dslBuilder.buildRuleByRuleIdDsl(eventInfo, script);
        } else {
            HiAnalyticsReporter.ReporterHolder.getInstance().logError("buildRuleByRuleId not support JS");
            return null;
        }
    }

    /**
     * Unlike its siblings, this method ignores options and always takes the DSL path.
     */
    public EventTriggerRule buildRuleForCutOver(Event eventInfo, String script, Properties options) {
        return this.dslBuilder.buildRuleForCutOverDsl(eventInfo, script);
    }

    /**
     * Applies the same DSL test as isDslModel, written inline, before building from the event's
     * abstract code.
     */
    public EventTriggerRule buildRuleByAbstractCode(Event eventInfo, String script, Properties options) {
        if (options.containsKey("virtualAppModelType") && "DSL".equals(options.getProperty("virtualAppModelType"))) {
            return this.dslBuilder.buildRuleByAbstractCodeDsl(eventInfo, script);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("buildRuleByAbstractCode not support JS");
        return null;
    }

    /**
     * Both conditions are required: the key must be present and its value must equal "DSL"
     * exactly. A value of "dsl" is treated as not DSL.
     */
    public boolean isDslModel(Properties properties) {
        return properties.containsKey("virtualAppModelType") && "DSL".equals(properties.getProperty("virtualAppModelType"));
    }

    /**
     * A non-DSL model gives 0, and so does a DSL script with no trigger matching the rule id, so
     * callers cannot tell those two cases apart from the result.
     */
    public int getEventAbstractCode(String ruleId, String script, Properties options) {
        if (options.containsKey("virtualAppModelType") && "DSL".equals(options.getProperty("virtualAppModelType"))) {
            return this.dslBuilder.getAbstractCodeByRuleId(ruleId, script);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("getEventAbstractCodeByRuleId not support JS");
        return 0;
    }

    /**
     * Returns an empty string for a non-DSL model, which is also the builder's result when no
     * trigger hash matches.
     */
    public String getRuleIdByAbstractCode(int abstractCode, String script, Properties options) {
        if (options.containsKey("virtualAppModelType") && "DSL".equals(options.getProperty("virtualAppModelType"))) {
            return this.dslBuilder.getRuleIdByAbsCode(abstractCode, script);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("getRuleIdByAbstractCode not support JS");
        return "";
    }

    /**
     * Returns false without touching any state for a non-DSL model. On the DSL path, the
     * "deploySource" entry is removed from the caller's params map during registration.
     */
    public boolean registerFlow(String flowId, String script, Map<String, String> params) {
        if (params.containsKey("virtualAppModelType") && "DSL".equals(params.get("virtualAppModelType"))) {
            return this.dslBuilder.registerDsl(flowId, script, params);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("registerFlow not support JS");
        return false;
    }

    /**
     * Only a DSL model is unregistered. Any other model is reported and otherwise ignored, and
     * nothing is removed from eventsByFlow here.
     */
    public void unregisterDsl(String flowId, String script, Map<String, String> params) {
        if (params.containsKey("virtualAppModelType") && "DSL".equals(params.get("virtualAppModelType"))) {
            Logger.info("FGC_Event", "unregister with dsl model");
            this.dslBuilder.unregisterDslModel(flowId, script, params);
        } else {
            HiAnalyticsReporter.ReporterHolder.getInstance().logError("not support unregister with js model");
        }

    }

    /**
     * Each call to createErrorWithLog builds an exception, which is then thrown. The flow id is
     * checked first, so an event missing both ids reports the flow id.
     */
    public final void validateEvent(Event event) {
        String flowId = event.getFlowId();
        if (TextUtils.isEmpty(flowId)) {
            throw ArgumentErrors.createErrorWithLog("FGC_Event", "check event argument# illegal fid", "illegal flow id");
        } else {
            String scenarioId = event.getScenarioId();
            if (TextUtils.isEmpty(scenarioId)) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "check event argument# illegal sid", "illegal scenario id");
            }
        }
    }

    /**
     * Takes the whole flow out of the map under the lock first, then unregisters its registrars
     * outside the lock. Concurrent callers therefore never see a half-removed flow.
     */
    public boolean unregisterFlow(String flowId) {
        Map<String, EventRegistrar> events = this.removeFlow(flowId);
        // An unknown flow and a flow with an empty map are handled alike: a warning with the
        // masked id, and false is returned.
        if (events != null && !events.isEmpty()) {
            for (Map.Entry<String, EventRegistrar> entry : events.entrySet()) {
                try {
                    entry.getValue().unregister();
                } catch (Throwable e) {
                    Logger.error("FGC_Event", "fail to unregister");
                }
            }

            AppendInfoLogger.appendEncodedAndLogInfo(flowId, new StringBuilder("success to unregister.fid#"), "FGC_Event");
            return true;
        } else {
            Logger.warn("FGC_Event", "no event.fid#" + StringUtils.maskSensitive(flowId));
            return false;
        }
    }

    public EventTriggerRule buildMockRule(Event eventInfo, String script, Properties options) {
        if (this.isDslModel(options)) {
            return this.dslBuilder.buildMockRuleDsl(eventInfo, script);
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logError("buildMockRule not support JS");
        return null;
    }

    /**
     * Reports whether a map entry exists for the flow, even if that entry is empty.
     */
    public boolean hasFlow(String flowId) {
        synchronized(this.eventsByFlow) {
            return this.eventsByFlow.containsKey(flowId);
        }
    }

    /**
     * Stores the registrar under the trigger id and returns the previous one for that id, or null.
     * The flow's map is created on first use, so callers need not set it up. The caller owns the
     * returned registrar and must unregister it.
     */
    public final EventRegistrar replaceEvent(String flowId, String registrarKey, EventRegistrar expected) {
        synchronized(this.eventsByFlow) {
            Map<String, EventRegistrar> flowEvents = this.eventsByFlow.get(flowId);
            EventRegistrar fact;
            if (flowEvents != null) {
                // Removing before putting moves the key to the end of the LinkedHashMap's order. A
                // plain put would keep the old position.
                fact = flowEvents.remove(registrarKey);
                flowEvents.put(registrarKey, expected);
                return fact;
            } else {
                flowEvents = new LinkedHashMap<>();
                this.eventsByFlow.put(flowId, flowEvents);
                flowEvents.put(registrarKey, expected);
                fact = null;
            }

            return fact;
        }
    }

    /**
     * Returns the flow's map as it was stored, or null. After this call the map is no longer
     * reachable through this manager.
     */
    public final Map<String, EventRegistrar> removeFlow(String flowId) {
        synchronized(this.eventsByFlow) {
            return this.eventsByFlow.remove(flowId);
        }
    }

    public final Map<String, EventRegistrar> getFlowEvents(String flowId) {
        synchronized(this.eventsByFlow) {
            Map<String, EventRegistrar> flowEvents = this.eventsByFlow.get(flowId);
            // A HashMap copy is returned so callers can iterate without holding the lock while the
            // stored map changes. The copy does not keep trigger order.
            return flowEvents == null ? null : new HashMap<>(flowEvents);
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case. A null or any other value skips
     * registration, but registerDsl still stores the registrar.
     */
    public final void registerIfEnabled(EventRegistrar eventRegistrar, String autoEvent) {
        if (Boolean.parseBoolean(autoEvent)) {
            eventRegistrar.register();
        }

    }

    @Override
    public boolean isActive(String flowId) {
        // Works on a copy, so the register and unregister calls below run outside the map lock.
        Map<String, EventRegistrar> events = this.getFlowEvents(flowId);
        if (events != null && !events.isEmpty()) {
            for (EventRegistrar eventRegistrar : events.values()) {
                // Only auto-event registrars are unregistered. The method returns true whenever
                // the flow has any registrars, even if none are auto events.
                if (eventRegistrar.isAutoEvent()) {
                    eventRegistrar.unregister();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isBlocked(String flowId) {
        // Mirror of isActive: registers each auto-event registrar again and returns true when the
        // flow has registrars.
        Map<String, EventRegistrar> events = this.getFlowEvents(flowId);
        if (events != null && !events.isEmpty()) {
            Logger.info("FGC_Event", "enable auto event#" + StringUtils.maskSensitive(flowId));
            for (EventRegistrar eventRegistrar : events.values()) {
                if (eventRegistrar.isAutoEvent()) {
                    eventRegistrar.register();
                }
            }

            return true;
        } else {
            Logger.warn("FGC_Event", "enable auto event.illegal map");
            return false;
        }
    }

    /**
     * Manual events skip the device check, so a manual trigger is deployed on any device. Every
     * other type needs BuildUtil to accept the flow's targetDeviceId, which defaults to an empty
     * string when the script has none.
     */
    public final boolean isDeviceMatch(FlowConfig config, String eventType) {
        if ("manualEvent".equals(eventType)) {
            return true;
        } else {
            String ruleDeviceId = config.deviceId;
            if (!BuildUtil.isDeviceMatch(ruleDeviceId)) {
                Logger.warn("FGC_Event", "deviceId is not match!");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Delegates to the holder class. The JVM creates INSTANCE once, when InstanceHolder is first
     * initialised, which is on the first call here.
     */
    public static EventManager getInstance() {
        return InstanceHolder.getInstance();
    }

    static {
        // Runs once at class load. Class.getPackage can return null, in which case the prefix
        // stays empty.
        String prefix = "";
        Package pack = EventManager.class.getPackage();
        if (pack != null) {
            String pkgName = pack.getName();
            int index = pkgName.lastIndexOf(46);
            // A separator at index 0 or none at all leaves the prefix empty, so trigger classes
            // are then looked up by their bare capitalised name. For example, a package
            // "a.b.engine" yields the prefix "a.b.trigger.".
            if (index > 0) {
                // parent package of this one, followed by ".trigger."
                prefix = SsidBuilder.substringWithSuffix(pkgName, 0, index, new StringBuilder(), ".trigger.");
            }
        }

        triggerPackage = prefix;
    }

    /**
     * Lazy holder for the shared manager. It is initialised by the class loader on first access,
     * so no explicit locking is needed.
     */
    public static final class InstanceHolder {
        public static final EventManager INSTANCE = new EventManager();

        public static EventManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Holds the DSL logic: parsing scripts, matching triggers, building rules and registering or
     * unregistering event registrars. Every method that reads "triggers" treats a null or empty
     * array as an error, except registerDsl.
     */
    public class DslRuleBuilder {
        public DslRuleBuilder() {
        }

        /**
         * Events whose "from" equals the fixed cloud value get a mock rule. Every other origin is
         * matched by rule id.
         */
        public final EventTriggerRule buildRuleDsl(Event eventInfo, String script) {
            if (StringUtils.isBlank((CharSequence)script)) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule# illegal script", "illegal script");
            } else {
                String from = eventInfo.optString("from");
                return "com.huawei.fgcCloud".equals(from) ? this.buildMockRuleDsl(eventInfo, script) : this.buildRuleByRuleIdDsl(eventInfo, script);
            }
        }

        /**
         * Builds the rule for the first trigger whose event hash equals the event's
         * "eventAbstract". It throws when the model is missing, the code is not an Integer, the
         * triggers are empty or no trigger matches.
         */
        public final EventTriggerRule buildRuleByAbstractCodeDsl(Event eventInfo, String script) {
            Logger.info("FGC_Event", "buildRuleByAbstractCode as dsl model");
            JSONObject dsl = this.parseDsl(script);
            if (dsl == null) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by absCode# illegal model", "illegal model");
            } else {
                EventManager.this.validateEvent(eventInfo);
                String scenarioId = eventInfo.getScenarioId();
                String flowId = eventInfo.getFlowId();
                Object eventAbstract = eventInfo.get("eventAbstract");
                // The code must be a boxed Integer. A Long or a String holding the same number is
                // rejected.
                if (eventAbstract instanceof Integer) {
                    FlowConfig config = new FlowConfig(flowId);
                    config.setScenarioId(scenarioId);
                    config.applyJson(dsl);
                    JSONArray triggers = dsl.getJSONArray("triggers");
                    if (triggers != null && triggers.size() != 0) {
                        for(int i = 0; i < triggers.size(); ++i) {
                            JSONObject trigger = triggers.getJSONObject(i);
                            JSONObject eventObj = trigger.getJSONObject("event");
                            if (eventObj != null) {
                                String ruleId = trigger.getString("id");
                                if (!StringUtils.isBlank((CharSequence)ruleId)) {
                                    int curAbstractCode = this.computeEventAbstract(eventObj);
                                    // Triggers without an event object or with a blank id are
                                    // skipped before hashing, so they can never match.
                                    if (curAbstractCode == (Integer)eventAbstract) {
                                        EventTriggerRule rule = new EventTriggerRule();
                                        this.fillRuleWithEvent(eventInfo, trigger, rule);
                                        config.applyToRule(ruleId, rule);
                                        rule.rule = dsl;
                                        rule.modelTypes = "DSL";
                                        Logger.info("FGC_Event", "success to build rule by event abstract");
                                        return rule;
                                    }
                                }
                            }
                        }

                        // Reached only when every trigger was skipped or hashed to a different
                        // code.
                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by absCode#The abstract rule not exist", "The abstract rule not exist");
                    } else {
                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by absCode#triggers is empty", "triggers is empty");
                    }
                } else {
                    throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by absCode# illegal event abstract code", "illegal event abstract");
                }
            }
        }

        /**
         * Matches the requested event type, ignoring case, against each trigger's source, with
         * "time" read as "timeEvent". Here the parsed model is used without a null check, unlike
         * the other builders.
         */
        public final EventTriggerRule buildRuleByEventTypeDsl(Event eventInfo, String script) {
            Logger.info("FGC_Event", "buildRuleByEventType as dsl model");
            JSONObject dsl = this.parseDsl(script);
            EventManager.this.validateEvent(eventInfo);
            String scenarioId = eventInfo.getScenarioId();
            String flowId = eventInfo.getFlowId();
            String eventType = eventInfo.optString("eventType");
            if (TextUtils.isEmpty(eventType)) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by event type# illegal event type", "illegal event type");
            } else {
                FlowConfig config = new FlowConfig(flowId);
                config.setScenarioId(scenarioId);
                config.applyJson(dsl);
                JSONArray triggers = dsl.getJSONArray("triggers");
                if (triggers != null && triggers.size() != 0) {
                    for(int i = 0; i < triggers.size(); ++i) {
                        JSONObject trigger = triggers.getJSONObject(i);
                        JSONObject eventObj = trigger.getJSONObject("event");
                        if (eventObj != null) {
                            String curType = this.getEventType(eventObj);
                            if (!StringUtils.isBlank((CharSequence)curType)) {
                                String ruleId = trigger.getString("id");
                                // Example: a requested type of "TIMEEVENT" matches a trigger whose
                                // source is "time", because getEventType maps that to "timeEvent".
                                if (!StringUtils.isBlank((CharSequence)ruleId) && eventType.equalsIgnoreCase(curType)) {
                                    EventTriggerRule rule = new EventTriggerRule();
                                    this.fillRuleWithEvent(eventInfo, trigger, rule);
                                    config.applyToRule(ruleId, rule);
                                    rule.rule = dsl;
                                    rule.modelTypes = "DSL";
                                    return rule;
                                }
                            }
                        }
                    }

                    // With no matching trigger, only the exact type "manualEvent" falls back to a
                    // synthetic manual rule. Any other type is an error.
                    if (!eventType.equals("manualEvent")) {
                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by event type#event type not exist", "event type not exist");
                    } else {
                        return this.buildManualRule(eventInfo, dsl, config);
                    }
                } else {
                    throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by event type#triggers is empty", "triggers is empty");
                }
            }
        }

        /**
         * Matches the event's "eventName" against trigger ids, ignoring case. The name must be a
         * String, or an error is thrown.
         */
        public final EventTriggerRule buildRuleByRuleIdDsl(Event eventInfo, String script) {
            Logger.info("FGC_Event", "buildRuleByRuleId as dsl model");
            JSONObject dsl = this.parseDsl(script);
            if (dsl == null) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by ruleId# illegal model", "illegal model");
            } else {
                EventManager.this.validateEvent(eventInfo);
                String scenarioId = eventInfo.getScenarioId();
                String flowId = eventInfo.getFlowId();
                Object eventName = eventInfo.get("eventName");
                if (!(eventName instanceof String)) {
                    throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule By ruleId# illegal event name", "illegal event name");
                } else {
                    FlowConfig config = new FlowConfig(flowId);
                    config.setScenarioId(scenarioId);
                    config.applyJson(dsl);
                    JSONArray triggers = dsl.getJSONArray("triggers");
                    if (triggers != null && triggers.size() != 0) {
                        for(int i = 0; i < triggers.size(); ++i) {
                            JSONObject trigger = triggers.getJSONObject(i);
                            JSONObject eventObj = trigger.getJSONObject("event");
                            if (eventObj != null) {
                                String ruleId = trigger.getString("id");
                                if (!StringUtils.isBlank((CharSequence)ruleId) && ((String)eventName).equalsIgnoreCase(ruleId)) {
                                    EventTriggerRule rule = new EventTriggerRule();
                                    this.fillRuleWithEvent(eventInfo, trigger, rule);
                                    config.applyToRule(ruleId, rule);
                                    rule.rule = dsl;
                                    rule.modelTypes = "DSL";
                                    return rule;
                                }
                            }
                        }

                        // The fallback compares the name case-sensitively, so "EVENT_MANUALEVENT"
                        // throws instead of building a manual rule.
                        if (!"event_manualEvent".equals(eventName)) {
                            throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule by ruleId#rule not exist", "rule not exist");
                        } else {
                            return this.buildManualRule(eventInfo, dsl, config);
                        }
                    } else {
                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "build rule By ruleId#triggers is empty", "triggers is empty");
                    }
                }
            }
        }

        /**
         * Like buildRuleByAbstractCodeDsl, but the requested code only matters for a model read
         * from local properties.
         */
        public final EventTriggerRule buildRuleForCutOverDsl(Event eventInfo, String script) {
            Logger.info("FGC_Event", "buildRuleForCutOver as dsl model");
            JSONObject dsl = this.parseDsl(script);
            if (dsl == null) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "buildRuleForCutOver# illegal model", "illegal model");
            } else {
                EventManager.this.validateEvent(eventInfo);
                String scenarioId = eventInfo.getScenarioId();
                String flowId = eventInfo.getFlowId();
                Object eventAbstract = eventInfo.get("eventAbstract");
                if (eventAbstract instanceof Integer) {
                    FlowConfig config = new FlowConfig(flowId);
                    config.setScenarioId(scenarioId);
                    config.applyJson(dsl);
                    JSONArray triggers = dsl.getJSONArray("triggers");
                    if (triggers != null && triggers.size() != 0) {
                        for(int i = 0; i < triggers.size(); ++i) {
                            JSONObject trigger = triggers.getJSONObject(i);
                            JSONObject eventObj = trigger.getJSONObject("event");
                            if (eventObj != null) {
                                String ruleId = trigger.getString("id");
                                if (!StringUtils.isBlank((CharSequence)ruleId)) {
                                    int curAbstractCode = this.computeEventAbstract(eventObj);
                                    // only a model from local properties has to match the requested abstract code
                                    int realyEventAbstract = eventInfo.isDslModelFromLocalProperties() ? (Integer)eventAbstract : curAbstractCode;
                                    // Example: for a model not read from local properties,
                                    // realyEventAbstract equals curAbstractCode, so the first
                                    // trigger with an event object and a non-blank id is chosen
                                    // whatever code was requested.
                                    if (curAbstractCode == realyEventAbstract) {
                                        EventTriggerRule rule = new EventTriggerRule();
                                        this.fillRuleWithEvent(eventInfo, trigger, rule);
                                        config.applyToRule(ruleId, rule);
                                        rule.rule = dsl;
                                        rule.modelTypes = "DSL";
                                        Logger.info("FGC_Event", "success to buildRuleForCutOver");
                                        return rule;
                                    }
                                }
                            }
                        }

                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "buildRuleForCutOver#rule not exist", "buildRuleForCutOver, rule not exist");
                    } else {
                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "buildRuleForCutOver#triggers is empty", "triggers is empty");
                    }
                } else {
                    throw ArgumentErrors.createErrorWithLog("FGC_Event", "buildRuleForCutOver# illegal event abstract code", "buildRuleForCutOver, illegal event abstract");
                }
            }
        }

        /**
         * Builds a mock-run rule, allowed only when the flow's flowEnv has bit 2 set. Every
         * candidate rule is named "event_mockEvent".
         */
        public final EventTriggerRule buildMockRuleDsl(Event eventInfo, String script) {
            Logger.info("FGC_Event", "buildMockRule as dsl model");
            JSONObject dsl = this.parseDsl(script);
            if (dsl == null) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "build mock rule# illegal model", "illegal model");
            } else {
                EventManager.this.validateEvent(eventInfo);
                String scenarioId = eventInfo.getScenarioId();
                String flowId = eventInfo.getFlowId();
                FlowConfig config = new FlowConfig(flowId);
                config.setScenarioId(scenarioId);
                config.applyJson(dsl);
                int flowEnv = config.flowEnv;
                // Example: flowEnv 3 gives 3 & 2 = 2, which passes, while flowEnv 1 gives 0 and is
                // rejected. A script without flowEnv takes the default of 2 and passes.
                if ((flowEnv & 2) != 2) {
                    throw ArgumentErrors.createErrorWithLog("FGC_Event", "build mock rule# illegal flow env", "illegal flow env");
                } else {
                    JSONArray triggers = dsl.getJSONArray("triggers");
                    if (triggers != null && triggers.size() != 0) {
                        EventTriggerRule resultRule = null;

                        for(int i = 0; i < triggers.size(); ++i) {
                            JSONObject trigger = triggers.getJSONObject(i);
                            JSONObject eventObj = trigger.getJSONObject("event");
                            if (eventObj != null) {
                                String curType = this.getEventType(eventObj);
                                if (!StringUtils.isBlank((CharSequence)curType)) {
                                    String ruleId = trigger.getString("id");
                                    if (!StringUtils.isBlank((CharSequence)ruleId)) {
                                        EventTriggerRule rule = new EventTriggerRule();
                                        this.fillRuleWithEvent(eventInfo, trigger, rule);
                                        config.applyToRule(ruleId, rule);
                                        rule.rule = dsl;
                                        rule.modelTypes = "DSL";
                                        rule.eventName = "event_mockEvent";
                                        // A mock trigger wins at once and ends the search. Because
                                        // manual triggers overwrite earlier picks, among several
                                        // manual triggers the last one is used.
                                        if ("mockEvent".equals(curType)) {
                                            resultRule = rule;
                                            break;
                                        }

                                        // a manual trigger is preferred, otherwise the first one is used
                                        if ("manualEvent".equals(curType) || resultRule == null) {
                                            resultRule = rule;
                                        }
                                    }
                                }
                            }
                        }

                        // Null here means no trigger had an event object, a non-blank type and a
                        // non-blank id.
                        if (resultRule == null) {
                            throw ArgumentErrors.createErrorWithLog("FGC_Event", "build mock rule#mock rule not exist", "mock rule not exist");
                        } else {
                            return resultRule;
                        }
                    } else {
                        throw ArgumentErrors.createErrorWithLog("FGC_Event", "build mock rule#triggers is empty", "triggers is empty");
                    }
                }
            }
        }

        /**
         * Used when no trigger in the script matches. It builds a synthetic manual trigger with a
         * random UUID as its event id, while the rule's event name is the fixed
         * "event_manualEvent". The rule gets type "manualEvent" and an event tag taken from the
         * fixed resource string.
         */
        public final EventTriggerRule buildManualRule(Event eventInfo, JSONObject dsl, FlowConfig config) {
            JSONObject eventObj = new JSONObject();
            eventObj.put("source", "manualEvent");
            eventObj.put("resource", "fgc::::event:huawei.events.manualEvent:$latest");
            JSONObject trigger = new JSONObject();
            trigger.put("event", eventObj);
            trigger.put("id", UUID.randomUUID().toString());
            EventTriggerRule rule = new EventTriggerRule();
            this.fillRuleWithEvent(eventInfo, trigger, rule);
            String ruleId = "event_manualEvent";
            config.applyToRule(ruleId, rule);
            rule.modelTypes = "DSL";
            rule.rule = dsl;
            return rule;
        }

        /**
         * Registration order matters. First the script is parsed and validated, and any registrars
         * already held for the flow are unregistered. Then permissions and the preset store are
         * handled, and finally each trigger is decoded, optionally registered and stored. The
         * method returns true if at least one trigger was stored.
         */
        public final boolean registerDsl(String flowId, String script, Map<String, String> otherOptions) {
            Logger.info("FGC_Event", "register dsl fid#" + StringUtils.maskSensitive(flowId));
            boolean success = false;
            JSONObject dsl = this.parseDsl(script);
            ApiParamValidator.validateFlowInfo(dsl);
            String virtualAppId = otherOptions.get("virtualAppId");
            // Clearing the old flow first means that replaceEvent below only returns a previous
            // registrar when two triggers in this script share an id.
            if (EventManager.this.hasFlow(flowId)) {
                Logger.warn("FGC_Event", "already registered. Will help you unregister old one. But you'd better check where you forgot to unregister it.");
                EventManager.this.unregisterFlow(flowId);
            }

            FlowConfig config = new FlowConfig(flowId);
            config.setScenarioId(otherOptions.get("scenarioId"));
            config.applyJson(dsl);
            // remove both reads and deletes the entry in the caller's map. Permissions are applied
            // for every source except "deploySource.local", including when the key is absent.
            if (!"deploySource.local".equals(otherOptions.remove("deploySource"))) {
                this.applyPermissions(dsl);
            }

            String cardType = config.cardType;
            // The read-modify-write of the preset set is locked on PreSetStore.class, the same
            // lock unregisterDslModel uses for its removal.
            if ("preSet".equals(cardType)) {
                synchronized(PreSetStore.class) {
                    Set<String> preSet = PreSetStore.readPreSet();
                    preSet.add(virtualAppId);
                    PreSetStore.savePreSet(preSet);
                }
            }

            JSONArray events = dsl.getJSONArray("triggers");

            for(int i = 0; i < events.size(); ++i) {
                JSONObject registrarInfo = events.getJSONObject(i);
                String eventType = this.getEventName(registrarInfo);
                String registrarKey = registrarInfo.getString("id");
                // Triggers without an event source give a null name and are skipped silently.
                if (eventType != null) {
                    try {
                        if (!EventManager.this.isDeviceMatch(config, eventType)) {
                            Logger.warn("FGC_Event", "Deploy error: not match device");
                        } else {
                            int eventEnv = config.eventEnv;
                            // Example: the default eventEnv of 2 passes. An eventEnv of 1 gives 1
                            // & 2 = 0, so the trigger is logged and not deployed.
                            if ((eventEnv & 2) == 2) {
                                EventRegistrar eventRegistrar;
                                try {
                                    eventRegistrar = this.decodeEvent(registrarInfo);
                                } catch (IllegalArgumentException | IllegalStateException e) {
                                    Logger.error("FGC_Event", "dsl decode event IllegalArgumentException or IllegalStateException");
                                    continue;
                                }

                                eventRegistrar.setVirtualAppId(virtualAppId);
                                config.applyToEvent(registrarKey, eventRegistrar);
                                Logger.info("FGC_Event", "register event#" + StringUtils.maskSensitive(registrarKey));
                                // The registrar is registered before it replaces the old one, so a
                                // duplicate id briefly has both live until the old one is
                                // unregistered.
                                EventManager.this.registerIfEnabled(eventRegistrar, otherOptions.get("autoEvent"));
                                EventRegistrar oldEventRegistrar = EventManager.this.replaceEvent(flowId, registrarKey, eventRegistrar);
                                if (oldEventRegistrar != null) {
                                    oldEventRegistrar.unregister();
                                }

                                success = true;
                            } else {
                                Logger.warn("FGC_Event", "Deploy error: not device event");
                            }
                        }
                    } catch (Throwable e) {
                        HiAnalyticsReporter.ReporterHolder.getInstance().logError("register flow failed");
                    }
                }
            }

            // Logs "true to register" or "false to register" with the flow id appended by the
            // helper.
            AppendInfoLogger.appendEncodedAndLogInfo(flowId, new StringBuilder().append(success).append(" to register fid#"), "FGC_Event");
            return success;
        }

        /**
         * Turns one trigger object into a configured registrar. Its type comes from the event
         * source, and its class is found by instantiateTrigger. It sets the DSL model type, the
         * optional parameters wrapped in a JSObject, the expression, the trigger id and the
         * abstract code. A missing event object or blank type throws through ArgumentErrors; an
         * unknown class throws IllegalStateException.
         */
        public final EventRegistrar decodeEvent(JSONObject registrarInfo) {
            JSONObject eventInfo = registrarInfo.getJSONObject("event");
            String eventType = this.getEventType(eventInfo);
            if (StringUtils.isBlank((CharSequence)eventType)) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "event type is blank", "event type is blank");
            } else {
                EventRegistrar registrar = EventManager.instantiateTrigger(eventType);
                if (registrar == null) {
                    Logger.error("FGC_Event", "Deploy error: event not exist");
                    throw new IllegalStateException("Deploy error: event not exist");
                } else {
                    registrar.setModelType("DSL");
                    JSONObject parameters = eventInfo.getJSONObject("parameters");
                    JSObject paramMap;
                    if (parameters != null) {
                        paramMap = new JSObject(parameters);
                        registrar.setArgs(paramMap);
                    }

                    registrar.setExpression(eventInfo.getString("expression"));
                    String registrarKey = registrarInfo.getString("id");
                    // The double negation cancels out: a blank id is logged and replaced by an
                    // empty string, so setEventId never receives null.
                    if (!!StringUtils.isBlank((CharSequence)registrarKey)) {
                        Logger.warn("FGC_Event", "Format error: id is blank");
                        registrarKey = "";
                    }

                    registrar.setEventId(registrarKey);
                    registrar.setEventAbstractCode(this.computeEventAbstract(eventInfo));
                    return registrar;
                }
            }
        }

        /**
         * Decodes fresh registrars from the script and calls unregister on them, rather than on
         * the ones stored in eventsByFlow, which stay in the map. Triggers without an event, with
         * a blank id or without a source are skipped.
         */
        public final void unregisterDslModel(String flowId, String script, Map<String, String> otherOptions) {
            Logger.info("FGC_Event", "unregister dsl model");
            JSONObject dsl = this.parseDsl(script);
            if (dsl == null) {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "unregister dsl# illegal model", "illegal model");
            } else {
                String virtualAppId = otherOptions.get("virtualAppId");
                FlowConfig config = new FlowConfig(flowId);
                config.setScenarioId(otherOptions.get("scenarioId"));
                config.applyJson(dsl);
                String cardType = config.cardType;
                if ("preSet".equals(cardType)) {
                    Logger.info("FGC_TAG", "remove perSet card vaId from sp");
                    synchronized(PreSetStore.class) {
                        Set<String> preSet = PreSetStore.readPreSet();
                        preSet.remove(virtualAppId);
                        PreSetStore.savePreSet(preSet);
                    }
                }

                JSONArray events = dsl.getJSONArray("triggers");
                if (events != null && events.size() != 0) {
                    for(int i = 0; i < events.size(); ++i) {
                        JSONObject registrarInfo = events.getJSONObject(i);
                        if (registrarInfo.getJSONObject("event") != null) {
                            String registrarKey = registrarInfo.getString("id");
                            if (!StringUtils.isBlank((CharSequence)registrarKey) && this.getEventName(registrarInfo) != null) {
                                EventRegistrar eventRegistrar;
                                try {
                                    eventRegistrar = this.decodeEvent(registrarInfo);
                                } catch (IllegalStateException | IllegalArgumentException e) {
                                    Logger.error("FGC_Event", "decode event IllegalArgumentException or IllegalStateException");
                                    continue;
                                } catch (Throwable e) {
                                    HiAnalyticsReporter.ReporterHolder.getInstance().logError("unregister flow failed");
                                    continue;
                                }

                                eventRegistrar.setVirtualAppId(virtualAppId);
                                config.applyToEvent(registrarKey, eventRegistrar);
                                // The new instance carries the same flow, trigger id and virtual
                                // app id as the registered one, and unregister relies on these
                                // values.
                                eventRegistrar.unregister();
                            }
                        }
                    }

                } else {
                    Logger.error("FGC_Event", "unregister: rule not exist");
                }
            }
        }

        // Hash of the event's type together with all of its own fields, in key order.
        public final int computeEventAbstract(JSONObject eventInfo) {
            String code;
            // A null event yields the hash of a random UUID, so it will almost certainly not match
            // any requested code.
            if (eventInfo == null) {
                code = UUID.randomUUID().toString();
            } else {
                // The TreeMap sorts keys, so the same fields in any JSON order give the same
                // string and the same hash.
                TreeMap<String, Object> sortedFields = new TreeMap<>();
                String eventType = this.getEventType(eventInfo);
                if (eventType != null) {
                    sortedFields.put("type", eventType);
                }

                Map<String, Object> paramMap = eventInfo.getInnerMap();
                if (paramMap != null) {
                    // Fields are copied after "type" is put, so an event field named "type"
                    // overwrites the derived type.
                    sortedFields.putAll(paramMap);
                }

                // Example: {"source":"time","x":1} becomes "{source=time, type=timeEvent, x=1}",
                // and its String hashCode is the abstract code.
                code = sortedFields.toString();
            }

            return code.hashCode();
        }

        /**
         * Takes a whole trigger object, not its event. The method reads trigger.event.source, maps
         * "time" to "timeEvent", and returns null if any step is missing.
         */
        public final String getEventName(JSONObject eventObj) {
            return Optional.ofNullable(eventObj)
                    .map(trigger -> trigger.getJSONObject("event"))
                    .map(event -> event.getString("source"))
                    .map(type -> "time".equals(type) ? "timeEvent" : type)
                    .orElse(null);
        }

        /**
         * A missing "permissions" key is logged as an error but does not stop registration. A
         * blank value is ignored.
         */
        public final void applyPermissions(JSONObject target) {
            if (!target.containsKey("permissions")) {
                Logger.error("FGC_Event", "illegal permissions");
            } else {
                String permissionValue = target.getString("permissions");
                if (!StringUtils.isBlank((CharSequence)permissionValue)) {
                    PermissionManager.applyPermissions(permissionValue);
                }
            }
        }

        /**
         * Never returns a blank-script result: a blank script and a fastjson parse failure both
         * end as IllegalArgumentException, which registerDsl does not catch.
         */
        public final JSONObject parseDsl(String script) {
            try {
                if (StringUtils.isBlank((CharSequence)script)) {
                    throw new IllegalArgumentException("script is blank");
                } else {
                    return JSON.parseObject(script);
                }
            } catch (JSONException e) {
                HiAnalyticsReporter.ReporterHolder.getInstance().logError("parse dsl model to json fail!");
                throw new IllegalArgumentException("parse dsl model to json fail!");
            }
        }

        // "time" is an alias of "timeEvent"
        public final String getEventType(JSONObject object) {
            // Reads "source" directly from an event object and returns null when the object or the
            // field is absent.
            return Optional.ofNullable(object)
                    .map(event -> event.getString("source"))
                    .map(type -> "time".equals(type) ? "timeEvent" : type)
                    .orElse(null);
        }

        /**
         * Splits the resource on ':' and joins fields 5 and 6 with a dot. Example:
         * "a::::event:x.y:z" splits into a, "", "", "", event, x.y, z (seven parts) and gives
         * "x.y.z". With fewer than seven parts, or a blank resource, it logs an error and returns
         * an empty string.
         */
        public final String getEventFullType(String resource) {
            String message = "getEventFullTypeFromResource error";
            if (StringUtils.isBlank((CharSequence)resource)) {
                message = "getEventFullTypeFromResource.resource is empty";
            } else {
                String[] parameters = resource.split(":");
                if (parameters.length >= 7) {
                    return parameters[5] + "." + parameters[6];
                }
            }

            Logger.error("FGC_Event", message);
            return "";
        }

        /**
         * Fills the rule from the trigger. When the event's "eventAbstract" is an Integer 0, it
         * also writes this trigger's computed code back into the caller's Event. An absent or
         * non-Integer value is left as it is.
         */
        public final void fillRuleWithEvent(Event eventInfo, JSONObject dslJson, EventTriggerRule rule) {
            if (dslJson != null) {
                this.fillRule(dslJson, rule);
                Object eventAbstract = eventInfo.get("eventAbstract");
                if (eventAbstract instanceof Integer && (Integer)eventAbstract == 0) {
                    eventInfo.set("eventAbstract", this.computeEventAbstract(dslJson.getJSONObject("event")));
                }

            }
        }

        /**
         * Sets the rule's type, event id and tag from the trigger. The tag comes from the
         * resource, with the type used as a fallback when the resource gives an empty string. A
         * trigger without an event leaves the rule untouched.
         */
        public final void fillRule(JSONObject dslJson, EventTriggerRule rule) {
            JSONObject eventInfo = dslJson.getJSONObject("event");
            if (eventInfo != null) {
                String eventType = this.getEventType(eventInfo);
                rule.setType(eventType);
                rule.setEventId(dslJson.getString("id"));
                String eventTag = this.getEventFullType(eventInfo.getString("resource"));
                if (!TextUtils.isEmpty(eventTag)) {
                    rule.setEventTag(eventTag);
                } else {
                    rule.setEventTag(eventType);
                }

            }
        }

        /**
         * Returns the id of the first trigger whose event hash equals the code and whose id is
         * non-blank. It returns an empty string when none matches and throws when the triggers are
         * empty.
         */
        public final String getRuleIdByAbsCode(int abstractCode, String script) {
            JSONObject dsl = this.parseDsl(script);
            JSONArray triggers = dsl.getJSONArray("triggers");
            if (triggers != null && triggers.size() != 0) {
                for(int i = 0; i < triggers.size(); ++i) {
                    JSONObject trigger = triggers.getJSONObject(i);
                    JSONObject eventObj = trigger.getJSONObject("event");
                    if (eventObj != null) {
                        int curAbstractCode = this.computeEventAbstract(eventObj);
                        if (abstractCode == curAbstractCode) {
                            String ruleId = trigger.getString("id");
                            if (!StringUtils.isBlank((CharSequence)ruleId)) {
                                return ruleId;
                            }
                        }
                    }
                }

                return "";
            } else {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "get ruleId by absCode#triggers is empty", "triggers is empty");
            }
        }

        /**
         * Returns the event hash of the first trigger whose id matches, ignoring case. It returns
         * 0 when none matches and throws when the triggers are empty. ruleId must not be null.
         */
        public final int getAbstractCodeByRuleId(String ruleId, String script) {
            JSONObject dsl = this.parseDsl(script);
            JSONArray triggers = dsl.getJSONArray("triggers");
            if (triggers != null && triggers.size() != 0) {
                for(int i = 0; i < triggers.size(); ++i) {
                    JSONObject trigger = triggers.getJSONObject(i);
                    JSONObject eventObj = trigger.getJSONObject("event");
                    if (eventObj != null) {
                        String curRuleId = trigger.getString("id");
                        if (!StringUtils.isBlank((CharSequence)curRuleId) && ruleId.equalsIgnoreCase(curRuleId)) {
                            return this.computeEventAbstract(eventObj);
                        }
                    }
                }

                return 0;
            } else {
                throw ArgumentErrors.createErrorWithLog("FGC_Event", "get absCode by ruleId#triggers is empty", "triggers is empty");
            }
        }
    }

    /**
     * Flow-wide settings read from the DSL root, then copied onto each registrar by applyToEvent
     * or each rule by applyToRule. Fields keep their defaults until applyJson runs.
     */
    public static class FlowConfig {
        public final String flowId;
        public String scenarioId;
        public String cardName = "";
        public String deviceId = "";
        public String cardType = "";
        public String revisionId = "";
        public String relatedFlowId = "";
        /**
         * The default of 2 has bit 2 set, so a script that leaves eventEnv or flowEnv out passes
         * the registration and mock checks.
         */
        public int eventEnv = 2;
        public int flowEnv = 2;
        public boolean autoExeInquiry = false;
        public Map<String, Object> extensionMap = new HashMap<>();
        public Map<String, Object> parameterMap = new HashMap<>();
        public String flowType = "normal";

        public FlowConfig(String flowId) {
            this.flowId = flowId;
        }

        public EventManager.FlowConfig setScenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        /**
         * Each setting falls back to its default when the key is missing, because fastjson getters
         * return null and Optional.map turns that into empty. A null object leaves every field
         * unchanged.
         */
        public final void applyJson(JSONObject object) {
            if (object != null) {
                this.cardName = Optional.of(object).map(json -> json.getString("name")).orElse("");
                this.deviceId = Optional.of(object).map(json -> json.getJSONObject("extension")).map(extension -> extension.getString("targetDeviceId")).orElse("");
                this.cardType = Optional.of(object).map(json -> json.getJSONObject("extension")).map(extension -> extension.getString("cardType")).orElse("");
                this.revisionId = Optional.of(object).map(json -> json.getString("revisionId")).orElse("");
                this.eventEnv = Optional.of(object).map(json -> json.getInteger("eventEnv")).orElse(2);
                this.flowEnv = Optional.of(object).map(json -> json.getInteger("flowEnv")).orElse(2);
                this.relatedFlowId = Optional.of(object).map(json -> json.getString("relatedFlowId")).orElse("");
                this.flowType = Optional.of(object).map(json -> json.getString("flowType")).orElse("normal");
                // Entries are merged, not replaced, so calling this twice on the same config keeps
                // keys from both extension objects.
                this.extensionMap.putAll(Optional.ofNullable(object).map(json -> json.getJSONObject("extension")).map(JSONObject::getInnerMap).orElse(new HashMap<>()));
            }
        }

        /**
         * Needs applyJson to have run first, or else the registrar gets the default empty values
         * and the "normal" flow type.
         */
        public final void applyToEvent(String registrarKey, EventRegistrar eventRegistrar) {
            eventRegistrar.setEventName(registrarKey).setScenarioCarId(this.scenarioId);
            eventRegistrar.setFlowId(this.flowId).setFlowType(this.flowType).setDeviceId(this.deviceId).setRelatedFlowId(this.relatedFlowId).setAutoExeInquiry(this.autoExeInquiry);
        }

        public final void applyToRule(String ruleId, EventTriggerRule rule) {
            // The rule id becomes the rule's event, and a null scenario id is passed through as it
            // stands.
            rule.setEvent(ruleId).setScenarioIdOrNull(this.scenarioId).setFlowIdOrModel(this.flowId).setApp(this.relatedFlowId);
            // flowEnv becomes the rule priority, flowType the flow direction and relatedFlowId the
            // app key.
            rule.setScenarioCardName(this.cardName).setFlowDirection(this.flowType).setPriority(this.flowEnv).setVersionInfoOrNull(this.revisionId).setDeviceIdOrNull(this.deviceId).setExtension(this.extensionMap).setOptions(this.parameterMap);
        }
    }
}
