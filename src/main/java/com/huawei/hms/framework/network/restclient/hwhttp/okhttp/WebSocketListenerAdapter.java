/*
 * Bridges OkHttp WebSocket callbacks to the library's own WebSocketListener and WebSocket,
 * converting responses and byte strings on the way. Open, failure and close events are recorded in
 * an OkhttpConnRequestFinishedInfo and sent out through a WebSocketReporter. A one-count latch
 * lets a caller block in getResponse until the first of onOpen, onFailure or onClosed. The
 * response or throwable stored by that callback then decides the result.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.restclient.hianalytics.BaseRequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.websocket.WebSocket;
import com.huawei.hms.framework.network.restclient.websocket.WebSocketListener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;

import okio.ByteString;

public class WebSocketListenerAdapter extends okhttp3.WebSocketListener {
    public static final String TAG = "WebSocketListenerAdapter";
    public WebSocketListener webSocketListener;
    public Throwable throwable;
    /**
     * With a count of one, the first terminal callback releases all waiters, and later countDown
     * calls have no effect.
     */
    public CountDownLatch countDownLatch = new CountDownLatch(1);
    /**
     * Written on OkHttp's WebSocket thread and read by the thread waiting in getResponse. The
     * latch also makes the throwable written before countDown visible to that thread.
     */
    public volatile Response clientResponse;
    public WebSocket webSocket;
    public OkhttpConnRequestFinishedInfo requestFinishedInfo;
    public WebSocketReporter webSocketReporter;
    public Request request;

    public WebSocketListenerAdapter(WebSocket webSocket, WebSocketListener webSocketListener, Request request) {
        this.webSocketListener = webSocketListener;
        this.webSocket = webSocket;
        this.request = request;
        init();
    }

    /**
     * Runs after the fields are set because the reporter needs the request. The call start time is
     * taken at construction, so metrics include any time before connecting.
     */
    private void init() {
        requestFinishedInfo = new OkhttpConnRequestFinishedInfo();
        webSocketReporter = new WebSocketReporter(requestFinishedInfo, request);
        requestFinishedInfo.getMetricsTime().setPingInterval(request.getPingInterval());
        requestFinishedInfo.getMetricsTime().setCallStartTime(System.currentTimeMillis());
    }

    public CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

    public OkhttpConnRequestFinishedInfo getRequestFinishedInfo() {
        return requestFinishedInfo;
    }

    /**
     * Blocks until onOpen, onFailure or onClosed counts down the latch; an interrupt is logged, the
     * interrupt flag is restored and the wait ends with an InterruptedIOException.
     */
    public Response getResponse() throws IOException {
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logger.w(TAG, "InterruptedException ", e);
            Thread.currentThread().interrupt();
            InterruptedIOException interrupted = new InterruptedIOException("interrupted while waiting for response");
            interrupted.initCause(e);
            throw interrupted;
        }

        // A failure without a response and with an IOException is rethrown as is.
        if (clientResponse == null && throwable instanceof IOException) {
            throw (IOException) throwable;
        }

        // Closed before open, or failed with a non-IOException, gives an empty response from the
        // default builder.
        if (clientResponse == null) {
            return new Response.Builder().build();
        }

        return clientResponse;
    }

    @Override
    public void onClosed(okhttp3.WebSocket okWebSocket, int code, String reason) {
        // The close code is reported before the listener is told.
        webSocketReporter.reportData(code);
        webSocketListener.onClosed(webSocket, code, reason);
        Logger.v(TAG, "Closed " + reason);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    @Override
    public void onClosing(okhttp3.WebSocket okWebSocket, int code, String reason) {
        // Forwarded only: closing records no metrics and does not release the latch.
        webSocketListener.onClosing(webSocket, code, reason);
    }

    @Override
    public void onFailure(okhttp3.WebSocket okWebSocket, Throwable throwable, okhttp3.Response response) {
        this.throwable = throwable;
        // Errors and other non-Exception throwables are wrapped, because the info and reporter
        // accept only Exception.
        if (throwable instanceof Exception) {
            requestFinishedInfo.setException((Exception) throwable);
            webSocketReporter.reportData((Exception) throwable);
        } else {
            Exception exp = new Exception(throwable);
            requestFinishedInfo.setException(exp);
            webSocketReporter.reportData(exp);
        }
        // Leaving the response null lets getResponse rethrow an IOException failure.
        if (response == null) {
            clientResponse = null;
        } else {
            clientResponse = new Response.Builder().okResponse(response).build();
        }
        webSocketListener.onFailure(webSocket, throwable, clientResponse);
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    @Override
    public void onMessage(okhttp3.WebSocket okWebSocket, String text) {
        webSocketListener.onMessage(webSocket, text);
    }

    @Override
    public void onMessage(okhttp3.WebSocket okWebSocket, ByteString bytes) {
        // Copied through a hex string, e.g. bytes 0x01 0xFF become "01ff" and decode back to the
        // same two bytes.
        com.huawei.hms.framework.network.restclient.hwhttp.trans.ByteString byteString =
                com.huawei.hms.framework.network.restclient.hwhttp.trans.ByteString.decodeHex(bytes.hex());
        webSocketListener.onMessage(webSocket, byteString);
    }

    @Override
    public void onOpen(okhttp3.WebSocket okWebSocket, okhttp3.Response response) {
        // Converted once and shared by the listener and by getResponse.
        clientResponse = new Response.Builder().okResponse(response).build();
        webSocketListener.onOpen(webSocket, clientResponse);

        // The secure connect end time is stamped after the listener's onOpen returns, so time
        // spent in that callback is included.
        requestFinishedInfo.getMetricsTime().setSecureConnectEndTime();
        webSocketReporter.reportData(response.v());
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }
}
