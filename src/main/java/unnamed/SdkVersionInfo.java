/*
 * Holds SDK version strings in static fields. Every getter returns null until initVersions runs,
 * after which each one reports VERSION.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SdkVersionInfo {
    public static final String VERSION = "1.0.0";
    public static String shortVersion;
    public static String fullVersion;
    public static List<String> versionList;

    public static String getShortVersion() {
        return shortVersion;
    }

    public static String getFullVersion() {
        return fullVersion;
    }

    public static List<String> getVersionList() {
        return versionList;
    }

    /**
     * Each call builds a fresh list, so calling it again leaves exactly one entry.
     */
    public static void initVersions() {
        versionList = new ArrayList<>(1);
        versionList.add(VERSION);
        shortVersion = VERSION;
        fullVersion = VERSION;
    }
}
