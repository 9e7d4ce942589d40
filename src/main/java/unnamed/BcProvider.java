/*
 * Supplies a BouncyCastle provider to the JCA helper base class. It prefers a provider already
 * registered as "BC" and otherwise creates and caches one private instance.
 */
package unnamed;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BcProvider extends org.bouncycastle.jcajce.util.ProviderJcaJceHelper {
    public static volatile Provider sProvider;

    public BcProvider() {
        super(getBcProvider());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The created provider
     * is kept in sProvider and is not added to Security.
     */
    public static synchronized Provider getBcProvider() {
        // provider BC already exist
        final Provider provider = Security.getProvider("BC");
        if (provider instanceof BouncyCastleProvider) {
            return provider;
        }
        // provider sProvider already exist
        if (sProvider != null) {
            return sProvider;
        }
        // create provider sProvider
        sProvider = new BouncyCastleProvider();
        return sProvider;
    }
}
