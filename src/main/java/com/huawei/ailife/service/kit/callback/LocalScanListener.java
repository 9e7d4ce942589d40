package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.LocalHiLinkDevice;

import java.util.List;

/**
 * Progress of a local device scan started by DeviceManager.scanLocalDevice.
 */
public interface LocalScanListener {
    void onScanNewDevice(List<LocalHiLinkDevice> devices);

    void onScanFinish();

    void onScanFailed(int errorCode);
}
