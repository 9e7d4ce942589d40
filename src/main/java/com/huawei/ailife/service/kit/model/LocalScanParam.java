package com.huawei.ailife.service.kit.model;

import android.os.Bundle;

/**
 * Parameters of DeviceManager.scanLocalDevice. The keys are the ones the service reads; unset
 * counts and intervals are left out so that the service's defaults apply.
 */
public class LocalScanParam {
    private String mType;

    private String mData;

    private int mScanTimes = -1;

    private int mScanInterval = -1;

    private String mPlugin;

    public void setType(String type) {
        mType = type;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setScanTimes(int scanTimes) {
        mScanTimes = scanTimes;
    }

    public void setScanInterval(int scanInterval) {
        mScanInterval = scanInterval;
    }

    public void setPlugin(String plugin) {
        mPlugin = plugin;
    }

    /**
     * Builds the bundle sent to the service.
     *
     * @return Bundle
     */
    public Bundle createBundleParam() {
        Bundle bundle = new Bundle();
        bundle.putString("type", mType);
        bundle.putString("data", mData);
        if (mScanTimes > 0) {
            bundle.putInt("scan_times", mScanTimes);
        }
        if (mScanInterval > 0) {
            bundle.putInt("scan_interval", mScanInterval);
        }
        bundle.putString("plugin", mPlugin);
        return bundle;
    }
}
