package com.huawei.ailife.service.kit.params;

import java.util.HashMap;

/**
 * Binding parameters of DeviceAddManager.startDeviceBind, sent to the service as a JSON object
 * with the keys the caller puts in.
 */
public class BindParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
