/*
 * Pairs a boolean state, handed to the BooleanParameter constructor, with an EcDomainParameters
 * object that getConfig returns unchanged.
 */
package unnamed;

public class ConnectionContext extends BooleanParameter
{
    public final EcDomainParameters config;

    public ConnectionContext(final boolean state, final EcDomainParameters config)
    {
        super(state);
        this.config = config;
    }

    public EcDomainParameters getConfig() {
        return config;
    }
}
