/*
 * Checked exception built from a message alone, so callers must catch or declare it.
 */
package com.huawei.wisefunction.virtual.exception;

public class VirtualLoadException extends Exception {
    public static final long serialVersionUID = 2842376483529360548L;

    public VirtualLoadException(String message) {
        super(message);
    }
}
