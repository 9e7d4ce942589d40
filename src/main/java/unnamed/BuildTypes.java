package unnamed;

import android.os.Build;

/**
 * Utility class for checking whether this build is an eng build, user build or userdebug build.
 * The values of these methods are taken from {@link Build#TYPE}.
 */
public class BuildTypes {
    // Build Types
    /**
     * User Build
     */
    public static final String USER_BUILD = "user";

    /**
     * Eng Build
     */
    public static final String ENG_BUILD = "eng";

    /**
     * UserDebug Build
     */
    public static final String USERDEBUG_BUILD = "userdebug";

    /**
     * Get current build type
     *
     * @return current build type
     */
    public static String getBuildType() {
        // Build.TYPE is fixed when the system image is built, so every check below gives the same
        // answer for the life of the process.
        return Build.TYPE;
    }

    /**
     * Check whether this build is an eng build
     *
     * @return true for an eng build, false otherwise
     */
    public static boolean isEngBuild() {
        // The constant is the receiver of equals, so a null build type gives false rather than a
        // NullPointerException.
        return ENG_BUILD.equals(BuildTypes.getBuildType());
    }

    /**
     * Check whether this build is a user build
     *
     * @return true for a user build, false otherwise
     */
    public static boolean isUserBuild() {
        return USER_BUILD.equals(BuildTypes.getBuildType());
    }

    /**
     * Check whether this build is a userdebug build
     *
     * @return true for a userdebug build, false otherwise
     */
    public static boolean isUserDebugBuild() {
        // Matching is exact and case-sensitive, so "UserDebug" would not count as a userdebug
        // build.
        return USERDEBUG_BUILD.equals(BuildTypes.getBuildType());
    }
}
