/*
 * Rewrites each outgoing request with timeout, ping and retry settings from a RemoteConfigManager
 * before passing it down the interceptor chain. Only when the manager reports enableConfig as true
 * is the request rebuilt; otherwise, or if rebuilding throws, the original request proceeds
 * unchanged.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.remoteconfig;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.RealInterceptorChain;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.plugin.PluginInterceptor;

public class RemoteConfigInterceptor implements PluginInterceptor {
    public static final String TAG = "RemoteConfigInterceptor";

    public RemoteConfigManager remoteConfigManager;

    public RemoteConfigInterceptor(RemoteConfigManager remoteConfigManager) {
        this.remoteConfigManager = remoteConfigManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // The chain must be a RealInterceptorChain; this cast is outside the try, so a mismatch is
        // not caught below.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        try {
            // A missing enableConfig key defaults to false, leaving the request untouched.
            if (remoteConfigManager.getBoolean("enableConfig", false)) {
                // Each lookup falls back to the request's own value, so an absent key keeps it,
                // e.g. readTimeout stays 10000 if only connectTimeout is configured.
                request = request.newBuilder().readTimeout(remoteConfigManager.getInt("readTimeout", request.getReadTimeout()))
                         .connectTimeout(remoteConfigManager.getInt("connectTimeout", request.getConnectTimeout()))
                         .connectionAttemptDelay(remoteConfigManager.getInt("connectionAttemptDelay", request.getConnectionAttemptDelay()))
                         .pingInterval(remoteConfigManager.getInt("pingInterval", request.getPingInterval()))
                         .retryTimeOnConnectionFailure(remoteConfigManager.getInt("retryTimeOnConnectionFailure", request.getRetryTimeOnConnectionFailure()))
                         .writeTimeout(remoteConfigManager.getInt("writeTimeout", request.getWriteTimeout())).build();
            }
        } catch (IllegalArgumentException e) {
            // The request is reassigned only after build succeeds, so on any exception the
            // unmodified request is sent.
            Logger.w(TAG, "RemoteConfigInterceptor catch IllegalArgumentException", e);
        } catch (Exception unknownException) {
            Logger.w(TAG, "RemoteConfigInterceptor catch unknownException", unknownException);
        }
        return realChain.proceed(request);
    }

    @Override
    public String pluginName() {
        // Resolves to "RemoteConfigInterceptor".
        return RemoteConfigInterceptor.class.getSimpleName();
    }
}
