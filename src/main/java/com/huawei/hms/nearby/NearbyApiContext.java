package com.huawei.hms.nearby;

/**
 * API key an app sets in code for the Nearby service; when none is set the key of
 * agconnect-services.json is used.
 */
public final class NearbyApiContext {
    private static final NearbyApiContext INSTANCE = new NearbyApiContext();

    private volatile String apiKey;

    private NearbyApiContext() {
    }

    public static NearbyApiContext getInstance() {
        return INSTANCE;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
