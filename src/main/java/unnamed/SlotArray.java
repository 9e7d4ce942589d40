/*
 * Holds three parallel per-slot stores of equal size: two long arrays and a bit set, all starting
 * zeroed.
 */
package unnamed;

import java.util.BitSet;

public final class SlotArray {
    public final long[] longValues;
    public final BitSet bitFlags;
    public final long[] counters;

    public SlotArray(int size) {
        this.longValues = new long[size];
        this.bitFlags = new BitSet(size);
        this.counters = new long[size];
    }
}
