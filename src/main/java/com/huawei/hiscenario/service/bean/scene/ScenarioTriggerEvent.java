/*
 * Holds one trigger event of a scenario as a mutable bean, with accessors, equals, hashCode,
 * toString and constructors generated by Lombok. It can nest child events, trigger conditions and
 * filter beans, so one event can form a tree. Callers read the title through a getter that applies
 * a length cap to the raw field. myClone copies the whole tree so the copy can be edited without
 * touching the source.
 */
package com.huawei.hiscenario.service.bean.scene;

import com.huawei.hiscenario.common.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class ScenarioTriggerEvent {
    private String eventType;
    private String eventId;
    private String eventTypeCar;
    private JsonObject fissionalType;
    private String eventUiid;
    private String correlativeEvent;
    private String title;
    private JsonObject titleParams;
    private String version;
    private String eventEntity;
    private String description;
    private String sourceId;
    private JsonObject params;
    private String carValueMapping;
    private JsonObject ecaParamsSettings;
    private List<ScenarioTriggerEvent> events;
    private List<ScenarioTriggerCondition> conditions;
    private String tags;
    private String permission;
    private String runTimeEnv;
    /**
     * The initializer runs in both constructors, so a no-args instance starts enabled, and the
     * all-args constructor then overwrites it with its argument.
     */
    private boolean enabled = true;
    private String express;
    private String capabilityId;
    private String normalizedCapName;
    private List<FilterConditionBean> filter;
    private String promotionWord;
    private SourceHandler sourceHandler;
    private String source;
    private JsonArray titleArray;
    private boolean isHidden;
    /**
     * Being static, this constant is left out of the Lombok constructors, accessors and equality.
     */
    private static final int TITLE_LEN_MAX = 5000;

    /**
     * This replaces the Lombok getter, so every caller gets the field passed through
     * StringUtils.getECATitle with a limit of 5000. The stored field itself is not changed.
     */
    public String getTitle() {
        return StringUtils.getECATitle(title,TITLE_LEN_MAX);
    }

    /**
     * Strings and booleans are copied by value, and Gson trees are copied with deepCopy. Nested
     * events, conditions, filters and the source handler are rebuilt through their own myClone, so
     * the copy shares no mutable state with this object. Child events recurse into this same
     * method.
     */
    public ScenarioTriggerEvent myClone() {
        ScenarioTriggerEvent event = new ScenarioTriggerEvent();
        event.eventType = eventType;
        event.eventId = eventId;
        event.eventTypeCar = eventTypeCar;
        event.fissionalType = null == fissionalType ? null : fissionalType.deepCopy();
        event.eventUiid = eventUiid;
        event.correlativeEvent = correlativeEvent;
        event.title = title;
        event.titleParams = null == titleParams ? null : titleParams.deepCopy();
        event.version = version;
        event.eventEntity = eventEntity;
        event.description = description;
        event.sourceId = sourceId;
        event.params = null == params ? null : params.deepCopy();
        event.carValueMapping = carValueMapping;
        event.ecaParamsSettings = null == ecaParamsSettings ? null : ecaParamsSettings.deepCopy();
        // A null list stays null and an empty list becomes a new empty list, so the copy keeps the
        // difference between the two.
        if (null == events) {
            event.events = null;
        } else {
            List<ScenarioTriggerEvent> eventList = new ArrayList<>();
            for (ScenarioTriggerEvent each : this.events) {
                // A null entry is copied as null rather than dropped, so the cloned list keeps the
                // same size and index positions.
                ScenarioTriggerEvent newEvent = null == each ? null : each.myClone();
                eventList.add(newEvent);
            }
            event.events = eventList;
        }
        if (null == conditions) {
            event.conditions = null;
        } else {
            List<ScenarioTriggerCondition> conditionList = new ArrayList<>();
            for (ScenarioTriggerCondition each : this.conditions) {
                ScenarioTriggerCondition condition = null == each ? null : each.myClone();
                conditionList.add(condition);
            }
            event.conditions = conditionList;
        }
        event.tags = tags;
        event.permission = permission;
        event.runTimeEnv = runTimeEnv;
        event.enabled = enabled;
        event.express = express;
        event.capabilityId = capabilityId;
        event.normalizedCapName = normalizedCapName;
        if (null == filter) {
            event.filter = null;
        } else {
            List<FilterConditionBean> filterList = new ArrayList<>();
            for (FilterConditionBean each : this.filter) {
                FilterConditionBean bean = null == each ? null : each.myClone();
                filterList.add(bean);
            }
            event.filter = filterList;
        }
        event.promotionWord = promotionWord;
        event.sourceHandler  = null == sourceHandler ? null : sourceHandler.myClone();
        event.source = source;
        event.titleArray = null == titleArray ? null : titleArray.deepCopy();
        event.isHidden = isHidden;
        return event;
    }

    /**
     * Lombok does not generate a getter that is already declared, so these accessors are the ones
     * used. They return the stored reference, so a caller that changes params changes this event.
     */
    public String getEventType() {
        return eventType;
    }

    public JsonObject getParams() {
        return params;
    }

    public String getPermission() {
        return permission;
    }
}
