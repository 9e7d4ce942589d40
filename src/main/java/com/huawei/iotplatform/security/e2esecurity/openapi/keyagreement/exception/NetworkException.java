package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception;

/**
 * Exception for network.
 *
 */
public class NetworkException extends Exception {

    private static final long serialVersionUID = -5582543248560194779L;

    /**
     * Construction method
     *
     * @param cause cause
     */
    public NetworkException(String cause) {
        // Only the message is kept; no cause throwable is attached.
        super(cause);
    }
}
