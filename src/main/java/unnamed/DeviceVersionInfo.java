package unnamed;

/**
 * A device's version information as sent to the cloud for kit authentication: the version id
 * with its major, minor and revise parts, and the software and hardware versions.
 */
public class DeviceVersionInfo {
    public String versionId;

    public String softwareVersion;

    public String hardwareVersion;

    public String majorVersion;

    public String minorVersion;

    public String reviseVersion;

    public String reserved;

    public DeviceVersionInfo() {
    }

    public DeviceVersionInfo(int ignored) {
    }
}
