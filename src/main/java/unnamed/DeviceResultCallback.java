/*
 * Adapts a BaseCallback to a LocationReporter: every result is cast to String and passed to
 * LocationReporter.sendResultMessage with 1003 and 3, while code and resultCode are dropped.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class DeviceResultCallback implements BaseCallback {
    public final LocationReporter target;
    public DeviceResultCallback(LocationReporter reporter) {
        target = reporter;
    }

    public void onStringResult(int code, String resultCode, String deviceIdList) {
        LocationReporter.sendResultMessage(target, 1003, 3, deviceIdList);
    }

    @Override
    public void onResult(int code, String resultCode, Object result) {
        // A non-String result throws ClassCastException; null passes through.
        onStringResult(code, resultCode, (String) result);
    }

}
