package com.huawei.ailife.service.kit.params;

import java.util.HashMap;

/**
 * Registration parameters of DeviceAddManager.oneKeyRegisterDevice, sent to the service as a JSON
 * object with the keys the caller puts in.
 */
public class BleBindParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
