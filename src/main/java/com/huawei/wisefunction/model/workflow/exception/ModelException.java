package com.huawei.wisefunction.model.workflow.exception;

import com.huawei.wisefunction.exception.TipException;

/**
 * The exception of workflow model building and running, with the error code of the fault.
 */
public class ModelException extends TipException {
    private static final long serialVersionUID = 1L;

    private final int code;

    public ModelException(String tip, int code) {
        super(tip);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
