/*
 * The last interceptor in the chain. It makes sure the request carries a User-Agent header, then
 * runs it on the RequestTask held by the RealInterceptorChain. The result is stamped with send and
 * receive times.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.Version;
import com.huawei.hms.framework.network.restclient.websocket.WebSocket;
import com.huawei.hms.framework.network.util.ContextUtil;

import java.io.IOException;

/**
 * Call Server Interceptor
 *
 */
public class CallServerInterceptor implements Interceptor {
    public WebSocket webSocket;

    public CallServerInterceptor(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    /**
     * Header names are compared in lower case, so an existing User-Agent in any case is kept as
     * is. Only when none is found is a copy of the request built with the default agent from
     * Version.
     */
    public Request checkHead(Request request) {
        boolean userAgentMark = false;
        Headers headers = request.getHeaders();
        int headerSize = headers.size();
        for (int i = 0; i < headerSize; i++) {
            String head = headers.name(i);
            if (head != null) {
                head = StringUtils.toLowerCase(head);
                if (head.equals("user-agent")) {
                    userAgentMark = true;
                    break;
                }
            }
        }
        if (!userAgentMark) {
            return request.newBuilder().addHeader("User-Agent", Version.getUserAgent(ContextUtil.getContext())).build();
        }
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read before the header check and the task run, so the sent time is a little earlier than
        // the actual send.
        long start = System.currentTimeMillis();
        Request request = checkHead(chain.request());
        RequestTask requestTask = ((RealInterceptorChain) chain).getRequestTask();
        Response result = requestTask.execute(request, webSocket);
        // A null result from the task is passed up as it is, with no timestamps.
        if (result == null) {
            return null;
        }
        return result.newBuilder()
                .sentRequestAtMillis(start)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();
    }
}
