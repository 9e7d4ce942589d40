package com.huawei.iotplatform.appcommon.deviceadd.logic;

/**
 * The result of a LAN network configuration, as the device-add logic hands it on: the kit's entity
 * under the logic package's name.
 */
public class NetworkConfigResult extends com.huawei.hilink.framework.kit.entity.deviceadd.NetworkConfigResult {
    public NetworkConfigResult() {
        super();
    }

    public NetworkConfigResult(String ipAddress, boolean broadcastEnable) {
        super(ipAddress, broadcastEnable);
    }
}
