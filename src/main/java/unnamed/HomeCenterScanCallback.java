/*
 * Handles CoAP discovery responses from a home-center broadcast scan and forwards qualifying
 * devices to the DeviceScanner. Each response is parsed through the scanner's deviceStore. A
 * device reaches notifySingleDevice only if its central capability is 1, it is not already
 * registered, and it has both a serial number and a type name.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

public class HomeCenterScanCallback implements EntityModelCallback
{
    public final DeviceScanner deviceScanner;
    
    public HomeCenterScanCallback(final DeviceScanner localDeviceManager) {
        this.deviceScanner = localDeviceManager;
    }
    
    @Override
    public void onResponse(final BaseEntityModel response) {
        Log.info(true, DeviceScanner.LOG_TAG, new Object[] { "startScanHomeCenterBroadCast: onResponse" });
        // instanceof is false for null, so a null response also stops here with this warning.
        if (!(response instanceof CoapDiscoverDeviceEntityModel)) {
            Log.warn(true, DeviceScanner.LOG_TAG, new Object[] { "startScanHomeCenterBroadCast: response is null" });
            return;
        }
        final CoapDiscoverDeviceEntityModel model = (CoapDiscoverDeviceEntityModel)response;
        final AddDeviceInfo addDeviceInfo = this.deviceScanner.deviceStore.parseCentralCoapDevice(model);
        Log.info(true, DeviceScanner.LOG_TAG, new Object[] { "startScanHomeCenterBroadCast: onResponse device is ", addDeviceInfo.getProductId(), ",centralCapability = ", addDeviceInfo.getCentralCapability() });
        // Only the value 1 continues; any other capability drops the device without a log line.
        if (addDeviceInfo.getCentralCapability() != 1) {
            return;
        }
        final String deviceId = addDeviceInfo.getDeviceId();
        final int cloudDeviceId = model.getCloudDeviceId();
        // A device counts as registered only when it has a non-empty deviceId and the model's
        // cloudDeviceId is 1. Either condition alone lets it through.
        if (!TextUtils.isEmpty(deviceId) && cloudDeviceId == 1) {
            Log.warn(true, DeviceScanner.LOG_TAG, new Object[] { "device has been registered, deviceId is ", CommonLibUtil.fuzzyData(deviceId) });
            return;
        }
        // Devices missing a serial number or a type name are dropped silently.
        if (addDeviceInfo.getDeviceSn() == null || addDeviceInfo.getDeviceTypeName() == null) {
            return;
        }
        this.deviceScanner.notifySingleDevice(addDeviceInfo);
    }
}
