package com.huawei.hiscenario.common.util;

/**
 * SafeException
 *
 */
public class SafeException extends RuntimeException {
    /**
     * Constructor
     *
     * @param e Exception
     */
    public SafeException(Exception e) {
        // Unchecked wrapper, so callers need not declare the cause.
        super(e);
    }

    /**
     * Constructor
     *
     * @param s String
     */
    public SafeException(String s) {
        super(s);
    }
}
