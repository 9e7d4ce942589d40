/*
 * Holds the error code and description that a cloud reply carries, for fastjson to fill and read
 * through the annotations on both the fields and their accessors. The code starts as "-1" until it
 * is set or parsed.
 */
package com.huawei.iotplatform.appcommon.base.net.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import androidx.annotation.NonNull;
import unnamed.VarargAppender;

/**
 * CloudResponse
 * error code and message returned by the cloud
 **/
public class CloudResponse implements Serializable {
    private static final long serialVersionUID = -2821260207444254091L;

    /**
     * Through alternateNames, fastjson can fill this from either "error_code" or "errcode"; a
     * reply with neither key keeps "-1".
     */
    @JSONField(name = "error_code", alternateNames = {"error_code", "errcode"})
    private String mCode = "-1";

    /**
     * Can be filled from "error_desc" or "message"; it stays null when neither key is present.
     */
    @JSONField(name = "error_desc", alternateNames = {"error_desc", "message"})
    private String mMessage;

    @JSONField(name = "error_code", alternateNames = {"error_code", "errcode"})
    public String getCode() {
        return mCode;
    }

    @JSONField(name = "error_desc", alternateNames = {"error_desc", "message"})
    public String getMessage() {
        return mMessage;
    }

    @JSONField(name = "error_code", alternateNames = {"error_code", "errcode"})
    public void setCode(String code) {
        mCode = code;
    }

    @JSONField(name = "error_desc", alternateNames = {"error_desc", "message"})
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * toString
     *
     * @return description
     */
    @Override
    @NonNull
    public String toString() {
        // The builder already holds the prefix and the code; the message, then the closing quote
        // and brace, are passed on to VarargAppender.
        return VarargAppender.appendToString(new StringBuilder("CloudResponse{error_code='").append(mCode)
                .append("', error_desc='"), mMessage, "'}");
    }
}
