// Stand-in for the HMS network kit's RequestBody (outside code): bytes with their content type.
package com.huawei.hms.framework.network.restclient.hwhttp;

public final class RequestBody {
    private final String contentType;

    private final byte[] content;

    private RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content == null ? new byte[0] : content.clone();
    }

    public static RequestBody create(String contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    public String contentType() {
        return contentType;
    }

    public byte[] body() {
        return content.clone();
    }
}
