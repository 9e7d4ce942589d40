package com.huawei.hichain.inner.authgroup;

import unnamed.AuthLogger;

public final class GroupManagerNative {
    private static final String TAG = "GroupManagerNative";
    private static final String LIB_HICHAIN_NATIVE = "hichain_fwk";

    /**
     * Holds only static native entry points, so no instances are ever made.
     */
    private GroupManagerNative() {}

    static {
        // Starts as the SecurityException name so that branch can log it unchanged; only the
        // UnsatisfiedLinkError branch overwrites it.
        String errString = "SecurityException";
        // A load failure is logged, not rethrown, so the class still initializes and each native
        // method below then throws UnsatisfiedLinkError when called.
        try {
            AuthLogger.info(TAG, "load library begin");
            System.loadLibrary(LIB_HICHAIN_NATIVE);
        } catch (UnsatisfiedLinkError unErr) {
            errString = "UnsatisfiedLinkError";
            AuthLogger.error(TAG, errString);
        } catch (SecurityException secErr) {
            AuthLogger.error(TAG, errString);
        }
        // Logged on both success and failure, so it does not show that the library loaded.
        AuthLogger.info(TAG, "load library end");
    }

    public static native String stringFromJNI();

    // authgroup
    public static native int initService(String configParams);

    public static native void destroyService();

    public static native long getGmInstance();

    public static native long getGaInstance();

    public static native int createGroup(long instance, long requestId, String groupInfo, String params);

    public static native int deleteGroup(long instance, long requestId, String groupId, String params);

    public static native int addMemberToGroup(long instance, long requestId, String groupId, String params);

    public static native int deleteMemberFromGroup(long instance, long requestId, String groupId, String params);

    public static native int bindPeer(long instance, long requestId, String groupId, String params);

    public static native int confirmRequest(long instance, long requestId, String deviceId, String params);

    public static native boolean isDeviceInGroup(long gmInstance, String name, String uniqueDeviceId, String sekKey);

    public static native String getGroupInfo(long gmInstance, String name, String uniqueDeviceId);

    public static native int registerGmCallback(long gmInstance, String name, DeviceAuthCallback cb);

    public static native int unregisterGmCallback(long gmInstance, String name);

    public static native int processGmData(long instance, long requestId, byte[] data);

    public static native int processGmLiteData(long instance, long requestId, String params, byte[] data);

    public static native String processCredentials(long instance, int operationCode, String paramsJson);

    // device auth
    public static native int authDevice(long instance, long requestId, String params, DeviceAuthCallback cb);

    public static native int processGaData(long instance, long requestId, byte[] data, DeviceAuthCallback cb);
}
