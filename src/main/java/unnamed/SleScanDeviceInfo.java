/*
 * Holds a scanned device's name, MAC, BLE MAC and an info string through plain getters and
 * setters.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;

/**
 * SleScanDeviceInfoEntity
 */
public class SleScanDeviceInfo {
    public String mDeviceName;

    public String mMac;

    public String mBleMac;

    public String mInfo;

    public SleScanDeviceInfo() {
    }

    public String getBleMac() {
        return mBleMac;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getMac() {
        return mMac;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setBleMac(String bleMac) {
        mBleMac = bleMac;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    @Override
    public String toString() {
        // Only the name and the two MACs appear, each passed through FuzzLogUtil rather than
        // printed raw; mInfo is left out entirely.
        return "SleScanDeviceInfoEntity{"
                + "mDeviceName=" + FuzzLogUtil.fuzzyName(mDeviceName)
                + ", mMac=" + FuzzLogUtil.fuzzyMac(mMac)
                + ", mBleMac=" + FuzzLogUtil.fuzzyMac(mBleMac)
                + '}';
    }

    public SleScanDeviceInfo(int i) {
    }
}
