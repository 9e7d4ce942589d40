package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

/**
 * The result of confirmation user operation by showing the pin to user.
 */
public class ConfirmResult {
    /**
     * The PIN of to show the user
     */
    private String mPin;

    /**
     * Whether user agree.
     */
    private boolean mIsAccepted;

    /**
     * Get the PIN which need to show the user.
     *
     * @return the PIN which need to show the user.
     */
    public String getPin() {
        // Null until setPin is called.
        return mPin;
    }

    /**
     * Return whether user agree to let the connection continue.
     *
     * @return true if user agree, otherwise return false.
     */
    public boolean isAccepted() {
        // False until setAccepted(true) is called.
        return mIsAccepted;
    }

    /**
     * Set whether user agree to let the connection continue.
     *
     * @param isAccepted The flag.
     */
    public void setAccepted(boolean isAccepted) {
        this.mIsAccepted = isAccepted;
    }

    /**
     * Set PIN which need to be shown to the user.
     *
     * @param pin Need be shown to the user.
     */
    public void setPin(String pin) {
        this.mPin = pin;
    }
}
