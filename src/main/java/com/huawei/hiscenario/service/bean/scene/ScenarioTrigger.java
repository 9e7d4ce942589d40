/*
 * Holds a trigger made of an event logic string plus lists of events and conditions, and copies
 * those lists through myClone, cloning each element with its own myClone. Lombok's @Data fills in
 * the other accessors, equals, hashCode and toString, and skips the methods written by hand here.
 * A clone gets new ArrayLists, so changing a clone's lists leaves the source's lists untouched.
 */
package com.huawei.hiscenario.service.bean.scene;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ScenarioTrigger {
    private String eventLogic;
    private List<ScenarioTriggerEvent> events;
    private List<ScenarioTriggerCondition> conditions;

    public ScenarioTrigger myClone() {
        ScenarioTrigger result = new ScenarioTrigger();
        result.eventLogic = this.eventLogic;
        if (this.events == null) {
            result.events = null;
        } else {
            ArrayList<ScenarioTriggerEvent> events = new ArrayList<>();
            for (ScenarioTriggerEvent event : this.events) {
                // Null entries stay null, so a source list [e1, null] becomes [copy of e1, null]
                // with the same size and order.
                if (event == null)
                    events.add(null);
                else
                    events.add(event.myClone());
            }
            result.events = events;
        }
        if (this.conditions == null) {
            result.conditions = null;
        } else {
            ArrayList<ScenarioTriggerCondition> conditions = new ArrayList<>();
            for (ScenarioTriggerCondition condition : this.conditions) {
                if (condition == null)
                    conditions.add(null);
                else
                    conditions.add(condition.myClone());
            }
            result.conditions = conditions;
        }
        return result;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this trigger.
     */
    public List<ScenarioTriggerCondition> getConditions() {
        return conditions;
    }

    public List<ScenarioTriggerEvent> getEvents() {
        return events;
    }

    public void setConditions(List<ScenarioTriggerCondition> conditions) {
        this.conditions = conditions;
    }
}
