/*
 * Acts as the binder-side ICommCallback stub for a share-code request. It parses the reply JSON
 * into a ShareCodeEntity and passes it, with the error code and message, to the caller's
 * BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.share.ShareCodeEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class ShareCodeResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public ShareCodeResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The key is dropped and errCode is not checked before parsing, so failed replies are also
        // parsed. The caller should read errCode before trusting the entity.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(result, ShareCodeEntity.class));
    }
}
