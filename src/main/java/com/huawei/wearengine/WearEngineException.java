package com.huawei.wearengine;

import unnamed.ErrorCodes;
import unnamed.WearEngineExceptions;

/**
 * This exception is used to describe exception information.
 *
 */
public class WearEngineException extends RuntimeException {

    /**
     * The code is kept beside the message, which ErrorCodes.getErrorMessage derives from the same
     * code.
     */
    private int errorCode;

    /**
     * WearEngineException
     *
     * @param errorCode the error code
     */
    public WearEngineException(int errorCode) {
        super(ErrorCodes.getErrorMessage(errorCode));
        this.errorCode = errorCode;
    }

    /**
     * convertIllegalStateException
     *
     * @param ex IllegalStateException.
     *
     * @return WearEngineException
     */
    public static WearEngineException convertIllegalStateException(IllegalStateException ex) {
        // A null cause still yields an exception, built with code 1, instead of failing with a
        // NullPointerException.
        if (ex == null) {
            return WearEngineExceptions.create("WearEngineException",
                    "convertIllegalStateException IllegalStateException is null",
                    1);
        }
        // The code is recovered by parsing the message of ex, so that message must carry a code
        // ErrorCodes.parseErrorCode can read.
        return new WearEngineException(ErrorCodes.parseErrorCode(ex.getMessage()));
    }

    /**
     * Get the error code
     *
     * @return int
     */
    public int getErrorCode() {
        return errorCode;
    }
}
