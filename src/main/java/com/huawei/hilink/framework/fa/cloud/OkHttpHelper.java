package com.huawei.hilink.framework.fa.cloud;

import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import h.t;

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
    public static t getDispatcher(String domainName) {
        // Requests run on the shared thread pool instead of one pool per dispatcher. The domain
        // name argument is not used.
        t dispatcher = new t(ThreadPoolUtil.getExecutor());
        // Caps concurrent requests at MAX_REQUESTS, which is 5.
        dispatcher.a(MAX_REQUESTS);
        return dispatcher;
    }
}
