/*
 * Negotiates the key version between peers, accepting codes from MIN_VERSION (0) to
 * CURRENT_VERSION (1). A code in range is returned as agreed; otherwise a negative marker tells
 * which side is too old.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils;

/**
 * KeyVersionConfig class, key version config.
 */

public final class KeyVersionConfig {
    /**
     * Key Version Length.
     */
    public static final int KEY_VERSION_LEN = 1;

    /**
     * PEER_EXPIRED means the other side's version is below the minimum; LOCAL_EXPIRED means it is
     * above what this side supports.
     */
    public static final int PEER_EXPIRED = -1;

    public static final int LOCAL_EXPIRED = -2;

    /**
     * Current version.
     */
    public static final KeyVersion CURRENT_VERSION = KeyVersion.VERSION_FIRST;

    private static final KeyVersion MIN_VERSION = KeyVersion.VERSION_DEFAULT;

    private KeyVersionConfig() {
    }

    /**
     * Agree client version.
     *
     * @param clientVersion client version.
     * @return versions
     */
    public static int agreeClientVersion(int clientVersion) {
        // Example: client code 2 exceeds current 1 and yields LOCAL_EXPIRED; code -3 is below 0
        // and yields PEER_EXPIRED.
        if (clientVersion < MIN_VERSION.getVersionCode()) {
            return PEER_EXPIRED;
        }
        if (clientVersion > CURRENT_VERSION.getVersionCode()) {
            return LOCAL_EXPIRED;
        }
        return clientVersion;
    }

    /**
     * Agree server version.
     *
     * @param serverVersion server version.
     * @return versions
     */
    public static int agreeServerVersion(int serverVersion) {
        // The server may send back one of the markers; it is swapped to this side's view, since
        // the server's LOCAL_EXPIRED means this side is the outdated peer. These checks must come
        // before the range check, which would turn both negatives into PEER_EXPIRED.
        if (serverVersion == LOCAL_EXPIRED) {
            return PEER_EXPIRED;
        }
        if (serverVersion == PEER_EXPIRED) {
            return LOCAL_EXPIRED;
        }
        if (serverVersion < MIN_VERSION.getVersionCode()) {
            return PEER_EXPIRED;
        }
        if (serverVersion > CURRENT_VERSION.getVersionCode()) {
            return LOCAL_EXPIRED;
        }
        return serverVersion;
    }

    public static boolean isValidVersion(int versionCode) {
        return versionCode >= MIN_VERSION.getVersionCode() && versionCode <= CURRENT_VERSION.getVersionCode();
    }
}
