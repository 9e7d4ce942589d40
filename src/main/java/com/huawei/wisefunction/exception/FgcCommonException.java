/*
 * General runtime exception that carries only a short tip and no code.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

@Keep
public class FgcCommonException extends TipRuntimeException {

    private static final long serialVersionUID = -8082095688476563140L;

    public FgcCommonException(String tip) {
        super(tip);
    }
}
