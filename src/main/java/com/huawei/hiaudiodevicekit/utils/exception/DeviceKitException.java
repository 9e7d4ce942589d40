/*
 * Unchecked exception for this kit; its four constructors pass message and cause straight to
 * RuntimeException, so callers need not declare or catch it.
 */
package com.huawei.hiaudiodevicekit.utils.exception;

/**
 * Device kit exception
 */
public class DeviceKitException extends RuntimeException {
    public DeviceKitException() {
        super();
    }

    public DeviceKitException(String message) {
        super(message);
    }

    public DeviceKitException(String message, Throwable cause) {
        super(message, cause);
    }

    public DeviceKitException(Throwable cause) {
        super(cause);
    }
}
