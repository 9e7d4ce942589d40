/*
 * A state with only the common StateBase fields and behaviour, adding nothing of its own.
 */
package com.huawei.wisefunction.model.workflow.common;

import com.alibaba.fastjson.JSONObject;

public class StateCommon extends StateBase {
    public StateCommon(JSONObject jsonObject) {
        super(jsonObject);
    }
}
