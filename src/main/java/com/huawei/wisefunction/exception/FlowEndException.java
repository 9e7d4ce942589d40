/*
 * Runtime tip exception that ActionBridge.handleError reports and then rethrows, so it ends the
 * flow.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

@Keep
public class FlowEndException extends TipRuntimeException {

    private static final long serialVersionUID = -6198243676837151897L;

    public FlowEndException(String tip) {
        super(tip);
    }
}
