/*
 * Flow-ending tip exception, which ActionBridge.handleError reports with code -12 and then
 * rethrows.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

@Keep
public class FunctionOverflowException extends FlowEndException {

    private static final long serialVersionUID = -1512227240566973050L;

    public FunctionOverflowException(String tip) {
        super(tip);
    }
}
