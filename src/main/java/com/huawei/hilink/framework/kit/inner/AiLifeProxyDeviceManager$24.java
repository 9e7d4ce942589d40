/*
 * Adapts an ICommCallback reply into a MemberInfoEntity: the JSON result is parsed with JsonUtil
 * and handed to the caller's BaseCallback along with the error code and message.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.MemberInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$24 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$24(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The key is ignored, and parsing happens whatever errCode is. A failed call therefore
        // still delivers parseObject's output for its result string.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(result, MemberInfoEntity.class));
    }
}
