/*
 * Builds the top-level workflow model from a parsed JSON object: the superclass constructor builds
 * the runner data and the state list first, then this constructor copies the id, description,
 * startAt, version and extensions values from the same object.
 */
package com.huawei.wisefunction.model.workflow;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.model.workflow.common.FgcFigureGroup;
import com.huawei.wisefunction.model.workflow.exception.ModelException;

import java.util.HashMap;
import java.util.Map;

public class WorkflowSpec extends FgcFigureGroup {
    private String version;
    private String id;
    private String description;
    private String startAt;
    private Map<String, Object> extensions;

    public WorkflowSpec(JSONObject jsonObject) throws ModelException {
        super(jsonObject);
        this.id = jsonObject.getString("id");
        this.description = jsonObject.getString("description");
        this.startAt = jsonObject.getString("startAt");
        this.version = jsonObject.getString("version");
        // extensions is read as a HashMap, so nested values keep fastjson's own types.
        this.extensions = jsonObject.getObject("extensions", HashMap.class);
    }
}
