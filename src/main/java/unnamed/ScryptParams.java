/*
 * Holds a fixed set of integer parameters for a key-derivation configuration, built through a
 * nested Builder that checks the cost before storing anything. The constructor copies the
 * builder's values into final fields and passes an object identifier to KdfConfig, so a built
 * instance cannot change.
 */
package unnamed;

public class ScryptParams extends KdfConfig {
    public final int keyLength;
    public final int p;
    public final int parallelism;
    public final int r;

    public static class Builder {
        public final int blockSize;
        public final int cost;
        /**
         * Default of 16, kept unless maxMemory(int) replaces it; it becomes the built object's
         * keyLength.
         */
        public int maxMemory = 16;
        public final int parallelism;

        public Builder(int cost, int blockSize, int parallelism) {
            // Rejects 0, 1 and negatives before the power-of-two test; 16 passes (16 & 15 = 0)
            // while 12 fails (12 & 11 = 8).
            if (cost <= 1 || !isPowerOfTwo(cost)) {
                throw new IllegalArgumentException("Cost parameter N must be > 1 and a power of 2");
            }
            this.cost = cost;
            this.blockSize = blockSize;
            this.parallelism = parallelism;
        }

        public static int getCost(Builder builder) {
            return builder.cost;
        }

        public static int getBlockSize(Builder builder) {
            return builder.blockSize;
        }

        public static int getParallelism(Builder builder) {
            return builder.parallelism;
        }

        public static int getMaxMemory(Builder builder) {
            return builder.maxMemory;
        }

        /**
         * Clearing the lowest set bit leaves zero only for powers of two; 0 also yields true, but
         * the cost > 1 check excludes it.
         */
        public static boolean isPowerOfTwo(int n) {
            return (n & (n - 1)) == 0;
        }

        public ScryptParams build() {
            return new ScryptParams(this);
        }

        /**
         * Returns this so the call can be chained before build; the value is not range-checked.
         */
        public Builder maxMemory(int maxMemory) {
            this.maxMemory = maxMemory;
            return this;
        }
    }

    /**
     * r receives the builder's cost, p its block size and keyLength its maxMemory value.
     */
    public ScryptParams(Builder builder) {
        super(ObjectIds.OID_PRIVATE_11591_4_11);
        this.r = builder.cost;
        this.p = builder.blockSize;
        this.parallelism = builder.parallelism;
        this.keyLength = builder.maxMemory;
    }

    public int getKeyLength() {
        return this.keyLength;
    }

    public int getP() {
        return this.p;
    }

    public int getParallelism() {
        return this.parallelism;
    }

    public int getR() {
        return this.r;
    }
}
