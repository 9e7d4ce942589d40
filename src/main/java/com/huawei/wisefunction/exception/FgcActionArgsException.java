/*
 * Action exception for bad arguments: the tip-only constructor fixes the code at -400, and the
 * other accepts any code.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

@Keep
public class FgcActionArgsException extends FgcActionException {

    private static final long serialVersionUID = 5389238036709767365L;

    public FgcActionArgsException(int code, String tip) {
        super(code, tip);
    }

    public FgcActionArgsException(String tip) {
        super(-400, tip);
    }
}
