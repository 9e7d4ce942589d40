/*
 * Pairs a boolean flag, passed up to the parent class, with an engine provider that getConfig
 * hands back unchanged.
 */
package unnamed;

public class BaseConfigRequest extends BooleanParameter {
    public EngineProvider mockEngineProvider;

    public BaseConfigRequest(boolean flag, EngineProvider engineProvider) {
        super(flag);
        this.mockEngineProvider = engineProvider;
    }

    public EngineProvider getConfig() {
        return this.mockEngineProvider;
    }
}
