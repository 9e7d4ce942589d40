package com.huawei.hms.nearby.discovery;

/**
 * App callback of a scan: an endpoint was found or lost.
 */
public abstract class ScanEndpointCallback {
    public abstract void onFound(String endpointId, ScanEndpointInfo scanEndpointInfo);

    public abstract void onLost(String endpointId);
}
