/*
 * Illegal-argument tip exception that also logs its tip through ErrorLogger under "FGC_TAG" as
 * soon as it is built.
 */
package com.huawei.wisefunction.exception;

import androidx.annotation.Keep;

import com.huawei.fgc.service.ErrorLogger;

@Keep
public class FgcArgsException extends TipIllegalArgumentException {

    private static final long serialVersionUID = -8082095689476563140L;

    public FgcArgsException(String tip) {
        super(tip);
        ErrorLogger.logError("FgcArgsException#", tip, "FGC_TAG");
    }
}
