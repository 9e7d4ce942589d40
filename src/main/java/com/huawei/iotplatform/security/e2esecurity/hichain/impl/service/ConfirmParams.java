package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service;

/**
 * The answer to a peer's request: the PIN, the confirmation code and the session key length.
 */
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
