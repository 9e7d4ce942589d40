/*
 * Checked exception built from a message alone, so callers must catch or declare it.
 */
package com.huawei.wisefunction.virtual.exception;

public class VirtualStateException extends Exception{
    public static final long serialVersionUID = 7114816487562484862L;

    public VirtualStateException(String message){
        super(message);
    }
}
