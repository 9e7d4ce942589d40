// Stand-in for the host system's NoExtAPIException (outside code): thrown where the vendor
// extension API that was called is not present on this system.
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoExtAPIException(String message) {
        super(message);
    }
}
