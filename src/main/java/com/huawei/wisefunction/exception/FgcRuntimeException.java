/*
 * Unchecked exception that carries only a message and adds no behavior beyond RuntimeException
 * apart from a fixed serialVersionUID.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

/**
 * FGC RuntimeException
 */
@Keep
public class FgcRuntimeException extends RuntimeException {
    /**
     * Generate serialVersionUID
     */
    public static final long serialVersionUID = -6198243676837151897L;

    public FgcRuntimeException(String message) {
        super(message);
    }
}
