// Stand-in for the HMS network kit's Request (outside code): URL, method, headers and body of
// one HTTP request.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    private final String url;

    private final String method;

    private final Headers headers;

    private final RequestBody body;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new Headers(builder.headers);
        this.body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Headers getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().url(url).method(method).requestBody(body);
        builder.headers.addAll(Headers.copyOf(headers));
        return builder;
    }

    public static final class Builder {
        private String url;

        private String method = "GET";

        private final List<String[]> headers = new ArrayList<>();

        private RequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[] {name, value});
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeIf(entry -> entry[0].equalsIgnoreCase(name));
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
