package unnamed;

import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Reports the product of a device added over BLE (its product and sub-product ids, as the device
 * advertised them) through the connection reporter's product info event.
 */
public class DeviceReporter {
    private static final String TAG = "DeviceReporter";

    public void report(BleAdvDeviceInfoEntity.DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            Log.warn(true, TAG, "report device info is null");
            return;
        }
        DeviceConnectReporter reporter = DeviceConnectReporter.getInstance();
        reporter.setProdId(deviceInfo.getProdId());
        reporter.setSubProdId(deviceInfo.getSubProdId());
        reporter.reportProductInfo();
    }
}
