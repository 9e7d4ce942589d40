/*
 * Routes third-party bind queries to the CallbackExecutor singleton, choosing the executor method
 * by how many ids are given: none, one or two.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import unnamed.CallbackExecutor;

public class ThirdMgrOpenApi {

    /**
     * One key, userId, goes through executeWithKey.
     */
    public static void getThirdAccountBindInfo(String userId, BaseCallback<Object> callback) {
        CallbackExecutor.getInstance().executeWithKey(userId, callback);
    }

    /**
     * Both ids go through executeWithKeyPair, with userId first.
     */
    public static void getThirdDeviceBindState(String userId, String htDeviceId, BaseCallback<Object> callback) {
        CallbackExecutor.getInstance().executeWithKeyPair(userId, htDeviceId, callback);
    }

    public static void getThirdPartyInfo(BaseCallback<Object> callback) {
        CallbackExecutor.getInstance().execute(callback);
    }
}
