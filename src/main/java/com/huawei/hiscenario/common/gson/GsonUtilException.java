/*
 * Checked exception that GsonUtils raises for missing values, type mismatches and wrapped Gson
 * parse failures, offering the four standard Exception constructors.
 */
package com.huawei.hiscenario.common.gson;

public class GsonUtilException extends Exception {
    public GsonUtilException() {
    }

    public GsonUtilException(String message) {
        super(message);
    }

    public GsonUtilException(String message, Throwable cause) {
        super(message, cause);
    }

    public GsonUtilException(Throwable cause) {
        super(cause);
    }
}
