/*
 * Sends a caller-supplied SPEKE request body over CoAP and wraps each reply in a
 * CoapSpekeEntityModel. The URI is /SPEKE by default. Calling setUriSpekeVersionTwo before the
 * request is built switches it to /SPEKE/v2. The timeout uses the 1500 ms retransmit interval.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSpekeEntityModel;

public class CoapSpekeBuilder extends BaseBuilder {
    public static final int SPEKE_REQUEST_RETRANSPORT_INTERVAL = 1500;

    public static final int SPEKE_REQUEST_RETRANSPORT_INTERVAL_OVERSEA = 3000;

    public static final int SPEKE_REQUEST_RETRANSPORT_COUNT = 5;

    private static final String TAG = CoapSpekeBuilder.class.getSimpleName();

    private static final long serialVersionUID = 8642546981517524349L;

    private static final String SPEKE_URL = "/SPEKE";

    private static final String SPEKE_V2_URL = "/SPEKE/v2";

    private String mRequestBody = "";

    /**
     * A null body is stored as "", so makeRequestStream never returns null.
     */
    public CoapSpekeBuilder(String requestBody) {
        defaultTimeout = SPEKE_REQUEST_RETRANSPORT_INTERVAL;
        // 默认不带版本号的uri
        uri = SPEKE_URL;
        if (requestBody != null) {
            mRequestBody = requestBody;
        }
    }

    @Override
    public String makeRequestStream() {
        return mRequestBody;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String message) {
        return new CoapSpekeEntityModel(message);
    }

    public void setUriSpekeVersionTwo() {
        uri = SPEKE_V2_URL;
    }

}
