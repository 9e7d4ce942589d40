/*
 * Checked exception that carries an integer error code alongside its message. The message-only
 * constructor assigns the default code 100001.
 */
package com.huawei.wisesecurity.kfs.exception;

/**
 * KFS组件异常类
 */
public class KfsException extends Exception {
    private final int errorCode;

    /**
     * 默认异常码构造器
     *
     * @param message 错误详细信息
     */
    public KfsException(String message) {
        super(message);
        this.errorCode = 100001;
    }

    /**
     * 指定错误码的异常构造器
     *
     * @param errorCode 错误码
     * @param message 错误详细信息
     */
    public KfsException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        // For example, code 5 with the message "bad" renders as "[errorCode:5 message:bad]".
        return new StringBuilder("[errorCode:")
                .append(errorCode)
                .append(" message:")
                .append(this.getMessage())
                .append("]")
                .toString();
    }
}
