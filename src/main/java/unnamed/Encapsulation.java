package unnamed;

import javax.security.auth.Destroyable;

/**
 * Holds a shared secret together with its encapsulation, and can be destroyed when no longer
 * needed.
 */
public interface Encapsulation extends Destroyable
{
    /**
     * Returns the shared secret.
     *
     * @return the bytes
     */
    byte[] getSharedSecret();

    /**
     * Returns the encapsulation.
     *
     * @return the bytes
     */
    byte[] getEncapsulation();
}
