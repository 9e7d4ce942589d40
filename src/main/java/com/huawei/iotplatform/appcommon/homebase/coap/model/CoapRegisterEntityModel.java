/*
 * Wraps a raw response body string; a null constructor argument leaves the empty default, so the
 * getter returns "" rather than null.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

public class CoapRegisterEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = -1520377496544827011L;
    private String mResponseBody = "";

    public CoapRegisterEntityModel(String responseBody) {
        if (responseBody != null) {
            this.mResponseBody = responseBody;
        }
    }

    public String getResponseBody() {
        return this.mResponseBody;
    }
}
