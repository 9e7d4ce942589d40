/*
 * Forwards each result code, message and payload to HiplayManager.refreshDataOnSuccess; the int
 * constructor ignores its argument.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class HiplayCallback implements BaseCallback {
    public HiplayCallback() {
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int i, String str, Object obj) {
        // The payload must be a String or null; any other type throws ClassCastException here.
        HiplayManager.refreshDataOnSuccess(i, str, (String) obj);
    }

    public HiplayCallback(int i) {
    }
}
