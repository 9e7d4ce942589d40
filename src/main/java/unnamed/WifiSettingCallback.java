package unnamed;

import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class WifiSettingCallback implements BaseCallback {
    @Override
    public final void onResult(int resultCode, String message, Object resultData) {
        // resultData must be a String or null. Any other type throws ClassCastException before the
        // activity is notified.
        WifiSettingDialogActivity.onNanProfileCallback(resultCode, message, (String) resultData);
    }
}
