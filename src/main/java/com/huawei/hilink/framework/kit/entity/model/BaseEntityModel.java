/*
 * Carries the result common to responses: an error code, the raw response text and a
 * password-changed flag, each read and set through plain accessors. BaseBuilder.getBaseEntityModel
 * creates one and sets the error code only when the parsed JSON yields an errcode value, so a
 * reply without one keeps the default of -1.
 */
package com.huawei.hilink.framework.kit.entity.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * BaseEntityModel
 */
public class BaseEntityModel implements Serializable {
    /**
     * TAG
     */
    private static final String TAG = "BaseEntityModel";

    /**
     * SERIAL_VERSION_UID
     */
    private static final long serialVersionUID = -2788623292434891852L;

    /**
     * Starts at -1 rather than 0, so an unset code stays distinct from 0. fastjson skips this
     * field when writing the object.
     */
    @JSONField(serialize = false)
    public int errorCode = -1;

    /**
     * Private, unlike the other fields, so it is set and read only through setResponseData and
     * getResponseData.
     */
    private String mResponseData;

    /**
     * Read in from the JSON key mIsPassChanged and never written out.
     */
    @JSONField(name = "mIsPassChanged", serialize = false)
    public boolean isPasswordChanged = false;

    /**
     * construction method .
     */
    public BaseEntityModel() {

    }

    /**
     * getErrorCode.
     *
     * @return errCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * getIsPasswordChanged.
     *
     * @return isPasswordChanged
     */
    public boolean getIsPasswordChanged() {
        return isPasswordChanged;
    }

    /**
     * getResponseData.
     *
     * @return getResponseData
     */
    public String getResponseData() {
        return mResponseData;
    }

    /**
     * setErrorCode.
     *
     * @param errorCode errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * setIsPasswordChanged.
     *
     * @param flag flag
     */
    public void setIsPasswordChanged(boolean flag) {
        isPasswordChanged = flag;
    }

    /**
     * setResponseData
     *
     * @param responseData responseData
     */
    public void setResponseData(String responseData) {
        this.mResponseData = responseData;
    }

    /**
     * toString
     *
     * @return toString
     */
    @Override
    public String toString() {
        String result;
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("BaseEntityModel{");
        // Only the error code is printed: errorCode -1 gives BaseEntityModel{errorCode=-1}. The
        // response text and the flag stay out.
        sbuffer.append("errorCode=").append(errorCode).append('}');
        result = sbuffer.toString();
        return result;
    }
}
