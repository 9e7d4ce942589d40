package com.huawei.hms.nearby.common;

import com.huawei.hms.nearby.message.BaseRequest;

/**
 * Request for the Intent that binds the Nearby service, naming the SDK version that asks.
 */
public class StubServiceRequest extends BaseRequest {
    private final int kitSdkVersion;

    public StubServiceRequest(int kitSdkVersion) {
        this.kitSdkVersion = kitSdkVersion;
    }
}
