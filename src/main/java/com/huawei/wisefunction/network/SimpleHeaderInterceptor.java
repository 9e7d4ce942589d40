package com.huawei.wisefunction.network;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.BuildUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.io.IOException;
import java.util.UUID;

import unnamed.BroadcastRegistry;

/**
 * The type Simple header interceptor.
 */
public class SimpleHeaderInterceptor implements Interceptor {
    /**
     * Adds the trace, device and user headers; broadcasts and fails when FGC is disabled.
     *
     * @param builder    the request builder
     * @param hasTraceId whether the request already carries a trace id
     * @throws IOException when FGC is not enabled
     */
    public final void addFgcHeaders(Request.Builder builder, boolean hasTraceId) throws IOException {
        // When FGC is disabled, a disabled broadcast is sent and the request is aborted with an
        // IOException before any header is added.
        if (!SafeHiLinkInterface.SafeHiLinkHolder.getInstance().isFGCEnable()) {
            Application application = AndroidUtil.getApplication();
            BroadcastRegistry.getInstance(application).sendBroadcast(new Intent("com.huawei.fgc.action.FGC_DISABLED"));
            Logger.error("FGC_TAG", "fgc not enabled");
            throw new IOException("fgc not enabled");
        }

        // A trace id already on the request is kept. Otherwise a new one is made from "fgc-" plus
        // a random UUID.
        if (!hasTraceId) {
            String traceId = "fgc-" + UUID.randomUUID().toString();
            Logger.info("FGC_TAG", "device call cloud traceId#" + traceId);
            // Removing first leaves exactly one x-traceid header, even if an empty one was
            // present.
            builder.removeHeader("x-traceid");
            builder.addHeader("x-traceid", traceId);
        }

        // The device id header is always replaced. A null or empty UDID is sent as "device".
        builder.removeHeader("x-deviceid");
        String udid = BuildUtil.getUDID();
        builder.addHeader("x-deviceid", StringUtils.isNullOrEmpty(udid) ? "device" : udid);

        String uid = HeaderProvider.getInstance().getHeader("x-uid");
        // A blank uid is only logged. The header is still added with the masked value.
        if (StringUtils.isBlank((CharSequence) uid)) {
            Logger.warn("FGC_TAG", "uid is empty.");
        }
        builder.addHeader("x-uid", StringUtils.maskEnds(uid));
    }

    /**
     * Adds the FGC headers and proceeds with the request.
     *
     * @param chain the chain
     * @return the response
     * @throws IOException the io exception
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String traceId = request.getHeaders().get("x-traceid");
        addFgcHeaders(builder, !TextUtils.isEmpty(traceId));
        // Network access for this process is requested before the call and released once the
        // call ends.
        PowerUtil.getInstance().applyNetworkForSelf();
        Response response;
        try {
            response = chain.proceed(builder.build());
        } finally {
            PowerUtil.getInstance().cancelNetworkForSelf();
        }
        return response;
    }
}
