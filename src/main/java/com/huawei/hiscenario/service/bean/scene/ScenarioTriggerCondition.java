/*
 * Holds one scenario trigger condition as a Lombok bean with builder, constructors and accessors.
 * Callers either fill it through the builder or setters, or copy an existing one with myClone,
 * which copies the JSON trees and the filter list so the copy can be edited on its own. Reading
 * the title goes through getTitle, which passes the stored text and a length cap to
 * StringUtils.getECATitle.
 */
package com.huawei.hiscenario.service.bean.scene;

import com.huawei.hiscenario.common.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Description 条件
 *
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
public class ScenarioTriggerCondition {
    /**
     * Limit handed to StringUtils.getECATitle on each getTitle call; the title field itself is
     * stored as given.
     */
    private static final int TITLE_LEN_MAX = 5000;

    private String conditionType;
    private String conditionId;
    private String conditionTypeCar;
    private String capabilityId;
    private String conditionUiid;
    private String title;
    private JsonObject titleParams;
    private String version;
    private String description;
    private JsonObject params;
    private String carValueMapping;
    private JsonObject ecaParamsSettings;
    private String tags;
    private String permission;
    private String express;
    private boolean enabled;
    private String runTimeEnv;
    private int conditionFlag;
    private int addIndex;
    private List<FilterConditionBean> filter;
    private JsonArray titleArray;
    /**
     * Lombok names this boolean's accessors isHidden() and setHidden(...).
     */
    private boolean isHidden;

    public ScenarioTriggerCondition myClone() {
        ScenarioTriggerCondition conditionBean = new ScenarioTriggerCondition();
        conditionBean.conditionType = this.conditionType;
        conditionBean.conditionId = this.conditionId;
        conditionBean.conditionTypeCar = this.conditionTypeCar;
        conditionBean.capabilityId = this.capabilityId;
        conditionBean.conditionUiid = this.conditionUiid;
        conditionBean.title = this.title;
        // Strings are immutable and shared as is, while each Gson tree is deepCopied so edits to
        // the clone's JSON never reach this object.
        conditionBean.titleParams = this.titleParams == null ? null : this.titleParams.deepCopy();
        conditionBean.version = this.version;
        conditionBean.description = this.description;
        conditionBean.params = this.params == null ? null : this.params.deepCopy();
        conditionBean.carValueMapping = this.carValueMapping;
        conditionBean.ecaParamsSettings = this.ecaParamsSettings == null ? null : this.ecaParamsSettings.deepCopy();
        conditionBean.tags = this.tags;
        conditionBean.permission = this.permission;
        conditionBean.express = this.express;
        conditionBean.enabled = this.enabled;
        conditionBean.runTimeEnv = this.runTimeEnv;
        conditionBean.conditionFlag = this.conditionFlag;
        conditionBean.addIndex = this.addIndex;
        // A null filter list stays null in the clone, while an empty one becomes a new empty list.
        if (null == this.filter) {
            conditionBean.filter = null;
        } else {
            List<FilterConditionBean> conditionFilters = new ArrayList<>();
            for (FilterConditionBean filter : this.filter) {
                // Null entries are kept in place, so the copy keeps size and order: [a, null, b]
                // becomes [a', null, b'].
                conditionFilters.add(null == filter ? null : filter.myClone());
            }
            conditionBean.filter = conditionFilters;
        }
        conditionBean.titleArray = this.titleArray != null ? this.titleArray.deepCopy() : null;
        conditionBean.isHidden = this.isHidden;
        return conditionBean;
    }

    public String getTitle() {
        // Replaces the Lombok getter; only the returned value goes through getECATitle with the
        // 5000 limit.
        return StringUtils.getECATitle(title, TITLE_LEN_MAX);
    }

    public String getPermission() {
        return permission;
    }
}
