package unnamed;

/**
 * One entry of the subsystem version list that the cloud returns: a component name and its version.
 */
public class VersionEntity {
    private String name;

    private String version;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
