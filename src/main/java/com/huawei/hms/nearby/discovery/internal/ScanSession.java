package com.huawei.hms.nearby.discovery.internal;

import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;

/**
 * A running scan, kept so that it can be restarted when the service comes back.
 */
public class ScanSession {
    private final String serviceId;

    private final ScanEndpointCallback callback;

    private final ScanOption option;

    public ScanSession(String serviceId, ScanEndpointCallback callback, ScanOption option) {
        this.serviceId = serviceId;
        this.callback = callback;
        this.option = option;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ScanEndpointCallback getCallback() {
        return callback;
    }

    public ScanOption getOption() {
        return option;
    }
}
