/*
 * Builds the /secClone CoAP request. The caller's body is sent as given, and the reply is wrapped
 * in a CoapCloneHiLinkIdEntityModel; the timeout is longer than the default.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapCloneHiLinkIdEntityModel;

public class CoapCloneHiLinkIdBuilder extends BaseBuilder {
    public static final long SECLONE_TIMEOUT_LONG_NUMBER = 20;

    private static final long serialVersionUID = -2372437447156990215L;

    private static final String TAG = CoapCloneHiLinkIdBuilder.class.getSimpleName();

    private static final String SPEKE_URL = "/secClone";

    private String mRequestBody = "";

    public CoapCloneHiLinkIdBuilder(String body) {
        // 20 × 1000 = 20000 ms instead of 5000; a null body leaves the request body as "".
        defaultTimeout = SECLONE_TIMEOUT_LONG_NUMBER * MILLISECOND;
        uri = SPEKE_URL;
        if (body != null) {
            mRequestBody = body;
        }
    }

    @Override
    public String makeRequestStream() {
        return mRequestBody;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String responseStr) {
        // The raw reply string goes straight to the model constructor, without parseResponseData.
        return new CoapCloneHiLinkIdEntityModel(responseStr);
    }
}
