package com.huawei.hilink.framework.data;

/**
 * Provides the data structure of the discovery result.
 */
public class DiscoverResult {
    private static final int IP_MAX_LEN = 40;
    private static final int PORT_MIN = 0;
    private static final int PORT_MAX = 65535;
    private int mTokenLength;
    private byte[] mToken;
    private String mRemoteIp;
    private int mRemotePort;
    private String mPayload;

    /**
     * Data structure for refining device discovery results
     *
     * @param tokenLength Token length
     * @param token Token
     * @param ip IP address of the discovered device
     * @param port Port of the discovered device
     * @param payload Discovered device information
     */
    public DiscoverResult(int tokenLength, byte[] token, String ip, int port, String payload) {
        mTokenLength = tokenLength;
        // Copies the token so later writes to the caller's array cannot change this result; a null
        // token stays null and fails isLegal.
        mToken = token == null ? null : token.clone();
        mRemoteIp = ip;
        mRemotePort = port;
        mPayload = payload;
    }

    public String getPayload() {
        return mPayload;
    }

    public String getRemoteIp() {
        return mRemoteIp;
    }

    public int getRemotePort() {
        return mRemotePort;
    }

    public byte[] getToken() {
        // Returns a copy, or an empty array when no token was given, so callers never receive null
        // or the internal array.
        return mToken == null ? new byte[0] : mToken.clone();
    }

    public int getTokenLength() {
        return mTokenLength;
    }

    /**
     * Check whether the discovered device is valid.
     *
     * @return Whether the discovery equipment is legal
     */
    public boolean isLegal() {
        // Token must be 1 to 8 bytes and equal the declared length, IP 1 to 40 chars, port 0 to
        // 65535, payload non-empty.
        if (mToken == null || mToken.length != mTokenLength
                || mTokenLength < 1 || mTokenLength > 8
                || mRemoteIp == null || mRemoteIp.length() == 0 || mRemoteIp.length() > IP_MAX_LEN
                || mRemotePort < PORT_MIN || mRemotePort > PORT_MAX
                || mPayload == null || mPayload.length() == 0) {
            return false;
        }
        return true;
    }
}
