/*
 * Checked exception built from a message alone, so callers must catch or declare it.
 */
package com.huawei.wisefunction.virtual.exception;

public class VirtualOperationException extends Exception {
    public static final long serialVersionUID = 3104889112516615647L;

    public VirtualOperationException(String message){
        super(message);
    }
}
