/*
 * Supplies remote endpoints that store an enlarged copy of each RTT measurement as their
 * retransmission timeout.
 */
package unnamed;

import java.net.InetSocketAddress;

import org.eclipse.californium.core.network.stack.RemoteEndpoint;
import org.eclipse.californium.core.network.stack.a;

public class ScaledRtoStack extends a {
    public ScaledRtoStack(String protocol, NetworkConfig udpConfig) {
        super(protocol, udpConfig);
    }

    @Override
    public RemoteEndpoint z(final InetSocketAddress peerAddress) {
        // Integer division rounds the half down: a measurement of 200 gives 300, and 5 gives 7.
        return new RemoteEndpoint(peerAddress, f.c(), f.g(), false) {
            @Override
            public void processRttMeasurement(RtoType rtoType, long rto) {
                // RTO is 1.5 times the measured value
                updateRTO(rto + (rto / 2));
            }
        };
    }

    /**
     * The int is ignored; this behaves like the two-argument constructor.
     */
    public ScaledRtoStack(String protocol, NetworkConfig udpConfig, int unused) {
        super(protocol, udpConfig);
    }
}
