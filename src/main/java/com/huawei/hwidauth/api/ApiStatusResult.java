/*
 * Exception carrying a backend status code and message; neither is passed to Exception, so
 * getMessage returns null and callers must use the getters.
 */
package com.huawei.hwidauth.api;

/**
 * 用于携带后台返回的错误信息和错误码
 */
public class ApiStatusResult extends Exception {
    private int statusCode;
    private String statusMessage;

    public ApiStatusResult(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
