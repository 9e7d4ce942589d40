package com.huawei.hilink.framework.data;

/**
 * Provide the data structure of the query request sent by the terminal to the local device.
 */
public class ReceivedRequest {
    private static final int SID_MAX_LEN = 64;
    private static final int DEVID_MAX_LEN = 40;
    private static final int QUERY_MAX_LEN = 128;
    private static final int METHOD_GET = 1;
    private static final int METHOD_POST = 2;
    private static final int PORT_MIN = 0;
    private static final int PORT_MAX = 65535;
    private static final int IP_MAX_LEN = 40;
    private static final int TOKEN_LEN_MAX = 8;
    private static final int MID_MAX = 65535;

    private String mServiceId;
    private String mQuery;
    private int mMethod;
    private String mPayload;
    private String mRemoteIp;
    private int mRemotePort;
    private int mMid;
    private byte[] mToken;
    private String mDeviceId;

    private boolean isLegalParTwo() {
        if (mRemoteIp == null || mRemoteIp.length() == 0 || mRemoteIp.length() > IP_MAX_LEN
                || mRemotePort < PORT_MIN || mRemotePort > PORT_MAX) {
            return false;
        }
        // mid must not exceed 65535.
        if (mMid > MID_MAX) {
            return false;
        }
        // The token may be empty here, unlike DiscoverResult, which needs 1 to 8 bytes.
        if (mToken == null || mToken.length > TOKEN_LEN_MAX) {
            return false;
        }
        return true;
    }

    /**
     * Obtains the integer value of the specified key,
     * including the method, mid, and remotePort.
     *
     * @param key Keyword
     * @return Integer of this key
     */
    public int getIntValue(String key) {
        // Keys are case-sensitive; an unknown key returns 0, the same as a stored 0.
        if ("method".equals(key)) {
            return mMethod;
        }
        if ("mid".equals(key)) {
            return mMid;
        }
        if ("remotePort".equals(key)) {
            return mRemotePort;
        }
        return 0;
    }

    /**
     * Obtains the String value of the specified key,
     * including serviceID, query, payload,
     * remoteIP, and deviceID.
     *
     * @param key Keyword
     * @return String of this key
     */
    public String getStrValue(String key) {
        // Keys are case-sensitive ("remoteIP", "deviceID"); an unknown key returns null, the same
        // as an unset field.
        if ("serviceID".equals(key)) {
            return mServiceId;
        }
        if ("query".equals(key)) {
            return mQuery;
        }
        if ("payload".equals(key)) {
            return mPayload;
        }
        if ("remoteIP".equals(key)) {
            return mRemoteIp;
        }
        if ("deviceID".equals(key)) {
            return mDeviceId;
        }
        return null;
    }

    public byte[] getToken() {
        return mToken == null ? new byte[0] : mToken.clone();
    }

    /**
     * Check whether a query request is valid.
     *
     * @return Whether the request is valid
     */
    public boolean isLegal() {
        // The service ID must be 1 to 64 chars.
        if (mServiceId == null || mServiceId.length() == 0 || mServiceId.length() > SID_MAX_LEN) {
            return false;
        }
        // Query and device ID may be null; only their lengths are capped.
        if (mQuery != null && mQuery.length() > QUERY_MAX_LEN) {
            return false;
        }
        if (mMethod != METHOD_GET && mMethod != METHOD_POST) {
            return false;
        }
        // POST needs a non-empty payload; for GET the payload is not checked.
        if (mMethod == METHOD_POST && (mPayload == null || mPayload.length() == 0)) {
            return false;
        }
        if (mDeviceId != null && mDeviceId.length() > DEVID_MAX_LEN) {
            return false;
        }
        return isLegalParTwo();
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public void setMid(int mid) {
        mMid = mid;
    }

    public void setPayload(String payload) {
        mPayload = payload;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    public void setRemoteIp(String remoteIp) {
        this.mRemoteIp = remoteIp;
    }

    public void setRemotePort(int remotePort) {
        this.mRemotePort = remotePort;
    }

    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    public void setToken(byte[] token) {
        // The array is stored without copying, although getToken returns a copy.
        this.mToken = token;
    }
}
