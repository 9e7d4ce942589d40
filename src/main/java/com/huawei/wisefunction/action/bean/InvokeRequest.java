/*
 * Carries an action id, fastjson input parameters and an extension map, set through chained
 * setters that return this; toString prints a hash rather than the contents.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import androidx.annotation.NonNull;

public class InvokeRequest {
    @Keep
    private String actionId;
    @Keep
    private Map<?, ?> extension;
    @Keep
    private JSONObject inputParameter;

    public InvokeRequest setActionId(String actionId) {
        this.actionId = actionId;
        return this;
    }

    public InvokeRequest setInputParameter(JSONObject inputParameter) {
        this.inputParameter = inputParameter;
        return this;
    }

    public InvokeRequest setExtension(Map<?, ?> extension) {
        this.extension = extension;
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        // Picks the first non-null of actionId, inputParameter and extension and prints its
        // hashCode in decimal, or Object's default text when none is set; e.g. actionId "a" prints
        // "97" whatever else is set.
        int hashCode;
        String actionId = this.actionId;
        if (actionId != null) {
            hashCode = actionId.hashCode();
        } else {
            JSONObject inputParameter = this.inputParameter;
            if (inputParameter != null) {
                hashCode = inputParameter.hashCode();
            } else {
                Map<?, ?> extension = this.extension;
                if (extension == null) {
                    return super.toString();
                }
                hashCode = extension.hashCode();
            }
        }
        return String.valueOf(hashCode);
    }
}
