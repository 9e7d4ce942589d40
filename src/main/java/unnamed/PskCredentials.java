package unnamed;

import java.net.InetSocketAddress;

import javax.crypto.SecretKey;
import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

/**
 * Pre-shared Key (PSK) credentials.
 *
 */
public class PskCredentials implements PskCredentialStore, Destroyable {

    /**
     * The credentials' PSK identity.
     */
    public final PskIdentity identity;
    /**
     * The credentials' PSK secret.
     */
    public final SecretKey pskKey;

    /**
     * Creates new credentials.
     *
     * @param pskIdentity the identity associated with the configured pre-shared key.
     * @param pskSecret   the configured pre-shared key.
     */
    public PskCredentials(final String pskIdentity, final byte[] pskSecret) {
        this(new PskIdentity(pskIdentity), pskSecret);
    }

    /**
     * Creates new credentials.
     *
     * @param pskIdentity the identity associated with the configured pre-shared key.
     * @param pskSecret   the configured pre-shared key.
     */
    public PskCredentials(final PskIdentity pskIdentity, final byte[] pskSecret) {
        this.identity = pskIdentity;
        this.pskKey = ConnectionUtil.createKey(pskSecret, "PSK");
    }

    /**
     * Creates new credentials.
     *
     * @param pskIdentity the identity associated with the configured pre-shared key.
     * @param pskSecret   the configured pre-shared key.
     */
    public PskCredentials(final String pskIdentity, final SecretKey pskSecret) {
        this(new PskIdentity(pskIdentity), pskSecret);
    }

    /**
     * Creates new credentials.
     *
     * @param pskIdentity the identity associated with the configured pre-shared key.
     * @param pskSecret   the configured pre-shared key.
     */
    public PskCredentials(final PskIdentity pskIdentity, final SecretKey pskSecret) {
        this.identity = pskIdentity;
        this.pskKey = ConnectionUtil.copyKey(pskSecret);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Creates the lookup result for the given identity.
     * <p>
     * The result carries a copy of the configured pre-shared key if the identity matches the
     * configured one, otherwise no key.
     *
     * @param clientId       the id passed on to the result.
     * @param messageContext message context of the lookup.
     * @param identity       identity to look up.
     * @param virtualHost    virtual host name of the lookup.
     * @param masterSecret   master secret, not used.
     * @param serverSessionId server session id, not used.
     * @param clientAuthentication client authentication flag, not used.
     * @return the lookup result.
     */
    @Override
    public PskLookupResult createSession(final ClientId clientId, final org.eclipse.californium.scandium.util.ServerNames messageContext, final PskIdentity identity,
                                   final String virtualHost, final SecretKey masterSecret,
                                   final byte[] serverSessionId, final boolean clientAuthentication) {
        final SecretKey psk = this.identity.equals(identity) ? ConnectionUtil.copyKey(this.pskKey) : null;
        return new PskLookupResult(clientId, this.identity, psk, null);
    }

    @Override
    public PskIdentity getIdentity(final InetSocketAddress peerAddress, final org.eclipse.californium.scandium.util.ServerNames messageContext) {
        return identity;
    }

    /**
     * Not used.
     */
    @Override
    public void onMessageSent(final ResultListener3 messageContext) {
        // nothing to do
    }

    @Override
    public void destroy() throws DestroyFailedException {
        ConnectionUtil.destroyKey(pskKey);
    }

    @Override
    public boolean isDestroyed() {
        return ConnectionUtil.isKeyDestroyed(pskKey);
    }
}
