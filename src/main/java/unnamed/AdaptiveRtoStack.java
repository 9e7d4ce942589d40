/*
 * Builds a stack whose per-peer endpoints derive their retransmission timeouts from strong RTT
 * measurements. Each sample goes into a two-slot ring buffer. The first sample goes through
 * updateInitial, and later ones go through updateEstimate. updateEstimate combines the relative
 * change between consecutive RTTs, the larger of the last two RTTs, the buffer maximum and the
 * value from e() into a timeout handed to updateRTO.
 */
package unnamed;

import java.net.InetSocketAddress;

import org.eclipse.californium.core.network.stack.RemoteEndpoint;
import org.eclipse.californium.core.network.stack.a;

public class AdaptiveRtoStack extends a {

    public AdaptiveRtoStack(String endpoint, NetworkConfig networkConfig) {
        super(endpoint, networkConfig);
    }

    public AdaptiveRtoStack(String endpoint, NetworkConfig networkConfig, int ignored) {
        super(endpoint, networkConfig);
    }

    /**
     * Every remote address gets the adaptive endpoint, built with the integers from f.c() and
     * f.g().
     */
    @Override
    public RemoteEndpoint z(InetSocketAddress inetSocketAddress) {
        return new AdaptiveRtoEndpoint(inetSocketAddress, f.c(), f.g());
    }

    public static class AdaptiveRtoEndpoint extends RemoteEndpoint {

        public static final float DECAY_WINDOW = 24.0F;

        // 1 - 1/DECAY_WINDOW
        public static final float BETA_FACTOR = 0.9583333F;

        public static final float MAX_FACTOR = 1.0F;

        public static final int SAMPLE_WINDOW = 2;

        /**
         * Relative change between the current and the previous RTT, recomputed on each estimate.
         */
        public float delta;

        /**
         * Spread multiplier that jumps to twice delta on sharp changes, otherwise decays by
         * BETA_FACTOR per sample, and never exceeds MAX_FACTOR.
         */
        public float bFactor;

        public long rttMax;

        /**
         * Set only by updateEstimate, so it is still 0 when the first estimate after updateInitial
         * runs; delta is then 1 and bFactor 1.
         */
        public long lastRtt;

        public int sampleIndex;

        public long[] rttSamples;

        public long rtoDeadline;


        public AdaptiveRtoEndpoint(InetSocketAddress inetSocketAddress, int transMaxAttemotiCount, int max_window_trans_timeout) {
            super(inetSocketAddress, transMaxAttemotiCount, max_window_trans_timeout, true);
            rttSamples = new long[SAMPLE_WINDOW];
        }

        private void updateInitial(long rtt) {
            addSample(rtt);
            // The first timeout is 1.75 times the sample, so 200 becomes 350.
            updateRTO((long) (rtt * 1.75));
        }

        private void updateEstimate(long rtt) {
            addSample(rtt);
            // With lastRtt 200 and rtt 300, delta is 100/300, about 0.333.
            delta = rtt == lastRtt ? 0F : Math.abs((float) (rtt - lastRtt) / rtt);
            bFactor = Math.min(Math.max(2 * delta, bFactor * BETA_FACTOR), MAX_FACTOR);
            rttMax = Math.max(rtt, lastRtt);
            rtoDeadline = maxSample() + 100;

            // With rttMax 300 and bFactor 0.667, the candidate is about 500 unless the scaled e()
            // value is larger. The floors below then lift it to at least rttMax + 100 (400) and to
            // rtoDeadline.
            long timeout = (long) Math.max(e() * BETA_FACTOR, (bFactor + 1f) * rttMax);
            timeout = Math.max(timeout, rttMax + 100);
            timeout = Math.max(rtoDeadline, timeout);

            traceState();
            // Updated after tracing so that the log and delta both reflect the previous RTT.
            lastRtt = rtt;
            updateRTO(timeout);
        }

        @Override
        public synchronized void processRttMeasurement(RtoType rtoType, long rtt) {
            // 强RTT才适用此算法，其他类型的RTT直接忽略
            if (rtoType != RtoType.STRONG) {
                return;
            }

            if (initialRto()) {
                updateInitial(rtt);
            } else {
                updateEstimate(rtt);
            }
        }

        /**
         * Overwrites the oldest slot and wraps the index, so only the last SAMPLE_WINDOW samples
         * count.
         */
        public final void addSample(long rtt) {
            synchronized (rttSamples) {
                rttSamples[sampleIndex++] = rtt;
                if (sampleIndex >= rttSamples.length) {
                    sampleIndex = 0;
                }
            }
        }

        public final long maxSample() {
            // Unwritten slots hold 0, so the result is never below 0.
            long max = -1;
            synchronized (rttSamples) {
                for (long sample : rttSamples) {
                    max = Math.max(max, sample);
                }
            }
            return max;
        }

        public final void traceState() {
            getLogger().trace("Delta: {}, D: {}, B: {}, RTT_max: {}", delta, BETA_FACTOR, bFactor, rttMax);
        }
    }

    public static Logger2 getLogger() {
        return Loggers.stackLogger;
    }
}
