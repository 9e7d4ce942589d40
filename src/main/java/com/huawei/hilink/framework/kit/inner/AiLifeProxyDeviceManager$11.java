/*
 * Converts an ICommCallback reply into a RuleInfoEntity parsed by JsonUtil and passes it, with
 * errCode and errMsg, to the caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$11 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$11(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // There is no errCode check here, so the result string is parsed on every reply, failed
        // ones included. The key argument is ignored, so callers cannot tell replies apart by it.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(result, RuleInfoEntity.class));
    }
}
