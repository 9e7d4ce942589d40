/*
 * Each call builds a new OkHttp Dispatcher that runs calls on the shared ThreadPoolUtil executor
 * and caps concurrent requests at five; the domainName argument does not affect the result.
 */
package com.huawei.hilink.framework.fa.cloud;

import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import okhttp3.Dispatcher;

public class OkHttpHelper {
    /**
     * TAG
     */
    public static final String TAG = "OkHttpHelper";

    /**
     * 最大并发请求数
     */
    public static final int MAX_REQUESTS = 5;

    /**
     * 获取使用公共线程池的Dispatcher分发器
     *
     * @param domainName 域名
     * @return Dispatcher分发器
     */
    public static Dispatcher getDispatcher(String domainName) {
        Dispatcher dispatcher = new Dispatcher(ThreadPoolUtil.getExecutor());
        // Calls beyond five in flight on this dispatcher wait in its queue until a running call
        // finishes.
        dispatcher.setMaxRequests(MAX_REQUESTS);
        return dispatcher;
    }
}
