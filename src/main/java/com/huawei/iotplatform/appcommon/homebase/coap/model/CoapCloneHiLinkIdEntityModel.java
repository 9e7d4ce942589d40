/*
 * Wraps a raw response body string; the constructor keeps the empty default when given null, so
 * the getter returns "" rather than null.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

public class CoapCloneHiLinkIdEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = 3222819737565480850L;
    private String mResponseBody = "";

    public CoapCloneHiLinkIdEntityModel(String responseBody) {
        if (responseBody != null) {
            this.mResponseBody = responseBody;
        }
    }

    public String getResponseBody() {
        return this.mResponseBody;
    }
}
