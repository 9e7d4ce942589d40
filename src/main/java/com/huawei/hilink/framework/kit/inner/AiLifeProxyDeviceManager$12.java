/*
 * Turns an ICommCallback reply into rule information through RuleParseUtil.parseStringToRuleInfo
 * and forwards it, with the error code and message, to the caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.utils.RuleParseUtil;

class AiLifeProxyDeviceManager$12 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$12(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The parse runs for success and failure alike, and the key is not forwarded. Only errCode
        // tells the caller whether the parsed value can be relied on.
        this.callback.onResult(errCode, errMsg, RuleParseUtil.parseStringToRuleInfo(result));
    }
}
