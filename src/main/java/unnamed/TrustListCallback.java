package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class TrustListCallback implements BaseCallback {
    public final DeviceAddManager owner;

    public TrustListCallback(DeviceAddManager softApPairingHelper) {
        this.owner = softApPairingHelper;
    }

    @Override
    public void onResult(int errCode, String errMsg, Object result) {
        // result must be a Boolean or null, otherwise the cast throws. Its value is never read
        // afterwards.
        onPreloadResult(errCode, errMsg, (Boolean) result);
    }

    public void onPreloadResult(int errCode, String errMsg, Boolean result) {
        Log.warn(true, DeviceAddManager.getTag(), "preloadTrustList errCode:", Integer.valueOf(errCode));
        // Only the error code decides readiness: 0 sets deviceReady true, and any other code sets
        // it false.
        owner.deviceReady = errCode == 0;
    }
}
