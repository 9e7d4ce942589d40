/*
 * Abstract holder of one ObjectIdentifier, fixed at construction in a final field and returned by
 * getConfig.
 */
package unnamed;

public abstract class KdfConfig {
    public final ObjectIdentifier config;

    public KdfConfig(ObjectIdentifier objectIdentifier) {
        this.config = objectIdentifier;
    }

    public ObjectIdentifier getConfig() {
        return this.config;
    }
}
