package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

/**
 * Sts Parameters
 *
 */
public class StsParams {
    /**
     * Whether it is a client or not
     */
    private boolean mIsClient;

    /**
     * Length of STS Key
     */
    private int mKeyLength;

    /**
     * StsParams Constructor
     *
     * @param isClient whether it is a client
     * @param keyLength key length
     */
    public StsParams(boolean isClient, int keyLength) {
        // Neither value is checked here, so a zero or negative key length is stored as given.
        this.mIsClient = isClient;
        this.mKeyLength = keyLength;
    }

    /**
     * Get key length
     *
     * @return key Length
     */
    public int getKeyLength() {
        return this.mKeyLength;
    }

    /**
     * Get if it is a client or not
     *
     * @return isClient
     */
    public boolean isClient() {
        return this.mIsClient;
    }

    /**
     * Set if it is a client or not
     *
     * @param isClient whether it is a client
     */
    public void setClient(boolean isClient) {
        // The object stays mutable after construction, so holders see later changes.
        this.mIsClient = isClient;
    }

    /**
     * Set key length
     *
     * @param keyLength keyLength
     */
    public void setKeyLength(int keyLength) {
        this.mKeyLength = keyLength;
    }
}
