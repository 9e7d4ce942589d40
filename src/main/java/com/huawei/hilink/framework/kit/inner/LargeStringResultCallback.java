/*
 * Relays a LargeClientCallback reply to the caller's BaseCallback as the raw result string. It is
 * used where the caller wants the text itself rather than a parsed entity.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;

class LargeStringResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public LargeStringResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // The result is passed on as it arrives, with no parsing and no check of errCode.
        this.callback.onResult(errCode, errMsg, result);
    }
}
