package unnamed;

/**
 * Process-wide flag: whether the host app runs as a beta version (set through
 * DeviceConfigApi.setIsBetaVersion).
 */
public final class BetaVersionConfig {
    public static volatile boolean isBetaVersion = false;

    private BetaVersionConfig() {
    }
}
