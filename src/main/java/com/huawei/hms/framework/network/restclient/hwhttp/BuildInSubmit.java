/*
 * Runs one HTTP or WebSocket call, either on the caller's thread via execute or on the request
 * thread pool via enqueue, by building an interceptor list and passing the request down a
 * RealInterceptorChain. Each instance runs at most once, guarded by the executed flag, while clone
 * gives a fresh instance for the same client, request and socket. An AsyncTimeout set to the
 * request's call timeout calls cancel when it fires. Cancellation and isCanceled both go through
 * the per-call RetryInterceptor. The metrics of its last task are copied onto the request's extra
 * info on success and on failure.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.cache.CacheInterceptor;
import com.huawei.hms.framework.network.restclient.hianalytics.BaseRequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hianalytics.RCEventListener;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.netdiag.NetDiagInterceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.okhttp.MultiHostChangeInterceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.route.RouteInterceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.timeout.AsyncTimeout;
import com.huawei.hms.framework.network.restclient.websocket.WebSocket;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public class BuildInSubmit implements Submit {
    public static final String TAG = "BuildInSubmit";

    public HttpClient client;

    public Request request;

    public WebSocket webSocket;

    public RCEventListener rcEventListener;

    /**
     * Created once per call and placed in the chain. Its current RequestTask supplies the
     * finished-request metrics, and it carries the cancel state.
     */
    public RetryInterceptor retryInterceptor;

    /**
     * Set by execute or enqueue, and never cleared, so a second start on the same instance throws
     * IllegalStateException.
     */
    @GuardedBy("this")
    public boolean executed;

    public final AsyncTimeout asyncTimeout;

    public BuildInSubmit(HttpClient client, Request request, WebSocket webSocket) {
        this.client = client;
        this.request = request;
        this.webSocket = webSocket;
        rcEventListener = client.getEventListenerFactory().create(this);
        retryInterceptor = new RetryInterceptor();
        // When the timer fires, the call is canceled through cancel, the same path a user cancel
        // takes.
        asyncTimeout = new AsyncTimeout() {
            @Override
            public void timedOut() {
                BuildInSubmit.this.cancel();
            }
        };
        // Only the duration is set here; enter is called later in execute and in AsyncSubmit.run.
        asyncTimeout.timeout(request.getCallTimeout(), TimeUnit.MILLISECONDS);
    }

    private Response getResponseWithInterceptorChain() throws IOException {
        // Without TLS setup on the client the call fails at once, before any listener event.
        if (this.client.getTrustManager() == null || this.client.getSslSocketFactory() == null) {
            throw new IOException("The trustManager or sslSocketFactory of httpClient is null");
        }
        rcEventListener.acquireRequestStart();
        Request request = request();
        rcEventListener.acquireRequestEnd(request);

        // A cancel that arrives before the chain is built stops the call here.
        if (isCanceled()) {
            throw new IOException("Canceled");
        }
        // Order matters: application interceptors first, then retry, which makes a new RequestTask
        // per attempt. Only calls without a WebSocket get the cache, route, multi-host and
        // optional net-diagnosis interceptors. Network interceptors come below those, and
        // CallServerInterceptor is last.
        List<Interceptor> interceptors = new ArrayList<>(client.getInterceptors());
        interceptors.add(retryInterceptor);
        if (webSocket == null) {
            interceptors.add(new CacheInterceptor(client.getCache()));
            interceptors.add(new RouteInterceptor());
            interceptors.add(new MultiHostChangeInterceptor());
            if (HttpClientGlobalInstance.getInstance().isNetDiagnosisSdkLoaded()) {
                interceptors.add(new NetDiagInterceptor());
            }
        }
        interceptors.addAll(client.getNetworkInterceptors());
        interceptors.add(new CallServerInterceptor(webSocket));
        RealInterceptorChain chain =
            new RealInterceptorChain(client, request, interceptors, rcEventListener, 0, null);
        Response response;
        try {
            response = chain.proceed(request);
            // Attaches the response to the metrics of the last attempt's task and stores them on
            // the request.
            RequestFinishedInfo requestFinishedInfo = retryInterceptor.getRequestTask().getRequestFinishedInfo();
            if (requestFinishedInfo instanceof BaseRequestFinishedInfo) {
                ((BaseRequestFinishedInfo) requestFinishedInfo).setResponse(response);
            }
            this.request.getRequestExtraInfo().setRequestFinishedInfo(requestFinishedInfo);
            return response;
        } catch (Exception e) {
            // The task is null when the failure came before the retry interceptor ran, for example
            // in an application interceptor; then no metrics are stored.
            if (retryInterceptor.getRequestTask() != null) {
                RequestFinishedInfo requestFinishedInfo = retryInterceptor.getRequestTask().getRequestFinishedInfo();
                if (requestFinishedInfo instanceof BaseRequestFinishedInfo) {
                    ((BaseRequestFinishedInfo) requestFinishedInfo).setException(e);
                }
                this.request.getRequestExtraInfo().setRequestFinishedInfo(requestFinishedInfo);
            }
            throw e;
        }
    }

    /**
     * Non-IOExceptions are wrapped with the original as cause and reported to analytics, while
     * IOExceptions pass through as they are, so callers only ever see an IOException.
     */
    private IOException packageThrowable(Throwable throwable) {
        IOException ioException = null;
        if (!(throwable instanceof IOException)) {
            ioException = new IOException(throwable.getMessage(), throwable);
            HianalyticsHelper.getInstance().reportException(throwable, "networkkit_catched_exception");
        } else {
            ioException = (IOException) throwable;
        }
        return ioException;
    }

    @Override
    public void cancel() {
        // Marks the listener and the retry interceptor canceled. The latter also cancels its
        // current task if there is one.
        rcEventListener.cancel();
        retryInterceptor.cancel();
    }

    @Override
    public Submit clone() {
        // The copy is not yet executed and has its own listener, retry interceptor and timeout.
        return new BuildInSubmit(client, request, webSocket);
    }

    @Override
    public void enqueue(Callback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        // callStart fires before the null check, so a null callback still yields a start event and
        // leaves the call marked executed.
        rcEventListener.callStart();
        if (responseCallback == null) {
            throw new NullPointerException("ResultCallback cannot be null");
        }
        // The work runs on a pool thread, and results come back only through the callback.
        RequestThreadPoolManager.getInstance().execute(new AsyncSubmit(responseCallback));
    }

    @Override
    public Response execute() throws IOException {
        Response response;
        // The whole exchange runs while this object's lock is held, so isExecuted called from
        // another thread waits until it ends.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            } else {
                executed = true;
            }
            asyncTimeout.enter();
            rcEventListener.callStart();
            try {
                response = getResponseWithInterceptorChain();
                rcEventListener.callEnd(response);
            } catch (Throwable e) {
                // Any failure becomes an IOException. If the timer had fired, it becomes an
                // InterruptedIOException "timeout" with the original as cause.
                IOException ioException = packageThrowable(e);
                ioException = timeoutExit(ioException);
                rcEventListener.callFailed(ioException);
                throw ioException;
            }
            // Reached only on success; the failure path already stopped the timer inside
            // timeoutExit.
            asyncTimeout.exit();
        }
        return response;
    }

    @Override
    public boolean isCanceled() {
        return retryInterceptor.isCanceled();
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public Request request() {
        return request;
    }

    @Nullable
    public IOException timeoutExit(@Nullable IOException cause) {
        if (!asyncTimeout.exit()) {
            return cause;
        }

        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /**
     * The Runnable that enqueue posts to the request thread pool. It reports through onResponse or
     * onFailure, never both.
     */
    public class AsyncSubmit implements Runnable {
        public Callback callback;

        public AsyncSubmit(Callback callback) {
            this.callback = callback;
        }

        public Submit get() {
            return BuildInSubmit.this;
        }

        @Override
        public void run() {
            asyncTimeout.enter();
            Response response = null;
            boolean responseCallbackSuccess = false;
            try {
                response = getResponseWithInterceptorChain();
                // A cancel during the exchange discards even a good response: it is closed in the
                // catch block and reported to onFailure.
                if (isCanceled()) {
                    throw new IOException("Canceled");
                }
                // Set before onResponse, so an exception from the callback itself is only logged,
                // and callEnd and the timer exit are skipped for it.
                responseCallbackSuccess = true;
                callback.onResponse(get(), response);
                rcEventListener.callEnd(response);
                asyncTimeout.exit();
            } catch (Throwable e) {
                IOException ioException = packageThrowable(e);
                ioException = timeoutExit(ioException);
                // Closes the response whenever one was obtained before the exception, including
                // when onResponse threw.
                if (response != null) {
                    try {
                        response.close();
                    } catch (IOException ignore) {
                        Logger.w(TAG, "close response catch IOException", ioException);
                    }
                }
                if (responseCallbackSuccess) {
                    Logger.w(TAG, "catch Exception", ioException);
                } else {
                    callback.onFailure(get(), ioException);
                    rcEventListener.callFailed(ioException);
                }
            }
        }
    }
}
