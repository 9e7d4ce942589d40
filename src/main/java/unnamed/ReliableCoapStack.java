/*
 * Supplies a CoAP stack whose remote endpoints keep their own RTT estimate and derive the
 * retransmission timeout from it. z creates an RttEstimatingEndpoint for each peer address. That
 * endpoint takes only strong RTT samples, seeds the estimate from the first one, smooths the later
 * ones, and passes each resulting timeout to updateRTO.
 */
package unnamed;

import java.net.InetSocketAddress;

import org.eclipse.californium.core.network.stack.RemoteEndpoint;

public class ReliableCoapStack extends org.eclipse.californium.core.network.stack.a {

    public ReliableCoapStack(String tag, StackConfig config) {
        super(tag, config);
    }

    public ReliableCoapStack(String tag, StackConfig config, int ignored) {
        super(tag, config);
    }

    @Override
    public RemoteEndpoint z(InetSocketAddress peerAddress) {
        return new RttEstimatingEndpoint(peerAddress,
                f.c(), f.g(), true);
    }

    public static Logger2 getLogger() {
        return Loggers.stackLogger;
    }

    public static class RttEstimatingEndpoint extends RemoteEndpoint {

        /**
         * Smoothed RTT, variance, current mean deviation and largest recent deviation, all in the
         * units of the rtt samples.
         */
        public long srtt;
        public long rttvar;
        public long mdev;
        public long mdevMax;

        public RttEstimatingEndpoint(InetSocketAddress peerAddress,
                                     int messageIdRandomizerBits, int sentMidWindowSize) {
            super(peerAddress, messageIdRandomizerBits,
                    sentMidWindowSize, true);
        }

        public RttEstimatingEndpoint(InetSocketAddress peerAddress,
                                     int messageIdRandomizerBits, int sentMidWindowSize, boolean reliable) {
            super(peerAddress, messageIdRandomizerBits,
                    sentMidWindowSize, reliable);
        }

        /**
         * synchronized so the estimate fields, which each update reads and rewrites together,
         * change as one step per sample.
         */
        @Override
        public synchronized void processRttMeasurement(RtoType type, long rtt) {
            // Only STRONG samples change the estimate; initialRto() decides between seeding and updating.
            if (RtoType.STRONG == type) {
                if (initialRto()) initEstimate(rtt);
                else updateEstimate(rtt);
            }
        }

        /**
         * Example: rtt 200 gives mdev 100, rttvar 100 and RTO 600; rtt 60 gives mdev 30, but the
         * floor of 50 makes RTO 60 + 200 = 260.
         */
        public final void initEstimate(long rtt) {
            srtt = rtt;
            mdev = rtt / 2;
            mdevMax = Math.max(mdev, 50);
            rttvar = mdevMax;
            long newRto = srtt + mdevMax * 4;

            traceEstimates();
            updateRTO(newRto);
        }

        public final void traceEstimates() {
            getLogger().trace("SRTT: {}, RTTVAR: {}, mdev: {}, mdev_max: {}", srtt, rttvar, mdev, mdevMax);
        }

        /**
         * Example after seeding with 200: sample 120 gives newSrtt 190; 120 is not below 190 -
         * 100, so mdev = 75 + round(17.5) = 93, under mdevMax 100, so rttvar stays 100 and RTO =
         * 190 + 400 = 590.
         */
        public final void updateEstimate(long rtt) {
            //calculate SRTT
            long newSrtt = srtt + Math.round(0.125 * (rtt - srtt));

            //calculate mdev
            if (rtt < newSrtt - mdev) mdev = Math.round(mdev * 0.96875 + Math.abs(newSrtt - rtt) * 0.03125);
            else mdev = Math.round(mdev * 0.75) + Math.round(0.25 * Math.abs(rtt - newSrtt));

            //calculate mdev_max and rttvar
            if (mdev > mdevMax) {
                mdevMax = mdev;
                if (mdevMax > rttvar) rttvar = mdevMax; //rttvar is increased immediately
            }
            // rttvar moves a quarter of the way toward mdevMax per update, so the timeout shrinks
            // gradually after a spike.
            if (mdevMax < rttvar) {
                rttvar = Math.round(rttvar * 0.75 + mdevMax * 0.25); // decrease slowly
            }

            //reset mdev_max for next calculation
            mdevMax = 50;
            srtt = newSrtt;
            //calculate RTO
            long newRto = srtt + rttvar * 4;

            traceEstimates();
            updateRTO(newRto);
        }
    }
}
