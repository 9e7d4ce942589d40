/*
 * Handles the reply to a CoAP device scan. A discovery model is parsed into an AddDeviceInfo
 * through the scanner's deviceStore and a success statistic is reported. The device then goes to
 * the scanner's notifySingleDevice only when it passes the filters. Any other reply is logged and
 * reported as a failure.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

public class CoapScanCallback implements EntityModelCallback {
    public final DeviceScanner service;

    public CoapScanCallback(DeviceScanner deviceScanner) {
        this.service = deviceScanner;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        Log.info(true, DeviceScanner.LOG_TAG, "startScanDeviceCoap: onResponse");
        // The same number is reported on both paths, paired with 0 on success and -1 on failure.
        Long msgNo = 1001L;
        // A null model also fails this instanceof test and takes the failure branch.
        if (model instanceof CoapDiscoverDeviceEntityModel) {
            CoapDiscoverDeviceEntityModel coapModel = (CoapDiscoverDeviceEntityModel) model;
            coapModel.toString();
            AddDeviceInfo info = this.service.deviceStore.parseCoapDevice(coapModel);
            StatisticsReporter.reportObjects(new Object[]{Boolean.FALSE, DeviceScanner.LOG_TAG, "msgno=", msgNo, "| ScanDeviceCoap success "});
            StatisticsReporter.reportLongPair(1001L, 0L);
            String deviceId = info.getDeviceId();
            // Bridge case: the type id is "001" and the CoAP IP text starts with "isBridge"; such
            // a device is offered even when it has a device id.
            boolean isBridge = "001".equals(info.getDeviceTypeId()) && !TextUtils.isEmpty(info.getCoapIp()) && info.getCoapIp().startsWith("isBridge");
            if (TextUtils.isEmpty(deviceId) || isBridge) {
                // Devices without a name or serial number are dropped without a log. Of the rest,
                // only those where isHealthEco is true and isPadUnsupported is false are held back
                // and logged.
                if (!(info.getDeviceTypeName() == null || info.getDeviceSn() == null)) {
                    if (!DeviceScanHelper.isHealthEco(deviceId) || DeviceScanHelper.isPadUnsupported(deviceId)) {
                        this.service.notifySingleDevice(info);
                    } else {
                        Log.warn(true, DeviceScanner.LOG_TAG, "is health device ", CommonLibUtil.fuzzyData(deviceId));
                    }
                }
            } else {
                // A non-bridge device with a non-empty id is only logged here, with its id fuzzed.
                Log.warn(true, DeviceScanner.LOG_TAG, "startScanDeviceCoap: device has been registered, deviceId is ", CommonLibUtil.fuzzyData(deviceId), "prodId is ", info.getProductId());
            }
        } else {
            Log.warn(true, DeviceScanner.LOG_TAG, "startScanDeviceCoap: response is null");
            StatisticsReporter.reportObjectsSecondary(new Object[]{Boolean.FALSE, DeviceScanner.LOG_TAG, -99, "msgno=", msgNo, "| response is null ScanDeviceCoap failed "});
            StatisticsReporter.reportLongPair(1001L, -1L);
        }
    }
}
