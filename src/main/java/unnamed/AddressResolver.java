package unnamed;

import java.net.InetSocketAddress;

/**
 * Maps an {@link InetSocketAddress} to an int value.
 */
public interface AddressResolver {

    /**
     * Performs the mapping.
     *
     * @param address The address to be resolved.
     *
     * @return The int value for the address.
     */
    int resolve(InetSocketAddress address);
}
