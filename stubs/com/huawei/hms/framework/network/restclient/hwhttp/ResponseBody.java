// Stand-in for the HMS network kit's ResponseBody (outside code): the bytes a server sent back.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ResponseBody {
    private final String contentType;

    private final byte[] content;

    public ResponseBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content == null ? new byte[0] : content;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] bytes() {
        return content.clone();
    }

    public long getContentLength() {
        return content.length;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }
}
