/*
 * Builds a new OkHttp dispatcher on a shared executor, capped at five concurrent requests per
 * dispatcher.
 */
package com.huawei.hilink.framework.controlcenter.util;

import okhttp3.Dispatcher;

public class OkHttpHelper {
    public static final String TAG = "OkHttpHelper";

    public static final int MAX_REQUESTS = 5;

    public static Dispatcher getDispatcher(String methodName) {
        // The executor comes from the common-library ThreadPoolUtil, not this package's class of
        // the same name.
        Dispatcher dispatcher = new Dispatcher(com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil.getExecutor());
        dispatcher.setMaxRequests(MAX_REQUESTS);
        return dispatcher;
    }
}
