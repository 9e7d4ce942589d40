/*
 * Reads one "errcode" value into its own field, which starts at -1 like the base, through
 * overridden error-code accessors.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CoapReportSetupResultResponseEntity extends BaseEntityModel {
    private static final String TAG = "CoapReportSetupResultResponseEntity";
    private static final long serialVersionUID = 8107368279376252095L;
    @JSONField(name = "errcode")
    private int mErrorCode = -1;

    @Override
    @JSONField(name = "errcode")
    public int getErrorCode() {
        return this.mErrorCode;
    }

    @Override
    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }
}
