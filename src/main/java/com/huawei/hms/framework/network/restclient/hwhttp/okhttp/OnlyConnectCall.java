/*
 * Performs a connect-only call: it opens a connection to the request's host through the client's
 * connection machinery without sending the request, then answers with a synthetic 200 response.
 * execute runs the whole flow synchronously on the calling thread. cancel only sets a volatile
 * flag, and execute checks that flag before opening the stream, right after it, and once more
 * before returning.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import com.huawei.hms.framework.common.Logger;

import h.b0;
import h.d0;
import h.e_2;
import h.f0;
import h.h0;
import h.i0;
import h.i_2;
import h.j_2;
import h.k;
import h.m0.k.g_2;
import h.v;
import h.y;
import h.z;

import i.a0;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http1.Http1Codec;

public class OnlyConnectCall implements i_2 {
    public static final String TAG = "OnlyConnectCall";
    public d0 client;
    public f0 request;
    /**
     * Volatile so that a cancel() made on another thread is seen by an execute() already running.
     */
    public volatile boolean canceled;

    public OnlyConnectCall(d0 client, f0 request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Builds the connection address from the URL and the client's settings. The three TLS-related
     * slots are filled from the client only when url.i() is true; otherwise they are passed as
     * null.
     */
    private e_2 createAddress(z url) {
        SSLSocketFactory sslSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;
        k certificatePinner = null;
        if (url.i()) {
            sslSocketFactory = this.client.A();
            hostnameVerifier = this.client.n();
            certificatePinner = this.client.d();
        }

        return new e_2(url.h(), url.n(), this.client.j(), this.client.z(), sslSocketFactory, hostnameVerifier,
            certificatePinner, this.client.v(), this.client.u(), this.client.t(), this.client.g(), this.client.w());
    }

    @Override
    public f0 request() {
        return this.request;
    }

    @Override
    public h0 execute() throws IOException {
        v eventListener = this.client.k().create(this);
        if (eventListener != null) {
            eventListener.callStart(this);
        }
        StreamAllocation streamAllocation = null;
        g_2 chain;
        HttpCodec httpCodec;
        try {
            // The chain is created only so that newStream has the request, this call and the
            // listener to work with; its first four arguments are null and its index is 0.
            chain = new g_2(null, null, null, null, 0, request(), this, eventListener, client.e(),
                client.x(), client.B());
            streamAllocation = new StreamAllocation(client.f(), createAddress(request().h()),
                this, chain.eventListener(), null, client.connectionAttemptDelay());
            // Extensive health checks are requested whenever the request's e() value is not
            // exactly "GET".
            boolean extensiveHealthChecks = !chain.request().e().equals("GET");
            if (canceled) {
                throw new IOException("Canceled");
            }
            // The cancel flag is checked on both sides of newStream because cancel() can arrive
            // while it blocks; once a stream exists, the allocation must be cancelled explicitly
            // before throwing.
            httpCodec = streamAllocation.newStream(client, chain, extensiveHealthChecks);
            if (canceled) {
                streamAllocation.cancel();
                throw new IOException("Canceled");
            }
            // Only an HTTP/1 codec has finishRequest called on it; other codecs skip this step.
            if (httpCodec instanceof Http1Codec) {
                httpCodec.finishRequest();
            }
            streamAllocation.release();
            if (eventListener != null) {
                eventListener.responseBodyStart(this);
            }
        } catch (RouteException e) {
            // A route failure is rethrown as the first connect exception recorded, so the caller
            // sees the underlying IOException rather than the wrapper.
            throw e.getFirstConnectException();
        }
        try {
            // Any exception from streamFinished is logged and swallowed, so a connection that was
            // opened still yields the success response.
            streamAllocation.streamFinished(false, httpCodec, 0L, null);
        } catch (Exception e) {
            // for okhttp 3.12, it will throw Exception in this scenario
            Logger.i(TAG, "PreConnect finished occur error, for okhttp 3.12, it will throw Exception in this scenario");
        }
        if (canceled) {
            streamAllocation.cancel();
            throw new IOException("Canceled");
        }
        // The response is synthetic: status 200, protocol HTTP_2 whatever was actually negotiated,
        // an empty header set, and a plain-text body reading "connect success".
        return new h0.a_2()
            .a(this.request)
            .a(Protocol.HTTP_2)
            .a(200)
            .a(new y.a_2().a())
            .a("connect success")
            .a(i0.a(b0.a("text/plain; charset=UTF-8"), "connect success"))
            .a();
    }

    @Override
    public void enqueue(j_2 callback) {

    }

    @Override
    public i_2 clone() {
        // A clone shares the client and request but starts with canceled false, whatever the state
        // of this call.
        return new OnlyConnectCall(client, request);
    }

    @Override
    public void cancel() {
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
    public a0 timeout() {
        return null;
    }
}
