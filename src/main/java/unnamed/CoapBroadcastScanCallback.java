/*
 * Handles the response to a broadcast CoAP scan. A response that is a
 * CoapDiscoverDeviceEntityModel is converted into an AddDeviceInfo by the scanner's deviceStore.
 * The result is handed to the scanner's notifySingleDevice only when it has no device id and both
 * its type name and serial number are non-null. Responses that already carry a device id are
 * logged with the id fuzzed and then dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

public class CoapBroadcastScanCallback implements EntityModelCallback {
    /**
     * Supplies both the deviceStore used to parse responses and the notifySingleDevice target for
     * accepted devices.
     */
    public final DeviceScanner scanner;

    public CoapBroadcastScanCallback(DeviceScanner deviceScanner) {
        this.scanner = deviceScanner;
    }

    @Override
    public void onResponse(BaseEntityModel baseEntityModel) {
        Log.info(true, DeviceScanner.LOG_TAG, new Object[]{"startScanBroadCastCoap: onResponse"});
        // A null response fails instanceof too, so it is logged here and ignored.
        if (!(baseEntityModel instanceof CoapDiscoverDeviceEntityModel)) {
            Log.warn(true, DeviceScanner.LOG_TAG, new Object[]{"startScanBroadCastCoap: response is null"});
            return;
        }
        CoapDiscoverDeviceEntityModel coapDiscoverDeviceEntityModel = (CoapDiscoverDeviceEntityModel) baseEntityModel;
        String logTag = DeviceScanner.LOG_TAG;
        coapDiscoverDeviceEntityModel.toString();
        AddDeviceInfo covertDiscoverDeviceEntityModelToAddDeviceInfo = this.scanner.deviceStore.parseCoapDevice(coapDiscoverDeviceEntityModel);
        String deviceId = covertDiscoverDeviceEntityModelToAddDeviceInfo.getDeviceId();
        // A non-empty id marks the device as already registered, so it is not reported.
        if (!TextUtils.isEmpty(deviceId)) {
            Log.warn(true, logTag, new Object[]{"startScanBroadCastCoap: device has been registered, deviceId is ", CommonLibUtil.fuzzyData(deviceId)});
        } else if (covertDiscoverDeviceEntityModelToAddDeviceInfo.getDeviceTypeName() == null || covertDiscoverDeviceEntityModelToAddDeviceInfo.getDeviceSn() == null) {
        } else {
            this.scanner.notifySingleDevice(covertDiscoverDeviceEntityModelToAddDeviceInfo);
        }
    }
}
