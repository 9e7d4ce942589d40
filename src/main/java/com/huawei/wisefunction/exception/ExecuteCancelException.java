/*
 * A flow-ending tip exception that the bridges throw when a flow is cancelled.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

@Keep
public class ExecuteCancelException extends FlowEndException {

    private static final long serialVersionUID = -7410544347594372770L;

    public ExecuteCancelException(String tip) {
        super(tip);
    }
}
