/*
 * Abstract base that keeps one ObjectIdentifier, fixed at construction, and returns it from
 * getConfig.
 */
package unnamed;

public abstract class ConfigHolder3 {
    public final ObjectIdentifier config;

    public ConfigHolder3(ObjectIdentifier objectIdentifier) {
        this.config = objectIdentifier;
    }

    public ObjectIdentifier getConfig() {
        return this.config;
    }
}
