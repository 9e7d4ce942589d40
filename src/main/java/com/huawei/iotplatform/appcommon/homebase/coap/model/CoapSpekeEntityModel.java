/*
 * Holds one response body string given at construction; a null argument keeps the empty-string
 * default.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

public class CoapSpekeEntityModel extends BaseEntityModel
{
    private static final long serialVersionUID = 1765952145228044184L;

    private String            mResponseBody    = "";

    public CoapSpekeEntityModel(String responseBody)
    {
        if (responseBody != null)
        {
            mResponseBody = responseBody;
        }
    }

    public String getResponseBody()
    {
        return mResponseBody;
    }
}
