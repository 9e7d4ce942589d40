/*
 * Concrete checked exception that only wraps a tip as its message.
 */
package com.huawei.wisefunction.exception;

public class SimpleTipException extends TipException {

    public static final long serialVersionUID = 6028584246792301110L;

    public SimpleTipException(String tip) {
        super(tip);
    }
}
