// Stand-in for the car SDK's exception of a failed call to the cockpit data service.
package com.huawei.hmsauto.intelligence.exception;

public class DteRemoteException extends Exception {
    public DteRemoteException(String message) {
        super(message);
    }
}
