/*
 * Prepares TimeRange.eval parameters by taking the condition's timeRange object and adding the
 * condition name to it as conditionId.
 */
package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.util.Logger;

public class TimeRangeHandler extends AbstractConditionHandler {
    public TimeRangeHandler() {
        this.endpoint = "TimeRange.eval";
    }

    /**
     * initialize parameters by condition json
     */
    @Override
    public void init() {
        parameters = new JSONObject();
        if (condition == null) {
            Logger.error("FGC_Condition", "TimeRangeHandler#condition json is null");
            return;
        }
        // conditionId is put into the timeRange object itself, which then becomes the whole
        // parameter set passed to the endpoint.
        parameters = condition.getJSONObject("timeRange");
        parameters.put("conditionId", condition.getString("name"));
    }
}
