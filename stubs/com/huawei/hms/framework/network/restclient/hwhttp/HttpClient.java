// Stand-in for the HMS network kit's HttpClient (outside code): runs requests through its
// interceptors and then over OkHttp.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.internal.http.HttpMethod;

public final class HttpClient {
    private static final int DEFAULT_TIMEOUT_MS = 10_000;

    private final List<Interceptor> networkInterceptors;

    private final int readTimeoutMs;

    private final int connectTimeoutMs;

    private final OkHttpClient okHttpClient;

    private final int callTimeoutMs;

    private static final ExecutorService ASYNC_EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient(Builder builder) {
        this.networkInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.networkInterceptors));
        this.readTimeoutMs = builder.readTimeoutMs;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.callTimeoutMs = builder.callTimeoutMs;
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .callTimeout(callTimeoutMs, TimeUnit.MILLISECONDS);
        if (builder.sslSocketFactory != null && builder.trustManager != null) {
            okBuilder.sslSocketFactory(builder.sslSocketFactory, builder.trustManager);
        }
        this.okHttpClient = okBuilder.build();
    }

    public Builder newBuilder() {
        Builder builder = new Builder().readTimeout(readTimeoutMs).connectTimeout(connectTimeoutMs)
                .callTimeout(callTimeoutMs);
        builder.networkInterceptors.addAll(networkInterceptors);
        return builder;
    }

    public Submit newSubmit(Request request) {
        return new RealSubmit(request);
    }

    private Response send(Request request) throws IOException {
        okhttp3.RequestBody body = null;
        RequestBody requestBody = request.getBody();
        if (requestBody != null) {
            String type = requestBody.contentType();
            body = okhttp3.RequestBody.create(requestBody.body(), type == null ? null : MediaType.parse(type));
        } else if (HttpMethod.requiresRequestBody(request.getMethod())) {
            body = okhttp3.RequestBody.create(new byte[0], null);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl())
                .method(request.getMethod(), body);
        for (String[] header : Headers.copyOf(request.getHeaders())) {
            builder.addHeader(header[0], header[1]);
        }
        Call call = okHttpClient.newCall(builder.build());
        try (okhttp3.Response response = call.execute()) {
            List<String[]> headers = new ArrayList<>();
            okhttp3.Headers responseHeaders = response.headers();
            for (int i = 0; i < responseHeaders.size(); i++) {
                headers.add(new String[] {responseHeaders.name(i), responseHeaders.value(i)});
            }
            okhttp3.ResponseBody responseBody = response.body();
            ResponseBody body2 = null;
            if (responseBody != null) {
                MediaType type = responseBody.contentType();
                body2 = new ResponseBody(type == null ? null : type.toString(), responseBody.bytes());
            }
            return new Response(response.code(), response.message(), new Headers(headers), body2);
        }
    }

    private final class RealSubmit implements Submit {
        private final Request request;

        private volatile boolean canceled;

        RealSubmit(Request request) {
            this.request = request;
        }

        @Override
        public Response execute() throws IOException {
            return new RealChain(networkInterceptors, 0, request, this).proceed(request);
        }

        @Override
        public void cancel() {
            // Here cancel only sets a flag that proceed checks before each interceptor and before
            // sending, so a request already handed to OkHttp runs to its end, unlike the kit's
            // HttpClient, where cancel also stops a running request.
            canceled = true;
        }

        @Override
        public void enqueue(Callback callback) {
            ASYNC_EXECUTOR.execute(() -> {
                Response response;
                try {
                    response = execute();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(this, e);
                    return;
                }
                try {
                    callback.onResponse(this, response);
                } catch (IOException e) {
                    callback.onFailure(this, e);
                }
            });
        }
    }

    private final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> chain;

        private final int index;

        private final Request request;

        private final RealSubmit submit;

        RealChain(List<Interceptor> chain, int index, Request request, RealSubmit submit) {
            this.chain = chain;
            this.index = index;
            this.request = request;
            this.submit = submit;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request next) throws IOException {
            if (submit.canceled) {
                throw new IOException("Canceled");
            }
            if (index >= chain.size()) {
                return send(next);
            }
            return chain.get(index).intercept(new RealChain(chain, index + 1, next, submit));
        }
    }

    public static final class Builder {
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        private int readTimeoutMs = DEFAULT_TIMEOUT_MS;

        private int connectTimeoutMs = DEFAULT_TIMEOUT_MS;

        private int callTimeoutMs;

        private SSLSocketFactory sslSocketFactory;

        private X509TrustManager trustManager;

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public Builder readTimeout(int timeoutMs) {
            this.readTimeoutMs = timeoutMs;
            return this;
        }

        public Builder connectTimeout(int timeoutMs) {
            this.connectTimeoutMs = timeoutMs;
            return this;
        }

        /**
         * Limit for the whole call; 0 means none.
         */
        public Builder callTimeout(int timeoutMs) {
            this.callTimeoutMs = timeoutMs;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
