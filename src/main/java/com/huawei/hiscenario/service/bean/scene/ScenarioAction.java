/*
 * Holds one scenario action as a Gson-mapped bean whose child actions sit in the actions, then and
 * else lists, so actions form a tree. Lombok supplies the builder, constructors, setters, toString
 * and equals/hashCode. getTitle is written by hand and passes the stored title through
 * StringUtils.getECATitle with a fixed limit. myClone walks the whole tree and returns a separate
 * copy. It deep-copies the Gson JSON values and calls myClone on the nested actions, delay,
 * filters and conditions.
 */
package com.huawei.hiscenario.service.bean.scene;

import com.huawei.hiscenario.common.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

@Setter
@Getter
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class ScenarioAction {
    /**
     * Length limit handed to StringUtils.getECATitle each time getTitle is called.
     */
    private static final int TITLE_LEN_MAX = 5000;

    private String actionType;

    private String actionId;

    private String actionTypeCar;

    private String title;

    private String moduleTitle;

    private JsonObject titleParams;

    private String controlType;

    private String version;

    private String targetId;

    private List<JsonObject> input;

    private String carValueMapping;

    private JsonObject ecaParamsSettings;

    private JsonObject output;

    private boolean enabled;

    private List<ScenarioAction> actions;

    /**
     * Maps the JSON keys "then" and "else" onto these fields; else is a reserved word in Java, so
     * the field cannot share the key's name.
     */
    @SerializedName("then")
    private List<ScenarioAction> thenActions;

    @SerializedName("else")
    private List<ScenarioAction> elseActions;

    private ScenarioActionDelay delay;

    private String express;

    private String runTimeEnv;

    private String capabilityId;

    private String normalizedCapName;

    private List<FilterConditionBean> filter;

    private List<FilterConditionV2Bean> filterV2;

    private String promotionWord;

    private String dialogTitle;

    private String hint;

    private List<ScenarioTriggerCondition> conditions;

    private JsonArray titleArray;

    /**
     * Lombok names the accessors for this boolean isHidden() and setHidden(), while Gson reads and
     * writes the JSON key "isHidden".
     */
    private boolean isHidden;

    /**
     * Lombok's generated equals calls other.canEqual(this), so any ScenarioAction instance,
     * including a subclass, passes the type check.
     */
    public boolean canEqual(Object o) {
        return o instanceof ScenarioAction;
    }

    /**
     * The raw title stays in the field; each call runs it through getECATitle with the 5000 limit.
     */
    public String getTitle() {
        return StringUtils.getECATitle(title, TITLE_LEN_MAX);
    }

    /**
     * Null lists stay null and null elements are kept as null, so every copied list keeps the
     * source's size and order. For example, input [a, null] becomes [copy of a, null].
     */
    public ScenarioAction myClone() {
        ScenarioAction result = new ScenarioAction();

        result.actionType = this.actionType;
        result.actionId = this.actionId;
        result.actionTypeCar = this.actionTypeCar;
        // Reads the field directly rather than getTitle, so the clone holds the unprocessed title.
        result.title = this.title;
        result.moduleTitle = this.moduleTitle;
        // Gson's deepCopy duplicates the whole JSON tree, so edits to the clone's JSON leave the
        // original unchanged.
        result.titleParams = this.titleParams == null ? null : this.titleParams.deepCopy();
        result.controlType = this.controlType;
        result.version = this.version;
        result.targetId = this.targetId;
        if (input == null) {
            result.input = null;
        } else {
            List<JsonObject> inputClone = new ArrayList<JsonObject>();
            for (JsonObject i : input) {
                inputClone.add(i == null ? null : i.deepCopy());
            }
            result.input = inputClone;
        }
        result.carValueMapping = this.carValueMapping;
        result.ecaParamsSettings = this.ecaParamsSettings == null ? null : this.ecaParamsSettings.deepCopy();
        result.output = this.output == null ? null : this.output.deepCopy();
        result.enabled = this.enabled;

        if (actions == null) {
            result.actions = null;
        } else {
            List<ScenarioAction> actionsClone = new ArrayList<ScenarioAction>();
            // Recurses through nested actions; the same handling repeats below for the then and
            // else branches.
            for (ScenarioAction action : actions) {
                actionsClone.add(action == null ? null : action.myClone());
            }
            result.actions = actionsClone;
        }

        if (thenActions == null) {
            result.thenActions = null;
        } else {
            List<ScenarioAction> thenClone = new ArrayList<ScenarioAction>();
            for (ScenarioAction then : thenActions) {
                thenClone.add(then == null ? null : then.myClone());
            }
            result.thenActions = thenClone;
        }

        if (elseActions == null) {
            result.elseActions = null;
        } else {
            List<ScenarioAction> elseClone = new ArrayList<ScenarioAction>();
            for (ScenarioAction els : elseActions) {
                elseClone.add(els == null ? null : els.myClone());
            }
            result.elseActions = elseClone;
        }

        // Delegates to ScenarioActionDelay.myClone; a null delay stays null.
        result.delay = this.delay == null ? null : this.delay.myClone();
        result.express = this.express;
        result.runTimeEnv = this.runTimeEnv;
        result.capabilityId = this.capabilityId;
        result.normalizedCapName = this.normalizedCapName;

        if (filter == null) {
            result.filter = null;
        } else {
            List<FilterConditionBean> filterClone = new ArrayList<FilterConditionBean>();
            for (FilterConditionBean condition : filter) {
                // Each filter type supplies its own myClone, so how deep those copies go is
                // decided by those classes.
                filterClone.add(condition == null ? null : condition.myClone());
            }
            result.filter = filterClone;
        }

        if (filterV2 == null) {
            result.filterV2 = null;
        } else {
            List<FilterConditionV2Bean> filterV2Clone = new ArrayList<FilterConditionV2Bean>();
            for (FilterConditionV2Bean condition : filterV2) {
                filterV2Clone.add(condition == null ? null : condition.myClone());
            }
            result.filterV2 = filterV2Clone;
        }

        result.promotionWord = this.promotionWord;
        result.dialogTitle = this.dialogTitle;
        result.hint = this.hint;

        if (conditions == null) {
            result.conditions = null;
        } else {
            List<ScenarioTriggerCondition> conditionsClone = new ArrayList<ScenarioTriggerCondition>();
            for (ScenarioTriggerCondition condition : conditions) {
                conditionsClone.add(condition == null ? null : condition.myClone());
            }
            result.conditions = conditionsClone;
        }

        // Copied with deepCopy like the JSON objects above, so the title array is not shared.
        result.titleArray = this.titleArray == null ? null : this.titleArray.deepCopy();
        result.isHidden = this.isHidden;
        return result;
    }

    /**
     * Written by hand, so Lombok skips generating this getter.
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this action.
     */
    public List<JsonObject> getInput() {
        return input;
    }
}
