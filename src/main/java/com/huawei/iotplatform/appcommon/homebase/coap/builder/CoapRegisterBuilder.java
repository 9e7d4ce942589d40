/*
 * Builds the CoAP cloud-setup registration request, with a fixed path, a fixed 5000 ms timeout and
 * a body given by the caller. The reply text is wrapped in a CoapRegisterEntityModel.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapRegisterEntityModel;

public class CoapRegisterBuilder extends BaseBuilder
{
    private static final long serialVersionUID = -470269336710519938L;

    private static final String TAG = "CoapRegisterBuilder";

    private static final String PIN_REGISTER_URL = "/CloudSetup/v2";

    private static final int COAP_SECURITY_TIMEOUT = 5;

    private String mRequestBody = "";

    public CoapRegisterBuilder(String body)
    {
        defaultTimeout = 5000L;
        // The path is written as a literal with the same value as PIN_REGISTER_URL.
        uri = "/CloudSetup/v2";

        // A null body keeps the empty-string default, so makeRequestStream never returns null.
        if (body != null) {
            mRequestBody = body;
        }
    }

    @Override
    public String makeRequestStream()
    {
        return mRequestBody;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String responseBody)
    {
        return new CoapRegisterEntityModel(responseBody);
    }
}
