/*
 * Opens a connection to the request's host without sending the request, so a later real request
 * can reuse it from the pool. execute builds a chain and a StreamAllocation from the client's
 * settings and obtains a stream, which connects or picks a pooled connection. It then releases the
 * allocation and returns a made-up 200 response. A volatile flag set by cancel is checked between
 * these steps.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import com.huawei.hms.framework.common.Logger;

import h.m0.k.g_2;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http1.Http1Codec;
import okio.Timeout;

public class OnlyConnectCall implements Call {
    public static final String TAG = "OnlyConnectCall";
    public OkHttpClient client;
    public Request request;
    public volatile boolean canceled;

    public OnlyConnectCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    private Address createAddress(HttpUrl url) {
        SSLSocketFactory sslSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;
        CertificatePinner certificatePinner = null;
        if (url.isHttps()) {
            sslSocketFactory = this.client.sslSocketFactory();
            hostnameVerifier = this.client.hostnameVerifier();
            certificatePinner = this.client.certificatePinner();
        }

        return new Address(url.host(), url.port(), this.client.dns(), this.client.socketFactory(), sslSocketFactory, hostnameVerifier,
            certificatePinner, this.client.proxyAuthenticator(), this.client.proxy(), this.client.protocols(), this.client.connectionSpecs(), this.client.proxySelector());
    }

    @Override
    public Request request() {
        return this.request;
    }

    @Override
    public Response execute() throws IOException {
        // The listener factory may return null, so each listener call below is guarded.
        EventListener eventListener = this.client.eventListenerFactory().create(this);
        if (eventListener != null) {
            eventListener.callStart(this);
        }
        StreamAllocation streamAllocation = null;
        g_2 chain;
        HttpCodec httpCodec;
        try {
            chain = new g_2(null, null, null, null, 0, request(), this, eventListener, client.e(),
                client.x(), client.B());
            // The Address is built from the request URL, so the pool is keyed on the same host,
            // port and settings a real call would use.
            streamAllocation = new StreamAllocation(client.f(), createAddress(request().url()),
                this, chain.eventListener(), null, client.connectionAttemptDelay());
            // Reused pooled connections get extensive health checks only for non-GET methods, e.g.
            // POST gives true and GET gives false.
            boolean extensiveHealthChecks = !chain.request().method().equals("GET");
            // Checked before connecting, so a call cancelled early never opens a socket.
            if (canceled) {
                throw new IOException("Canceled");
            }
            // This step does the real work: DNS, TCP and TLS setup, or reuse of a pooled
            // connection.
            httpCodec = streamAllocation.newStream(client, chain, extensiveHealthChecks);
            // A cancel that arrived during the connect tears the allocation down instead of
            // leaving the connection in the pool.
            if (canceled) {
                streamAllocation.cancel();
                throw new IOException("Canceled");
            }
            if (httpCodec instanceof Http1Codec) {
                httpCodec.finishRequest();
            }
            // Dropping this allocation's hold lets the connection sit idle in the pool for the
            // next request.
            streamAllocation.release();
            if (eventListener != null) {
                eventListener.responseBodyStart(this);
            }
        } catch (RouteException e) {
            // Callers see the underlying connect IOException rather than OkHttp's route wrapper.
            throw e.getFirstConnectException();
        }
        try {
            // Any exception here is logged and ignored because the connection is already
            // established.
            streamAllocation.streamFinished(false, httpCodec, 0L, null);
        } catch (Exception e) {
            // for okhttp 3.12, it will throw Exception in this scenario
            Logger.i(TAG, "PreConnect finished occur error, for okhttp 3.12, it will throw Exception in this scenario");
        }
        // A cancel after the connect still makes the call fail, although the pooled connection is
        // kept.
        if (canceled) {
            streamAllocation.cancel();
            throw new IOException("Canceled");
        }
        // No bytes were exchanged with the server. Status, headers and the plain-text body are
        // fixed values marking a successful connect.
        return new Response.Builder()
            .request(this.request)
            .protocol(Protocol.HTTP_2)
            .code(200)
            .headers(new Headers.Builder().build())
            .message("connect success")
            .body(ResponseBody.create(MediaType.parse("text/plain; charset=UTF-8"), "connect success"))
            .build();
    }

    @Override
    public void enqueue(Callback callback) {

    }

    @Override
    public Call clone() {
        // The copy shares the client and request but starts with canceled false.
        return new OnlyConnectCall(client, request);
    }

    @Override
    public void cancel() {
        // Only sets the flag, so a connect already in progress finishes before execute notices the
        // cancel.
        canceled = true;
    }

    @Override
    public synchronized boolean isExecuted() {
        return false;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Timeout timeout() {
        return null;
    }
}
