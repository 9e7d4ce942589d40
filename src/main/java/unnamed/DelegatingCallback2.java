/*
 * Adapts a BaseCallback result to HomeManager.logPushTokenResult, passing code, message and result
 * through unchanged; the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final /* synthetic */ class DelegatingCallback2 implements BaseCallback {
    public DelegatingCallback2() {}

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int code, String message, Object result) {
        HomeManager.logPushTokenResult(code, message, result);
    }

    public DelegatingCallback2(int i) {}
}
