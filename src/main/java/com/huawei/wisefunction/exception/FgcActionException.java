/*
 * Runtime tip exception that also carries an integer code, which is -1 when only a tip is given;
 * ActionBridge.handleError uses it as the reported code.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

@Keep
public class FgcActionException extends TipRuntimeException {

    private static final long serialVersionUID = -7289334938549329317L;

    private final int code;

    public FgcActionException(int code, String tip) {
        super(tip);
        this.code = code;
    }

    public FgcActionException(String tip) {
        this(-1, tip);
    }

    public int getCode() {
        return code;
    }
}
