package com.huawei.ailife.service.kit.result;

import java.util.HashMap;

/**
 * A device found by DeviceAddManager.startDeviceScan, holding the fields of the service's JSON
 * report.
 */
public class DiscoveredDevice extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
