/*
 * Logs each referenced service at INFO through the static logger it shares with the parent
 * listener. Names that isFiltered accepts are dropped before any message is built.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs service references at INFO level unless the service is filtered.
 */
public class ServiceReferenceLogger extends ServiceFilterListener
{
    public ServiceReferenceLogger( Set<String> services )
    {
        super( services );
    }

    @Override
    public void onReference( KeyAgreementResult keyAgreementResult )
    {
        if ( isFiltered( keyAgreementResult.getServiceName() ) )
        {
            return;
        }

        Logger logger = ServiceFilterListener.LOGGER;
        // The level check skips building the message string when INFO is disabled.
        if ( logger.isLoggable( Level.INFO ) )
        {
            logger.info( "service " + keyAgreementResult.getServiceName() + " referenced [" +
                keyAgreementResult.getServiceName() + ", " + keyAgreementResult.getReferrer() + ", " + keyAgreementResult.getDetail() );
        }
    }
}
