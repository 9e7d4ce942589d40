package com.huawei.hiscenario.common.audio.bean;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A cloud inquiry reply whose entries are left as JSON objects, for the caller to read the fields
 * that its intent returns.
 */
public class GenericResponse {
    private int errcode;

    private String errmsg;

    private List<JsonObject> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * Null when the reply carries no entries.
     */
    public List<JsonObject> getData() {
        return data;
    }
}
