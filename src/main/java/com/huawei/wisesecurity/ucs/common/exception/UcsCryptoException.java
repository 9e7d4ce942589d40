/*
 * Exception carrying a numeric error code, wrapped in a StatusCode alongside the message and
 * exposed by getErrorCode as an int.
 */
package com.huawei.wisesecurity.ucs.common.exception;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import unnamed.StatusCode;

/**
 * ucs crypto异常类
 *
 **/
public class UcsCryptoException extends CryptoException {
    private transient StatusCode errorCode;

    /**
     * ucs crypto异常构造函数
     *
     * @param errcode 错误码
     * @param err     错误信息
     */
    public UcsCryptoException(long errcode, String err) {
        super(err);
        this.errorCode = new StatusCode(errcode);
    }

    @Override
    public int getErrorCode() {
        // The (int) cast keeps only the low 32 bits, so a code outside int range comes back as a
        // different value.
        return (int) errorCode.getCode();
    }
}
