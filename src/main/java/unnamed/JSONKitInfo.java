package unnamed;

/**
 * Name and version of a kit that a device runs, as sent to the cloud.
 */
public class JSONKitInfo {
    public String name;

    public String version;

    public JSONKitInfo() {
    }

    public JSONKitInfo(int i) {
    }
}
