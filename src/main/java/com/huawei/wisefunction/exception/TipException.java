/*
 * Abstract checked exception whose tip is also the message, returned unchanged by the final
 * getTip.
 */
package com.huawei.wisefunction.exception;

public abstract class TipException extends Exception {

    private static final long serialVersionUID = -7492090577037190335L;

    /**
     * tip for short message
     */
    private final String tip;

    public TipException(String tip) {
        super(tip);
        this.tip = tip;
    }

    public final String getTip() {
        return tip;
    }
}
