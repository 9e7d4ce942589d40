// Stand-in for the HMS network kit's typed Response (outside code): status, converted body, and
// the raw body of an error reply.
package com.huawei.hms.framework.network.restclient;

public final class Response<T> {
    private final int code;

    private final String message;

    private final T body;

    private final byte[] errorBody;

    public Response(int code, String message, T body, byte[] errorBody) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.errorBody = errorBody == null ? new byte[0] : errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The converted body of a successful reply, otherwise null.
     */
    public T getBody() {
        return body;
    }

    public byte[] getErrorBody() {
        return errorBody.clone();
    }

    public boolean isOK() {
        return code >= 200 && code < 300;
    }
}
