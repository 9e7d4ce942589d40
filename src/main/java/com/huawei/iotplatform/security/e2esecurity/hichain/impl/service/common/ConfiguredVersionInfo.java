/*
 * Holds process-wide protocol version settings in static fields that stay null until init fills
 * all three with the single constant version.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.common;

import java.util.ArrayList;
import java.util.List;

public class ConfiguredVersionInfo {
    private static final String VERSION = "1.0.0";

    private static List<String> sSupportVersions;

    private static String sMinVersion;

    private static String sDefaultVersion;

    private ConfiguredVersionInfo() {}

    public static String getDefaultVersion() {
        return sDefaultVersion;
    }

    public static String getMinVersion() {
        return sMinVersion;
    }

    public static List<String> getSupportVersions() {
        return sSupportVersions;
    }

    /**
     * Must run before any getter is used; each call replaces the list with a new one-element list,
     * so lists returned earlier are not updated.
     */
    public static void init() {
        sDefaultVersion = VERSION;
        sMinVersion = VERSION;
        sSupportVersions = new ArrayList<String>(1);
        sSupportVersions.add(VERSION);
    }
}
