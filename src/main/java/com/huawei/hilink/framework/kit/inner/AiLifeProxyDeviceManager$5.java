/*
 * Relays a cross-process ICommCallback reply to a BaseCallback, passing the error code, message
 * and data string along untouched.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class AiLifeProxyDeviceManager$5 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$5(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // The first argument is ignored. Data is delivered as-is, with no branch on errorCode.
        this.baseCallback.onResult(errorCode, message, data);
    }
}
