/*
 * Abstract unchecked base of the tip exceptions: the tip is passed on as the message and kept for
 * getTip, which subclasses cannot override.
 */
package com.huawei.wisefunction.exception;

public abstract class TipRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -5075850586995547838L;

    /**
     * tip for short message
     */
    private final String tip;

    public TipRuntimeException(String tip) {
        super(tip);
        this.tip = tip;
    }

    public final String getTip() {
        return tip;
    }

}
