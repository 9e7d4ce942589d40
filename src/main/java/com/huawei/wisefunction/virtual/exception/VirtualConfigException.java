/*
 * Checked exception built from a message alone, so callers must catch or declare it.
 */
package com.huawei.wisefunction.virtual.exception;

public class VirtualConfigException extends Exception {
    public static final long serialVersionUID = -7084627623737573470L;

    public VirtualConfigException(String message){
        super(message);
    }
}
