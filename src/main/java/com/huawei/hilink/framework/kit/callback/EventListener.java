/*
 * Adapts the ICommCallback binder stub into a simpler event callback: each onResult forwards only
 * its data and iv to onEvent, dropping sessionId and result.
 */
package com.huawei.hilink.framework.kit.callback;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;

/**
 * 事件监听回调接口
 */
public abstract class EventListener extends ICommCallback.Stub {
    @Override
    public void onResult(String sessionId, int result, String data, String iv) throws RemoteException {
        onEvent(data, iv);
    }

    /**
     * 回调接口
     *
     * @param event 上报信息
     * @param aad 辅助信息
     */
    public abstract void onEvent(String event, String aad);
}
