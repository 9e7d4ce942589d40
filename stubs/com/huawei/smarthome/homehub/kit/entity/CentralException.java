// Stand-in for the home-hub kit's CentralException (outside code): the error that a call to the
// home hub's central service reports, with its message.
package com.huawei.smarthome.homehub.kit.entity;

public class CentralException extends Exception {
    public CentralException(String message) {
        super(message);
    }
}
