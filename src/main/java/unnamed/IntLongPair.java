/*
 * Holds either two ints or two longs, depending on the constructor used; the other pair stays
 * zero. Fields are public and mutable, so changing one after the object is used as a hash key
 * changes its hash.
 */
package unnamed;

public class IntLongPair {
    public int intFirst;
    public int intSecond;

    public long longFirst;

    public long longSecond;

    public IntLongPair(int intFirst, int intSecond) {
        this.intFirst = intFirst;
        this.intSecond = intSecond;
    }

    /**
     * Overload resolution chooses this constructor only for long arguments; (1, 2) selects the int
     * constructor.
     */
    public IntLongPair(long longFirst, long longSecond) {
        this.longFirst = longFirst;
        this.longSecond = longSecond;
    }

    public int getIntSecond() {
        return intSecond;
    }

    public int getIntFirst() {
        return intFirst;
    }

    public long getLongSecond() {
        return longSecond;
    }

    public long getLongFirst() {
        return longFirst;
    }

    @Override
    public int hashCode() {
        // Folds in both 32-bit halves of each long. For the int pair (1, 2) the hash is 1 ^ 2 = 3,
        // the same as for (2, 1).
        return this.intFirst ^ intSecond ^ (int) longFirst ^ (int) (longFirst >> 32) ^ (int) longSecond ^ (int) (longSecond >> 32);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IntLongPair)) {
            return false;
        }
        IntLongPair o0 = (IntLongPair) o;
        // Compares all four fields, so int pair (1, 2) and long pair (1L, 2L) are unequal even
        // though both hash to 3.
        return ((o0.intSecond ==intSecond) &&
                (o0.intFirst ==intFirst) &&
                (o0.longSecond ==longSecond) &&
                (o0.longFirst ==longFirst));
    }
}
