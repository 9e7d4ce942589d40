/*
 * Builds a CoAP device query whose body, resource path and timeout are all given by the caller.
 * The response text is wrapped in a CoapQueryDeviceModel.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapQueryDeviceModel;

public class CoapQueryDeviceBuilder extends BaseBuilder
{
    private static final long serialVersionUID = -6335868819142955198L;

    public static final int COAP_SECURITY_TIMEOUT = 5;

    private String mRequestBody = "";

    public CoapQueryDeviceBuilder(String body, String uri, int timeout)
    {
        // A null body leaves the request body as the empty string.
        if (body != null) {
            mRequestBody = body;
        }
        // The timeout argument is in seconds and is stored in milliseconds, so a timeout of 5
        // becomes 5000.
        defaultTimeout = (timeout * 1000);
        this.uri = uri;
    }

    @Override
    public String makeRequestStream()
    {
        return mRequestBody;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String responseBody)
    {
        return new CoapQueryDeviceModel(responseBody);
    }
}
