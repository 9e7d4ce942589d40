/*
 * Carries fastjson input parameters and an extension map, filled through chained setters; toString
 * reports a hash instead of the contents.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import androidx.annotation.NonNull;

public class EdgeRequest {
    @Keep
    private Map<?, ?> extension;
    @Keep
    private JSONObject inputParameter;

    public EdgeRequest setInputParameter(JSONObject inputParameter) {
        this.inputParameter = inputParameter;
        return this;
    }

    public EdgeRequest setExtension(Map<?, ?> extension) {
        this.extension = extension;
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the decimal hashCode of inputParameter if set, else of extension, else Object's
        // default text; e.g. an input whose hashCode is 42 prints "42" and the extension is then
        // ignored.
        int hashCode;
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
        return String.valueOf(hashCode);
    }
}
