/*
 * Carries one advertise-channel result: an error code, the service name, a response body string
 * and an optional raw payload.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class AdvBleEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = 7755055581748007756L;

    private String mResponseBody = "";

    private String mService = "";

    private byte[] mPayload;

    /**
     * A null service or body leaves the empty-string default in place, so these getters never
     * return null; errorCode is the inherited field.
     */
    public AdvBleEntityModel(int errorCode, String service, String body) {
        this.errorCode = errorCode;
        if (service != null) {
            this.mService = service;
        }
        if (body != null) {
            this.mResponseBody = body;
        }
    }

    /**
     * Returns a copy so callers cannot change the stored array; when no payload has been set, the
     * CompatUtil.emptyByte() value is returned instead of null.
     */
    public byte[] getPayload() {
        return (mPayload != null) ? mPayload.clone() : CompatUtil.emptyByte();
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    public String getService() {
        return mService;
    }

    /**
     * Keeps the given reference as is, so later changes the caller makes to that array still show
     * through.
     */
    public void setPayload(byte[] payload) {
        mPayload = payload;
    }
}
