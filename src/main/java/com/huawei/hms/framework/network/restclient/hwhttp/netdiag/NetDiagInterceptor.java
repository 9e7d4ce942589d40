/*
 * Wraps each request in a network-diagnosis monitor keyed by this interceptor's random id. The
 * monitor starts before the chain proceeds and stops in finally, so every started monitor is
 * stopped.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.netdiag;

import com.huawei.hms.framework.netdiag.NetDiagnosisManager;
import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.plugin.PluginInterceptor;

import java.io.IOException;
import java.util.UUID;

public class NetDiagInterceptor implements PluginInterceptor {

    public String uuid = "unset";

    public NetDiagInterceptor() {
        // One id per instance, reused by every request this interceptor handles.
        this.uuid = UUID.randomUUID().toString();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        boolean isConnected = true;
        try {
            NetDiagnosisManager.getInstance().startNetDiagnosisMonitor(uuid, System.currentTimeMillis());
            return chain.proceed(chain.request());
        } catch (IOException ioException) {
            // Only an IOException marks the call as not connected; a runtime exception still
            // reports true when the monitor stops.
            isConnected = false;
            throw ioException;
        } finally {
            NetDiagnosisManager.getInstance().stopNetDiagnosisMonitor(uuid, isConnected);
        }
    }

    @Override
    public String pluginName() {
        return NetDiagInterceptor.class.getSimpleName();
    }
}
