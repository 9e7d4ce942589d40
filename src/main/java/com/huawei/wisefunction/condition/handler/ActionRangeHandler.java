/*
 * Builds the parameter object for an action-range condition from the condition JSON held by the
 * base class, and sets a fixed endpoint in its constructor. The condition must be set before init
 * runs. init replaces parameters with a fresh object and copies in the condition's name as
 * conditionId, its timeout, async flag, expression and metadata endpoint. It then nests the rule
 * parameters, adding an actionId derived from the resource.
 */
package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.bean.Urn;
import com.huawei.wisefunction.model.workflow.utils.DurationParse;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Optional;

public class ActionRangeHandler extends AbstractConditionHandler {
    public ActionRangeHandler() {
        this.endpoint = "ActionRange.eval";
    }

    /**
     * initialize parameters by condition json
     */
    @Override
    public void init() {
        parameters = new JSONObject();
        // With no condition, parameters stays an empty object.
        if (condition == null) {
            Logger.error("FGC_Condition", "ActionRangeHandler#condition json is null");
            return;
        }

        JSONObject ruleParameters = Optional.ofNullable(condition.getJSONObject("parameters")).orElse(new JSONObject());

        parameters.put("conditionId", condition.getString("name"));

        Object timeoutObject = condition.get("timeout");
        // The blank placeholder remains when timeout is absent, not a string, blank, or not
        // parsable by DurationParse.
        parameters.put("timeout", "");
        boolean hasTimeout = timeoutObject instanceof String && !StringUtils.isBlank((CharSequence) timeoutObject);
        if (hasTimeout) {
            DurationParse.parse(timeoutObject.toString()).ifPresent(timeout -> parameters.put("timeout", timeout));
        }
        parameters.put("isAsync", condition.getBoolean("isAsync"));
        parameters.put("expression", condition.getString("expression"));

        Optional.ofNullable(condition.getJSONObject("metadata")).ifPresent(metadata ->
            parameters.put("endpoint", metadata.getString("endpoint"))
        );

        // actionId is only added when the resource yields a URN; otherwise the rule parameters
        // pass through as given.
        Urn.generateUrn(condition.getString("resource")).ifPresent(urn ->
            ruleParameters.put("actionId", urn.getOldVersionEaType())
        );
        parameters.put("parameters", ruleParameters);
    }
}
