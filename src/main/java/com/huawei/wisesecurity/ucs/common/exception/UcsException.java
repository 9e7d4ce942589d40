package com.huawei.wisesecurity.ucs.common.exception;

import unnamed.StatusCode;

/**
 * ucs异常类
 *
 **/
public class UcsException extends Exception {
    /**
     * Transient, so it is left out of serialization. After deserialization it is null, and
     * getErrorCode then throws.
     */
    private transient StatusCode errorCode;

    /**
     * ucs异常构造函数
     * @param errcode 错误码
     * @param err 错误信息
     */
    public UcsException(long errcode, String err) {
        super(err);
        this.errorCode = new StatusCode(errcode);
    }

    /**
     * ucs异常构造函数
     * @param errcode 错误码
     * @param err 错误信息
     * @param underlyingThrowable 原始异常信息
     */
    public UcsException(long errcode, String err, Throwable underlyingThrowable) {
        // Keeps the original failure as the cause so that its stack trace is reported too.
        super(err, underlyingThrowable);
        this.errorCode = new StatusCode(errcode);
    }

    /**
     * 获取错误码
     * @return 返回错误码
     */
    public long getErrorCode() {
        return this.errorCode.getCode();
    }
}
