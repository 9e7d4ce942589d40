/*
 * Serializable property bag for one trigger event, built either with default automatic-event
 * fields or by copying an arbitrary map. Every typed reader falls back instead of throwing: a
 * missing key or a value of another type gives 0, "" or false, so callers cannot tell absence from
 * a real default. The named getters read fixed keys such as eventId, flowId, scenarioId and
 * traceId by the same rule.
 */
package com.huawei.wisefunction.engine;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Event implements Serializable {
    /**
     * The explicit serialVersionUID keeps serialized events readable after compatible changes to
     * the class.
     */
    public static final long serialVersionUID = 1922836362827663282L;

    public HashMap<String, Object> properties;

    /**
     * Kept outside properties, so neither toJSONString nor getObject carries it.
     */
    public boolean dslModelFromLocalProperties;

    public Event() {
        properties = new HashMap<>();
        // Defaults mark an automatic event with reason 2, a fresh traceId prefixed "fgc-", the
        // creation time in milliseconds and notification on.
        properties.put("autoEvent", true);
        properties.put("reason", 2);
        properties.put("traceId", "fgc-" + UUID.randomUUID().toString());
        properties.put("fgc.event_timestamp", System.currentTimeMillis());
        properties.put("fgc.event_notification", true);
    }

    public Event(Map<?, ?> kv) {
        properties = new HashMap<>();
        // Non-String keys are dropped, so {1:"a","k":"b"} keeps only "k"; none of the defaults
        // from the other constructor are added.
        kv.forEach((k, v) -> {
            if (k instanceof String) {
                properties.put((String) k, v);
            }
        });
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public int optInt(String key) {
        Object instance = properties.get(key);
        // Only a boxed Integer counts, so a Long or Double of the same value returns 0.
        if (instance instanceof Integer) {
            return (Integer) instance;
        } else {
            return 0;
        }
    }

    public String optString(String key) {
        Object instance = properties.get(key);
        if (instance instanceof String) {
            return (String) instance;
        } else {
            return "";
        }
    }

    public boolean optBoolean(String key) {
        Object instance = properties.get(key);
        if (instance instanceof Boolean) {
            return (Boolean) instance;
        } else {
            return false;
        }
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public void set(String key, Object value) {
        properties.put(key, value);
    }

    public HashMap<String, Object> getObject() {
        // Shallow copy: callers can add or remove keys freely, but the values themselves are
        // shared.
        return new HashMap<>(properties);
    }

    public String toJSONString() {
        return JSON.toJSONString(properties);
    }

    public final String getVirtualAppId() {
        Object instance = this.get("virtualAppId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getEventId() {
        Object instance = this.get("eventId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getEventType() {
        Object instance = this.get("eventType");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getPushRuleId() {
        // Reads the key "ruleId".
        Object instance = this.get("ruleId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getFlowId() {
        Object instance = this.get("flowId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getScenarioId() {
        Object instance = this.get("scenarioId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getTraceId() {
        Object instance = this.get("traceId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final boolean isAutoEvent() {
        Object instance = this.get("autoEvent");
        // A missing or non-Boolean value reads as false.
        return instance instanceof Boolean && (Boolean) instance;
    }

    public final String getDeviceId() {
        Object instance = this.get("deviceId");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final String getSourcePkgName() {
        Object instance = this.get("sourcePkgName");
        if (instance instanceof String) {
            return (String) instance;
        }
        return "";
    }

    public final boolean isDeviceExecute() {
        // Reads the key "isDeviceWorkFlow".
        Object instance = this.get("isDeviceWorkFlow");
        return instance instanceof Boolean && (Boolean) instance;
    }

    public final boolean isReverseEvent() {
        // Case-sensitive match on "reverse"; missing or non-string values give false.
        return "reverse".equals(this.get("flowType"));
    }

    public void setDslModelFromLocalProperties(boolean dslModelFromLocalProperties) {
        this.dslModelFromLocalProperties = dslModelFromLocalProperties;
    }

    public boolean isDslModelFromLocalProperties() {
        return this.dslModelFromLocalProperties;
    }
}
