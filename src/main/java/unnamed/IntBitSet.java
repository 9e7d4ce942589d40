/*
 * Keeps a set of ints as bits in a growable array of 32-bit int words. Adds grow the array through
 * ensureCapacity, while contains and remove treat indices beyond the array as absent instead of
 * growing it. Iteration and toString walk the set bits in ascending order through
 * BitArrays.nextSetBit, and addAll has faster paths for another IntBitSet and for the sorted
 * elements of an ArrayIntSet.
 */
package unnamed;

import java.util.NoSuchElementException;

public class IntBitSet implements IntSet {
    public int[] bits;

    public IntBitSet(int i) {
        this.bits = BitArrays.newBits(i);
    }

    @Override // unnamed.IntSet
    public void add(int i) {
        ensureCapacity(i);
        BitArrays.assignBit(this.bits, i, true);
    }

    @Override // unnamed.IntSet
    public IntIterator iterator() {
        return new IntIterator() {
            public int nextIndex;

            {
                // The first set bit is found up front, and a negative index marks that no element
                // is left.
                this.nextIndex = BitArrays.nextSetBit(IntBitSet.this.bits, 0);
            }

            @Override // unnamed.IntIterator
            public boolean hasNext() {
                return this.nextIndex >= 0;
            }

            @Override // unnamed.IntIterator
            public int next() {
                if (hasNext()) {
                    int i = this.nextIndex;
                    this.nextIndex = BitArrays.nextSetBit(IntBitSet.this.bits, i + 1);
                    return i;
                }
                throw new NoSuchElementException();
            }
        };
    }

    @Override // unnamed.IntSet
    public int cardinality() {
        return BitArrays.countBits(this.bits);
    }

    @Override // unnamed.IntSet
    public boolean contains(int i) {
        int[] iArr = this.bits;
        return i < iArr.length * 32 && BitArrays.getBit(iArr, i);
    }

    public final void ensureCapacity(int i) {
        int[] iArr = this.bits;
        if (i >= iArr.length * 32) {
            // Grows to double the current bit count, or to i + 1 if that is larger; two words (64
            // bits) and i = 100 give max(101, 128) = 128 bits.
            int[] newBits = BitArrays.newBits(Math.max(i + 1, iArr.length * 64));
            int[] iArr2 = this.bits;
            System.arraycopy(iArr2, 0, newBits, 0, iArr2.length);
            this.bits = newBits;
        }
    }

    @Override // unnamed.IntSet
    public void addAll(IntSet intSet) {
        if (intSet instanceof IntBitSet) {
            IntBitSet intBitSet = (IntBitSet) intSet;
            // Requesting index length*32 + 1 leaves this array with more words than the other one
            // before the OR.
            ensureCapacity((intBitSet.bits.length * 32) + 1);
            BitArrays.orBits(this.bits, intBitSet.bits);
            return;
        }
        int i = 0;
        if (!(intSet instanceof ArrayIntSet)) {
            IntIterator it = intSet.iterator();
            while (it.hasNext()) {
                add(it.next());
            }
            return;
        }
        SortedIntArray sortedIntArray = ((ArrayIntSet) intSet).elements;
        // Elements are sorted, so one growth to the last (largest) element covers them all and the
        // loop sets bits without further checks; an empty set skips the growth.
        if (sortedIntArray.size > 0) {
            ensureCapacity(sortedIntArray.get(sortedIntArray.size - 1));
        }
        while (true) {
            SortedIntArray sortedIntArray2 = ((ArrayIntSet) intSet).elements;
            if (i < sortedIntArray2.size) {
                BitArrays.assignBit(this.bits, sortedIntArray2.get(i), true);
                i++;
            } else {
                return;
            }
        }
    }

    @Override // unnamed.IntSet
    public void remove(int i) {
        int[] iArr = this.bits;
        // Indices past the array are already absent, so nothing needs clearing.
        if (i < iArr.length * 32) {
            BitArrays.assignBit(iArr, i, false);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean z = true;
        int nextSetBit = BitArrays.nextSetBit(this.bits, 0);
        while (nextSetBit >= 0) {
            if (!z) {
                sb.append(", ");
            }
            sb.append(nextSetBit);
            nextSetBit = BitArrays.nextSetBit(this.bits, nextSetBit + 1);
            z = false;
        }
        sb.append('}');
        return sb.toString();
    }
}
