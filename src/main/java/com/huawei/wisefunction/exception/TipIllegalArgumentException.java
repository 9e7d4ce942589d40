/*
 * IllegalArgumentException that keeps its tip both as the message and in a field that the final
 * getTip returns.
 */
package com.huawei.wisefunction.exception;

public class TipIllegalArgumentException extends IllegalArgumentException {

    private static final long serialVersionUID = -2726715900559042541L;

    /**
     * tip for short message
     */
    private final String tip;

    public TipIllegalArgumentException(String tip) {
        super(tip);
        this.tip = tip;
    }

    public final String getTip() {
        return tip;
    }
}
