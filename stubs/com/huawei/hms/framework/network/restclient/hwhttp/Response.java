// Stand-in for the HMS network kit's hwhttp Response (outside code): status, headers and body of
// one HTTP exchange.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;

public final class Response {
    private final int code;

    private final String message;

    private final Headers headers;

    private final ResponseBody body;

    public Response(int code, String message, Headers headers, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }

    public boolean isOK() {
        return code >= 200 && code < 300;
    }
}
