package com.huawei.hms.nearby.framework.internal;

/**
 * Carries an exception of a nearby call through code that may throw only unchecked ones;
 * ResultTasks unwraps it to the carried exception.
 */
public class WrappedException extends RuntimeException {
    private final Exception wrappedException;

    public WrappedException(Exception wrappedException) {
        super(wrappedException);
        this.wrappedException = wrappedException;
    }

    public Exception getWrappedException() {
        return wrappedException;
    }
}
