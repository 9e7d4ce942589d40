/*
 * A BaseCallback that passes each result's code, message and payload to
 * HomeManager.logPushTokenResult.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final /* synthetic */ class PushTokenResultLogger implements BaseCallback {
    public PushTokenResultLogger() {}

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int code, String message, Object result) {
        HomeManager.logPushTokenResult(code, message, result);
    }

    public PushTokenResultLogger(int i) {}
}
