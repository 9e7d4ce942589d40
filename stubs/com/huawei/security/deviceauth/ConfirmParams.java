// Stand-in for the host system's device-auth SDK (outside code): the answer to a peer's request
// (pin, confirmation code, key length).
package com.huawei.security.deviceauth;

public class ConfirmParams {
    private String pin;

    private int confirmation;

    private int keyLength;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(int confirmation) {
        this.confirmation = confirmation;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }
}
