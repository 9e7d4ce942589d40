/*
 * Network interceptor that makes each authenticated request carry a current account token, a trace
 * id and the shared header set from HeaderProvider. Before a request is sent, attachAuthHeaders
 * initializes or refreshes the token through AuthManager and checks that the feature is enabled;
 * if not, it throws IOException to abort the request. A counter of in-flight requests asks
 * PowerUtil for network access on the first request and releases it after the last. A 401 reply
 * triggers a token refresh, after which the request is failed with IOException instead of being
 * returned.
 */
package com.huawei.wisefunction.network;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.network.auth.AuthManager;
import com.huawei.wisefunction.network.auth.BaseAuthCallback;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BroadcastRegistry;

public class HeaderInterceptor implements Interceptor {
    // HTTP CODE - UNAUTHORIZED
    public static final int UNAUTHORIZED_CODE = 401;

    /**
     * Turns the AuthManager callback into a boolean. A successful update also stores the new uid
     * and token in HeaderProvider, which restarts its timeout clock.
     */
    public static class TokenUpdateListener extends BaseAuthCallback {
        public final AtomicBoolean success;

        public TokenUpdateListener(AtomicBoolean success) {
            this.success = success;
        }

        @Override
        public void onFail(int code, String message) {
            Logger.warn("FGC_TAG", "fail to update");
            super.onFail(code, message);
            this.success.set(false);
        }

        @Override
        public void onSuccess(String uid, String accessToken) {
            Logger.info("FGC_TAG", "success to update");
            HeaderProvider.getInstance().updateToken(uid, accessToken);
            this.success.set(true);
        }
    }

    /**
     * Counts requests currently inside proceed across all threads that share this interceptor; it
     * is used only to pair applyNetworkForSelf with cancelNetworkForSelf.
     */
    public final AtomicInteger activeRequests = new AtomicInteger(0);

    /**
     * Returns whatever the listener has set by the time updateToken returns; if the callback has
     * not run by then, the flag is still false.
     */
    public final boolean refreshTokenSync() {
        final AtomicBoolean success = new AtomicBoolean(false);
        AuthManager.getInstance().updateToken(new TokenUpdateListener(success));
        return success.get();
    }

    /**
     * withTraceId is true when the incoming request already carries a trace id, and in that case
     * the existing id is kept. Every failure here throws before intercept increments
     * activeRequests, so the power counter stays balanced.
     */
    public final void attachAuthHeaders(Request.Builder builder, boolean withTraceId) throws IOException {
        if (!(HeaderProvider.getInstance().isTokenValid())) {
            AuthManager.getInstance().initToken();
            if (!(HeaderProvider.getInstance().isTokenValid())) {
                Logger.error("FGC_TAG", "fail to init hwId token");
                throw new IOException("fail to init hwId token");
            }
        } else {
            if (HeaderProvider.getInstance().isTokenTimeout()) {
                if (!refreshTokenSync()) {
                    Logger.error("FGC_TAG", "fail to update hwId token");
                    throw new IOException("fail to update hwId token");
                }
            }
        }
        if (!SafeHiLinkInterface.getInstance().isFGCEnable()) {
            Application application = AndroidUtil.getApplication();
            Intent intent = new Intent("com.huawei.fgc.action.FGC_DISABLED");
            BroadcastRegistry.getInstance(application).sendBroadcast(intent);
            Logger.error("FGC_TAG", "fgc not enabled");
            throw new IOException("fgc not enabled");
        }
        if (!withTraceId) {
            final String traceId = NetConstants.HEADER_TRACE_ID_PREFIX + UUID.randomUUID().toString();
            Logger.info("FGC_TAG", "device call cloud traceId#" + traceId);
            builder.removeHeader(NetConstants.HEADER_X_TRACE_ID);
            builder.addHeader(NetConstants.HEADER_X_TRACE_ID, traceId);
        }
        // The provider keys are removed from the builder first, so each header ends up with a
        // single value from HeaderProvider instead of a duplicate.
        removeHeader(builder::removeHeader);
        addHeader(builder::addHeader);
    }

    public void addHeader(HeaderProvider.Visitor visitor) {
        HeaderProvider.getInstance().foreachHeader(visitor);
    }

    public void removeHeader(HeaderProvider.Remove remove) {
        HeaderProvider.getInstance().foreachHeaderRemove(remove);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        attachAuthHeaders(builder, !TextUtils.isEmpty(request.getHeaders().get(NetConstants.HEADER_X_TRACE_ID)));
        // Only the change from 0 to 1 requests network access. Only the change from 1 to 0, in the
        // finally block, releases it, even when proceed throws. Two overlapping requests therefore
        // cause exactly one apply and one cancel.
        if (activeRequests.incrementAndGet() == 1) {
            PowerUtil.getInstance().applyNetworkForSelf();
        }
        Response response;
        try {
            response = chain.proceed(builder.build());
        } finally {
            if (activeRequests.decrementAndGet() == 0) {
                PowerUtil.getInstance().cancelNetworkForSelf();
            }
        }
        Logger.info("FGC_TAG", "response code#" + response.getCode());
        // When the refresh succeeds, the 401 response is dropped and an IOException is thrown, so
        // the request fails and can be repeated with the new token. When the refresh fails, the
        // 401 response is returned unchanged.
        if (response.getCode() == UNAUTHORIZED_CODE) {
            if (refreshTokenSync()) {
                Logger.warn("FGC_TAG", "success to update token, then retry");
                throw new IOException("success to update token, then retry");
            }
        }
        return response;
    }
}
