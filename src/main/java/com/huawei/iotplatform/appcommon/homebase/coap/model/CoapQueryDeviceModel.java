/*
 * Wraps a raw response body string; a null constructor argument leaves the empty default, so the
 * getter returns "" for it.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

public class CoapQueryDeviceModel extends BaseEntityModel {
    private static final long serialVersionUID = -6398985763741667037L;
    private String mResponseBody = "";

    public CoapQueryDeviceModel(String responseBody) {
        if (responseBody != null) {
            this.mResponseBody = responseBody;
        }
    }

    public String getResponseBody() {
        return this.mResponseBody;
    }
}
